/*
 * Serializable response carrying an SOS sender number and dial code, plus the shared code and
 * message.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.Serializable

/**
 * Every field defaults to an empty string, so JSON missing any key still decodes.
 */
@Serializable
data class SosSenderResponse (
    override val code: String = "",
    override val message: String = "",
    val sosSenderNumber: String = "",
    val dialCode: String = ""
) : BaseResponse
