/*
 * Turns the dashcam driving-record calls on MyDriveClient into domain Response values, keyed by
 * the device's iccid. Each method wraps its arguments in a request object and awaits the client's
 * ApiResponse. It then sorts the result the same way every time: a success code gives mapped
 * domain data, the duplicate-login code gives DuplicatedLogin, and any other server code gives
 * ServerError. HTTP errors and thrown exceptions become Response.Failure.Error and
 * Response.Failure.Exception. The only state is the injected client, so calls need no set order.
 */
package com.pritabex.dashcamconnected.data.repository

import androidx.compose.runtime.internal.StabilityInferred
import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.model.MyDriveDailyInfo
import com.pritabex.dashcamconnected.domain.model.MyDriveDetailInfo
import com.pritabex.dashcamconnected.domain.model.MyDriveFullDateInfo
import com.pritabex.dashcamconnected.domain.model.MyDriveListDetailInfo
import com.pritabex.dashcamconnected.domain.repository.MyDriveRepository
import com.pritabex.dashcamconnected.network.client.MyDriveClient
import com.pritabex.dashcamconnected.network.model.request.IccidRequest
import com.pritabex.dashcamconnected.network.model.request.MyDriveDetailRequest
import com.pritabex.dashcamconnected.network.model.request.MyDriveMonthlyDailyRequest
import com.pritabex.dashcamconnected.network.model.request.MyDriveRemoveRequest

// Server result codes: "0000" means success, "2401" means the account is logged in elsewhere.
@StabilityInferred(parameters = 0)
class MyDriveRepositoryImpl(
    private val client: MyDriveClient
) : MyDriveRepository {

    /**
     * Every item in result.drivingList is mapped through asDomain. An empty list from the server
     * still counts as Success with an empty list, not as a failure.
     */
    override suspend fun requestMyDrivingAllList(iccid: String): Response<List<MyDriveListDetailInfo>> {
        // The when is the return value, so every branch must produce a Response. On an HTTP error
        // the whole ApiResponse is kept, so callers can inspect it, while a thrown exception is
        // reduced to its throwable.
        return when (val response = client.requestMyDrivingAllList(IccidRequest(iccid))) {
            is ApiResponse.Success ->
                if (response.data.code == "0000") {
                    // The body's code is checked first, so result is read only when the server
                    // reported success.
                    Response.Success(response.data.result.drivingList.map { it.asDomain() })
                } else {
                    // The duplicate-login code is tested before the generic ServerError branch, so
                    // callers can react to a session taken over elsewhere instead of seeing a
                    // plain server error.
                    if (response.data.code == "2401")
                        Response.Failure.DuplicatedLogin
                    else
                        Response.Failure.ServerError(response.data.code, response.data.message)
                }
            is ApiResponse.Failure.Error -> Response.Failure.Error(response)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(response.throwable)
        }
    }

    /**
     * This uses the same request type as requestMyDrivingMonthly. The date string is passed
     * through as given, and its format is not checked here.
     */
    override suspend fun requestMyDrivingDaily(
        iccid: String,
        date: String
    ): Response<List<MyDriveDailyInfo>> {
        return when (val response = client.requestMyDrivingDaily(MyDriveMonthlyDailyRequest(iccid, date))) {
            is ApiResponse.Success ->
                if (response.data.code == "0000") {
                    // Daily entries map to MyDriveDailyInfo, which is a different type from the
                    // list items that requestMyDrivingAllList and requestMyDrivingMonthly return.
                    Response.Success(response.data.result.drivingList.map { it.asDomain() })
                } else {
                    if (response.data.code == "2401")
                        Response.Failure.DuplicatedLogin
                    else
                        Response.Failure.ServerError(response.data.code, response.data.message)
                }
            is ApiResponse.Failure.Error -> Response.Failure.Error(response)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(response.throwable)
        }
    }

    /**
     * One drive is fetched by its drivingId, and a single object comes back rather than a list.
     */
    override suspend fun requestMyDrivingDetail(iccid: String, drivingId: String): Response<MyDriveDetailInfo> {
        return when (val response = client.requestMyDrivingDetail(MyDriveDetailRequest(iccid, drivingId))) {
            is ApiResponse.Success ->
                if (response.data.code == "0000") {
                    // The whole result object becomes one MyDriveDetailInfo, with no per-item
                    // mapping.
                    Response.Success(response.data.result.asDomain())
                } else {
                    if (response.data.code == "2401")
                        Response.Failure.DuplicatedLogin
                    else
                        Response.Failure.ServerError(response.data.code, response.data.message)
                }
            is ApiResponse.Failure.Error -> Response.Failure.Error(response)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(response.throwable)
        }
    }

    /**
     * Unlike its siblings, this method hands the full response body to asDomain rather than only
     * its result field.
     */
    override suspend fun requestMyDrivingList(iccid: String): Response<MyDriveFullDateInfo> {
        return when (val response = client.requestMyDrivingList(IccidRequest(iccid))) {
            is ApiResponse.Success ->
                if (response.data.code == "0000") {
                    // Because data itself is converted, any envelope fields the mapper reads also
                    // reach MyDriveFullDateInfo.
                    Response.Success(response.data.asDomain())
                } else {
                    if (response.data.code == "2401")
                        Response.Failure.DuplicatedLogin
                    else
                        Response.Failure.ServerError(response.data.code, response.data.message)
                }
            is ApiResponse.Failure.Error -> Response.Failure.Error(response)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(response.throwable)
        }
    }

    override suspend fun requestMyDrivingMonthly(
        iccid: String,
        date: String
    ): Response<List<MyDriveListDetailInfo>> {
        // The date goes into the same MyDriveMonthlyDailyRequest that the daily call builds.
        return when (val response = client.requestMyDrivingMonthly(MyDriveMonthlyDailyRequest(iccid, date))) {
            is ApiResponse.Success ->
                if (response.data.code == "0000") {
                    // This reads monthlyDrivingList, not drivingList, yet still yields
                    // MyDriveListDetailInfo items like the all-list call.
                    Response.Success(response.data.result.monthlyDrivingList.map { it.asDomain() })
                } else {
                    if (response.data.code == "2401")
                        Response.Failure.DuplicatedLogin
                    else
                        Response.Failure.ServerError(response.data.code, response.data.message)
                }
            is ApiResponse.Failure.Error -> Response.Failure.Error(response)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(response.throwable)
        }
    }

    /**
     * The ids list is sent unchanged; nothing here filters out duplicates or rejects an empty
     * list.
     */
    override suspend fun requestMyDrivingRemove(iccid: String, ids: List<String>): Response<Unit> {
        return when (val response = client.requestMyDrivingRemove(MyDriveRemoveRequest(iccid, ids))) {
            is ApiResponse.Success ->
                if (response.data.code == "0000") {
                    // Any payload in a successful body is ignored, and only the fact of success is
                    // returned.
                    Response.Success(Unit)
                } else {
                    if (response.data.code == "2401")
                        Response.Failure.DuplicatedLogin
                    else
                        Response.Failure.ServerError(response.data.code, response.data.message)
                }
            is ApiResponse.Failure.Error -> Response.Failure.Error(response)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(response.throwable)
        }
    }

    /**
     * This needs only the iccid, unlike requestMyDrivingRemove, which also takes the ids to
     * delete.
     */
    override suspend fun requestMyDrivingRemoveAll(iccid: String): Response<Unit> {
        return when (val response = client.requestMyDrivingRemoveAll(IccidRequest(iccid))) {
            is ApiResponse.Success ->
                if (response.data.code == "0000") {
                    Response.Success(Unit)
                } else {
                    if (response.data.code == "2401")
                        // A duplicate login is reported the same way here as in the read calls.
                        Response.Failure.DuplicatedLogin
                    else
                        Response.Failure.ServerError(response.data.code, response.data.message)
                }
            is ApiResponse.Failure.Error -> Response.Failure.Error(response)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(response.throwable)
        }
    }
}
