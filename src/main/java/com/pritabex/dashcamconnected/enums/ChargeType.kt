package com.pritabex.dashcamconnected.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 과금 유형
 */
@Serializable
enum class ChargeType {
    /** 구형 과금 */
    @SerialName("LEGACY")
    LEGACY,

    /** Cat4 과금 */
    @SerialName("LTE")
    LTE,

    /** Cat-M1 과금 */
    @SerialName("LTE-M")
    LTE_M;
}
