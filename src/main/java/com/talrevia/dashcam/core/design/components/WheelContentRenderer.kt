/*
 * Adapts an (index, color) content lambda to the wheel picker's content scope, passing gray500 for
 * every item regardless of which item is current.
 */
package com.talrevia.dashcam.core.design.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.talrevia.dashcam.core.design.style.gray500
import com.sd.lib.compose.wheel_picker.FWheelPickerContentScope

private class WheelContentRenderer(
    private val contentRenderer: @Composable (Int, Color) -> Unit,
) {
    @Composable
    fun FWheelPickerContentScope.renderContent(index: Int) {
        contentRenderer(index, gray500)
    }
}
