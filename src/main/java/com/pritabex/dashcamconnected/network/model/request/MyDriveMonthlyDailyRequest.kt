/*
 * Serializable request that carries an iccid and a date; both have defaults, so it can be built
 * with no arguments.
 */
package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class MyDriveMonthlyDailyRequest(
    val iccid: String = "",
    val date: String = ""
)
