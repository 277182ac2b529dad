package com.talrevia.dashcam.core.design.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.components.text.InfoTextBox
import com.talrevia.dashcam.core.design.style.Gray600
import com.talrevia.dashcam.core.design.style.Gray900
import com.talrevia.dashcam.core.design.style.body2_2
import com.talrevia.dashcam.core.design.style.title2_2

// The firmware update popup: a titled popup with a body text and an optional info box.
@Composable
fun FirmwareUpdatePopup(
    titleText: String,
    contentText: String,
    firmwareInfoText: String,
    positiveText: String,
    onPositiveClick: () -> Unit,
) {
    BasePopup(
        positiveText = positiveText,
        onPositiveAction = onPositiveClick,
        title = titleText,
    ) {
        // Full width lets the centered alignment center the children across the whole popup.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // With a title shown, the content uses the smaller, lighter body style.
            val contentStyle = if (titleText.isBlank()) {
                // An empty or whitespace-only title counts as no title here.
                MaterialTheme.typography.title2_2
            } else MaterialTheme.typography.body2_2
            // The color follows the same blank-title check as the style, so a popup without a
            // title shows the content as its heading in Gray900.
            val contentColor = if (titleText.isBlank()) {
                Gray900
            } else Gray600

            Text(
                text = contentText,
                color = contentColor,
                textAlign = TextAlign.Center,
                style = contentStyle
            )

            // The spacer and info box are added together, so a blank or whitespace-only info text
            // leaves no empty box and no stray 24dp gap under the content.
            if (firmwareInfoText.isNotBlank()) {
                Spacer(Modifier.size(24.dp))
                InfoTextBox(
                    text = firmwareInfoText,
                    contentPadding = PaddingValues(16.dp),
                )
            }
        }
    }
}
