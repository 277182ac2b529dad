/*
 * Groups parking history entries with a charge code; each entry carries location, time, front and
 * rear URLs and per-direction download state.
 */
package com.pritabex.dashcamconnected.domain.model

data class ParkingHistoryInfo(
    val parkingHistoryInfo: List<ParkingHistory>,
    val chargeCode: String,
) {
    data class ParkingHistory(
        override val address: String,
        override val lat: Double,
        override val lng: Double,
        override val logId: String,
        override val occurDt: String,
        val reliable: Boolean,
        val iconType: String,
        override val frontUrl: String,
        override val rearUrl: String,
        val stateForward: String,
        val stateBackward: String,
        val thumbUrlForward: String,
        val thumbUrlBackward: String,
        val thumbStateForward: String,
        val thumbStateBackward: String,
        val downCntForward: String,
        val downCntForwardMax: String,
        val downCntBackward: String,
        val downCntBackwardMax: String,
        val channelNum: Int,
    ) : HistoryInfo {
        /**
         * Availability comes only from the URL, so a blank or whitespace-only frontUrl, such as "
         * ", gives false; isAvailableRear follows the same rule for rearUrl.
         */
        override val isAvailableFront: Boolean
            get() = frontUrl.isNotBlank()
        override val isAvailableRear: Boolean
            get() = rearUrl.isNotBlank()
        /**
         * Declared in the body, so it is "" for every entry and left out of the data class equals,
         * hashCode, copy and toString.
         */
        override val imageUrl: String = ""
    }
}
