/*
 * Turns the view model's progress state off first, then returns whatever the wrapped check
 * reports.
 */
package com.pritabex.dashcamconnected.presentation.entry

class HideProgressThenCheck(
    private val model: EntryViewModel,
    private val check: () -> Boolean,
) : () -> Boolean {
    override fun invoke(): Boolean {
        model.setProgressState(false)
        return check()
    }
}
