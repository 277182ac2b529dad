/*
 * Collects an SOS sender number during entry, stores it in shared preferences under
 * KEY_SOS_SENDER, and then asks EntryViewModel to switch steps. SosSenderRegisterContent owns the
 * typed text and a blank-error flag and feeds both into CarInfoRegisterContents along with a
 * country code derived from the device. The confirm button is enabled only for non-blank text, and
 * the screen's callback performs the save and the step request in that order.
 */
package com.pritabex.dashcamconnected.presentation.entry

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.components.ConnectedBackHandler
import com.talrevia.dashcam.core.design.components.button.PrimaryButton
import com.talrevia.dashcam.core.design.screen.CarInfoRegisterContents
import com.talrevia.dashcam.core.design.style.ConnectedTheme
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.design.utils.ConnectedPreview
import com.talrevia.dashcam.core.utils.location.LocationUtil
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.getCountryCode

/**
 * The preference is written before RequestStepSwitcher is sent, so the number is already stored
 * when the step switch is requested.
 */
@Composable
fun SosSenderRegisterScreen(
    viewModel: EntryViewModel
) {
    // The context is read during composition and used later inside the confirm lambda to write the
    // preference.
    val context = LocalContext.current

    SosSenderRegisterContent { inputNumber ->
        SharedPreferenceUtil.putSharedPreference(
            context = context,
            key = SharedPreferenceKeys.KEY_SOS_SENDER,
            value = inputNumber
        )
        viewModel.intent(EntryViewModel.Intent.RequestStepSwitcher)
    }
}

/**
 * The preview passes a no-op confirm callback, so nothing is stored or sent.
 */
@ConnectedPreview
@Composable
private fun SosSenderRegisterPreview() {
    ConnectedTheme(Color.White.toArgb(), true) {
        SosSenderRegisterContent {}
    }
}

/**
 * onClickConfirm receives the text exactly as typed, without trimming, so "010 " arrives with its
 * trailing space.
 */
@Composable
internal fun SosSenderRegisterContent(
    onClickConfirm: (inputNumber: String) -> Unit
) {
    val context = LocalContext.current

    // Plain remember keeps these values only while this composition lives, so they reset if it is
    // recreated.
    var inputNumber by remember { mutableStateOf("") }
    // This starts as false, so no error shows before the first edit. It turns true only after an
    // edit leaves the text blank, for example typing "5" and then deleting it.
    var inputBlank by remember { mutableStateOf(false) }

    // An empty onBack callback is passed, so back presses take no action on this step.
    ConnectedBackHandler(
        onBack = {}
    )

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(white)
            .statusBarsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(48.dp))
        Column(
            modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The country code is recomputed on each recomposition from the device country through
            // LocationUtil and getCountryCode.
            CarInfoRegisterContents(
                headerRes = R.string.sos_sender_require,
                valueRes = R.string.sos_info_message,
                descriptionRes = R.string.please_input_sos_sender,
                labelRes = R.string.input_sos_sender_ios,
                hintRes = R.string.vehicle_number_register_no_spacing,
                inputCarNumber = inputNumber,
                isError = inputBlank,
                countryCode = getCountryCode(
                    LocationUtil(context).getDeviceCountryCode()
                ),
                onTextChanged = {
                    inputNumber = it
                    inputBlank = inputNumber.isBlank()
                }
            )
            // The weight takes the leftover height of the inner Column, which pushes the button
            // below it.
            Spacer(modifier = Modifier.weight(1f))
            // The check uses isNotBlank, so input made only of spaces, such as "   ", leaves the
            // button disabled.
            PrimaryButton(
                text = stringResource(R.string.confirm),
                modifier = Modifier.fillMaxWidth(),
                enabled = inputNumber.isNotBlank(),
                onClick = {
                    onClickConfirm(inputNumber)
                }
            )
        }
    }
}
