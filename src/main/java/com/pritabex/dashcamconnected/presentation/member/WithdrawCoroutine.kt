/*
 * Sends a withdrawal request carrying the drop flag and maps the reply onto the view model. "0000"
 * hides progress then runs onComplete, "2401" emits DuplicatedLogin, other codes emit a
 * ServerError, and request failures go to handleRequestFailure.
 */
package com.pritabex.dashcamconnected.presentation.member

import com.skydoves.sandwich.onFailure
import com.skydoves.sandwich.suspendOnSuccess
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.network.model.request.MemberDropRequest
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent

/**
 * 회원 탈퇴
 */
internal suspend fun withdrawCoroutine(
    drop: Boolean,
    viewModel: MemberInfoViewModel,
    onComplete: () -> Unit,
) {
    viewModel.membersClient.requestWithdrawal(MemberDropRequest(drop)).suspendOnSuccess {
        // Each code branch hides the progress indicator itself, and nothing after the when does,
        // so a new branch must do the same.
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
                // An empty message falls back to "error: " followed by the code.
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
