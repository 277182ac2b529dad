/*
 * Suspending task that posts the stored ICCID to the blackbox-remove call and maps the response
 * onto view-model effects. Success replies branch on the code field. "0000" stops progress and
 * then invokes onSuccess, "2401" stops progress and emits DuplicatedLogin, and every other code
 * raises a ServerError event. A Failure response is passed to handleRequestFailure(true) with no
 * direct progress change here.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.network.model.request.IccidRequest
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import kotlinx.coroutines.CoroutineScope

internal class RemoveBlackboxCoroutine(
    private val iccid: String,
    private val model: BlackboxManageViewModel,
    private val onSuccess: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val request = IccidRequest(iccid)
        // Both ApiResponse outcomes are matched, and the request carries only the ICCID given to
        // the constructor.
        when (val res = model.blackboxClient.postBlackboxRemove(request)) {
            is ApiResponse.Success -> {
                val data = res.data
                when (val errorCode = data.code) {
                    "0000" -> {
                        model.setProgressState(false)

                        // onSuccess is called last, after progress is turned off, and not on any
                        // error path.
                        onSuccess.invoke()
                    }
                    "2401" -> {
                        model.setProgressState(false)
                        model.emitEvent(ViewModelEvent.DuplicatedLogin)
                    }
                    else -> {
                        // An empty server message falls back to the code, so code "5000" with
                        // message "" produces the text "error: 5000".
                        model.emitEvent(
                            ViewModelEvent.ServerError(
                                ServerErrorMessage.Text(
                                    data.message.ifEmpty {
                                        "error: $errorCode"
                                    }
                                )
                            )
                        )

                        // In this branch the error event is emitted before progress is cleared,
                        // unlike the other two success-code branches.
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
