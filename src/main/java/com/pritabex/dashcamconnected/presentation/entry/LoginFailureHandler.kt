/*
 * Turns progress off, runs the failure callback, then always returns false.
 */
package com.pritabex.dashcamconnected.presentation.entry

class LoginFailureHandler(
    private val model: EntryViewModel,
    private val onFailure: () -> Unit,
) : () -> Boolean {
    override fun invoke(): Boolean {
        model.setProgressState(false)
        onFailure()
        return false
    }
}
