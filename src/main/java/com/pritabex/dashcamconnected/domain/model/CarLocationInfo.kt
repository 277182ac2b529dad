/*
 * Wraps a single iccid string as a domain value.
 */
package com.pritabex.dashcamconnected.domain.model

data class CarLocationInfo(
    val iccid: String,
)
