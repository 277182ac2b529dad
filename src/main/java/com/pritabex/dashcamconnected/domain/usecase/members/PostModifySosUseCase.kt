/*
 * Sends a list of SOS member changes to the repository; with no argument, an empty list is sent,
 * and the response carries no data.
 */
package com.pritabex.dashcamconnected.domain.usecase.members

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.repository.MembersRepository
import com.pritabex.dashcamconnected.network.model.request.SosModifyRequest

class PostModifySosUseCase(private val membersRepository: MembersRepository) {

    suspend operator fun invoke(members: List<SosModifyRequest.SosModifyMember> = listOf()): Response<Unit> = membersRepository.requestModifySos(members)
}
