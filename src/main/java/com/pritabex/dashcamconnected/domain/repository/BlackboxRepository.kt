/*
 * Declares the server calls that act on a dashcam: switching or removing the registered unit,
 * position and power commands, video upload, live streaming, download counts, firmware download
 * and authentication. Each method takes a Continuation last and returns Object, the Kotlin suspend
 * convention, yielding either the Response or a suspension marker. Several calls take a password
 * on every request, and the interface keeps no state between calls.
 */
package com.pritabex.dashcamconnected.domain.repository

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.enums.VideoDeviceType
import com.pritabex.dashcamconnected.domain.model.BlackboxModelInfo
import com.pritabex.dashcamconnected.domain.model.CarPositionInfo
import com.pritabex.dashcamconnected.domain.model.NbaAuthResultInfo
import com.pritabex.dashcamconnected.domain.model.StreamingStartInfo
import com.pritabex.dashcamconnected.domain.model.VideoDownloadCountInfo

import java.io.InputStream

interface BlackboxRepository {

    suspend fun postChangeBlackbox(currentBlackboxId: String): Response<Unit>

    suspend fun postBlackboxRemove(deviceId: String): Response<Unit>

    suspend fun postCarPosition(): Response<CarPositionInfo>

    suspend fun postBlackboxPowerOff(): Response<Unit>

    /**
     * selectedVideo names the file as a String and videoDeviceType picks the channel; the response
     * has no payload, so the outcome is the only feedback.
     */
    suspend fun postUploadVideo(
            selectedVideo: String,
            videoDeviceType: VideoDeviceType
    ): Response<Unit>

    /**
     * nonce and signature travel as plain Strings with no result model; the outcome model comes
     * from postNbaAuthResult, which is keyed by vin and password instead.
     */
    suspend fun postNbaAuth(
            nonce: String,
            signature: String
    ): Response<Unit>

    suspend fun getModelByReg(): Response<BlackboxModelInfo>

    /**
     * Returns StreamingStartInfo for the chosen channel; nothing here forces postStreamingStop to
     * follow, so callers must pair start with stop themselves.
     */
    suspend fun postStreamingStart(
            channel: VideoDeviceType,
            password: String
    ): Response<StreamingStartInfo>

    suspend fun postStreamingStop(): Response<Unit>

    suspend fun postVideoDownloadCount(
            password: String,
            videoDeviceType: VideoDeviceType
    ): Response<VideoDownloadCountInfo>

    suspend fun postVideoDownloadCountLookUp(
            password: String
    ): Response<Unit>

    suspend fun postNbaAuthResult(
            vin: String,
            password: String
    ): Response<NbaAuthResultInfo>

    /**
     * Unlike the other calls, this yields a raw InputStream rather than a parsed model, so the
     * caller reads the file contents itself.
     */
    suspend fun downloadZipFile(
            filePath: String
    ): Response<InputStream>

    suspend fun postDownloadFirmware(
            password: String
    ): Response<Unit>

    suspend fun postDownloadFirmwareResult(
            password: String
    ): Response<Unit>

    suspend fun postChangeNickname(reqVin: String, nickname: String): Response<Unit>

    suspend fun postNoUsimDeviceChangeConfirm(reqVin: String): Response<Unit>

}
