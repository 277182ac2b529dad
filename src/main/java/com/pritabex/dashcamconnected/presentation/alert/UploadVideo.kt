/*
 * Posts an upload request for a log id and device type and reacts to the result code. Code 0000
 * clears progress, then runs onSuccess. Code 2401 emits DuplicatedLogin. Code 4003 triggers
 * onExpired through ExpiredCodeHandler. Other codes emit a server error. A transport failure goes
 * to handleRequestFailure.
 */
package com.pritabex.dashcamconnected.presentation.alert

import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.domain.enums.VideoDeviceType
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.network.model.request.UploadVideoRequest
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent

suspend fun UploadVideo(
    logId: String,
    videoType: VideoDeviceType,
    model: BaseViewModel,
    onExpired: () -> Unit,
    onSuccess: () -> Unit,
) {
    val request = UploadVideoRequest(
        logId = logId,
        deviceType = videoType
    )
    val nEmptyResultResponse = model.blackboxClient.postUploadVideo(request)
    val expiredCodeHandler = ExpiredCodeHandler(onExpired)
    if (nEmptyResultResponse is ApiResponse.Success) {
        val data = nEmptyResultResponse.data
        when (data.code) {
            "0000" -> {
                model.setProgressState(false)
                onSuccess()
            }
            "2401" -> {
                model.setProgressState(false)
                model.emitEvent(ViewModelEvent.DuplicatedLogin)
            }
            else -> if (!(expiredCodeHandler(data))) {
                val errorMessage = data.message.ifEmpty {
                    "error: ${data.code}"
                }
                model.emitEvent(
                    ViewModelEvent.ServerError(
                        ServerErrorMessage.Text(errorMessage)
                    )
                )
                model.setProgressState(false)
            } else model.setProgressState(false)
        }
    }
    // This function does not clear progress on this path.
    if (nEmptyResultResponse is ApiResponse.Failure<*>) {
        model.handleRequestFailure(showErrorMessage = true)
    }
}
