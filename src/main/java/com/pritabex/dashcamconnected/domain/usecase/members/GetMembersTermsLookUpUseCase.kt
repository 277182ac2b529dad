/*
 * Exposes the repository's terms look-up as a suspending callable that returns the repository's
 * response, holding a list of TermsNewInfo, unchanged.
 */
package com.pritabex.dashcamconnected.domain.usecase.members

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.TermsNewInfo
import com.pritabex.dashcamconnected.domain.repository.MembersRepository

class GetMembersTermsLookUpUseCase(private val membersRepository: MembersRepository) {

    suspend operator fun invoke(): Response<List<TermsNewInfo>> {
        return membersRepository.requestTermsLookUp()
    }
}
