/*
 * Builds a screen for registering an SOS contact by name and phone number. SosRegContent keeps the
 * two field values and the agreement flag as local Compose state and passes the typed values
 * upward only when the register button is pressed. SosRegisterScreen places that form under a top
 * bar and turns each press into a MemberInfoViewModel.Intent.RequestAddNewSosMember, sent through
 * the intent callback it receives. Nothing is validated or saved here, since both steps belong to
 * whoever handles the intent.
 */
package com.pritabex.dashcamconnected.presentation.sos

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.components.button.PrimaryButton
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.text.TextField
import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.design.style.body2_2
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.title2_2
import com.talrevia.dashcam.core.design.style.white
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.presentation.member.MemberInfoViewModel

import kotlinx.coroutines.delay

@Composable
fun SosRegContent(
    onClickRegister: (String, String) -> Unit
) {

    // These values are held with remember, not rememberSaveable, so they survive recomposition but
    // reset whenever the form leaves composition or its activity is recreated.
    var name by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf("") }
    var isAgreed by remember { mutableStateOf(false) }

    val focusRequester = remember { FocusRequester() }

    // Focus the name field shortly after the screen is first shown
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so it runs once per entry into composition. If the form
        // leaves composition within the 100 ms, the coroutine is cancelled and focus is never
        // requested.
        delay(100)
        focusRequester.requestFocus()
    }

    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(R.string.input_name),
            color = gray900,
            style = MaterialTheme.typography.title2_2
        )
        Spacer(modifier = Modifier.height(8.dp))

        // The focusRequester modifier links this field to the effect above. Removing it leaves the
        // requester unattached when requestFocus runs. The limit of 11 is handed to the shared
        // TextField as maxLength.
        TextField(
            text = name,
            onTextChanged = { name = it },
            maxLength = 11,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
        )

        Spacer(modifier = Modifier.height(32.dp))

        Text(
            text = stringResource(R.string.input_sos_sender_ios),
            color = gray900,
            style = MaterialTheme.typography.title2_2
        )
        Spacer(modifier = Modifier.height(8.dp))

        // The field opens a number keyboard, but the value stays a String and is forwarded as it
        // is, with a limit of 15 passed as maxLength.
        TextField(
            text = phone,
            onTextChanged = { phone = it },
            modifier = Modifier
                .weight(1f, false)
                .padding(end = 8.dp),
            maxLength = 15,
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Number
            ),
            trailingContent = {

            }
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.sms_send_info),
            color = gray600,
            style = MaterialTheme.typography.body2_2
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.sms_send_info_agree),
            color = gray600,
            style = MaterialTheme.typography.body2_2
        )
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the checkbox image is clickable. Tapping the agree text beside it does not
            // toggle isAgreed.
            DrawableImage(
                modifier = Modifier.clickable(
                    onClick = { isAgreed = !isAgreed }
                ),
                resId = if (isAgreed) {
                    com.talrevia.dashcam.core.design.R.drawable.conre_selection_checkbox_sel
                } else {
                    com.talrevia.dashcam.core.design.R.drawable.conre_selection_checkbox_nor
                },
            )

            Spacer(modifier = Modifier.width(10.dp))
            Text(
                text = stringResource(R.string.agree),
                color = gray600,
                style = MaterialTheme.typography.body2_2
            )
        }

        // This weighted spacer takes the Column's leftover height, which pushes the button toward
        // the bottom of the form.
        Spacer(modifier = Modifier.weight(1f))

        PrimaryButton(
            text = stringResource(R.string.enrollment),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp),
            enabled = isAgreed,
            onClick = {
                onClickRegister(name, phone)
            }
        )

        Spacer(modifier = Modifier.height(16.dp))
    }
}

@Composable
fun SosRegisterScreen(
    intent: (MemberInfoViewModel.Intent) -> Unit,
    onBack: () -> Unit,
) {
    Column(
        modifier = Modifier.background(white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(
            title = stringResource(NavScreen.SosRegister.titleResId),
            onBackClick = onBack)

        // This lambda connects the form to the view model by wrapping the two strings in a
        // RequestAddNewSosMember intent. Any result or navigation after registering is left to the
        // code that handles that intent.
        SosRegContent(onClickRegister = { name, phone ->
            intent(MemberInfoViewModel.Intent.RequestAddNewSosMember(name, phone))
        })
    }
}
