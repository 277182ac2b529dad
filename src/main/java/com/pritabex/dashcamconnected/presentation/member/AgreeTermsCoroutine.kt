/*
 * Sends a single terms-agreement change for one TermsInfo to the members client and maps the reply
 * onto the view model. Code "0000" hides progress and then runs onComplete, and "2401" hides
 * progress and emits DuplicatedLogin. Any other code emits a ServerError, and a failed request
 * goes to handleRequestFailure.
 */
package com.pritabex.dashcamconnected.presentation.member

import com.talrevia.dashcam.core.utils.extension.toYnString
import com.skydoves.sandwich.onFailure
import com.skydoves.sandwich.suspendOnSuccess
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.domain.model.TermsInfo
import com.pritabex.dashcamconnected.network.model.request.MemberTermsAgreeRequest
import com.pritabex.dashcamconnected.network.model.request.TermsAgreeRequest
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent

/**
 * 약관 동의 여부 변경
 */
internal suspend fun agreeTermsCoroutine(
    terms: TermsInfo,
    agree: Boolean,
    viewModel: MemberInfoViewModel,
    onComplete: () -> Unit,
) {
    // The request always wraps exactly one TermsAgreeRequest in a list, with the Boolean converted
    // through toYnString.
    viewModel.membersClient.requestAgreeTerms(
        MemberTermsAgreeRequest(
            listOf(
                TermsAgreeRequest(
                    termsId = terms.id,
                    termsYn = agree.toYnString()
                )
            )
        )
    ).suspendOnSuccess {
        when (data.code) {
            "0000" -> {
                viewModel.setProgressState(isShow = false)
                onComplete()
            }

            "2401" -> {
                viewModel.setProgressState(isShow = false)
                viewModel.emitEvent(ViewModelEvent.DuplicatedLogin)
            }

            else -> {
                // An empty server message falls back to the code, so code "9999" with an empty
                // message shows "error: 9999"; the error event is emitted before progress is
                // hidden.
                var errorMessage = data.message
                if (errorMessage.isEmpty()) {
                    errorMessage = "error: ${data.code}"
                }
                viewModel.emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(errorMessage)))
                viewModel.setProgressState(isShow = false)
            }
        }

    }.onFailure {
        viewModel.handleRequestFailure(showErrorMessage = true)
    }
}
