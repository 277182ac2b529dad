/*
 * Immutable record of one geofence event with its id, message and time.
 */
package com.pritabex.dashcamconnected.model

import com.pritabex.dashcamconnected.domain.enums.GeofenceEventType

data class GeofenceHistory(
    val id: String,
    val message: String,
    val eventTime: String,
    val event: GeofenceEventType
)
