/*
 * Suspending task that posts the stored ICCID to the firmware-download call on the view model's
 * blackboxClient and turns the reply into view-model calls. A Success reply is split on its code
 * field. "0000" clears progress and runs onSuccess, "2401" clears progress and emits
 * DuplicatedLogin, and any other code emits a ServerError before clearing progress. A Failure
 * reply goes to handleRequestFailure(true), and that branch does not call setProgressState here.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.network.model.request.IccidRequest
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import kotlinx.coroutines.CoroutineScope

internal class DownloadFirmwareCoroutine(
    private val iccid: String,
    private val model: BlackboxManageViewModel,
    private val onSuccess: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val request = IccidRequest(iccid)
        // Success and Failure are the two cases matched, so the when covers both outcomes of the
        // call.
        when (val res = model.blackboxClient.postDownloadFirmware(request)) {
            is ApiResponse.Success -> {
                val data = res.data
                when (val errorCode = data.code) {
                    "0000" -> {
                        model.setProgressState(false)

                        // onSuccess runs only after progress is cleared, so its work starts with
                        // the indicator already off.
                        onSuccess.invoke()
                    }
                    "2401" -> {
                        model.setProgressState(false)
                        model.emitEvent(ViewModelEvent.DuplicatedLogin)
                    }
                    else -> {
                        // The server's message is shown when it is non-empty. Otherwise the code
                        // is used, so code "1234" with message "" shows "error: 1234".
                        model.emitEvent(
                            ViewModelEvent.ServerError(
                                ServerErrorMessage.Text(
                                    data.message.ifEmpty {
                                        "error: $errorCode"
                                    }
                                )
                            )
                        )

                        model.setProgressState(false)
                    }
                }
            }

            is ApiResponse.Failure -> {
                model.handleRequestFailure(true)
            }
        }
    }
}
