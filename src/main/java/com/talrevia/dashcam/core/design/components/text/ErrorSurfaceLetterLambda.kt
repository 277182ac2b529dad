package com.talrevia.dashcam.core.design.components.text

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object ErrorSurfaceLetterLambda {
    @Composable
    operator fun invoke() {
        // Shows singleLetterText, the single-letter sample, on the error colour;
        // reached through errorSurfaceLetter.
        Surface(
            color = MaterialTheme.colorScheme.error,
            content = AutoSizeTextComposableSingletons.singleLetterText,
        )
    }
}
