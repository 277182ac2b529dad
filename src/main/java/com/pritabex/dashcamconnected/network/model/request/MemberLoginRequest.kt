/*
 * Login request body for kotlinx.serialization, pairing phone ID and user token with the agreed
 * terms.
 */
package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class MemberLoginRequest(
            val phoneId: String,
            val userToken: String,
            val termsList: List<TermsAgreeRequest>
        )
