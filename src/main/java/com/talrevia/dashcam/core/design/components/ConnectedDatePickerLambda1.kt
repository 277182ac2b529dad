/*
 * Keeps one shared composable lambda that draws nothing, held as a static field.
 */
package com.talrevia.dashcam.core.design.components

import androidx.compose.runtime.Composable

private class ConnectedDatePickerLambda1 private constructor() {
    companion object {
        @JvmField
        val instance: @Composable () -> Unit = {}
    }
}
