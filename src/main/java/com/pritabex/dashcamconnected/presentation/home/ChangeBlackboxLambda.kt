/*
 * Asks blackboxClient to switch to the given iccid and handles the reply code in the viewModel's
 * scope. Code "0000" posts an UpdateCurrentIccid effect and then issues a RequestMain intent with
 * runName. Code "2401" clears progress and emits DuplicatedLogin, and any other code emits a
 * ServerError. A request failure calls handleRequestFailure(true).
 */
package com.pritabex.dashcamconnected.presentation.home

import com.skydoves.sandwich.onFailure
import com.skydoves.sandwich.suspendOnSuccess
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.network.model.request.IccidRequest
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent

/**
 * 블랙박스 변경
 */
suspend fun changeBlackboxLambda(iccid: String, viewModel: MainViewModel, runName: String) = with(viewModel) {
    val changeBlackbox = blackboxClient.postChangeBlackbox(IccidRequest(iccid))

    changeBlackbox.suspendOnSuccess {
        when (data.code) {
            "0000" -> {
                postSideEffect(MainViewModel.Effect.UpdateCurrentIccid(iccid))
                // This branch leaves the progress state on; only the other branches clear it.
                intent(MainViewModel.Intent.RequestMain(iccid, runName))
            }

            "2401" -> {
                setProgressState(false)
                emitEvent(ViewModelEvent.DuplicatedLogin)
            }

            else -> {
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
    changeBlackbox.onFailure {
        handleRequestFailure(true)
    }
}
