/*
 * Deserializable reply model carrying iccid, with every absent field becoming an empty string.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class NbaAuthResultResponse(
    override val code: String = "",
    override val message: String = "",
    val iccid: String = "",
): BaseResponse
