/*
 * Exposes the repository's terms request as a suspending callable, and the list of TermsInfo it
 * returns passes through without filtering or mapping.
 */
package com.pritabex.dashcamconnected.domain.usecase.members

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.TermsInfo
import com.pritabex.dashcamconnected.domain.repository.MembersRepository

class GetMembersTermsUseCase(private val membersRepository: MembersRepository) {

    suspend operator fun invoke(): Response<List<TermsInfo>> {
        return membersRepository.requestTerms()
    }
}
