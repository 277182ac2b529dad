package com.talrevia.dashcam.core.design.components.text

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal object SingleLetterTextLambda {
    @Composable
    operator fun invoke() {
        // A single centred character, so there are no word breaks to
        // size around.
        AutoSizeText(
            text = "m",
            modifier = Modifier.fillMaxSize(),
            alignment = Alignment.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
