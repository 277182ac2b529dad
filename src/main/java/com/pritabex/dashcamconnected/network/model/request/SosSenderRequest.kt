/*
 * Request body pairing an SOS sender operation with an optional number that defaults to null.
 */
package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class SosSenderRequest (
    val crud: SosSenderCRUD,
    val sosSenderNumber: String? = null
)
