/*
 * Sends a promotion code for one car security id to the server and turns the reply into view model
 * effects. On a successful response, the body's code picks the branch: "0000" shows the
 * service-extended toast, "2401" raises the duplicated-login event, and any other code raises a
 * server error. Each success branch turns the progress indicator off. A failed call goes to
 * handleRequestFailure instead.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.network.model.request.PromotionCodeRequest
import com.pritabex.dashcamconnected.network.model.response.BaseResponse
import com.pritabex.dashcamconnected.network.model.response.EmptyResultResponse
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent

suspend fun PostPromotionCode(
    viewModel: MainViewModel,
    promotionCode: String,
    carSecurityUniqueId: String,
) {
    val request = PromotionCodeRequest(promotionCode, carSecurityUniqueId)

    val response = viewModel.appClient.postPromotionCode(request)
    if (response is ApiResponse.Success) {
        // Only the shared BaseResponse fields code and message are read to choose what happens
        // next.
        val data = response.data as BaseResponse
        when (data.code) {
            "0000" -> {
                val result: EmptyResultResponse = data as EmptyResultResponse
                viewModel.setProgressState(false)
                viewModel.showToast(R.string.service_extended_toast)
            }
            "2401" -> {
                viewModel.setProgressState(false)
                viewModel.emitEvent(ViewModelEvent.DuplicatedLogin)
            }
            else -> {
                // An empty server message is replaced by the code, so code "5000" with message ""
                // yields "error: 5000".
                var message = data.message
                if (message.isEmpty()) {
                    message = "error: " + data.code
                }
                val error = ServerErrorMessage.Text(message)
                viewModel.emitEvent(ViewModelEvent.ServerError(error))
                // The error event is emitted before progress is turned off, which is the reverse
                // of the order in the other two branches.
                viewModel.setProgressState(false)
            }
        }
    }

    // In sandwich, ApiResponse.Failure covers both the Error and Exception subtypes, so HTTP
    // errors and thrown exceptions share this path.
    if (response is ApiResponse.Failure) {
        viewModel.handleRequestFailure(true)
    }
}
