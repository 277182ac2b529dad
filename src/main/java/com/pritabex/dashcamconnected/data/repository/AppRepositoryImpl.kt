/*
 * Turns each AppClient call into a domain-level Response by unwrapping the sandwich ApiResponse in
 * two stages. A transport-level Success still carries a server body whose code decides the
 * outcome: "0000" yields Response.Success, "2401" yields DuplicatedLogin, and any other code
 * becomes ServerError with the server's own code and message. Transport errors pass through as
 * Response.Failure.Error wrapping the whole ApiResponse, while exceptions keep only the throwable.
 * Every method repeats this shape against the one injected client and keeps no state between
 * calls.
 */
package com.pritabex.dashcamconnected.data.repository

import com.talrevia.dashcam.core.utils.extension.toYnxString
import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.model.AppConfigInfo
import com.pritabex.dashcamconnected.domain.model.AppCountryInfo
import com.pritabex.dashcamconnected.domain.model.AppInitInfo
import com.pritabex.dashcamconnected.model.DongleInfo
import com.pritabex.dashcamconnected.model.MainInfo
import com.pritabex.dashcamconnected.domain.model.MyMenuInfo
import com.pritabex.dashcamconnected.domain.repository.AppRepository
import com.pritabex.dashcamconnected.network.client.AppClient
import com.pritabex.dashcamconnected.network.model.request.AgeVerifyRequest
import com.pritabex.dashcamconnected.network.model.request.AppConfigModifyRequest
import com.pritabex.dashcamconnected.network.model.request.AppReviewRequest
import com.pritabex.dashcamconnected.network.model.request.MainRequest
import com.pritabex.dashcamconnected.network.model.request.PromotionCodeRequest
import com.pritabex.dashcamconnected.network.model.request.PushTokenRequest

/**
 * Each method is one client request followed by a two-level when, so a new endpoint should copy
 * that pattern to keep "2401" mapping to DuplicatedLogin everywhere.
 */
class AppRepositoryImpl(private val appClient: AppClient) : AppRepository {

    /**
     * The result body is converted with asDomain only on code "0000".
     */
    override suspend fun getAppConfig(): Response<AppConfigInfo> {
        return when (val response = appClient.getAppConfig()) {
            is ApiResponse.Success -> {
                // The code is checked before result is read, so a body with any other code never
                // reaches asDomain; for example code "1001" with message "x" returns
                // ServerError("1001", "x").
                when (response.data.code) {
                    "0000" -> Response.Success(response.data.result.asDomain())
                    "2401" -> Response.Failure.DuplicatedLogin
                    else -> Response.Failure.ServerError(response.data.code, response.data.message)
                }
            }

            is ApiResponse.Failure.Error -> Response.Failure.Error(response)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(response.throwable)
        }
    }

    /**
     * The deviceId is forwarded to the client unchanged.
     */
    override suspend fun getAppInit(deviceId: String): Response<AppInitInfo> {
        return when (val response = appClient.getAppInit(deviceId)) {
            is ApiResponse.Success -> {
                when (response.data.code) {
                    "0000" -> Response.Success(response.data.result.asDomain())
                    "2401" -> Response.Failure.DuplicatedLogin
                    else -> Response.Failure.ServerError(response.data.code, response.data.message)
                }
            }

            is ApiResponse.Failure.Error -> Response.Failure.Error(response)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(response.throwable)
        }
    }

    /**
     * All three arguments are Strings and go to the client in the order received, so reordering
     * them here would send wrong values without a compile error.
     */
    override suspend fun getCountry(
        countryCode: String,
        countryArea: String,
        country: String
    ): Response<AppCountryInfo> {
        return when (val response = appClient.getCountry(countryCode, countryArea, country)) {
            is ApiResponse.Success -> {
                when (response.data.code) {
                    "0000" -> Response.Success(response.data.result.asDomain())
                    "2401" -> Response.Failure.DuplicatedLogin
                    else -> Response.Failure.ServerError(response.data.code, response.data.message)
                }
            }

            is ApiResponse.Failure.Error -> Response.Failure.Error(response)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(response.throwable)
        }
    }

    /**
     * Unlike the other reads, the success value is a list built from result.dongleList.
     */
    override suspend fun getDongleList(userId: String): Response<List<DongleInfo>> {
        return when (val response = appClient.getDongleList()) {
            is ApiResponse.Success -> {
                // Each dongle entry is mapped with asDomain in its original order, so an empty
                // dongleList gives Success with an empty list rather than a failure.
                when (response.data.code) {
                    "0000" -> Response.Success(response.data.result.dongleList.map { it.asDomain() })
                    "2401" -> Response.Failure.DuplicatedLogin
                    else -> Response.Failure.ServerError(response.data.code, response.data.message)
                }
            }

            is ApiResponse.Failure.Error -> Response.Failure.Error(response)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(response.throwable)
        }
    }

    /**
     * Takes no arguments.
     */
    override suspend fun getMyMenu(): Response<MyMenuInfo> {
        return when (val response = appClient.getMyMenu()) {
            is ApiResponse.Success -> {
                // The same code mapping applies here as in every other method.
                when (response.data.code) {
                    "0000" -> Response.Success(response.data.result.asDomain())
                    "2401" -> Response.Failure.DuplicatedLogin
                    else -> Response.Failure.ServerError(response.data.code, response.data.message)
                }
            }

            is ApiResponse.Failure.Error -> Response.Failure.Error(response)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(response.throwable)
        }
    }

    /**
     * The agreement flags are nullable Booleans and are converted with toYnxString before being
     * placed in the request, so the request carries that converted form rather than the Boolean.
     */
    override suspend fun postAgeVerify(
        userId: String,
        termsAgree: Boolean?,
        necessaryAgree: Boolean?
    ): Response<Unit> {
        return when (val response = appClient.postAgeVerify(
            AgeVerifyRequest(
                userId,
                termsAgree.toYnxString(),
                necessaryAgree.toYnxString()
            )
        )) {
            is ApiResponse.Success -> {
                // Write endpoints ignore any result in the body, and success is reported as Unit.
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
     * Every field is a String passed straight through without validation.
     */
    override suspend fun postAppConfigModify(
        urlImg: String,
        strMsgType: String,
        strMsgGpsYn: String,
        driveClearYn: String,
        onOffTimeYn: String,
        onTime: String,
        offTime: String,
        batteryYn: String,
        frontQ: String,
        backQ: String,
        gpsUnit: String,
        limitYn: String
    ): Response<Unit> {
        // The twelve values are passed positionally, so their order here must match
        // AgeVerifyRequest's sibling AppConfigModifyRequest constructor, or a value would land in
        // the wrong field without a compile error.
        return when (val response = appClient.postAppConfigModify(
            AppConfigModifyRequest(
                urlImg,
                strMsgType,
                strMsgGpsYn,
                driveClearYn,
                onOffTimeYn,
                onTime,
                offTime,
                batteryYn,
                frontQ,
                backQ,
                gpsUnit,
                limitYn
            )
        )) {
            is ApiResponse.Success -> {
                // A "0000" code is the only path to Success, and nothing from the response body is
                // returned.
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
     * isRecommend stays a Boolean in the request, unlike the flags in postAgeVerify, which go
     * through toYnxString.
     */
    override suspend fun postAppReview(
        contentCategory: String,
        isRecommend: Boolean,
        contents: String
    ): Response<Unit> {
        return when (val response = appClient.postAppReview(
            AppReviewRequest(
                contentCategory,
                isRecommend,
                contents
            )
        )) {
            is ApiResponse.Success -> {
                // Any code other than the two known ones surfaces as ServerError.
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
     * deviceId is not sent to the server; it is only handed to asDomain on success so the
     * resulting MainInfo can carry it.
     */
    override suspend fun postMain(
        userId: String,
        userPw: String,
        countryCode: String,
        deviceId: String
    ): Response<MainInfo> {
        return when (val response = appClient.postMain(
            MainRequest(
                userId,
                userPw,
                countryCode
            )
        )) {
            is ApiResponse.Success -> {
                // On failure codes deviceId is dropped, since only the "0000" branch uses it.
                when (response.data.code) {
                    "0000" -> Response.Success(
                        response.data.result.asDomain(
                            deviceId
                        )
                    )

                    "2401" -> Response.Failure.DuplicatedLogin
                    else -> Response.Failure.ServerError(response.data.code, response.data.message)
                }
            }

            is ApiResponse.Failure.Error -> Response.Failure.Error(response)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(response.throwable)
        }
    }

    /**
     * The user id and promotion code are sent as given.
     */
    override suspend fun postPromotionCode(
        userId: String,
        promotionCode: String
    ): Response<Unit> {
        return when (val response = appClient.postPromotionCode(
            PromotionCodeRequest(
                userId,
                promotionCode
            )
        )) {
            is ApiResponse.Success -> {
                // A rejected code comes back as ServerError with the server message, which callers
                // can show as is.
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
     * The user id and push token are sent as given.
     */
    override suspend fun postPushToken(
        userId: String,
        pushToken: String
    ): Response<Unit> {
        return when (val response = appClient.postPushToken(
            PushTokenRequest(
                userId,
                pushToken
            )
        )) {
            is ApiResponse.Success -> {
                // The same code mapping as in the other write endpoints.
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
