/*
 * Immutable stream-start values: data URL, address, coordinates, and delay and retry seconds.
 */
package com.pritabex.dashcamconnected.domain.model

data class StreamingStartInfo(
    val dataUrl: String,
    val addr: String,
    val lat: Double,
    val lng: Double,
    val delayLiveSec: Int,
    val delaySecCont: Int,
    val retrySecCont: Int
)
