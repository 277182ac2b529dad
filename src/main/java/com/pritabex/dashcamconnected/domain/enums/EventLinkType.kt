/*
 * Serializable kind of event link; UNKNOWN has no @SerialName, so it is written under its constant
 * name.
 */
package com.pritabex.dashcamconnected.domain.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class EventLinkType {
    @SerialName("WEB_VIEW") WEB_VIEW,
    @SerialName("BROWSER") BROWSER,
    UNKNOWN
}
