/*
 * Draws one wheel-picker row as centered, full-width title2 text taken from texts by index, with
 * 12dp vertical padding. The color comes from the caller, so per-item highlighting is decided
 * elsewhere.
 */
package com.talrevia.dashcam.core.design.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.style.title2

private class WheelItemTextRenderer(
    private val texts: List<String>,
) {
    @Composable
    fun renderItemText(index: Int, color: Color) {
        Text(
            text = texts[index],
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            color = color,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.title2,
        )
    }
}
