/*
 * Shows the account withdrawal confirmation screen: a title, explanatory texts and info boxes, a
 * checkbox, and a bottom row with cancel and confirm buttons. The checkbox value is held only in
 * this composable. It is read when the confirm button is tapped and sent as the argument of the
 * RequestWithdrawal intent. Cancel calls onBack directly and sends no intent, so the view model
 * only hears about this screen when the user confirms.
 */
package com.pritabex.dashcamconnected.presentation.member.info

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.components.LabeledCheckbox
import com.talrevia.dashcam.core.design.components.button.ButtonDirection
import com.talrevia.dashcam.core.design.components.button.SecondaryButton
import com.talrevia.dashcam.core.design.components.text.InfoTextBox
import com.talrevia.dashcam.core.design.style.black
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray200
import com.talrevia.dashcam.core.design.style.gray400
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.red200
import com.talrevia.dashcam.core.design.style.subRed
import com.talrevia.dashcam.core.design.style.title2_1
import com.talrevia.dashcam.core.design.style.title2_2
import com.talrevia.dashcam.core.design.style.title4_1
import com.talrevia.dashcam.core.design.style.white
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.presentation.member.MemberInfoViewModel

@Composable
fun MemberWithdrawalScreen(
    intent: (MemberInfoViewModel.Intent) -> Unit,
    onBack: () -> Unit
) {
    // Starts false, so confirming without touching the checkbox sends RequestWithdrawal(false);
    // being plain remember rather than rememberSaveable, the choice is lost if the activity is
    // recreated.
    val isAgreed = remember {
        mutableStateOf(false)
    }
    // Status and navigation bar insets keep the content and buttons clear of the system bars; the
    // space inside is split between a weighted content column and a fixed-height button row.
    Column(
        modifier = Modifier
            .background(white)
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this column all height left over after the button row is measured,
        // which keeps the buttons pinned to the bottom edge.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Spacer(modifier = Modifier.height(48.dp))

            Text(
                text = stringResource(id = R.string.service_withdrawal),
                color = gray400,
                style = MaterialTheme.typography.title2_1,
            )

            Text(
                text = stringResource(id = R.string.withdrawal_message),
                modifier = Modifier.padding(
                    top = 16.dp
                ),
                color = gray900,
                style = MaterialTheme.typography.title4_1,
            )

            // Together with the divider's own 24dp top and bottom padding and the 24dp spacer
            // after it, this gives 40 + 24 = 64dp above the line and 24 + 24 = 48dp below it.
            Spacer(modifier = Modifier.height(40.dp))

            HorizontalDivider(
                modifier = Modifier.padding(top = 24.dp, bottom = 24.dp),
                thickness = 1.dp,
                color = gray100
            )

            Spacer(modifier = Modifier.height(24.dp))

            // Two separate string resources are joined with a blank line between them so they
            // render as one paragraph block in a single Text.
            Text(
                text = stringResource(id = R.string.leave_connected_service_new) + "\n\n" +
                       stringResource(id = R.string.leave_connected_service_new_2),
                modifier = Modifier.fillMaxWidth(),
                color = gray900,
                style = MaterialTheme.typography.title2_2
            )

            Spacer(modifier = Modifier.height(16.dp))

            InfoTextBox(
                text = stringResource(id = R.string.leave_just_connected_service),
                values = PaddingValues(horizontal = 22.5.dp, vertical = 10.dp),
                alignment = Alignment.CenterStart
            )

            // This weighted spacer takes up any leftover height in the content column, pushing the
            // checkbox and the final warning box toward the bottom, just above the buttons.
            Spacer(modifier = Modifier.weight(1f))

            LabeledCheckbox(
                label = stringResource(id = R.string.leave_pritabex_service_too),
                checked = isAgreed.value,
            ) {
                // The new checked value is written back into the remembered state; without this
                // the checkbox would not change when tapped, because its checked value comes only
                // from isAgreed.
                isAgreed.value = it
            }

            Spacer(modifier = Modifier.height(16.dp))

            InfoTextBox(
                text = stringResource(id = R.string.if_leave_dont_service_anymore),
                selected = true
            )

            Spacer(modifier = Modifier.height(32.dp))
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Cancel only invokes onBack, leaving any navigation to the caller.
            SecondaryButton(
                stringResource(id = R.string.cancel),
                modifier = Modifier.weight(1f),
                enabled = true,
                containerColor = gray100,
                pressedColor = gray200,
                contentColor = black,
                direction = ButtonDirection.START,
                onClick = onBack
            )

            // Confirm is enabled whatever the checkbox says; isAgreed.value is read inside the
            // click lambda, so the intent carries the checkbox value at the moment of the tap.
            SecondaryButton(
                stringResource(id = R.string.withdrawal_ok),
                modifier = Modifier.weight(1f),
                enabled = true,
                containerColor = subRed,
                pressedColor = red200,
                direction = ButtonDirection.END,
                onClick = {
                    intent(
                        MemberInfoViewModel.Intent.RequestWithdrawal(isAgreed.value)
                    )
                }
            )
        }
    }
}
