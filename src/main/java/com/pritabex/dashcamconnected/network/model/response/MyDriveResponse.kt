/*
 * Carries a serialized reply whose drivingList maps string keys to lists of strings.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a reply lacking any key still decodes.
 */
@Serializable
data class MyDriveResponse(
    override val code: String = "",
    override val message: String = "",
    val drivingList : Map<String, List<String>> = emptyMap(),
) : BaseResponse
