/*
 * Builds an UPDATE SosSenderRequest whose number is encrypted with the session token as key, then
 * hands it to requestSosSender together with onResult.
 */
package com.pritabex.dashcamconnected.presentation.member

import com.talrevia.dashcam.core.utils.crypto.AESCBCCrypto
import com.pritabex.dashcamconnected.network.model.request.SosSenderCRUD
import com.pritabex.dashcamconnected.network.model.request.SosSenderRequest

/**
 * SOS 발신자 정보 변경
 */
internal suspend fun updateSosSenderCoroutine(
    sessionToken: String,
    sosSender: String,
    viewModel: MemberInfoViewModel,
    onResult: (String) -> Unit,
) {
    // Newlines are removed from the cipher text so the number is sent as one line.
    val request = SosSenderRequest(
        crud = SosSenderCRUD.UPDATE,
        sosSenderNumber = AESCBCCrypto.encryptInfo(
            sKey = sessionToken,
            text = sosSender
        ).replace("\n", "")
    )
    viewModel.requestSosSender(sessionToken, request, onResult)
}
