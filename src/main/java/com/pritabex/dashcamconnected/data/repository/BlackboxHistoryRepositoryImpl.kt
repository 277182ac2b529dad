/*
 * Turns each blackbox history call of the network client into the app's own Response type. Every
 * method takes the same path: it calls the client, and when the transport succeeds it reads the
 * body's code string. "0000" becomes Response.Success with the converted payload, "2401" becomes
 * DuplicatedLogin, and any other code becomes ServerError carrying the server's code and message.
 * HTTP error responses and thrown exceptions become Response.Failure.Error and
 * Response.Failure.Exception. No state is kept between calls apart from the injected client.
 */
package com.pritabex.dashcamconnected.data.repository

import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.model.GeofenceHistoryInfo
import com.pritabex.dashcamconnected.domain.model.ShockImageInfo
import com.pritabex.dashcamconnected.domain.model.ShocksInfo
import com.pritabex.dashcamconnected.domain.repository.BlackboxHistoryRepository
import com.pritabex.dashcamconnected.network.client.BlackboxHistoryClient
import com.pritabex.dashcamconnected.network.model.request.HistoryRemoveRequest

class BlackboxHistoryRepositoryImpl(
    private val client: BlackboxHistoryClient
) : BlackboxHistoryRepository {
    override suspend fun getGeofenceHistory(): Response<List<GeofenceHistoryInfo>> {
        return when (val result = client.getGeofenceHistory()) {
            is ApiResponse.Success -> {
                // The payload is read only on "0000", so a body carrying any other code is never
                // converted. That keeps the else branch free of calls into data that may be
                // absent.
                when (result.data.code) {
                    "0000" -> Response.Success(result.data.geofenceHistoryList.map { it.asDomain() })
                    "2401" -> Response.Failure.DuplicatedLogin
                    else -> Response.Failure.ServerError(result.data.code, result.data.message)
                }
            }

            is ApiResponse.Failure.Error -> Response.Failure.Error(result)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(result.throwable)
        }
    }

    override suspend fun getShockImage(
        savedId: String,
        location: String
    ): Response<ShockImageInfo> {
        // Only savedId goes to the server. The location is passed into asDomain, so the resulting
        // ShockImageInfo carries the caller's location alongside the server's result.
        return when (val result = client.getShockImage(savedId)) {
            is ApiResponse.Success -> {
                when (result.data.code) {
                    "0000" -> Response.Success(result.data.result.asDomain(location))
                    "2401" -> Response.Failure.DuplicatedLogin
                    else -> Response.Failure.ServerError(result.data.code, result.data.message)
                }
            }

            is ApiResponse.Failure.Error -> Response.Failure.Error(result)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(result.throwable)
        }
    }

    override suspend fun getShocks(fromDate: String, toDate: String?): Response<ShocksInfo> {
        // toDate is forwarded to the client even when it is null. No date checks happen here, so
        // the server decides how an open range is handled.
        return when (val result = client.getShocks(fromDate, toDate)) {
            is ApiResponse.Success -> {
                when (result.data.code) {
                    "0000" -> Response.Success(result.data.result.asDomain())
                    "2401" -> Response.Failure.DuplicatedLogin
                    else -> Response.Failure.ServerError(result.data.code, result.data.message)
                }
            }

            is ApiResponse.Failure.Error -> Response.Failure.Error(result)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(result.throwable)
        }
    }

    override suspend fun postRemoveGeofenceHistory(reqSavedIdList: List<String>): Response<Unit> {
        // The id list is wrapped unchanged in HistoryRemoveRequest, so an empty or repeated list
        // goes to the server as given. Success carries Unit because only the code is read.
        return when (val result =
            client.postRemoveGeofenceHistory(HistoryRemoveRequest(reqSavedIdList))) {
            is ApiResponse.Success -> {
                when (result.data.code) {
                    "0000" -> Response.Success(Unit)
                    "2401" -> Response.Failure.DuplicatedLogin
                    else -> Response.Failure.ServerError(result.data.code, result.data.message)
                }
            }

            is ApiResponse.Failure.Error -> Response.Failure.Error(result)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(result.throwable)
        }
    }

    override suspend fun postRemoveShocks(reqSavedIdList: List<String>): Response<Unit> {
        // This mirrors geofence history removal with the same request shape and code mapping, but
        // it calls the shocks removal endpoint.
        return when (val result = client.postRemoveShocks(HistoryRemoveRequest(reqSavedIdList))) {
            is ApiResponse.Success -> {
                when (result.data.code) {
                    "0000" -> Response.Success(Unit)
                    "2401" -> Response.Failure.DuplicatedLogin
                    else -> Response.Failure.ServerError(result.data.code, result.data.message)
                }
            }

            is ApiResponse.Failure.Error -> Response.Failure.Error(result)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(result.throwable)
        }
    }
}
