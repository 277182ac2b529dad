/*
 * Asks the repository to delete an SOS sender by reusing the shared sender-modify request with the
 * DELETE operation; sender defaults to null, which is forwarded unchanged.
 */
package com.pritabex.dashcamconnected.domain.usecase.members

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.SosSenderInfo
import com.pritabex.dashcamconnected.domain.repository.MembersRepository
import com.pritabex.dashcamconnected.network.model.request.SosSenderCRUD

class PostSosSenderDeleteUseCase(private val membersRepository: MembersRepository) {

    suspend operator fun invoke(sender: String? = null): Response<SosSenderInfo> {
        return membersRepository.requestSosSenderModify(SosSenderCRUD.DELETE, sender)
    }
}
