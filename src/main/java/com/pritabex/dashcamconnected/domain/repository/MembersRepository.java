/*
 * Declares the member-account suspend calls: withdrawal, terms lookup and agreement, login and
 * logout, member info, and SOS contact management. Each returns a Response through the trailing
 * Continuation; the request types for terms and SOS edits come from the network request package,
 * so callers build those objects directly.
 */
package com.pritabex.dashcamconnected.domain.repository;

import com.pritabex.dashcamconnected.data.Response;
import com.pritabex.dashcamconnected.domain.model.MemberDropInfo;
import com.pritabex.dashcamconnected.domain.model.MemberLoginInfo;
import com.pritabex.dashcamconnected.domain.model.MyMenuInfo;
import com.pritabex.dashcamconnected.domain.model.SosMemberInfo;
import com.pritabex.dashcamconnected.domain.model.SosSenderInfo;
import com.pritabex.dashcamconnected.domain.model.TermsInfo;
import com.pritabex.dashcamconnected.domain.model.TermsNewInfo;
import com.pritabex.dashcamconnected.network.model.request.SosModifyRequest;
import com.pritabex.dashcamconnected.network.model.request.SosSenderCRUD;
import com.pritabex.dashcamconnected.network.model.request.TermsAgreeRequest;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 회원 관련 API 응답 데이터 정의
 */
public interface MembersRepository {

    /**
     * isDeleteData is a primitive boolean, so the caller must always choose whether data is
     * deleted; the response carries MemberDropInfo.
     */
    @Nullable
    Object requestWithdrawal(
            boolean isDeleteData, 
            @NotNull Continuation<? super Response<MemberDropInfo>> continuation);

    @Nullable
    Object requestTermsLookUp(@NotNull Continuation<? super Response<? extends List<TermsNewInfo>>> continuation);

    @Nullable
    Object requestTerms(@NotNull Continuation<? super Response<? extends List<TermsInfo>>> continuation);

    @Nullable
    Object requestMemberInfo(@NotNull Continuation<? super Response<MyMenuInfo.MemberInfo>> continuation);

    /**
     * Login sends the device id, push token and the list of term agreements together, so the
     * agreements must be collected before this call; the type allows an empty termsArray.
     */
    @Nullable
    Object requestLogin(
            @NotNull String deviceUid,
            @NotNull String fcmToken,
            @NotNull List<TermsAgreeRequest> termsArray,
            @NotNull Continuation<? super Response<MemberLoginInfo>> continuation);

    @Nullable
    Object requestAgreeTerms(@NotNull List<TermsAgreeRequest> termsArray, @NotNull Continuation<? super Response<Unit>> continuation);

    @Nullable
    Object requestLogout(@NotNull Continuation<? super Response<Unit>> continuation);

    @Nullable
    Object requestSosMemberList(@NotNull Continuation<? super Response<SosMemberInfo>> continuation);

    /**
     * memberId is nullable while sender is required; the result is a SosSenderInfo rather than
     * Unit.
     */
    @Nullable
    Object requestSosSenderModify(
            @NotNull SosSenderCRUD sender,
            @Nullable String memberId,
            @NotNull Continuation<? super Response<SosSenderInfo>> continuation);

    @Nullable
    Object requestModifySos(@NotNull List<SosModifyRequest.SosModifyMember> list, @NotNull Continuation<? super Response<Unit>> continuation);



}
