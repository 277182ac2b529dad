/*
 * Carries the USIM notice flag and the service and simulation date ranges as strings.
 */
package com.pritabex.dashcamconnected.domain.model

data class PurchaseSimulationInfo(
    val isShowUsimNotice: Boolean,
    val serviceStartDt: String,
    val serviceEndDt: String,
    val simulationStartDt: String,
    val simulationEndDt: String,
)
