/*
 * Posts a promotion code for a device through the view model's client and routes the reply by its
 * result code. Each success branch clears progress. "0000" reloads the dongle list for the current
 * uuid with a ServiceExtendedToastHandler, "2401" emits DuplicatedLogin, and any other code emits
 * a ServerError carrying the server's message. A failed request goes to handleRequestFailure.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import com.skydoves.sandwich.onFailure
import com.skydoves.sandwich.onSuccess
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.network.model.request.PromotionCodeRequest
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent

class PromotionCodeSubmitter(
    private val promotionCode: String,
    private val deviceCode: String,
    private val model: BlackboxManageViewModel
) {
    /**
     * Suspends until the request completes, so it must be called from a coroutine; the onSuccess
     * or onFailure block runs inside this same call.
     */
    suspend fun submit() {
        val request = PromotionCodeRequest(promotionCode, deviceCode)
        model.appClient.postPromotionCode(request)
            .onSuccess {
                // Inside Sandwich's onSuccess scope, data is the decoded response body; any code
                // other than the two listed falls to the else branch.
                when (data.code) {
                    "0000" -> {
                        model.setProgressState(false)
                        model.requestDongleList(
                            model.currentState.currentUuid,
                            ServiceExtendedToastHandler(model)
                        )
                    }

                    "2401" -> {
                        model.setProgressState(false)
                        model.emitEvent(ViewModelEvent.DuplicatedLogin)
                    }

                    else -> {
                        // Fall back to the response code when the server sends no message
                        val message = data.message.ifEmpty { "error: ${data.code}" }
                        model.emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(message)))
                        model.setProgressState(false)
                    }
                }
            }
            .onFailure {
                model.handleRequestFailure(true)
            }
    }
}
