/*
 * Deletes chosen parking-history entries on the server and, on success, removes them from the
 * shown list. Every entry's logId goes out in one request, and the reply code picks the path.
 * "0000" shows a toast and updates state, "2401" signals a duplicated login, and other codes emit
 * a server error. Transport failures go to handleRequestFailure.
 */
package com.pritabex.dashcamconnected.presentation.map

import com.skydoves.sandwich.onFailure
import com.skydoves.sandwich.onSuccess
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.model.HistoryInfo
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.network.model.request.ParkingHistoryRemoveRequest
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent

internal suspend fun MapHistoryViewModel.RemoveParkingHistory(params: List<HistoryInfo>) {
    // 1. 파라미터 조립
    val logNo = params.map { it.logId }
    val request = ParkingHistoryRemoveRequest(logNo)
    // 2. 주차 이력 삭제 요청
    val response = carClient.requestParkingHistoryRemove(request)
    response.onSuccess {
        when (data.code) {
            "0000" -> {
                setProgressState(false)
                showToast(R.string.toast_history_remove)
                reduce {
                    // Rows are removed by equality with the passed HistoryInfo objects, so only
                    // entries equal to one in params disappear. Edit mode and selection are reset
                    // so nothing stays selected that is no longer listed.
                    copy(
                        historyList = historyList - params.toSet(),
                        isEditMode = false,
                        isSelectedAll = false,
                        selectedItems = emptyList()
                    )
                }
            }
            "2401" -> {
                setProgressState(false)
                emitEvent(ViewModelEvent.DuplicatedLogin)
            } else -> {
            // 에러 처리
            val errorMessage =
                data.message.takeIf { it.isNotEmpty() } ?: "error: ${data.code}"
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
