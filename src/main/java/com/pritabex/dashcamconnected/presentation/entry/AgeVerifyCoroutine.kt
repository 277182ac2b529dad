/*
 * Builds an age-verification request from the intent's phone id and its two consent flags, then
 * posts it through the view model's app client.
 */
package com.pritabex.dashcamconnected.presentation.entry

import com.talrevia.dashcam.core.utils.extension.toYnxString
import com.pritabex.dashcamconnected.network.model.request.AgeVerifyRequest

internal suspend fun EntryViewModel.Intent.UploadAgeVerificationResult.ageVerify(model: EntryViewModel) {
    val request =
        AgeVerifyRequest(
            this.phoneId,
            (this.isOver18).toYnxString(),
            (this.isParentConsented).toYnxString(),
        )
    model.appClient.postAgeVerify(request)
}
