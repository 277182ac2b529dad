/*
 * Serializable geofence event log entry holding its id, message, event type and time string.
 */
package com.pritabex.dashcamconnected.domain.model

import com.pritabex.dashcamconnected.domain.enums.GeofenceEventType
import java.io.Serializable

data class GeofenceHistoryInfo (
    val logId: String,
    val message: String,
    val type: GeofenceEventType,
    val time: String,
): Serializable
