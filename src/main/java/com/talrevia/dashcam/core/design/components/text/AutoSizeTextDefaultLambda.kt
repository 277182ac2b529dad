/*
 * Draws the default sample held by autoSizeTextDefault, which PrimarySurfaceLambda shows on a
 * primary Surface.
 */
package com.talrevia.dashcam.core.design.components.text

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal object AutoSizeTextDefaultLambda {
    @Composable
    operator fun invoke() {
        // Passes no maxLines, fontSize or overflow, so AutoSizeText's own defaults apply;
        // CenterStart keeps the text at the start edge, vertically centred.
        AutoSizeText(
            text = "This is a bunch of text that will be auto sized",
            modifier = Modifier.fillMaxSize(),
            alignment = Alignment.CenterStart,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
