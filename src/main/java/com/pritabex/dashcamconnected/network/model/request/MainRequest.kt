/*
 * Serializable request body of three string fields, iccid, lat and lng, whose JSON keys match
 * their property names.
 */
package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class MainRequest(
    val iccid: String,
    val lat: String,
    val lng: String
)
