/*
 * Builds an age verification request from the intent's phone id and from its two flags converted
 * with toYnxString. It then posts the request through the view model's appClient.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.talrevia.dashcam.core.utils.extension.toYnxString
import com.pritabex.dashcamconnected.network.model.request.AgeVerifyRequest
import com.pritabex.dashcamconnected.presentation.home.MainViewModel.Intent

class UploadAgeVerificationHandler(
    private val result: Intent.UploadAgeVerificationResult,
    private val model: MainViewModel
) {
    suspend operator fun invoke() {
        val request = AgeVerifyRequest(
            result.phoneId,
            result.isOver18.toYnxString(),
            result.isParentConsented.toYnxString()
        )
        // The call's result is not read here, and it does not change the state.
        model.appClient.postAgeVerify(request)
    }
}
