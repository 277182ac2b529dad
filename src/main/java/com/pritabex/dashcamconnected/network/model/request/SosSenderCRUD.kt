/*
 * Enumerates the SOS sender operations a request can ask for, serialized as one-letter codes
 * rather than their constant names.
 */
package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SosSenderCRUD {

    @SerialName("R")
    READ,

    @SerialName("U")
    UPDATE,

    @SerialName("D")
    DELETE
}
