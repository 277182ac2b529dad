/*
 * Holds a streaming-start reply: the shared code and message plus stream, location and timing
 * fields, all as strings.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.Serializable

/**
 * Empty-string defaults let absent JSON keys decode as empty strings instead of failing.
 */
@Serializable
data class StreamingStartResponse(
    override val code: String = "",
    override val message: String = "",
    val dataUrl: String = "",
    val addr: String = "",
    val lat: String = "",
    val lng: String = "",
    val delayLiveSec: String = "",
    val delaySecCont: String = "",
    val retrySecCont: String = ""
) : BaseResponse
