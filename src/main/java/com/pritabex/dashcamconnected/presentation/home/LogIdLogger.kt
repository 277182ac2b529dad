/*
 * Singleton String callback whose invoke passes each id to logId; the private constructor makes
 * instance the only object.
 */
package com.pritabex.dashcamconnected.presentation.home

internal class LogIdLogger private constructor() : (String) -> Unit {
    fun logId(logId: String) {

    }

    override fun invoke(logId: String) {
        logId(logId)
    }

    companion object {
        val instance = LogIdLogger()
    }
}
