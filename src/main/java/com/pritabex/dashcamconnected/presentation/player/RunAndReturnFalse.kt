/*
 * Wraps an action as a () -> Boolean that runs it, then returns false.
 */
package com.pritabex.dashcamconnected.presentation.player

internal class RunAndReturnFalse(private val action: () -> Unit) : () -> Boolean {
    override fun invoke(): Boolean {
        action()
        return false
    }
}
