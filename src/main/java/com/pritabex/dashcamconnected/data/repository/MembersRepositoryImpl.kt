/*
 * Turns each MembersClient call into a domain-level Response through data.toResponse, the same
 * mapping AppRepositoryImpl spells out: "0000" success, "2401" duplicated login, any other code a
 * ServerError; transport errors and exceptions pass through as failures.
 */
package com.pritabex.dashcamconnected.data.repository

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.data.toResponse
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.model.MemberDropInfo
import com.pritabex.dashcamconnected.domain.model.MemberLoginInfo
import com.pritabex.dashcamconnected.domain.model.MyMenuInfo
import com.pritabex.dashcamconnected.domain.model.SosMemberInfo
import com.pritabex.dashcamconnected.domain.model.SosSenderInfo
import com.pritabex.dashcamconnected.domain.model.TermsInfo
import com.pritabex.dashcamconnected.domain.model.TermsNewInfo
import com.pritabex.dashcamconnected.domain.repository.MembersRepository
import com.pritabex.dashcamconnected.network.client.MembersClient
import com.pritabex.dashcamconnected.network.model.request.MemberDropRequest
import com.pritabex.dashcamconnected.network.model.request.MemberLoginRequest
import com.pritabex.dashcamconnected.network.model.request.MemberTermsAgreeRequest
import com.pritabex.dashcamconnected.network.model.request.SosModifyRequest
import com.pritabex.dashcamconnected.network.model.request.SosSenderCRUD
import com.pritabex.dashcamconnected.network.model.request.SosSenderRequest
import com.pritabex.dashcamconnected.network.model.request.TermsAgreeRequest

/**
 * Each method wraps one MembersClient call in toResponse. Where a lambda is passed, it converts
 * the successful body to the domain value; the calls without one report only success or failure as
 * Response<Unit>.
 */
class MembersRepositoryImpl(private val membersClient: MembersClient) : MembersRepository {

    /**
     * The isDeleteData flag is the whole request. The value handed over is converted as one object
     * by asDomain, not through its result field.
     */
    override suspend fun requestWithdrawal(isDeleteData: Boolean): Response<MemberDropInfo> =
        toResponse(membersClient.requestWithdrawal(MemberDropRequest(isDeleteData))) { it.asDomain() }

    /**
     * Each entry of result.termList is converted in order, so an empty list from the server yields
     * an empty list.
     */
    override suspend fun requestTermsLookUp(): Response<List<TermsNewInfo>> =
        toResponse(membersClient.requestTermsLookUp()) { res -> res.result.termList.map { it.asDomain() } }

    /**
     * This response keeps its entries under result.termsList, a field other than the one
     * requestTermsLookUp reads.
     */
    override suspend fun requestTerms(): Response<List<TermsInfo>> =
        toResponse(membersClient.requestTerms()) { res -> res.result.termsList.map { it.asDomain() } }

    override suspend fun requestMemberInfo(): Response<MyMenuInfo.MemberInfo> =
        toResponse(membersClient.requestMemberInfo()) {
            // Only email, memberType and nickname are copied, in that constructor order.
            MyMenuInfo.MemberInfo(it.result.email, it.result.memberType, it.result.nickname)
        }

    /**
     * The device id, messaging token and agreed terms travel in one MemberLoginRequest; only the
     * result field is converted.
     */
    override suspend fun requestLogin(
        deviceUid: String,
        fcmToken: String,
        termsArray: List<TermsAgreeRequest>
    ): Response<MemberLoginInfo> =
        toResponse(membersClient.requestLogin(MemberLoginRequest(deviceUid, fcmToken, termsArray))) { it.result.asDomain() }

    /**
     * The terms are wrapped in MemberTermsAgreeRequest, and only the success or failure of the
     * call is kept.
     */
    override suspend fun requestAgreeTerms(termsArray: List<TermsAgreeRequest>): Response<Unit> =
        toResponse(membersClient.requestAgreeTerms(MemberTermsAgreeRequest(termsArray)))

    override suspend fun requestLogout(): Response<Unit> =
        toResponse(membersClient.requestLogout())

    override suspend fun requestSosMemberList(): Response<SosMemberInfo> =
        toResponse(membersClient.requestSosMemberList()) { it.asDomain() }

    /**
     * A null memberId is passed into SosSenderRequest unchanged.
     */
    override suspend fun requestSosSenderModify(sender: SosSenderCRUD, memberId: String?): Response<SosSenderInfo> =
        toResponse(membersClient.requestSosSenderModify(SosSenderRequest(sender, memberId))) { it.asDomain() }

    /**
     * The list is sent as one SosModifyRequest, and an empty list is passed through as well.
     */
    override suspend fun requestModifySos(list: List<SosModifyRequest.SosModifyMember>): Response<Unit> =
        toResponse(membersClient.requestModifySos(SosModifyRequest(list)))
}
