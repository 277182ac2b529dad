/*
 * Decoded server reply carrying a code, a message, a default host and per-country domains; any
 * missing JSON key decodes to an empty default.
 */
package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DomainResponse(
    override val code: String = "",
    override val message: String = "",
    val defaultHost: String = "",
    @SerialName("domain_list") val domainList: List<Domain> = listOf()
) : BaseResponse {
    /**
     * One entry of the domain_list array, pairing a country code with its domain.
     */
    @Serializable
    data class Domain(
        @SerialName("country_cd") val countryCd: String = "",
        val domain: String = ""
    )
}
