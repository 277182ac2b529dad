package com.pritabex.dashcamconnected.presentation.home

internal class LogIdLogger private constructor() : (String) -> Unit {
    fun logId(logId: String) {

    }

    override fun invoke(p1: String) {
        logId(p1)
    }

    /**
     * Holds no state and the constructor is private, so all callers share this one instance.
     */
    companion object {
        val instance = LogIdLogger()
    }
}
