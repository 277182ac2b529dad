/*
 * Posts a download count for one log entry and routes the server reply into the detail view model.
 * Device code "02" selects REAR video and any other code selects FRONT. A success response with
 * code "0000" reduces the count into state and then runs the callback. Code "2401" emits
 * DuplicatedLogin, other codes show a server error, and failed responses go to
 * handleRequestFailure.
 */
package com.pritabex.dashcamconnected.presentation.alert

import com.skydoves.sandwich.onFailure
import com.skydoves.sandwich.onSuccess
import com.pritabex.dashcamconnected.domain.enums.VideoDeviceType
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.network.model.request.VideoDownloadCountRequest
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent

private suspend fun downloadCountCoroutine(
    deviceCode: String,
    logId: String,
    model: ShockHistoryDetailViewModel,
    function: () -> Unit
) {
    val type = if (deviceCode == "02") VideoDeviceType.REAR else VideoDeviceType.FRONT
    val response = model.blackboxClient.postVideoDownloadCount(VideoDownloadCountRequest(logId, type))


    response.onSuccess {
        when (val code = data.code) {
            "0000" -> {
                model.setProgressState(false)
                model.reduce(SetDownloadCount(data))
                // The callback runs only on the "0000" path, after the count reducer has been
                // dispatched.
                function()
            }

            "2401" -> {
                model.setProgressState(false)
                model.emitEvent(ViewModelEvent.DuplicatedLogin)
            }

            else -> {
                // An empty server message falls back to the code, so code "9999" with message ""
                // yields "error: 9999".
                val errorMessage = data.message.ifEmpty { "error: $code" }
                model.emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(errorMessage)))
                model.setProgressState(false)
            }
        }
    }
    response.onFailure {
        model.handleRequestFailure(true)
    }
}
