/*
 * Fetches the SOS member list through the repository and hands its response back untouched; being
 * a suspend operator, it must run in a coroutine.
 */
package com.pritabex.dashcamconnected.domain.usecase.members

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.SosMemberInfo
import com.pritabex.dashcamconnected.domain.repository.MembersRepository

class GetSosMemberListUseCase(private val membersRepository: MembersRepository) {

    suspend operator fun invoke(): Response<SosMemberInfo> {
        return membersRepository.requestSosMemberList()
    }
}
