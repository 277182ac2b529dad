/*
 * Converts a measured pixel height into Dp with the given density and writes it into a shared
 * MutableState, so readers of that state recompose. Width is ignored.
 */
package com.pritabex.dashcamconnected.presentation.live

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

internal class SizeToDpCallback(
    private val density: Density,
    private val dpState: MutableState<Dp>,) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) = onSizeChanged(size)

    private fun onSizeChanged(size: IntSize) {
        // At density 2.0, a height of 300 px becomes 150.dp.
        val h = density.run { size.height.toDp() }
        setMapPadding(dpState, h)
    }
}

private fun setMapPadding(state: MutableState<Dp>, value: Dp) { state.value = value }
