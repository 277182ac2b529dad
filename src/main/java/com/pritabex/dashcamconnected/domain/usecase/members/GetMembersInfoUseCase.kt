/*
 * Wraps the repository's member-info request in a callable object, so callers run it by invoking
 * the instance inside a coroutine.
 */
package com.pritabex.dashcamconnected.domain.usecase.members

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.MyMenuInfo
import com.pritabex.dashcamconnected.domain.repository.MembersRepository

class GetMembersInfoUseCase(private val membersRepository: MembersRepository) {

    suspend operator fun invoke(): Response<MyMenuInfo.MemberInfo> {
        return membersRepository.requestMemberInfo()
    }
}
