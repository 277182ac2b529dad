/*
 * Declares the member-account suspend calls: withdrawal, terms lookup and agreement, login and
 * logout, member info, and SOS contact management. Each returns a Response through the trailing
 * Continuation; the request types for terms and SOS edits come from the network request package,
 * so callers build those objects directly.
 */
package com.pritabex.dashcamconnected.domain.repository

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.MemberDropInfo
import com.pritabex.dashcamconnected.domain.model.MemberLoginInfo
import com.pritabex.dashcamconnected.domain.model.MyMenuInfo
import com.pritabex.dashcamconnected.domain.model.SosMemberInfo
import com.pritabex.dashcamconnected.domain.model.SosSenderInfo
import com.pritabex.dashcamconnected.domain.model.TermsInfo
import com.pritabex.dashcamconnected.domain.model.TermsNewInfo
import com.pritabex.dashcamconnected.network.model.request.SosModifyRequest
import com.pritabex.dashcamconnected.network.model.request.SosSenderCRUD
import com.pritabex.dashcamconnected.network.model.request.TermsAgreeRequest

/**
 * 회원 관련 API 응답 데이터 정의
 */
interface MembersRepository {

    /**
     * isDeleteData is a primitive boolean, so the caller must always choose whether data is
     * deleted; the response carries MemberDropInfo.
     */
    suspend fun requestWithdrawal(
            isDeleteData: Boolean
    ): Response<MemberDropInfo>

    suspend fun requestTermsLookUp(): Response<List<TermsNewInfo>>

    suspend fun requestTerms(): Response<List<TermsInfo>>

    suspend fun requestMemberInfo(): Response<MyMenuInfo.MemberInfo>

    /**
     * Login sends the device id, push token and the list of term agreements together, so the
     * agreements must be collected before this call; the type allows an empty termsArray.
     */
    suspend fun requestLogin(
            deviceUid: String,
            fcmToken: String,
            termsArray: List<TermsAgreeRequest>
    ): Response<MemberLoginInfo>

    suspend fun requestAgreeTerms(termsArray: List<TermsAgreeRequest>): Response<Unit>

    suspend fun requestLogout(): Response<Unit>

    suspend fun requestSosMemberList(): Response<SosMemberInfo>

    /**
     * memberId is nullable while sender is required; the result is a SosSenderInfo rather than
     * Unit.
     */
    suspend fun requestSosSenderModify(
            sender: SosSenderCRUD,
            memberId: String?
    ): Response<SosSenderInfo>

    suspend fun requestModifySos(list: List<SosModifyRequest.SosModifyMember>): Response<Unit>

}
