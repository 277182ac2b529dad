/*
 * Serializable popup choice carrying an addDate count: 1 for DAY, 7 for WEEK, 3 for THREE_DAYS, 0
 * for the rest.
 */
package com.pritabex.dashcamconnected.domain.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PopupOptionType(val addDate: Int) {
    @SerialName("CLOSE") CLOSE(0),
    @SerialName("LATER") LATER(0),
    @SerialName("DAY") DAY(1),
    @SerialName("WEEK") WEEK(7),
    @SerialName("FOREVER") FOREVER(0),
    @SerialName("THREE_DAYS") THREE_DAYS(3),
    @SerialName("NOTHING") NOTHING(0)
}
