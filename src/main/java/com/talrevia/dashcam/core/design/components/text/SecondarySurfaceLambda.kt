package com.talrevia.dashcam.core.design.components.text

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object SecondarySurfaceLambda {
    @Composable
    operator fun invoke() {
        // Shows autoSizeTextEllipsis, the ellipsis sample, on the secondary colour;
        // reached through secondarySurface.
        Surface(
            color = MaterialTheme.colorScheme.secondary,
            content = AutoSizeTextComposableSingletons.autoSizeTextEllipsis,
        )
    }
}
