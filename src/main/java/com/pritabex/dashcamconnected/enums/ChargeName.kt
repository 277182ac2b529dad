/*
 * Serializable names for billing plans, written out by constant name.
 */
package com.pritabex.dashcamconnected.enums

import kotlinx.serialization.Serializable

/**
 * 과금 이름
 */
@Serializable
enum class ChargeName {
    WIFI,
    LTE,
    BASIC,
    PREMIUM,
    LITE;
}
