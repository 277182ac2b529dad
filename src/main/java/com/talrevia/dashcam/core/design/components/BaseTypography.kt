package com.talrevia.dashcam.core.design.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.title3

/**
 * A heading line in the design's title style (the date picker's headline).
 */
@Composable
fun BaseTypography(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier.padding(start = 24.dp, end = 12.dp, bottom = 12.dp),
        style = MaterialTheme.typography.title3,
        color = gray900
    )
}
