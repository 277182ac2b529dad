/*
 * Live history entry for HistoryInfo, where isConvert gates thumbnail and front/rear video
 * availability over the interface defaults.
 */
package com.pritabex.dashcamconnected.domain.model

import com.google.android.gms.maps.model.LatLng

data class LiveHistoryInfo (
    override val address: String,
    override val lat: Double,
    override val lng: Double,
    override val logId: String,
    override val occurDt: String,
    override val imageUrl: String,
    override val frontUrl: String,
    override val rearUrl: String,
    //true : 영상 변환 모드
    //false : 영상 변환 미사용 모드
    val isConvert: Boolean,
) : HistoryInfo {
    /**
     * When isConvert is false, the thumbnail is hidden whatever the inherited default says.
     */
    override val hasThumbnail: Boolean get() = isConvert && super.hasThumbnail
    override val position: LatLng get() = super.position
    /**
     * Each side needs conversion mode plus a URL with non-whitespace text.
     */
    override val isAvailableFront: Boolean get() = isConvert && frontUrl.isNotBlank()
    override val isAvailableRear: Boolean get() = isConvert && rearUrl.isNotBlank()
    override fun parseFormattedTime(): String {
        return super.parseFormattedTime()
    }
}
