/*
 * Adapts each car-related network call into the app's Response type. It wraps the arguments in a
 * request object, calls CarClient once, and classifies the outcome in two stages. A
 * transport-level ApiResponse failure becomes Response.Failure.Error, which carries the whole
 * failed response, or Response.Failure.Exception, which carries only the throwable. A delivered
 * body is then judged by its string code: "0000" yields Success, "2401" yields DuplicatedLogin,
 * and anything else yields ServerError. No state is kept beyond the client, so the methods may be
 * called in any order.
 */
package com.pritabex.dashcamconnected.data.repository

import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.model.CarLocationInfo
import com.pritabex.dashcamconnected.domain.model.LiveHistoryInfo
import com.pritabex.dashcamconnected.domain.model.ParkingHistoryInfo
import com.pritabex.dashcamconnected.domain.repository.CarRepository
import com.pritabex.dashcamconnected.network.client.CarClient
import com.pritabex.dashcamconnected.network.model.request.IccidRequest
import com.pritabex.dashcamconnected.network.model.request.LiveHistoryRemoveRequest
import com.pritabex.dashcamconnected.network.model.request.ParkingHistoryRemoveRequest
import com.pritabex.dashcamconnected.network.model.request.ParkingHistoryRequest

class CarRepositoryImpl(
    private val client: CarClient,
) : CarRepository {
    /**
     * Only the ICCID is sent, and the body's result is read and converted only in the "0000"
     * branch, so other codes never touch it.
     */
    override suspend fun requestCarLocation(iccid: String): Response<CarLocationInfo> {
        return when (val response = client.requestCarLocation(IccidRequest(iccid))) {
            is ApiResponse.Success -> {
                // Codes are compared as exact strings. A body with code "2401" returns
                // DuplicatedLogin and its message is dropped, while a body with code "9999"
                // returns ServerError("9999", message) with both values copied from the body.
                when (response.data.code) {
                    "0000" -> Response.Success(response.data.result.asDomain())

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

    override suspend fun requestLiveHistory(domain: String): Response<List<LiveHistoryInfo>> {
        // The client call takes no argument, and domain is used only on the device, passed to
        // asDomain for each live record. The resulting list keeps the server's order with one item
        // per record, so an empty liveRecord gives Success of an empty list.
        return when (val response = client.requestLiveHistory()) {
            is ApiResponse.Success -> {
                when (response.data.code) {
                    "0000" -> Response.Success(
                        response.data.liveRecord.map {
                            it.asDomain(domain)
                        },
                    )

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

    /**
     * The sequence list goes out as given, with no check for empty or duplicate entries. Success
     * carries only Unit, so the caller learns just whether the server answered "0000".
     */
    override suspend fun requestLiveHistoryRemove(seqList: List<String>): Response<Unit> {
        return when (val response = client.requestLiveHistoryRemove(LiveHistoryRemoveRequest(seqList))) {
            is ApiResponse.Success -> {
                when (response.data.code) {
                    "0000" -> Response.Success(Unit)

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

    /**
     * The iccid and seq build the request, while domain is not sent to the client and is used only
     * to convert the "0000" result.
     */
    override suspend fun requestParkingHistory(
        iccid: String,
        seq: String,
        domain: String,
    ): Response<ParkingHistoryInfo> {
        return when (val response = client.requestParkingHistory(ParkingHistoryRequest(iccid, seq))) {
            is ApiResponse.Success -> {
                when (response.data.code) {
                    "0000" -> Response.Success(
                        response.data.result.asDomain(domain),
                    )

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

    /**
     * This method follows the same mapping as requestLiveHistoryRemove but goes through
     * ParkingHistoryRemoveRequest, and an empty seqList is still sent.
     */
    override suspend fun requestParkingHistoryRemove(seqList: List<String>): Response<Unit> {
        return when (val response = client.requestParkingHistoryRemove(ParkingHistoryRemoveRequest(seqList))) {
            is ApiResponse.Success -> {
                when (response.data.code) {
                    "0000" -> Response.Success(Unit)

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
