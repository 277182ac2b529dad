/*
 * Holds one shock event record and derives display values from its raw string fields. Thumbnail
 * checks read the data URL and state pair when imageType is "M", otherwise the thumbnail pair, and
 * count a side as ready only if its URL is non-blank and its state equals "C".
 */
package com.pritabex.dashcamconnected.domain.model

import com.talrevia.dashcam.core.utils.time.fullDateFormat
import com.talrevia.dashcam.core.utils.time.parseOrNull
import com.talrevia.dashcam.core.utils.time.toAmPmString
import java.io.Serializable
import kotlinx.datetime.LocalDateTime

data class ShockHistoryInfo(
    val logId: String,
    val address: String,
    val lat: Double,
    val lng: Double,
    val time: String,
    val isReliable: Boolean,
    val iconType: String,
    val dataUrlForward: String,
    val dataUrlBackward: String,
    val stateForward: String,
    val stateBackward: String,
    // 'M' : 모션
    val imageType: String,
    val thumbUrlForward: String,
    val thumbUrlBackward: String,
    val thumbStateForward: String,
    val thumbStateBackward: String,
    val downloadCountForward: Int,
    val maxDownloadCountForward: Int,
    val downloadCountBackward: Int,
    val maxDownloadCountBackward: Int,
    val channelCount: Int,
    val sosNickNameList: List<String>,
) : Serializable {
    /**
     * True for "M" or "I"; isMotion is the narrower "M"-only check that the thumbnail properties
     * branch on.
     */
    val isImageType: Boolean get() = imageType == "M" || imageType == "I"
    val isMotion: Boolean get() = imageType == "M"
    val designIconType: String
        get() {
            // Any code other than "03" or "01", including an empty string, falls back to "1".
            return when (iconType) {
                "03" -> "4"
                "01" -> "3"
                else -> {
                    // 그 외
                    "1"
                }
            }
        }

    /**
     * Keeps the text after the last slash, so "a/b/c.mp4" gives "c.mp4", and a blank URL or one
     * ending in "/" gives an empty name.
     */
    val dataFileNameForward: String get() = dataUrlForward.split("/").lastOrNull() ?: ""
    val dataFileNameBackward: String get() = dataUrlBackward.split("/").lastOrNull() ?: ""

    /**
     * 썸네일이 하나라도 완성 상태인지 확인
     */
    val hasThumbnail: Boolean
        get() = when (isMotion) {
            // For motion records the data file pair is checked instead of the thumbnail pair;
            // either side being ready is enough.
            true -> {
                listOf(
                    dataUrlForward.isNotBlank() && stateForward == "C",
                    dataUrlBackward.isNotBlank() && stateBackward == "C",
                ).any {
                    it
                }
            }

            false -> {
                listOf(
                    thumbUrlForward.isNotBlank() && thumbStateForward == "C",
                    thumbUrlBackward.isNotBlank() && thumbStateBackward == "C",
                ).any {
                    it
                }
            }
        }

    /**
     * 전방 썸네일 사용 가능 한지
     */
    val isAvailableForwardThumbnail: Boolean
        get() = when {
            isMotion -> dataUrlForward.isNotBlank() && stateForward == "C"
            else -> thumbUrlForward.isNotBlank() && thumbStateForward == "C"
        }

    /**
     * 후방 썸네일 사용 가능 한지
     */
    val isAvailableRearThumbnail: Boolean
        get() {
            return when {
                isMotion -> dataUrlBackward.isNotBlank() && stateBackward == "C"
                else -> thumbUrlBackward.isNotBlank() && thumbStateBackward == "C"
            }
        }

    /**
     * 후방 썸네일이 있는지 여부를 반환 (blank가 아닌지만 확인)
     */
    val hasRearThumbnail: Boolean
        get() = when {
            // Unlike isAvailableRearThumbnail, this ignores the state, so it is true before the
            // rear file reaches "C".
            isMotion -> dataUrlBackward.isNotBlank()
            else -> thumbUrlBackward.isNotBlank()
        }

    fun parseFormattedTime(): String {
        // A time that does not match fullDateFormat yields "" instead of an exception.
        val time = LocalDateTime.parseOrNull(time, fullDateFormat) ?: return ""
        return time.toAmPmString()
    }
}
