/*
 * Immutable, java.io.Serializable bundle of shock histories with upload counts, a Charge, download
 * count and count limits with reset periods.
 */
package com.pritabex.dashcamconnected.domain.model

import com.pritabex.dashcamconnected.enums.Charge
import java.io.Serializable

data class ShocksInfo(
    val histories: List<ShockHistoryInfo> = listOf(),
    val remainUploadCount: Int,
    val maxUploadCount: Int,
    val maxSosCount: Int,
    val sosCountResetPeriod: String,
    val maxBigShockCount: Int,
    val bigShockCountResetPeriod: String,
    val maxShockCount: Int,
    val shockCountResetPeriod: String,
    val charge: Charge,
    val downloadCnt: Int
) : Serializable
