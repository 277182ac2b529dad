/*
 * Renders the manual barcode entry step of blackbox registration as one column: a label, a text
 * field, an info row, a notice box and a submit button pinned to the bottom. Data flows one way.
 * State arrives from BlackboxRegisterViewModel, and edits and the submit press leave as Intent
 * values, so the screen holds no state of its own.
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
import androidx.compose.foundation.shape.RoundedCornerShape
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
import com.talrevia.dashcam.core.design.style.getCaption
import com.talrevia.dashcam.core.design.style.getCaption1_2
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.utils.location.LocationUtil
import com.pritabex.dashcamconnected.R

@Composable
fun InputBarcodeScreen(
    state: BlackboxRegisterViewModel.State,
    intent: (BlackboxRegisterViewModel.Intent) -> Unit,
) {
    // The context is read here during composition because a CompositionLocal cannot be read inside
    // the non-composable onClick lambda below.
    val context = LocalContext.current
    // Padding comes before background, so the white fill covers only the area inside the 20dp side
    // margins.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp)
            .background(white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = stringResource(R.string.input_barcode),
            color = gray500,
            style = getCaption1_2(MaterialTheme.typography),
        )
        Spacer(modifier = Modifier.height(16.dp))
        TextField(
            modifier = Modifier.fillMaxWidth(),
            text = state.inputBarcode,
            onTextChanged = { value -> intent(BlackboxRegisterViewModel.Intent.OnChangeInputBarcode(value)) }
        )
        Spacer(modifier = Modifier.height(34.dp))
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            DrawableImage(resId = com.talrevia.dashcam.core.design.R.drawable.conre_ic_info)
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = stringResource(R.string.information_use),
                color = gray600,
                style = getCaption(MaterialTheme.typography)
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        InputBarcodeInformation()
        // The weight takes all leftover height in the column, pushing the button and the final
        // 16dp spacer to the bottom of the screen.
        Spacer(modifier = Modifier.weight(1f))
        PrimaryButton(
            text = stringResource(R.string.request_certification),
            modifier = Modifier.fillMaxWidth(),
            enabled = state.inputBarcode.isNotBlank(),
            onClick = {
                val code = LocationUtil(context = context).getDeviceCountryCode()
                intent(BlackboxRegisterViewModel.Intent.RequestRegisterByBarcode(state.inputBarcode, code))
            }
        )
        Spacer(modifier = Modifier.height(16.dp))
    }
}

@Composable
private fun InputBarcodeInformation() {
    // Background comes before padding, so the rounded gray box includes the 12dp inset around its
    // content.
    Column(
        modifier = Modifier
            .background(gray50, RoundedCornerShape(8.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
            // alignByBaseline on both children overrides the row's Top alignment, lining the dot
            // up with the notice text's first baseline.
            Dot(modifier = Modifier.alignByBaseline())
            InfoText(stringResource(R.string.input_barcode_notice), modifier = Modifier.alignByBaseline())
        }
        Spacer(modifier = Modifier.height(4.dp))
        DrawableImage(resId = R.drawable.conre_img_info_barcode)
    }
}
