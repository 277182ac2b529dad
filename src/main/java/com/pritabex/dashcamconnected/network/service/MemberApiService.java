package com.pritabex.dashcamconnected.network.service;

import com.talrevia.dashcam.core.network.service.BaseApiService;
import com.skydoves.sandwich.ApiResponse;
import com.pritabex.dashcamconnected.network.model.request.MemberDropRequest;
import com.pritabex.dashcamconnected.network.model.request.MemberLoginRequest;
import com.pritabex.dashcamconnected.network.model.request.MemberTermsAgreeRequest;
import com.pritabex.dashcamconnected.network.model.request.SosModifyRequest;
import com.pritabex.dashcamconnected.network.model.request.SosSenderRequest;
import com.pritabex.dashcamconnected.network.model.response.EmptyResultResponse;
import com.pritabex.dashcamconnected.network.model.response.GetMemberInfoResponse;
import com.pritabex.dashcamconnected.network.model.response.MemberLoginResponse;
import com.pritabex.dashcamconnected.network.model.response.MemberTermsNewResponse;
import com.pritabex.dashcamconnected.network.model.response.MembersTermsResponse;
import com.pritabex.dashcamconnected.network.model.response.SosMemberResponse;
import com.pritabex.dashcamconnected.network.model.response.SosSenderResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 회원 서비스 인터페이스
 *
 * Retrofit2를 사용하여 회원 관련 API 엔드포인트를 제공
 */
public interface MemberApiService extends BaseApiService {
    /**
     * The MemberLoginRequest goes in the POST body, so its fields never appear in the URL.
     */
    @POST("v4/members/login")
    @Nullable
    Object postMemberLogin(@Body @NotNull MemberLoginRequest memberLoginRequest, @NotNull Continuation<? super ApiResponse<MemberLoginResponse>> continuation);

    @GET("v4/members/logout")
    @Nullable
    Object getMembersLogout(@NotNull Continuation<? super ApiResponse<EmptyResultResponse>> continuation);

    @GET("v4/members/info")
    @Nullable
    Object getMembersInfo(@NotNull Continuation<? super ApiResponse<GetMemberInfoResponse>> continuation);

    /**
     * Despite the get prefix, this is a POST carrying a MemberDropRequest body.
     */
    @POST("v4/members/drop")
    @Nullable
    Object getMembersDrop(@Body @NotNull MemberDropRequest memberDropRequest, @NotNull Continuation<? super ApiResponse<EmptyResultResponse>> continuation);

    @GET("v4/members/terms")
    @Nullable
    Object getMembersTerms(@NotNull Continuation<? super ApiResponse<MembersTermsResponse>> continuation);

    /**
     * This is separate from the terms call above; both are GETs with no parameters.
     */
    @GET("v4/members/terms/new")
    @Nullable
    Object getMembersTermsNew(@NotNull Continuation<? super ApiResponse<MemberTermsNewResponse>> continuation);

    @POST("v4/members/terms/agree")
    @Nullable
    Object postMemberTermsAgree(@Body @NotNull MemberTermsAgreeRequest memberTermsAgreeRequest, @NotNull Continuation<? super ApiResponse<EmptyResultResponse>> continuation);

    /**
     * This is a body-less POST: Retrofit sends a zero-length body, and the list comes back in
     * SosMemberResponse.
     */
    @POST("v4/members/sosmember")
    @Nullable
    Object postSosMemberList(@NotNull Continuation<? super ApiResponse<SosMemberResponse>> continuation);

    @POST("v4/members/sosmember/modify")
    @Nullable
    Object postSosMemberModify(@Body @NotNull SosModifyRequest sosModifyRequest, @NotNull Continuation<? super ApiResponse<EmptyResultResponse>> continuation);

    /**
     * Unlike the other modify calls here, this returns SosSenderResponse instead of
     * EmptyResultResponse.
     */
    @POST("v4/members/senderNum/modify")
    @Nullable
    Object postSosSenderModify(@Body @NotNull SosSenderRequest sosSenderRequest, @NotNull Continuation<? super ApiResponse<SosSenderResponse>> continuation);
}
