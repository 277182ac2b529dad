/*
 * Wraps a full-screen page in ConnectedTheme, tints the status bar with the given color and fills
 * the area behind it with the theme's background color. The page content and any overlay
 * components are placed in the same Box, anchored at the top start.
 */
package com.talrevia.dashcam.core.design.base

import androidx.annotation.ColorInt
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.talrevia.dashcam.core.design.style.ConnectedTheme

@Composable
fun ConnectedScreen(
    @ColorInt primaryColor: Int,
    darkTheme: Boolean,
    content: @Composable () -> Unit,
    components: @Composable () -> Unit
) {
    ConnectedTheme(statusBarColor = primaryColor, isLightStatusBar = darkTheme) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            Box(contentAlignment = Alignment.TopStart) {
                content()
                // Drawn after content, so these components sit on top wherever they overlap it.
                components()
            }
        }
    }
}
