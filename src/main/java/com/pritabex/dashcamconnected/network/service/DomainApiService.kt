package com.pritabex.dashcamconnected.network.service

import com.talrevia.dashcam.core.network.service.BaseApiService
import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.network.model.response.DomainResponse

import retrofit2.http.POST

/**
 * 도메인 API 서비스 인터페이스
 *
 * <p>Retrofit을 사용하여 도메인 목록 조회 API 호출을 정의합니다.
 *
 */
interface DomainApiService : BaseApiService {

    /**
     * Unlike the other services, this path has no version prefix. It is a body-less POST, so
     * Retrofit sends an empty request body.
     */
    @POST("list/domain")
    suspend fun postDomainList(): ApiResponse<DomainResponse>
}
