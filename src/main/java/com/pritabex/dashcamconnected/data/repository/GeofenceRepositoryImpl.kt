/*
 * Turns the geofence network client's replies into the app's Response results for listing,
 * deleting, modifying and registering geofence zones. Each method builds a request from its
 * arguments, suspends on the client call and maps the Sandwich ApiResponse in two layers. A failed
 * HTTP exchange or a thrown exception is passed on as Failure.Error or Failure.Exception, and a
 * successful reply is split by the code in its body. The class keeps no state beyond the client,
 * so calls need no particular order.
 */
package com.pritabex.dashcamconnected.data.repository

import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.model.GeofenceZone
import com.pritabex.dashcamconnected.domain.repository.GeofenceRepository
import com.pritabex.dashcamconnected.network.client.GeofenceClient
import com.pritabex.dashcamconnected.network.model.request.GeofenceDeleteRequest
import com.pritabex.dashcamconnected.network.model.request.GeofenceModifyRequest
import com.pritabex.dashcamconnected.network.model.request.RegisterGeofenceZoneRequest

// Server result code "0000" is success, "2401" is a duplicated login; any other code is a server error.
class GeofenceRepositoryImpl(
    private val client: GeofenceClient
) : GeofenceRepository {

    /**
     * Only a "0000" reply has its geofenceList read, with each entry turned into a GeofenceZone by
     * asDomain. An empty list from the server gives Success with an empty list, not a failure.
     */
    override suspend fun getGeofenceZoneList(): Response<List<GeofenceZone>> {
        return when (val response = client.getGeofenceZoneList()) {
            is ApiResponse.Success -> {
                // The body code decides the outcome even when the HTTP exchange succeeded, so a
                // server-side rejection arrives as ServerError carrying the server's own code and
                // message.
                when (response.data.code) {
                    "0000" -> Response.Success(response.data.geofenceList.map { it.asDomain() })
                    "2401" -> Response.Failure.DuplicatedLogin
                    else -> Response.Failure.ServerError(response.data.code, response.data.message)
                }
            }
            is ApiResponse.Failure.Error -> Response.Failure.Error(response)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(response.throwable)
        }
    }

    /**
     * The id is sent unchecked inside a GeofenceDeleteRequest. Success carries Unit, so callers
     * learn only whether the server accepted the delete.
     */
    override suspend fun postDeleteGeofenceZone(id: String): Response<Unit> {
        return when (val response = client.postDeleteGeofenceZone(GeofenceDeleteRequest(id))) {
            is ApiResponse.Success -> {
                when (response.data.code) {
                    "0000" -> Response.Success(Unit)
                    "2401" -> Response.Failure.DuplicatedLogin
                    else -> Response.Failure.ServerError(response.data.code, response.data.message)
                }
            }

            is ApiResponse.Failure.Error -> Response.Failure.Error(response)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(response.throwable)
        }
    }

    /**
     * Latitude and longitude stay strings and radius an Int, copied into the request without
     * parsing or range checks, so any format rules fall to the caller or the server.
     */
    override suspend fun postModifyGeofenceZone(
        id: String,
        name: String,
        latitude: String,
        longitude: String,
        radius: Int
    ): Response<Unit> {
        return when (val response = client.postModifyGeofenceZone(
            GeofenceModifyRequest(id, name, latitude, longitude, radius)
        )) {
            is ApiResponse.Success -> {
                when (response.data.code) {
                    "0000" -> Response.Success(Unit)
                    "2401" -> Response.Failure.DuplicatedLogin
                    else -> Response.Failure.ServerError(response.data.code, response.data.message)
                }
            }

            is ApiResponse.Failure.Error -> Response.Failure.Error(response)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(response.throwable)
        }
    }

    /**
     * Maps results the same way as modify, but the request carries no id.
     */
    override suspend fun postRegisterGeofenceZone(
        name: String,
        latitude: String,
        longitude: String,
        radius: Int
    ): Response<Unit> {
        return when (val response = client.postRegisterGeofenceZone(
            RegisterGeofenceZoneRequest(name, latitude, longitude, radius)
        )) {
            is ApiResponse.Success -> {
                when (response.data.code) {
                    "0000" -> Response.Success(Unit)
                    "2401" -> Response.Failure.DuplicatedLogin
                    else -> Response.Failure.ServerError(response.data.code, response.data.message)
                }
            }

            is ApiResponse.Failure.Error -> Response.Failure.Error(response)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(response.throwable)
        }
    }
}
