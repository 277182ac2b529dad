/*
 * Fetches the domain list through DomainClient and turns it into Response<DomainInfo>. HTTP-level
 * failures become Error or Exception, code "0000" becomes Success, "2401" becomes DuplicatedLogin,
 * and any other code becomes ServerError with the server's code and message.
 */
package com.pritabex.dashcamconnected.data.repository

import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.model.DomainInfo
import com.pritabex.dashcamconnected.domain.repository.DomainRepository
import com.pritabex.dashcamconnected.network.client.DomainClient

class DomainRepositoryImpl(
    private val client: DomainClient,
) : DomainRepository {
    override suspend fun postDomainList(): Response<DomainInfo> {
        return when (val response = client.postDomainList()) {
            is ApiResponse.Success -> {
                // On success the whole body, not a nested result field, is converted with
                // asDomain, so any field the conversion needs must sit at the top level of the
                // response.
                when (response.data.code) {
                    "0000" -> Response.Success(response.data.asDomain())

                    "2401" -> Response.Failure.DuplicatedLogin

                    else -> Response.Failure.ServerError(
                        code = response.data.code,
                        message = response.data.message,
                    )
                }
            }

            is ApiResponse.Failure.Error -> Response.Failure.Error(response)

            is ApiResponse.Failure.Exception -> Response.Failure.Exception(response.throwable)
        }
    }
}
