/*
 * Pairs each suspend mode with its status code and finds a mode by code, returning null when none
 * matches.
 */
package com.pritabex.dashcamconnected.enums

enum class SuspendMode(val extStatus : String) {
    UNKNOWN(""),
    DISABLED("01"),
    LOW_POWER("02"),
    ULTRA_LOW_POWER("03");

    companion object {
        fun from(s: String?): SuspendMode? = entries.find { it.extStatus == s }
    }
}
