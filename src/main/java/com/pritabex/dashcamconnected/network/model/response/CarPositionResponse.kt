/*
 * Holds a decoded car position reply: address, coordinates and time as strings, a reliability
 * flag, live-time seconds, and the base code and message.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization decodes a reply that lacks any field
 * instead of failing.
 */
@Serializable
data class CarPositionResponse(
    override val code: String = "",
    override val message: String = "",
    val addr: String = "",
    val lat: String = "",
    val lng: String = "",
    val reliable: Boolean = false,
    val time: String = "",
    val freeLiveSec: String = "",
    val maxLiveSec: String = ""
) : BaseResponse
