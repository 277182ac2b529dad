/*
 * Renders TutorialScreen in the light theme once per Boolean from BooleanPreviewProvider, passing
 * a callback that does nothing so taps in the preview have no effect.
 */
package com.pritabex.dashcamconnected.presentation.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.talrevia.dashcam.core.design.style.ConnectedTheme
import com.talrevia.dashcam.core.design.style.lightColorScheme
import com.talrevia.dashcam.core.design.utils.ConnectedPreview
import com.pritabex.dashcamconnected.presentation.entry.TutorialScreen

@ConnectedPreview
@Composable
private fun TutorialPreview(
    @PreviewParameter(BooleanPreviewProvider::class) isShown: Boolean
) {
    ConnectedTheme(lightColorScheme.primary.toArgb(), true) {
        TutorialScreen(isShown, TutorialPreviewEmptyCallback)
    }
}

/**
 * Implements the function type directly, so this invoke with an empty body serves as the no-op
 * callback.
 */
private object TutorialPreviewEmptyCallback : () -> Unit {
    override fun invoke() {
    }
}
