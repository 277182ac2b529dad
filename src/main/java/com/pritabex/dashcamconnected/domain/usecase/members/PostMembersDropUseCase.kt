/*
 * Passes the withdraw flag straight to the repository's withdrawal request and returns its
 * response; this class gives the flag no meaning of its own.
 */
package com.pritabex.dashcamconnected.domain.usecase.members

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.MemberDropInfo
import com.pritabex.dashcamconnected.domain.repository.MembersRepository

class PostMembersDropUseCase(private val membersRepository: MembersRepository) {

    suspend operator fun invoke(withdraw: Boolean): Response<MemberDropInfo>{
        return membersRepository.requestWithdrawal(withdraw)
    }
}
