/*
 * Draws the single-line centred sample held by autoSizeTextCenter, which TertiarySurfaceLambda
 * shows on a tertiary Surface.
 */
package com.talrevia.dashcam.core.design.components.text

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal object AutoSizeTextCenterLambda {
    @Composable
    operator fun invoke() {
        // Unlike the default sample, this one passes maxLines = 1 and Alignment.Center.
        AutoSizeText(
            text = "This is a bunch of text that will be auto sized",
            modifier = Modifier.fillMaxSize(),
            alignment = Alignment.Center,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
