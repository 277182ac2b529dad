/*
 * Immutable value pairing one ShockHistoryInfo with a Charge plus upload, download and
 * per-category count limits, each limit beside its period string.
 */
package com.pritabex.dashcamconnected.domain.model

import com.pritabex.dashcamconnected.enums.Charge

data class ShockImageInfo(
    val shock: ShockHistoryInfo,
    val charge: Charge,
    val upReqCntFree: Int,
    val upReqCntMax: Int,
    val sosCntLimit: Int,
    val sosPeriod: String,
    val bigCollisionCntLimit: Int,
    val bigCollisionPeriod: String,
    val collisionCntLimit: Int,
    val collisionPeriod: String,
    val downloadCnt: Int,
)
