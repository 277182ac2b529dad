/*
 * Lays out the action buttons at the bottom of a popup. A non-blank negative label gives two
 * equal-width PopupButtons in a row, negative first. Otherwise a single PopupLargeButton wired to
 * the positive action is shown. The default empty negativeText therefore selects the single-button
 * layout.
 */
package com.talrevia.dashcam.core.design.components.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.talrevia.dashcam.core.design.style.black
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray200
import com.talrevia.dashcam.core.design.style.mainBlue

@Composable
fun BasePopupButton(
    positiveText: String,
    negativeText: String = "",
    positiveEnabled: Boolean = true,
    positiveTextColor: Color = gray100,
    onPositiveClick: () -> Unit,
    onNegativeClick: () -> Unit = {},
) {
    // isNotBlank treats a whitespace-only label such as " " as absent, so it also yields the
    // single-button layout.
    if (negativeText.isNotBlank()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Both buttons carry weight(1f), so each takes half of the row width.
            PopupButton(
                text = negativeText,
                modifier = Modifier.weight(1f),
                enabled = true,
                containerColor = gray100,
                pressedColor = gray200,
                contentColor = black,
                direction = ButtonDirection.START,
                onClick = onNegativeClick,
            )
            // positiveTextColor is passed as disabledColor here, not as a text color.
            PopupButton(
                text = positiveText,
                modifier = Modifier.weight(1f),
                enabled = positiveEnabled,
                containerColor = mainBlue,
                disabledColor = positiveTextColor,
                direction = ButtonDirection.END,
                onClick = onPositiveClick,
            )
        }
    } else {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // enabled is fixed to true, so positiveEnabled and positiveTextColor have no effect
            // when there is no negative button.
            PopupLargeButton(
                text = positiveText,
                enabled = true,
                containerColor = mainBlue,
                onClick = onPositiveClick,
            )
        }
    }
}
