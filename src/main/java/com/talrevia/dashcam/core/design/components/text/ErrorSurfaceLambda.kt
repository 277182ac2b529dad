package com.talrevia.dashcam.core.design.components.text

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object ErrorSurfaceLambda {
    @Composable
    operator fun invoke() {
        // Shows lambda9, the trimmed-line sample, on the error colour; reached through lambda10.
        Surface(
            color = MaterialTheme.colorScheme.error,
            content = AutoSizeTextComposableSingletons.lambda9,
        )
    }
}
