/*
 * Forwards blackboxId and nickname, in that order, to BlackboxRepository.postChangeNickname and
 * returns its Unit Response; neither string is trimmed or validated before the call.
 */
package com.pritabex.dashcamconnected.domain.usecase.blackbox

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository

class PostChangeNicknameUseCase(
    private val repository: BlackboxRepository
) {
    suspend operator fun invoke(blackboxId: String, nickname: String): Response<Unit> {
        return repository.postChangeNickname(blackboxId, nickname)
    }
}
