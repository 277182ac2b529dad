/*
 * Reports a video download to the server and routes the reply. Code "0000" clears the progress
 * state and passes the domain-mapped result to onSuccess. "2401" clears it and emits
 * DuplicatedLogin. Any other code emits a ServerError. A transport failure runs onFailure and then
 * the view model's shared failure handling. onSuccess and onFailure each run only on their own
 * path.
 */
package com.pritabex.dashcamconnected.presentation.player

import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.enums.VideoDeviceType
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.domain.model.VideoDownloadCountInfo
import com.pritabex.dashcamconnected.network.model.request.VideoDownloadCountRequest
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent

internal suspend fun SubmitDownloadCount(
    channel: String,
    recPath: String,
    model: PlayerViewModel,
    onFailure: () -> Unit,
    onSuccess: (VideoDownloadCountInfo) -> Unit
) {
    // Determine device type based on channel
    val deviceType = when (channel) {
        "02" -> VideoDeviceType.REAR
        else -> VideoDeviceType.FRONT
    }

    // The recording path is sent as the log id.
    val request = VideoDownloadCountRequest(
        logId = recPath,
        deviceType = deviceType
    )

    when (val response = model.blackboxClient.postVideoDownloadCount(request)) {
        is ApiResponse.Success -> {
            when (response.data.code) {
                "0000" -> {
                    val result = response.data
                    model.setProgressState(false)
                    onSuccess(result.asDomain())
                }
                "2401" -> {
                    model.setProgressState(false)
                    model.emitEvent(ViewModelEvent.DuplicatedLogin)
                }
                else -> {
                    val message = response.data.message
                    // A reply with an empty message and code "1234" shows as "error: 1234".
                    val text = message.ifEmpty { "error: ${response.data.code}" }
                    model.emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(text)))
                    model.setProgressState(false)
                }
            }
        }
        is ApiResponse.Failure -> {
            // Runs the caller's failure callback before the shared failure handling
            val failureHandler: () -> Boolean = {
                onFailure()
                true
            }
            // failureHandler() is called right here, so onFailure has already run and
            // handleRequestFailure always receives true.
            model.handleRequestFailure(failureHandler())
        }
    }
}
