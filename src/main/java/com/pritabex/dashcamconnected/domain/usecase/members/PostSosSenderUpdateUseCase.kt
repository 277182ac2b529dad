/*
 * Updates the SOS sender through the same sender-modify request as read and delete, only switching
 * the operation to UPDATE; a null sender, the default, is forwarded unchanged.
 */
package com.pritabex.dashcamconnected.domain.usecase.members

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.SosSenderInfo
import com.pritabex.dashcamconnected.domain.repository.MembersRepository
import com.pritabex.dashcamconnected.network.model.request.SosSenderCRUD

class PostSosSenderUpdateUseCase(private val membersRepository: MembersRepository) {

    suspend operator fun invoke(sender: String? = null): Response<SosSenderInfo> {
        return membersRepository.requestSosSenderModify(SosSenderCRUD.UPDATE, sender)
    }
}
