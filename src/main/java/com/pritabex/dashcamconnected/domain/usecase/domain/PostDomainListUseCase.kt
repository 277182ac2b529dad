/*
 * A no-argument suspend call that delegates to DomainRepository.postDomainList and returns its
 * Response<DomainInfo> without change.
 */
package com.pritabex.dashcamconnected.domain.usecase.domain

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.DomainInfo
import com.pritabex.dashcamconnected.domain.repository.DomainRepository

class PostDomainListUseCase(
    private val repository: DomainRepository
) {
    suspend operator fun invoke(): Response<DomainInfo> = repository.postDomainList()
}
