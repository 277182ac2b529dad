package com.talrevia.dashcam.core.design.components.text

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object ErrorSurfaceLambda {
    @Composable
    operator fun invoke() {
        // Shows lineHeightTrimText, the trimmed-line sample, on the error colour;
        // reached through errorSurface.
        Surface(
            color = MaterialTheme.colorScheme.error,
            content = AutoSizeTextComposableSingletons.lineHeightTrimText,
        )
    }
}
