/*
 * Declares the vehicle-side server calls for current location, live history and parking history,
 * each history having a matching remove call. Methods follow the Kotlin suspend convention through
 * the trailing Continuation.
 */
package com.pritabex.dashcamconnected.domain.repository

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.CarLocationInfo
import com.pritabex.dashcamconnected.domain.model.LiveHistoryInfo
import com.pritabex.dashcamconnected.domain.model.ParkingHistoryInfo

/**
 * API 호출 후 응답 데이터 정의
 */

    interface CarRepository {

    suspend fun requestCarLocation(vinVerify: String): Response<CarLocationInfo>

    suspend fun requestLiveHistory(vinVerify: String): Response<List<LiveHistoryInfo>>

    /**
     * The interface puts no limit on parameterList, so an empty list reaches the implementation
     * unchanged.
     */
    suspend fun requestLiveHistoryRemove(parameterList: List<String>): Response<Unit>

    /**
     * startDate and endDate are plain Strings, so their format is fixed by the implementation, not
     * by the type.
     */
    suspend fun requestParkingHistory(
            startDate: String,
            endDate: String,
            vin: String
    ): Response<ParkingHistoryInfo>

    suspend fun requestParkingHistoryRemove(parameterList: List<String>): Response<Unit>
}
