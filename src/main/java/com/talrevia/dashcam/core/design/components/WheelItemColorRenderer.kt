/*
 * Colors each wheel item by its distance from the picker's current index and passes that color to
 * the content lambda. The current item gets mainBlue, its direct neighbours get gray600, and items
 * farther away get gray500.
 */
package com.talrevia.dashcam.core.design.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.mainBlue
import com.sd.lib.compose.wheel_picker.FWheelPickerDisplayScope
import com.sd.lib.compose.wheel_picker.FWheelPickerState
import kotlin.math.abs

private class WheelItemColorRenderer(
    private val state: FWheelPickerState,
    private val contentRenderer: @Composable (Int, Color) -> Unit,
) {
    @Composable
    fun FWheelPickerDisplayScope.renderItemColor(index: Int) {
        contentRenderer(
            index,
            when {
                state.currentIndexSnapshot == index -> mainBlue
                // abs counts both sides: with current index 5, items 4 and 6 get gray600 while 3
                // and 7 get gray500.
                abs(state.currentIndexSnapshot - index) == 1 -> gray600
                else -> gray500
            },
        )
    }
}
