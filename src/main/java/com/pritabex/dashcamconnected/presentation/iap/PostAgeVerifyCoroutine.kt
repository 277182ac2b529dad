/*
 * Sends the user's age verification answers to the server. The request holds the phone id and the
 * over-18 and parent-consent flags, each converted with toYnxString.
 */
package com.pritabex.dashcamconnected.presentation.iap

import com.talrevia.dashcam.core.utils.extension.toYnxString
import com.pritabex.dashcamconnected.network.model.request.AgeVerifyRequest

suspend fun PurchaseViewModel.postAgeVerifyCoroutine(
    intent: PurchaseViewModel.Intent.UploadAgeVerificationResult
) {
    val ageVerifyRequest = AgeVerifyRequest(
        intent.phoneId,
        intent.isOver18.toYnxString(),
        intent.isParentConsented.toYnxString()
    )
    appClient.postAgeVerify(ageVerifyRequest)
}
