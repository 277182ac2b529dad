/*
 * Decodes a monthly driving response; every field defaults to empty, so absent JSON keys still
 * decode.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class MyDriveMonthlyResponse(
    override val code: String = "",
    override val message: String = "",
    val result: Result = Result(),
) : BaseResponse {

    /**
     * Nests the month's drive items under the response's result key.
     */
    @Serializable
    data class Result(
        val monthlyDrivingList: List<MyDriveListItemResponse> = emptyList(),
    )
}
