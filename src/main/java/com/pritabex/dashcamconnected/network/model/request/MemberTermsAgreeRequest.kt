/*
 * Request body listing agreed terms; when decoding input lacks the field, it defaults to an empty
 * list.
 */
package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class MemberTermsAgreeRequest(
    val termsList: List<TermsAgreeRequest> = emptyList()
)
