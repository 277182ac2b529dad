/*
 * Requests a car's parking history and turns the server reply into view-model state or events. The
 * reply code picks the path. With "0000" the result is converted to the domain model using
 * toDateTime and handed to a reducer. With "2401" a duplicated-login event is emitted, and any
 * other code emits a server error. Each code branch turns progress off, and transport failures go
 * to handleRequestFailure.
 */
package com.pritabex.dashcamconnected.presentation.map

import com.skydoves.sandwich.onFailure
import com.skydoves.sandwich.onSuccess
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.network.model.request.ParkingHistoryRequest
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent

internal suspend fun MapHistoryViewModel.FetchParkingHistory(
    carId: String,
    toDateTime: String
) {
    // 1. 파라미터 조립
    val params = ParkingHistoryRequest(carId, "F")
    // 2. 주차 이력 조회 요청
    val response = carClient.requestParkingHistory(params)
    response.onSuccess {
        when (data.code) {
            "0000" -> {
                setProgressState(false)
                val result = data.result
                // 3. 도메인 모델로 변환
                val historyInfo =
                    result.asDomain(toDateTime)
                // Only the parking part of the converted model reaches state; toDateTime matters
                // just for this conversion.
                val parkingHistoryInfo = historyInfo.parkingHistoryInfo
                reduce(ParkingHistoryLoadedReducer(parkingHistoryInfo))
            }
            "2401" -> {
                setProgressState(false)
                emitEvent(ViewModelEvent.DuplicatedLogin)
            } else -> {
            // 에러 처리
            val errorMessage =
                data.message.takeIf { it.isNotEmpty() } ?: "error: ${data.code}"
            // An empty message falls back to the code, so code 5000 with no text shows "error:
            // 5000".
            emitEvent(
                ViewModelEvent.ServerError(ServerErrorMessage.Text(errorMessage))
            )
            setProgressState(false)
        }
        }
    }.onFailure {
        handleRequestFailure(true)
    }
}
