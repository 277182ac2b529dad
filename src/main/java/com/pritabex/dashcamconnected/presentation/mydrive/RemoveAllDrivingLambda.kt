/*
 * Asks the server to delete every drive stored for one device and reports the outcome through the
 * view model. On result code 0000, the caller's onRemovedAll callback runs before progress is
 * turned off. On 2401, a duplicated-login event is emitted. Any other code emits a server error
 * with the message, or with "error: <code>" when the message is empty. A failed request is handed
 * to handleRequestFailure, and the callback does not run.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import com.skydoves.sandwich.onFailure
import com.skydoves.sandwich.onSuccess
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.network.model.request.IccidRequest
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent

/**
 * Removes all drives of the given device and calls [onRemovedAll] when the server accepts the request.
 */
class RemoveAllDrivingLambda(
    private val iccid: String,
    private val model: MyDriveViewModel,
    private val onRemovedAll: () -> Unit,
) {
    suspend operator fun invoke() {
        val request = IccidRequest(iccid)

        model.myDriveClient.requestMyDrivingRemoveAll(request)
            .onSuccess {
                when (data.code) {
                    "0000" -> {
                        // This runs before setProgressState(false), so the callback executes while
                        // progress is still marked on.
                        onRemovedAll()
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
