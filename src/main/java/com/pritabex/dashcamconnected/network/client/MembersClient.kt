/*
 * Wraps the member endpoints: terms lookup and agreement, member info, login, logout, withdrawal,
 * and the SOS receiver and sender lists. Each is a suspend method that passes its argument to
 * MemberApiService and returns the ApiResponse unchanged. The Retrofit service is created once, on
 * the first call to any of these methods, from the inherited interceptors, baseUrl and
 * isDebugMode, so later changes to those values do not reach it. The class keeps no other state
 * between calls.
 */
package com.pritabex.dashcamconnected.network.client

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.retrofit.adapters.ApiResponseCallAdapterFactory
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
import com.pritabex.dashcamconnected.network.service.MemberApiService
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.create

class MembersClient : BaseApiClientImpl() {
    /**
     * By default, lazy is synchronized, so concurrent first calls still build only one OkHttp
     * client and one Retrofit service.
     */
    override val service: MemberApiService by lazy {
        val client = OkHttpClient.Builder().apply {
            // Application interceptors run in the order they are added: first the dev-server
            // interceptor, then the header interceptor, and in debug mode the logging interceptor
            // last, so the log shows the request after both have changed it.
            addInterceptor(devServerInterceptor)

            addInterceptor(headerInterceptor)

            if (isDebugMode) {
                addInterceptor(logInterceptor) // 로그 표시
            }
        }.build()

        // These settings let responses carry extra fields, malformed nulls or unknown enum values
        // without failing to decode, as long as the model gives a default; outgoing requests
        // include default values but omit null properties.
        val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
            coerceInputValues = true
            encodeDefaults = true
            explicitNulls = false
        }

        val contentType = "application/json".toMediaType()
        // Sandwich's call adapter wraps every result, including HTTP error codes and network
        // exceptions, in ApiResponse, so the methods below report failures through their return
        // value instead of throwing.
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addCallAdapterFactory(ApiResponseCallAdapterFactory.create())
            .addConverterFactory(json.asConverterFactory(contentType))
            .build()
            .create<MemberApiService>()
    }

    /**
     * 회원 동의 서비스 최신 목록 요청
     */
    suspend fun requestTermsLookUp() : ApiResponse<MemberTermsNewResponse> {
        return service.getMembersTermsNew()
    }

    /**
     * 회원 동의 서비스 가입자 동의 내역 요청
     */
    suspend fun requestTerms() : ApiResponse<MembersTermsResponse> {
        return service.getMembersTerms()
    }

    /**
     * 회원 동의
     * @param termsAgreeRequest 회원이 동의한 서비스 목록
     */
    suspend fun requestAgreeTerms(termsAgreeRequest: MemberTermsAgreeRequest) : ApiResponse<EmptyResultResponse> {
        return service.postMemberTermsAgree(termsAgreeRequest)
    }

    /**
     * 회원 정보 요청
     */
    suspend fun requestMemberInfo() : ApiResponse<GetMemberInfoResponse> {
        return service.getMembersInfo()
    }

    /**
     * 신고자 수정 요청
     */
    suspend fun requestModifySos(sosReceiverList: SosModifyRequest) : ApiResponse<EmptyResultResponse> {
        return service.postSosMemberModify(sosReceiverList)
    }

    /**
     * 신고자 목록 수정 요청 (암호화된 번호)
     */
    suspend fun requestSosMemberUpdate(request: SosMemberRequest) : ApiResponse<EmptyResultResponse> {
        return service.postSosMemberUpdate(request)
    }
    /**
     * 신고자 best 3 요청
     */
    suspend fun requestSosSenderModify(sosSender: SosSenderRequest) : ApiResponse<SosSenderResponse> {
        return service.postSosSenderModify(sosSender)
    }

    /**
     * 회원 로그인 요청
     */
    suspend fun requestLogin(request: MemberLoginRequest) : ApiResponse<MemberLoginResponse> {
        return service.postMemberLogin(request)
    }

    /**
     * 회원 로그아웃 요청
     */
    suspend fun requestLogout() : ApiResponse<EmptyResultResponse> {
        return service.getMembersLogout()
    }

    /**
     * 회원 탈퇴 요청
     */
    suspend fun requestWithdrawal(request: MemberDropRequest) : ApiResponse<MemberDropResponse>{
        return service.getMembersDrop(request)
    }

    /**
     * 신고자 리스트 요청
     */
    suspend fun requestSosMemberList() : ApiResponse<SosMemberResponse> {
        return service.postSosMemberList()
    }
}
