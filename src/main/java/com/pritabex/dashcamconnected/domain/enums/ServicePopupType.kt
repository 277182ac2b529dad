/*
 * Serializable service popup kind; NONE has no @SerialName, so it is written under its constant
 * name.
 */
package com.pritabex.dashcamconnected.domain.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ServicePopupType {
    @SerialName("PREMIUM_FREE_EXPIRED") PREMIUM_FREE_EXPIRED,
    @SerialName("EXPIRING_SOON") EXPIRING_SOON,
    @SerialName("EXPIRED") EXPIRED,
    NONE
}
