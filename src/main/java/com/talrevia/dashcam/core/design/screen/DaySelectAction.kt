/*
 * Passes the bound day to the optional select callback, and does nothing when no callback is set.
 */
package com.talrevia.dashcam.core.design.screen

internal class DaySelectAction(
    private val onSelect: ((Int) -> Unit)?,
    private val day: Int,
) : () -> Unit {

    override fun invoke() {
        onSelect?.invoke(day)
    }
}
