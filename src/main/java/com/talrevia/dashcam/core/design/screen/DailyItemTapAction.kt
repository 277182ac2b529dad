/*
 * Binds a fixed index to an item click callback, so the callback can be invoked with no arguments.
 */
package com.talrevia.dashcam.core.design.screen

internal class DailyItemTapAction(
    private val onItemClick: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {

    override operator fun invoke() {
        onItemClick(index)
    }
}
