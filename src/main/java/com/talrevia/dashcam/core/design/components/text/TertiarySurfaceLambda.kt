package com.talrevia.dashcam.core.design.components.text

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object TertiarySurfaceLambda {
    @Composable
    operator fun invoke() {
        // Shows autoSizeTextCenter, the one-line centred sample, on the tertiary colour; reached
        // through tertiarySurface.
        Surface(
            color = MaterialTheme.colorScheme.tertiary,
            content = AutoSizeTextComposableSingletons.autoSizeTextCenter,
        )
    }
}
