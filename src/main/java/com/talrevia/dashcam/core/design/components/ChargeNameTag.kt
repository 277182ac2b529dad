/*
 * Draws a small rounded label, 16 dp tall, that shows a charge name in caption1 text. Its width
 * follows the text. Its look comes either from a gradient brush or from a solid fill with a 1 dp
 * border.
 */
package com.talrevia.dashcam.core.design.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.style.caption1
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.design.utils.dpToSp

@Composable
fun ChargeNameTag(
    chargeName: String,
    modifier: Modifier = Modifier,
    backgroundColor: Color = gray900,
    borderColor: Color = gray900,
    textColor: Color = white,
    brush: Brush? = null
) {
    val shape = RoundedCornerShape(4.dp)

    // A non-null brush replaces the fill and drops the border, so backgroundColor and borderColor
    // are ignored.
    val boxModifier = if (brush != null) {
        modifier
            .wrapContentWidth()
            .height(16.dp)
            .background(brush = brush, shape = shape)
    } else {
        // With the defaults, the border and the fill are both gray900, so the border blends into
        // the fill.
        modifier
            .wrapContentWidth()
            .height(16.dp)
            .border(width = 1.dp, color = borderColor, shape = shape)
            .background(color = backgroundColor, shape = shape)
    }
    Box(
        modifier = boxModifier,
        contentAlignment = Alignment.Center
    ) {
        // There is no vertical padding and the line height is overridden, so the caption must fit
        // inside the fixed 16 dp height.
        Text(
            text = chargeName,
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 0.dp),
            color = textColor,
            style = MaterialTheme.typography.caption1.copy(
                lineHeight = 14.dpToSp()
            )
        )
    }
}
