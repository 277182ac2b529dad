/*
 * Provides a full-width, rounded info box that renders its text through AutoSizeText, choosing a
 * red or a gray background and text color from the selected flag.
 */
package com.talrevia.dashcam.core.design.components.text

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.style.bodyLong2
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.red50
import com.talrevia.dashcam.core.design.style.subRed

/**
 * The background is applied before the padding, so the default 10.dp padding sits inside the
 * rounded fill. The caller's modifier is chained after fillMaxWidth, background and padding, so it
 * acts on the padded inner area rather than the outer box. The font size is read from style, so
 * passing a custom style also changes the size.
 */
@Composable
fun InfoTextBox(
    text: String,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(10.dp),
    maxLines: Int = Int.MAX_VALUE,
    alignment: Alignment = Alignment.Center,
    style: TextStyle = MaterialTheme.typography.bodyLong2,
    selected: Boolean = false,
) = AutoSizeText(
    text = text,
    modifier = Modifier
        .fillMaxWidth()
        .background(
            color = if (selected) red50 else gray50,
            shape = RoundedCornerShape(10.dp)
        )
        .padding(values)
        .then(modifier),
    color = if (selected) subRed else gray500,
    fontSize = style.fontSize,
    alignment = alignment,
    style = style,
    maxLines = maxLines
)
