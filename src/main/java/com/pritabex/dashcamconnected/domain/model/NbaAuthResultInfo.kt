package com.pritabex.dashcamconnected.domain.model

/**
 * Result of a dashcam authentication check: the iccid the server matched.
 */
data class NbaAuthResultInfo(
    val iccid: String
)
