/*
 * Declares the suspend calls to create, list, change and delete geofence zones. Coordinates pass
 * as Strings while radius is an int, so numeric conversion happens before these calls.
 */
package com.pritabex.dashcamconnected.domain.repository

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.model.GeofenceZone

interface GeofenceRepository {

    suspend fun postRegisterGeofenceZone(
            title: String,
            lat: String,
            lng: String,
            radius: Int
    ): Response<Unit>

    suspend fun postDeleteGeofenceZone(count: String): Response<Unit>

    suspend fun getGeofenceZoneList(): Response<List<GeofenceZone>>

    /**
     * The title, coordinates and radius are all required alongside geofenceNo, so every field must
     * be supplied again even when only one of them changes.
     */
    suspend fun postModifyGeofenceZone(
            geofenceNo: String,
            geofenceTitle: String,
            lat: String,
            lng: String,
            radius: Int
    ): Response<Unit>
}
