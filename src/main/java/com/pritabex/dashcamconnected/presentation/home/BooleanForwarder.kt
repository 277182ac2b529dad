/*
 * Wraps a Boolean callback as a function object; invoking it, or calling forwardBoolean, passes
 * the flag straight to the callback.
 */
package com.pritabex.dashcamconnected.presentation.home

internal class BooleanForwarder(
    private val callback: (Boolean) -> Unit
) : (Boolean) -> Unit {
    fun forwardBoolean(flag: Boolean) {
        callback(flag)
    }

    override fun invoke(flag: Boolean) {
        forwardBoolean(flag)
    }


}
