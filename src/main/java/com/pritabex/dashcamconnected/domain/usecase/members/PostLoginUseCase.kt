/*
 * Forwards a login to the repository with the username, password and term agreements in a single
 * call, passing every argument and the returned response through unchanged.
 */
package com.pritabex.dashcamconnected.domain.usecase.members

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.MemberLoginInfo
import com.pritabex.dashcamconnected.domain.repository.MembersRepository
import com.pritabex.dashcamconnected.network.model.request.TermsAgreeRequest

class PostLoginUseCase(private val membersRepository: MembersRepository) {

    suspend operator fun invoke(username: String, password: String, terms: List<TermsAgreeRequest>): Response<MemberLoginInfo> = membersRepository.requestLogin(username, password, terms)
}
