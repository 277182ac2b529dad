/*
 * Asks blackboxClient to download firmware for the given iccid and turns the reply code into
 * progress and event updates on the viewModel. Every branch of the success body clears the
 * progress state. "2401" also emits DuplicatedLogin, and codes other than "0000" and "2401" emit a
 * ServerError.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.skydoves.sandwich.onFailure
import com.skydoves.sandwich.suspendOnSuccess
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.network.model.request.IccidRequest
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent

/**
 * 펌웨어 다운로드
 */
suspend fun downloadFirmwareLambda(iccid: String, viewModel: MainViewModel) = with(viewModel) {
    val downloadFirmware = blackboxClient.postDownloadFirmware(IccidRequest(iccid))
    downloadFirmware.suspendOnSuccess {
        when (data.code) {
            "0000" -> {
                setProgressState(false)
            }

            "2401" -> {
                setProgressState(false)
                emitEvent(ViewModelEvent.DuplicatedLogin)
            }

            else -> {
                // An empty message falls back to the code, so code "9999" with no message shows
                // "error: 9999".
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
    downloadFirmware.onFailure {
        handleRequestFailure(true)
    }
}
