/*
 * Renders a form where the user types a Wi-Fi MAC address and requests certification. The screen
 * keeps no state of its own: each edit is sent to the view model as an intent, and the field shows
 * whatever `state.inputMac` the view model hands back. The submit button is enabled only while
 * that value is non-blank. On click, it reads the device country code and sends the MAC plus
 * country as one registration intent. A private helper draws the static bulleted guide and
 * illustration below the field.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.components.button.PrimaryButton
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.text.TextField
import com.talrevia.dashcam.core.design.style.Gray50
import com.talrevia.dashcam.core.design.style.Gray500
import com.talrevia.dashcam.core.design.style.Gray600
import com.talrevia.dashcam.core.design.style.White
import com.talrevia.dashcam.core.design.style.caption
import com.talrevia.dashcam.core.design.style.caption1_2
import com.talrevia.dashcam.core.utils.location.LocationUtil
import com.pritabex.dashcamconnected.R
import kotlin.text.isBlank

@Composable
fun InputMacScreen(
    state: BlackboxRegisterViewModel.State,
    intent: (BlackboxRegisterViewModel.Intent) -> Unit
) {
    // `LocalContext.current` can only be read during composition, so it is captured here and the
    // `onClick` lambda closes over it.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp)
            .background(color = White)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = stringResource(id = R.string.input_wifi_mac),
            style = MaterialTheme.typography.caption1_2,
            color = Gray500
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The text is hoisted: typed characters appear only after the view model folds
        // `OnChangeInputMac` into a new `state.inputMac` and recomposes this screen.
        TextField(
            modifier = Modifier.fillMaxWidth(),
            text = state.inputMac,
            onTextChanged = { intent.invoke(BlackboxRegisterViewModel.Intent.OnChangeInputMac(it)) })
        Spacer(modifier = Modifier.height(34.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            DrawableImage(resId = com.talrevia.dashcam.core.design.R.drawable.conre_ic_info)
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = stringResource(
                    id = R.string.information_use
                ),
                style = MaterialTheme.typography.caption,
                color = Gray600
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        WifiMacInformationContent()
        Spacer(modifier = Modifier.height(18.dp))
        Spacer(modifier = Modifier.weight(1f))
        PrimaryButton(
            text = stringResource(id = R.string.request_certification),
            modifier = Modifier.fillMaxWidth(),
            enabled = !state.inputMac.isBlank(),
            onClick = {
                val countryCode = LocationUtil(context).getDeviceCountryCode()

                intent.invoke(
                    BlackboxRegisterViewModel.Intent.RequestRegisterByBarcode(
                        ctn = state.inputMac,
                        country = countryCode
                    )
                )
            }
        )
        Spacer(modifier = Modifier.height(16.dp))
    }
}

@Composable
private fun WifiMacInformationContent() {
    Column(
        modifier = Modifier
            .background(color = Gray50, shape = RoundedCornerShape(8.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // `alignByBaseline` on both children lines the bullet up with the first text baseline.
            // Without it, the row's `Alignment.Top` would align only the top edges.
            Dot(Modifier.alignByBaseline())
            InfoText(
                text = stringResource(id = R.string.explane_mac_address_1),
                modifier = Modifier.alignByBaseline()
            )
        }
        Spacer(modifier = Modifier.height(9.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Dot(Modifier.alignByBaseline())
            InfoText(
                text = stringResource(id = R.string.explane_mac_address_2),
                modifier = Modifier.alignByBaseline()
            )
        }
        Spacer(modifier = Modifier.height(9.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Dot(Modifier.alignByBaseline())
            InfoText(
                text = "${stringResource(id = R.string.input_mac_address)}\n${stringResource(id = R.string.sample_mac_address)}",
                modifier = Modifier.alignByBaseline()
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        // The illustration sits under the last bullet and is centred by the column's
        // `CenterHorizontally` alignment.
        DrawableImage(resId = R.drawable.conre_img_info_macaddress)
    }
}
