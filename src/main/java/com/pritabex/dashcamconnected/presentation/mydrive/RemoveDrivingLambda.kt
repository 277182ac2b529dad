/*
 * Sends one request holding the device iccid and the chosen drive ids, then acts on the reply's
 * result code. On code 0000, onRemoved runs and then progress is turned off. On 2401, a
 * duplicated-login event is emitted. Any other code emits a server error using the message, or
 * "error: <code>" when the message is empty. A failed request goes to handleRequestFailure, and
 * onRemoved runs only on 0000.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import com.skydoves.sandwich.onFailure
import com.skydoves.sandwich.onSuccess
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.network.model.request.MyDriveRemoveRequest
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent

/**
 * Removes the given drives and calls [onRemoved] when the server accepts the request.
 */
class RemoveDrivingLambda(
    private val iccid: String,
    private val drivingIds: List<String>,
    private val model: MyDriveViewModel,
    private val onRemoved: () -> Unit,
) {
    suspend operator fun invoke() {
        // All ids travel in one request and get a single result code back.
        val request = MyDriveRemoveRequest(iccid, drivingIds)

        model.myDriveClient.requestMyDrivingRemove(request)
            .onSuccess {
                when (data.code) {
                    "0000" -> {
                        onRemoved()
                        model.setProgressState(false)
                    }
                    "2401" -> {
                        model.setProgressState(false)
                        model.emitEvent(ViewModelEvent.DuplicatedLogin)
                    }
                    else -> {
                        // Fall back to the result code when the server sends no message
                        val errorMessage = if (data.message.isEmpty()) "error: ${data.code}" else data.message
                        model.emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(errorMessage)))
                        model.setProgressState(false)
                    }
                }
            }
            .onFailure {
                model.handleRequestFailure(true)
            }

    }
}
