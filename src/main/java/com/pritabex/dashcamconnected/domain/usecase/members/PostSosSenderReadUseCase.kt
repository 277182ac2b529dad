/*
 * Reads the SOS sender through the shared sender-modify request with the READ operation, always
 * passing null as the sender because this call takes no argument.
 */
package com.pritabex.dashcamconnected.domain.usecase.members

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.SosSenderInfo
import com.pritabex.dashcamconnected.domain.repository.MembersRepository
import com.pritabex.dashcamconnected.network.model.request.SosSenderCRUD

class PostSosSenderReadUseCase(private val membersRepository: MembersRepository) {

    suspend operator fun invoke(): Response<SosSenderInfo> {
        return membersRepository.requestSosSenderModify(SosSenderCRUD.READ, null)
    }
}
