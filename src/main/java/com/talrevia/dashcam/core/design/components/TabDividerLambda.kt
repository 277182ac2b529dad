/*
 * Keeps one shared composable lambda that draws a 1 dp Material 3 horizontal divider coloured
 * gray100.
 */
package com.talrevia.dashcam.core.design.components

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.style.gray100

/**
 * The private constructor leaves the companion's static instance as the only way in.
 */
private class TabDividerLambda private constructor() {
    companion object {
        @JvmField
        val instance: @Composable () -> Unit = {
            HorizontalDivider(
                thickness = 1.dp,
                color = gray100,
            )
        }
    }
}
