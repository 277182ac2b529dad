/*
 * Turns each BlackboxClient network call into the app's Response result. Each method builds a
 * request object where the endpoint needs one, awaits the suspending client call, then sorts the
 * outcome in one when block. An HTTP-level success is split further by the server's result code:
 * "0000" becomes Response.Success, "2401" becomes Response.Failure.DuplicatedLogin, and any other
 * code becomes Response.Failure.ServerError carrying that code and message. HTTP errors and thrown
 * exceptions pass through as Response.Failure.Error and Response.Failure.Exception. The class
 * keeps no state beyond the client, so the methods may be called in any order.
 */
package com.pritabex.dashcamconnected.data.repository

import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.enums.VideoDeviceType
import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository
import com.pritabex.dashcamconnected.network.client.BlackboxClient
import com.pritabex.dashcamconnected.network.model.request.DeviceTypeRequest
import com.pritabex.dashcamconnected.network.model.request.IccidRequest
import com.pritabex.dashcamconnected.network.model.request.NbaAuthRequest
import com.pritabex.dashcamconnected.network.model.request.NbaNicknameRequest
import com.pritabex.dashcamconnected.network.model.request.UploadVideoRequest
import com.pritabex.dashcamconnected.network.model.request.VideoDownloadCountLookUpRequest
import com.pritabex.dashcamconnected.network.model.request.VideoDownloadCountRequest
import okhttp3.ResponseBody

/**
 * The client is the only dependency; every method delegates to it exactly once and does no
 * retrying or caching of its own.
 */
class BlackboxRepositoryImpl(
    private val client: BlackboxClient
) : BlackboxRepository {
    /**
     * Unlike the other methods, this one has no server result code to check. An HTTP success
     * returns the body as an InputStream from byteStream, which reads from the open response, so
     * the caller owns that stream and must read and close it.
     */
    override suspend fun downloadZipFile(fileName: String) = client.downloadZipFile(fileName).run {
        // run makes the ApiResponse the receiver, so data, throwable and each branch's smart cast
        // refer to the client's result. The when is used as an expression, so it must cover every
        // ApiResponse subtype and needs no else branch.
        when (this) {
            is ApiResponse.Success -> Response.Success(data = data.byteStream())
            is ApiResponse.Failure.Error -> Response.Failure.Error(
                payload = this as ApiResponse<ResponseBody>
            )
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(throwable = throwable)
        }
    }

    /**
     * With an expression body, the return type is inferred from the when branches. Changing what a
     * branch returns can therefore change the inferred type and stop it matching the
     * BlackboxRepository override.
     */
    override suspend fun getModelByReg() = client.getModelByReg().run {
        when (this) {
            is ApiResponse.Success -> if (data.code == "0000") {
                // The domain value is built from data.result, not from data itself; the other
                // mapping methods convert the whole response body.
                Response.Success(data = data.result.asDomain())
            } else if (data.code == "2401") {
                // The "0000" test runs first, so this branch is reached only for a non-success
                // code. DuplicatedLogin is referenced without construction, so it carries no code
                // or message.
                Response.Failure.DuplicatedLogin
            } else {
                // Any other code, for example "1234", lands here with the server's code and
                // message copied unchanged for the caller.
                Response.Failure.ServerError(code = data.code, message = data.message)
            }
            is ApiResponse.Failure.Error -> Response.Failure.Error(payload = this)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(throwable = throwable)
        }
    }

    /**
     * Takes no arguments and sends no request body; on "0000" the caller learns only that the call
     * succeeded, as Unit.
     */
    override suspend fun postBlackboxPowerOff() = client.postBlackboxPowerOff().run {
        when (this) {
            is ApiResponse.Success -> if (data.code == "0000") {
                Response.Success(data = Unit)
            } else if (data.code == "2401") {
                Response.Failure.DuplicatedLogin
            } else {
                Response.Failure.ServerError(code = data.code, message = data.message)
            }
            is ApiResponse.Failure.Error -> Response.Failure.Error(payload = this)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(throwable = throwable)
        }
    }

    /**
     * The ICCID string is wrapped in IccidRequest as given, with no validation here. An empty or
     * malformed value still goes to the server, and any rejection comes back through the
     * ServerError or Error branches.
     */
    override suspend fun postBlackboxRemove(iccid: String) =
        client.postBlackboxRemove(IccidRequest(iccid = iccid)).run {
            when (this) {
                is ApiResponse.Success -> if (data.code == "0000") {
                    Response.Success(data = Unit)
                } else if (data.code == "2401") {
                    Response.Failure.DuplicatedLogin
                } else {
                    Response.Failure.ServerError(code = data.code, message = data.message)
                }
                is ApiResponse.Failure.Error -> Response.Failure.Error(payload = this)
                is ApiResponse.Failure.Exception -> {
                    Response.Failure.Exception(throwable = throwable)
                }
            }
        }

    /**
     * On success the whole response body goes through asDomain, so fields other than code and
     * message feed the returned domain value.
     */
    override suspend fun postCarPosition() = client.postCarPosition().run {
        when (this) {
            is ApiResponse.Success -> if (data.code == "0000") {
                Response.Success(data = data.asDomain())
            } else if (data.code == "2401") {
                Response.Failure.DuplicatedLogin
            } else {
                Response.Failure.ServerError(code = data.code, message = data.message)
            }
            is ApiResponse.Failure.Error -> Response.Failure.Error(payload = this)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(throwable = throwable)
        }
    }

    /**
     * Uses the same IccidRequest payload as postBlackboxRemove; only the client endpoint differs,
     * and success yields Unit.
     */
    override suspend fun postChangeBlackbox(iccid: String) =
        client.postChangeBlackbox(IccidRequest(iccid = iccid)).run {
            when (this) {
                is ApiResponse.Success -> if (data.code == "0000") {
                    Response.Success(data = Unit)
                } else if (data.code == "2401") {
                    Response.Failure.DuplicatedLogin
                } else {
                    Response.Failure.ServerError(code = data.code, message = data.message)
                }
                is ApiResponse.Failure.Error -> Response.Failure.Error(payload = this)
                is ApiResponse.Failure.Exception -> {
                    Response.Failure.Exception(throwable = throwable)
                }
            }
        }

    /**
     * The ICCID and nickname go into one NbaNicknameRequest by name; nothing here trims or
     * length-checks the nickname.
     */
    override suspend fun postChangeNickname(iccid: String, nickname: String) =
        client.postChangeNickname(NbaNicknameRequest(iccid = iccid, nickname = nickname)).run {
            when (this) {
                is ApiResponse.Success -> if (data.code == "0000") {
                    Response.Success(data = Unit)
                } else if (data.code == "2401") {
                    Response.Failure.DuplicatedLogin
                } else {
                    Response.Failure.ServerError(code = data.code, message = data.message)
                }
                is ApiResponse.Failure.Error -> Response.Failure.Error(payload = this)
                is ApiResponse.Failure.Exception -> {
                    Response.Failure.Exception(throwable = throwable)
                }
            }
        }

    /**
     * Success returns only Unit; nothing from the response body besides code and message is read.
     */
    override suspend fun postDownloadFirmware(iccid: String) =
        client.postDownloadFirmware(IccidRequest(iccid = iccid)).run {
            when (this) {
                is ApiResponse.Success -> if (data.code == "0000") {
                    Response.Success(data = Unit)
                } else if (data.code == "2401") {
                    Response.Failure.DuplicatedLogin
                } else {
                    Response.Failure.ServerError(code = data.code, message = data.message)
                }
                is ApiResponse.Failure.Error -> Response.Failure.Error(payload = this)
                is ApiResponse.Failure.Exception -> {
                    Response.Failure.Exception(throwable = throwable)
                }
            }
        }

    /**
     * Shares the IccidRequest payload and result mapping with postDownloadFirmware but calls its
     * own endpoint. It also returns only Unit, so any body detail beyond the code is dropped.
     */
    override suspend fun postDownloadFirmwareResult(iccid: String) =
        client.postDownloadFirmwareResult(IccidRequest(iccid = iccid)).run {
            when (this) {
                is ApiResponse.Success -> if (data.code == "0000") {
                    Response.Success(data = Unit)
                } else if (data.code == "2401") {
                    Response.Failure.DuplicatedLogin
                } else {
                    Response.Failure.ServerError(code = data.code, message = data.message)
                }
                is ApiResponse.Failure.Error -> Response.Failure.Error(payload = this)
                is ApiResponse.Failure.Exception -> {
                    Response.Failure.Exception(throwable = throwable)
                }
            }
        }

    /**
     * The id and password go into NbaAuthRequest and success returns Unit. postNbaAuthResult sends
     * the same request shape but returns the converted body instead.
     */
    override suspend fun postNbaAuth(id: String, password: String) =
        client.postNbaAuth(NbaAuthRequest(bbCtn = id, country = password)).run {
            when (this) {
                is ApiResponse.Success -> if (data.code == "0000") {
                    Response.Success(data = Unit)
                } else if (data.code == "2401") {
                    Response.Failure.DuplicatedLogin
                } else {
                    Response.Failure.ServerError(code = data.code, message = data.message)
                }
                is ApiResponse.Failure.Error -> Response.Failure.Error(payload = this)
                is ApiResponse.Failure.Exception -> {
                    Response.Failure.Exception(throwable = throwable)
                }
            }
        }

    override suspend fun postNbaAuthResult(id: String, password: String) =
        client.postNbaAuthResult(NbaAuthRequest(bbCtn = id, country = password)).run {
            when (this) {
                is ApiResponse.Success -> if (data.code == "0000") {
                    // Converting the body with asDomain is the only difference from postNbaAuth's
                    // success branch.
                    Response.Success(data = data.asDomain())
                } else if (data.code == "2401") {
                    Response.Failure.DuplicatedLogin
                } else {
                    Response.Failure.ServerError(code = data.code, message = data.message)
                }
                is ApiResponse.Failure.Error -> Response.Failure.Error(payload = this)
                is ApiResponse.Failure.Exception -> {
                    Response.Failure.Exception(throwable = throwable)
                }
            }
        }

    /**
     * Another IccidRequest call mapped to Unit on "0000"; its error mapping is the same as in the
     * other methods.
     */
    override suspend fun postNoUsimDeviceChangeConfirm(iccid: String) =
        client.postNoUsimDeviceChangeConfirm(IccidRequest(iccid = iccid)).run {
            when (this) {
                is ApiResponse.Success -> if (data.code == "0000") {
                    Response.Success(data = Unit)
                } else if (data.code == "2401") {
                    Response.Failure.DuplicatedLogin
                } else {
                    Response.Failure.ServerError(code = data.code, message = data.message)
                }
                is ApiResponse.Failure.Error -> Response.Failure.Error(payload = this)
                is ApiResponse.Failure.Exception -> {
                    Response.Failure.Exception(throwable = throwable)
                }
            }
        }

    /**
     * Only the device type is sent to the server. pendingArg never goes into the request and is
     * used only when building the domain value on success.
     */
    override suspend fun postStreamingStart(type: VideoDeviceType, pendingArg: String) =
        client.postStreamingStart(DeviceTypeRequest(deviceType = type)).run {
            when (this) {
                is ApiResponse.Success -> if (data.code == "0000") {
                    // asDomain receives pendingArg alongside the response body, so the caller's
                    // value is combined with the server's result. On every failure branch
                    // pendingArg is discarded.
                    Response.Success(
                        data = data.asDomain(
                            clientKey = pendingArg
                        )
                    )
                } else if (data.code == "2401") {
                    Response.Failure.DuplicatedLogin
                } else {
                    Response.Failure.ServerError(code = data.code, message = data.message)
                }
                is ApiResponse.Failure.Error -> Response.Failure.Error(payload = this)
                is ApiResponse.Failure.Exception -> {
                    Response.Failure.Exception(throwable = throwable)
                }
            }
        }

    /**
     * Unlike postStreamingStart, this takes no type, sends no body, and returns Unit on "0000".
     */
    override suspend fun postStreamingStop() = client.postStreamingStop().run {
        when (this) {
            is ApiResponse.Success -> if (data.code == "0000") {
                Response.Success(data = Unit)
            } else if (data.code == "2401") {
                Response.Failure.DuplicatedLogin
            } else {
                Response.Failure.ServerError(code = data.code, message = data.message)
            }
            is ApiResponse.Failure.Error -> Response.Failure.Error(payload = this)
            is ApiResponse.Failure.Exception -> {
                Response.Failure.Exception(throwable = throwable)
            }
        }
    }

    /**
     * UploadVideoRequest is built from positional arguments, so iccid and eventType must follow
     * that class's constructor order.
     */
    override suspend fun postUploadVideo(iccid: String, eventType: VideoDeviceType) = client.postUploadVideo(UploadVideoRequest(iccid, eventType)).run {
        when (this) {
            is ApiResponse.Success -> if (data.code == "0000") {
                Response.Success(data = Unit)
            } else if (data.code == "2401") {
                Response.Failure.DuplicatedLogin
            } else {
                Response.Failure.ServerError(code = data.code, message = data.message)
            }
            is ApiResponse.Failure.Error -> Response.Failure.Error(payload = this)
            is ApiResponse.Failure.Exception -> {
                Response.Failure.Exception(throwable = throwable)
            }
        }
    }

    /**
     * Also built from positional arguments. On "0000" the whole body goes through asDomain, so the
     * returned data comes from the server, not from the arguments.
     */
    override suspend fun postVideoDownloadCount(iccid: String, eventType: VideoDeviceType) =
        client.postVideoDownloadCount(VideoDownloadCountRequest(iccid, eventType)).run {
            when (this) {
                is ApiResponse.Success -> if (data.code == "0000") {
                    Response.Success(data = data.asDomain())
                } else if (data.code == "2401") {
                    Response.Failure.DuplicatedLogin
                } else {
                    Response.Failure.ServerError(code = data.code, message = data.message)
                }
                is ApiResponse.Failure.Error -> Response.Failure.Error(payload = this)
                is ApiResponse.Failure.Exception -> {
                    Response.Failure.Exception(throwable = throwable)
                }
            }
        }

    /**
     * Success returns Unit and reads nothing from the body, so the caller learns only whether the
     * lookup call passed or failed.
     */
    override suspend fun postVideoDownloadCountLookUp(iccid: String) =
        client.postVideoDownloadCountLookUp(VideoDownloadCountLookUpRequest(iccid)).run {
            when (this) {
                is ApiResponse.Success -> if (data.code == "0000") {
                    Response.Success(data = Unit)
                } else if (data.code == "2401") {
                    Response.Failure.DuplicatedLogin
                } else {
                    Response.Failure.ServerError(code = data.code, message = data.message)
                }
                is ApiResponse.Failure.Error -> Response.Failure.Error(payload = this)
                is ApiResponse.Failure.Exception -> {
                    Response.Failure.Exception(throwable = throwable)
                }
            }
        }
}
