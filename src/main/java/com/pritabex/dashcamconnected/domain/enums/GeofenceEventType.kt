/*
 * Geofence crossing direction, each constant keyed by a matching string value.
 */
package com.pritabex.dashcamconnected.domain.enums

enum class GeofenceEventType(val value: String) {
    IN("IN"),
    OUT("OUT");

    companion object {
        /**
         * Matching is exact and case-sensitive, so null, "in" or any other string returns null.
         */
        fun from(value: String?): GeofenceEventType? = entries.firstOrNull { it.value == value }
    }
}
