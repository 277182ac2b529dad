/*
 * Declares one suspend call, postDomainList, that yields the server domain information as a
 * Response<DomainInfo>; it takes no input besides the Continuation.
 */
package com.pritabex.dashcamconnected.domain.repository

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.DomainInfo

/**
 * Domain 정보 API 응답 데이터 정의
 */
interface DomainRepository {

    suspend fun postDomainList(): Response<DomainInfo>
}
