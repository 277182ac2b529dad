/*
 * Submits term agreements to the repository and returns a response without data; called with no
 * argument, it sends an empty agreement list.
 */
package com.pritabex.dashcamconnected.domain.usecase.members

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.repository.MembersRepository
import com.pritabex.dashcamconnected.network.model.request.TermsAgreeRequest

class PostTermsAgreeUseCase(private val membersRepository: MembersRepository) {

    suspend operator fun invoke(terms: List<TermsAgreeRequest> = listOf()): Response<Unit> {
        return membersRepository.requestAgreeTerms(terms)
    }
}
