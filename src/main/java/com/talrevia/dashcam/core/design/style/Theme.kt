package com.talrevia.dashcam.core.design.style

import android.app.Activity
import androidx.annotation.ColorInt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import androidx.compose.material3.lightColorScheme as materialLightColorScheme

/**
 * The app's one colour scheme: white surfaces, main blue accents, gray900 text.
 */
val lightColorScheme: ColorScheme = materialLightColorScheme(
    primary = white,
    onPrimary = gray900,
    secondary = mainBlue,
    onSecondary = white,
    background = white,
    onBackground = gray900,
    surface = white,
    onSurface = gray900,
    error = subRed,
)

/**
 * MaterialTheme with the app colour scheme that also paints the status bar [statusBarColor] and
 * draws its icons dark when [isLightStatusBar] (a light bar).
 */
@Composable
fun ConnectedTheme(
    @ColorInt statusBarColor: Int,
    isLightStatusBar: Boolean,
    content: @Composable () -> Unit
) {
    val view = LocalView.current
    if (!view.isInEditMode) {
        SideEffect {
            val window = (view.context as? Activity)?.window ?: return@SideEffect
            window.statusBarColor = statusBarColor
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = isLightStatusBar
        }
    }
    MaterialTheme(colorScheme = lightColorScheme, typography = Typography(), content = content)
}
