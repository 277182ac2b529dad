/*
 * Draws the trimmed-line sample held by lineHeightTrimText, which ErrorSurfaceLambda shows on an
 * error Surface.
 */
package com.talrevia.dashcam.core.design.components.text

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.LineHeightStyle

internal object LineHeightTrimTextLambda {
    @Composable
    operator fun invoke() {
        // The style copies bodyMedium with a LineHeightStyle that centres the glyph within its
        // line height and trims the extra spacing above the first line and below the last, around
        // the lone letter y.
        AutoSizeText(
            text = "y",
            modifier = Modifier.fillMaxSize(),
            alignment = Alignment.Center,
            style = MaterialTheme.typography.bodyMedium.copy(
                lineHeightStyle = LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.Both,
                ),
            ),
        )
    }
}
