/*
 * Declares the member calls: login, logout, info, drop, terms, and the SOS receiver and sender
 * settings. Each is a suspend Retrofit method that returns sandwich's ApiResponse. logout, info
 * and both terms reads are GETs without parameters, and every other call is a POST.
 */
package com.pritabex.dashcamconnected.network.service

import com.talrevia.dashcam.core.network.service.BaseApiService
import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.network.model.request.MemberDropRequest
import com.pritabex.dashcamconnected.network.model.request.MemberLoginRequest
import com.pritabex.dashcamconnected.network.model.request.MemberTermsAgreeRequest
import com.pritabex.dashcamconnected.network.model.request.SosMemberRequest
import com.pritabex.dashcamconnected.network.model.request.SosModifyRequest
import com.pritabex.dashcamconnected.network.model.request.SosSenderRequest
import com.pritabex.dashcamconnected.network.model.response.EmptyResultResponse
import com.pritabex.dashcamconnected.network.model.response.GetMemberInfoResponse
import com.pritabex.dashcamconnected.network.model.response.MemberDropResponse
import com.pritabex.dashcamconnected.network.model.response.MemberLoginResponse
import com.pritabex.dashcamconnected.network.model.response.MemberTermsNewResponse
import com.pritabex.dashcamconnected.network.model.response.MembersTermsResponse
import com.pritabex.dashcamconnected.network.model.response.SosMemberResponse
import com.pritabex.dashcamconnected.network.model.response.SosSenderResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 회원 서비스 인터페이스
 *
 * Retrofit2를 사용하여 회원 관련 API 엔드포인트를 제공
 */
interface MemberApiService : BaseApiService {
    /**
     * The converter serializes the login body, and the server's answer arrives typed as
     * MemberLoginResponse.
     */
    @POST("v4/members/login")
    suspend fun postMemberLogin(@Body memberLoginRequest: MemberLoginRequest): ApiResponse<MemberLoginResponse>

    @GET("v4/members/logout")
    suspend fun getMembersLogout(): ApiResponse<EmptyResultResponse>

    @GET("v4/members/info")
    suspend fun getMembersInfo(): ApiResponse<GetMemberInfoResponse>

    /**
     * Despite the get prefix in its name, this call is a POST to v4/members/drop with a
     * MemberDropRequest body.
     */
    @POST("v4/members/drop")
    suspend fun getMembersDrop(@Body memberDropRequest: MemberDropRequest): ApiResponse<MemberDropResponse>

    @GET("v4/members/terms")
    suspend fun getMembersTerms(): ApiResponse<MembersTermsResponse>

    /**
     * terms and terms/new are separate reads, each with its own response type. Agreement is sent
     * through postMemberTermsAgree.
     */
    @GET("v4/members/terms/new")
    suspend fun getMembersTermsNew(): ApiResponse<MemberTermsNewResponse>

    @POST("v4/members/terms/agree")
    suspend fun postMemberTermsAgree(@Body memberTermsAgreeRequest: MemberTermsAgreeRequest): ApiResponse<EmptyResultResponse>

    /**
     * The SOS receiver list is read with a POST that sends no body.
     */
    @POST("v4/members/sosmember")
    suspend fun postSosMemberList(): ApiResponse<SosMemberResponse>

    @POST("v4/members/sosmember/modify")
    suspend fun postSosMemberModify(@Body sosModifyRequest: SosModifyRequest): ApiResponse<EmptyResultResponse>

    /**
     * Changing the sender number is the only SOS write with a typed answer, SosSenderResponse.
     */
    @POST("v4/members/senderNum/modify")
    suspend fun postSosSenderModify(@Body sosSenderRequest: SosSenderRequest): ApiResponse<SosSenderResponse>

    /**
     * This call and postSosMemberModify post to the same path, v4/members/sosmember/modify, with
     * different body types. Here the body serializes as
     * {"sosList":[{"nickname":...,"sosctn":...}]}.
     */
    @POST("v4/members/sosmember/modify")
    suspend fun postSosMemberUpdate(@Body request: SosMemberRequest): ApiResponse<EmptyResultResponse>
}
