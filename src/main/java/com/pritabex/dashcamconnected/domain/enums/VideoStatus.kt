/*
 * Lists the video states; kotlinx serialization writes each as its one-letter SerialName, which
 * also matches its type.
 */
package com.pritabex.dashcamconnected.domain.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class VideoStatus(
    val type: String
) {
    @SerialName("U")
    UPLOADING("U"),

    @SerialName("C")
    COMPLETE("C"),

    @SerialName("F")
    FAIL("F"),

    @SerialName("P")
    PAY_OVER("P")
}
