/*
 * Asks carClient for the car location of the given iccid and reports the outcome through the
 * caller's onSuccess and onFailure callbacks and through viewModel events. Code "0000" clears
 * progress and calls onSuccess, and "2401" clears progress and emits DuplicatedLogin. Any other
 * code calls onFailure and emits a ServerError. A request failure calls onFailure and then
 * handleRequestFailure(true).
 */
package com.pritabex.dashcamconnected.presentation.home

import com.skydoves.sandwich.onFailure
import com.skydoves.sandwich.suspendOnSuccess
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.network.model.request.IccidRequest
import com.pritabex.dashcamconnected.network.model.response.CarLocationResponse
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent

/**
 * 위치 정보 요청
 */
suspend fun requestCarLocationLambda(iccid: String, viewModel: MainViewModel, onFailure: () -> Unit, onSuccess: () -> Unit) = with(viewModel) {
    val requestCarLocation = carClient.requestCarLocation(IccidRequest(iccid))
    // Runs the failure callback; the server error is still reported afterwards
    val handleError: (CarLocationResponse) -> Boolean = {
        onFailure()
        false
    }
    // Runs the failure callback and lets the request failure be shown
    val handleException: () -> Boolean = {
        onFailure()
        true
    }
    requestCarLocation.suspendOnSuccess {
        when (data.code) {
            "0000" -> {
                setProgressState(false)
                // Progress is cleared before the caller's onSuccess runs.
                onSuccess()
            }

            "2401" -> {
                setProgressState(false)
                emitEvent(ViewModelEvent.DuplicatedLogin)
            }

            else -> {
                if (handleError(data)) {
                    setProgressState(false)
                } else {
                    emitEvent(
                        ViewModelEvent.ServerError(
                            ServerErrorMessage.Text(
                                data.message.ifEmpty { "error: ${data.code}" }
                            )
                        )
                    )
                    setProgressState(false)
                }
            }
        }
    }
    requestCarLocation.onFailure {
        // handleException runs onFailure first, and its true result becomes handleRequestFailure's
        // argument.
        handleRequestFailure(handleException())
    }
}
