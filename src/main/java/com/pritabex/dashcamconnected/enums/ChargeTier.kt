/*
 * Serializable billing tier, free or extended, written out by constant name.
 */
package com.pritabex.dashcamconnected.enums

import kotlinx.serialization.Serializable

/**
 * 과금 플랜
 */
@Serializable
enum class ChargeTier {
    FREE,
    EXTENDED;
}
