/*
 * Holds a decoded geofence search reply: BaseResponse code and message plus geofences, each a
 * named point with an integer radius.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GeofenceSearchResponse(
    override val code: String = "",
    override val message: String = "",
    val geofenceList: List<Geofence> = listOf(),
) : BaseResponse {
    /**
     * JSON key id fills logId; these fields have no defaults, so each must appear.
     */
    @Serializable
    data class Geofence(
        @SerialName("id")
        val logId: String,
        val name: String,
        val lat: String,
        val lng: String,
        val radius: Int,
    )
}
