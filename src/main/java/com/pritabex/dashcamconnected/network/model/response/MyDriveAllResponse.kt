/*
 * Serializable response with a code, a message and a nested list of drive items; the defaults let
 * missing fields decode as empty.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class MyDriveAllResponse(
    override val code: String = "",
    override val message: String = "",
    val result: Result = Result(),
) : BaseResponse {
    @Serializable
    data class Result(
        val drivingList: List<MyDriveListItemResponse> = emptyList(),
    )
}
