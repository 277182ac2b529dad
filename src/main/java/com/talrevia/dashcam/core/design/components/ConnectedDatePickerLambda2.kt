/*
 * Keeps a single empty composable lambda as a static field, with no instances allowed.
 */
package com.talrevia.dashcam.core.design.components

import androidx.compose.runtime.Composable

private class ConnectedDatePickerLambda2 private constructor() {
    companion object {
        @JvmField
        val instance: @Composable () -> Unit = {}
    }
}
