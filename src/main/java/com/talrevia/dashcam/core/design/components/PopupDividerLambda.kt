/*
 * Keeps one shared composable lambda that draws the wheel picker's vertical focus area with 1 dp
 * dividers in gray200.
 */
package com.talrevia.dashcam.core.design.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.style.gray200
import com.sd.lib.compose.wheel_picker.FWheelPickerFocusVertical

private class PopupDividerLambda private constructor() {
    companion object {
        @JvmField
        val instance: @Composable () -> Unit = {
            FWheelPickerFocusVertical(
                dividerSize = 1.dp,
                dividerColor = gray200,
            )
        }
    }
}
