/*
 * Asks the server to delete the shock entries with the given log IDs and turns the reply into view
 * model effects, as the geofence removal task does. Here, though, progress is cleared before
 * onSuccess runs. Code 2401 and unknown codes also clear progress and emit an event. A transport
 * failure goes to handleRequestFailure with its message shown.
 */
package com.pritabex.dashcamconnected.presentation.alert

import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.network.model.request.HistoryRemoveRequest
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent

internal suspend fun ShockHistoryViewModel.removeShocksTask(
    list: List<String>,
    onSuccess: () -> Unit,
) {
    when (
        val response = blackboxHistoryClient.postRemoveShocks(
            request = HistoryRemoveRequest(
                logId = list,
            ),
        )
    ) {
        is ApiResponse.Success -> when (response.data.code) {
            "0000" -> {
                // Clears progress before onSuccess.
                setProgressState(false)
                onSuccess()
            }

            // logged in on another device
            "2401" -> {
                setProgressState(false)
                emitEvent(ViewModelEvent.DuplicatedLogin)
            }

            else -> {
                // An empty message is replaced by text built from the code, so code 1234 shows
                // "error: 1234"; the event goes out before progress is cleared.
                emitEvent(
                    ViewModelEvent.ServerError(
                        message = response.data.message.let { message ->
                            if (message.isEmpty()) ServerErrorMessage.Text("error: ${response.data.code}") else ServerErrorMessage.Text(
                                message
                            )
                        })
                )
                setProgressState(false)
            }
        }

        is ApiResponse.Failure -> {
            handleRequestFailure(showErrorMessage = true)
        }
    }
}
