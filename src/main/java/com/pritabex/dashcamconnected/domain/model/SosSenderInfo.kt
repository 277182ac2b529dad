package com.pritabex.dashcamconnected.domain.model

/**
 * The SOS sender number as the server returns it (encrypted) with its dial code.
 */
data class SosSenderInfo(
    val sosSenderNumber: String,
    val dialCode: String
)
