/*
 * Login result carrying auth token, iccid, client key and terms state.
 */
package com.pritabex.dashcamconnected.domain.model

data class MemberLoginInfo(
    val authToken: String,
    val iccid: String,
    val isTermsUpdate: Boolean,
    val termsList: List<TermsInfo>,
    val clientKey: String
)
