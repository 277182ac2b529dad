/*
 * Asks the server to delete the geofence history entries with the given log IDs, then turns the
 * reply into view model effects. Code 0000 hands control to onSuccess. Code 2401 and any other
 * code clear progress and emit an event. A transport failure goes to handleRequestFailure. It must
 * run in a coroutine and uses the view model's blackboxHistoryClient, emitEvent and
 * setProgressState.
 */
package com.pritabex.dashcamconnected.presentation.alert

import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.network.model.request.HistoryRemoveRequest
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent

internal suspend fun ShockHistoryViewModel.removeGeofenceHistoriesTask(
    list: List<String>,
    onSuccess: () -> Unit,
) {
    when (
        val response = blackboxHistoryClient.postRemoveGeofenceHistory(
            HistoryRemoveRequest(
                logId = list,
            ),
        )
    ) {
        is ApiResponse.Success -> when (response.data.code) {
            "0000" -> {
                // The progress state is left as is on this path.
                onSuccess()
            }

            // logged in on another device
            "2401" -> {
                setProgressState(false)
                emitEvent(ViewModelEvent.DuplicatedLogin)
            }

            else -> {
                emitEvent(
                    ViewModelEvent.ServerError(
                        message = response.data.message.let { message ->
                            if (message.isEmpty()) {
                                // An empty server message falls back to the raw code, so code 9999
                                // yields the text "error: 9999".
                                ServerErrorMessage.Text("error: ${response.data.code}")
                            } else {
                                ServerErrorMessage.Text(message)
                            }
                        }
                    )
                )
                setProgressState(false)
            }
        }

        is ApiResponse.Failure -> {
            handleRequestFailure(true)
        }
    }
}
