/*
 * Sends the full SOS receiver list as one modify request. Each member's number is converted,
 * encrypted with the session token and paired with its nickname. The reply code is then mapped
 * onto the view model the same way as in the other member coroutines.
 */
package com.pritabex.dashcamconnected.presentation.member

import com.talrevia.dashcam.core.utils.crypto.AESCBCCrypto
import com.skydoves.sandwich.onFailure
import com.skydoves.sandwich.suspendOnSuccess
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.domain.model.SosMemberInfo
import com.pritabex.dashcamconnected.network.model.request.SosModifyRequest
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import com.pritabex.dashcamconnected.util.convertE164ToCtn

/**
 * SOS 수신자 수정
 */
internal suspend fun modifySosCoroutine(
    members: List<SosMemberInfo.SosMember>,
    viewModel: MemberInfoViewModel,
    sessionToken: String,
    onSuccess: () -> Unit,
) {
    // convertE164ToCtn runs before encryption, and newlines are stripped from the encrypted text
    // so each sosctn is a single line; an empty members list sends a request with an empty list.
    val requestMembers = members.map { member ->
        SosModifyRequest.SosModifyMember(
            sosctn = AESCBCCrypto.encryptInfo(sessionToken, member.ctn.convertE164ToCtn()).replace("\n", ""),
            nickname = member.nickname
        )
    }

    viewModel.membersClient.requestModifySos(SosModifyRequest(requestMembers)).suspendOnSuccess {
        when (data.code) {
            "0000" -> {
                viewModel.setProgressState(isShow = false)
                onSuccess()
            }

            "2401" -> {
                viewModel.setProgressState(isShow = false)
                viewModel.emitEvent(ViewModelEvent.DuplicatedLogin)
            }

            else -> {
                var errorMessage = data.message
                if (errorMessage.isEmpty()) {
                    errorMessage = "error: ${data.code}"
                }
                viewModel.emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(errorMessage)))
                viewModel.setProgressState(isShow = false)
            }
        }
    }.onFailure {
        // Request failures never reach the code check; they go to handleRequestFailure with
        // showErrorMessage set.
        viewModel.handleRequestFailure(showErrorMessage = true)
    }
}
