/*
 * Forwards a logout request to the repository and returns its response unchanged, whose payload is
 * Unit because no data comes back.
 */
package com.pritabex.dashcamconnected.domain.usecase.members

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.repository.MembersRepository

class GetMembersLogoutUseCase(private val membersRepository: MembersRepository) {

    suspend operator fun invoke(): Response<Unit> {
        return membersRepository.requestLogout()
    }
}
