package com.talrevia.dashcam.core.design.components.text

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object SecondarySurfaceLambda {
    @Composable
    operator fun invoke() {
        // Shows lambda3, the ellipsis sample, on the secondary colour; reached through lambda4.
        Surface(
            color = MaterialTheme.colorScheme.secondary,
            content = AutoSizeTextComposableSingletons.lambda3,
        )
    }
}
