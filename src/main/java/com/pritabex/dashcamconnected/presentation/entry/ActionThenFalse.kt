/*
 * Runs the wrapped action, then reports false to its caller every time.
 */
package com.pritabex.dashcamconnected.presentation.entry

class ActionThenFalse(
    private val action: () -> Unit,
) : () -> Boolean {
    override fun invoke(): Boolean {
        action()
        return false
    }
}
