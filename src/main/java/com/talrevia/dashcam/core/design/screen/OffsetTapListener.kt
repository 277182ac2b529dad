package com.talrevia.dashcam.core.design.screen

import androidx.compose.ui.geometry.Offset

/**
 * 탭 위치(Offset)는 무시하고 onClick 만 호출
 */
internal class OffsetTapListener(
    private val onClick: () -> Unit
) : (Offset) -> Unit {

    /**
     * Because this is a function type, an instance fits any (Offset) -> Unit callback parameter.
     */
    override fun invoke(offset: Offset) {
        onClick()
    }
}
