// Stand-in for com.eygraber:compose-placeholder-material3 (not served): only the members this app calls.
package com.eygraber.compose.placeholder.material3

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import com.eygraber.compose.placeholder.PlaceholderHighlight

/** The fade highlight: a light overlay on the placeholder (drawn still, not animated). */
fun PlaceholderHighlight.Companion.fade(highlightColor: Color = Color.White): PlaceholderHighlight =
    PlaceholderHighlight(highlightColor, 0.3f)

/** While [visible], hides the content and draws a block of [color] in [shape] (plus the highlight) instead. */
fun Modifier.placeholder(
    visible: Boolean,
    color: Color = Color.Unspecified,
    shape: Shape? = null,
    highlight: PlaceholderHighlight? = null,
): Modifier = drawWithContent {
    if (!visible) {
        drawContent()
    } else {
        val outline = (shape ?: RectangleShape).createOutline(size, layoutDirection, this)
        drawOutline(outline, if (color != Color.Unspecified) color else Color(0xFFE0E0E0))
        highlight?.let { drawOutline(outline, it.color, alpha = it.alpha) }
    }
}
