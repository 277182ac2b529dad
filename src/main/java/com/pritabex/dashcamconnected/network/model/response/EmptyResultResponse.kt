/*
 * Models a reply with only a code and message, each empty when absent.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class EmptyResultResponse(
    override val code: String = "",
    override val message: String = "",
) : BaseResponse
