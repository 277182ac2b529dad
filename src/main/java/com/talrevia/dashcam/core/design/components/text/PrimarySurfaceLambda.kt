package com.talrevia.dashcam.core.design.components.text

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object PrimarySurfaceLambda {
    @Composable
    operator fun invoke() {
        // Shows autoSizeTextDefault, the default sample, on the primary colour;
        // reached through primarySurface.
        Surface(
            color = MaterialTheme.colorScheme.primary,
            content = AutoSizeTextComposableSingletons.autoSizeTextDefault,
        )
    }
}
