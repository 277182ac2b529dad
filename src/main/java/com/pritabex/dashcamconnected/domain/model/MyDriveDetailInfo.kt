/*
 * Holds one drive's detail as a time-taken string plus its location trace points.
 */
package com.pritabex.dashcamconnected.domain.model

data class MyDriveDetailInfo(
    val timeTaken: String,
    val locTraces: List<LocTraceInfo>
) {
    data class LocTraceInfo(
        val lat: String,
        val lng: String,
        val speed: String,
        val insertTime: String,
        val adas: MyDriveDetailAdasInfo
    )

    /**
     * Speed bounds here are integers, unlike the string speed on each trace point.
     */
    data class MyDriveDetailAdasInfo(
        val maxSpeed: Int,
        val minSpeed: Int,
        val address: String,
        val type: String
    )
}
