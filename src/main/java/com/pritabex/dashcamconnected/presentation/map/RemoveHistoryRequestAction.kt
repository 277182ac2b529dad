/*
 * Sends one delete request for the logIds of the given histories through the view model's
 * carClient and turns the reply into state, toast and event changes. Code 0000 shows a toast and
 * applies HistoryRemovedReducer, 2401 emits DuplicatedLogin, and any other code emits a
 * ServerError; each of these clears the progress state. Replies that are not a success skip the
 * when and are handled afterwards by onFailure.
 */
package com.pritabex.dashcamconnected.presentation.map

import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.onFailure
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.model.HistoryInfo
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.network.model.request.LiveHistoryRemoveRequest
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent

/**
 * 주행기록 삭제 API 호출
 */
internal class RemoveHistoryRequestAction(
    private val histories: List<HistoryInfo>,
    private val viewModel: MapHistoryViewModel,
) {
    suspend operator fun invoke() = with(viewModel) {
        val response =
            carClient.requestLiveHistoryRemove(LiveHistoryRemoveRequest(histories.map { it.logId }))
        when (response) {
            is ApiResponse.Success -> {
                when (response.data.code) {
                    "0000" -> {
                        setProgressState(false)
                        showToast(R.string.toast_history_remove)
                        reduce(HistoryRemovedReducer(histories))
                    }
                    // 중복 로그인
                    "2401" -> {
                        setProgressState(false)
                        emitEvent(ViewModelEvent.DuplicatedLogin)
                    }
                    // 기타 에러
                    else -> {
                        // The code stands in for an empty message, so code 5000 with an empty
                        // message gives "error: 5000".
                        val message = response.data.message.run {
                            if (isNotEmpty()) this else "error: ${response.data.code}"
                        }
                        emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(message)))
                        setProgressState(false)
                    }
                }
            }
            else -> Unit
        }

        // This acts only on responses that are not a success, which the else branch above skipped.
        response.onFailure { handleRequestFailure(true) }
    }
}
