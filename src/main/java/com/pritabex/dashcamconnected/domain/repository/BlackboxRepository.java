/*
 * Declares the server calls that act on a dashcam: switching or removing the registered unit,
 * position and power commands, video upload, live streaming, download counts, firmware download
 * and authentication. Each method takes a Continuation last and returns Object, the Kotlin suspend
 * convention, yielding either the Response or a suspension marker. Several calls take a password
 * on every request, and the interface keeps no state between calls.
 */
package com.pritabex.dashcamconnected.domain.repository;

import com.pritabex.dashcamconnected.data.Response;
import com.pritabex.dashcamconnected.domain.enums.VideoDeviceType;
import com.pritabex.dashcamconnected.domain.model.BlackboxModelInfo;
import com.pritabex.dashcamconnected.domain.model.CarPositionInfo;
import com.pritabex.dashcamconnected.domain.model.NbaAuthResultInfo;
import com.pritabex.dashcamconnected.domain.model.StreamingStartInfo;
import com.pritabex.dashcamconnected.domain.model.VideoDownloadCountInfo;

import java.io.InputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BlackboxRepository {

    @Nullable
    Object postChangeBlackbox(@NotNull String currentBlackboxId, @NotNull Continuation<? super Response<Unit>> continuation);

    @Nullable
    Object postBlackboxRemove(@NotNull String deviceId, @NotNull Continuation<? super Response<Unit>> continuation);

    @Nullable
    Object postCarPosition(@NotNull Continuation<? super Response<CarPositionInfo>> continuation);

    @Nullable
    Object postBlackboxPowerOff(@NotNull Continuation<? super Response<Unit>> continuation);

    /**
     * selectedVideo names the file as a String and videoDeviceType picks the channel; the response
     * has no payload, so the outcome is the only feedback.
     */
    @Nullable
    Object postUploadVideo(
            @NotNull String selectedVideo,
            @NotNull VideoDeviceType videoDeviceType,
            @NotNull Continuation<? super Response<Unit>> continuation);

    /**
     * nonce and signature travel as plain Strings with no result model; the outcome model comes
     * from postNbaAuthResult, which is keyed by vin and password instead.
     */
    @Nullable
    Object postNbaAuth(
            @NotNull String nonce,
            @NotNull String signature,
            @NotNull Continuation<? super Response<Unit>> continuation);

    @Nullable
    Object getModelByReg(@NotNull Continuation<? super Response<BlackboxModelInfo>> continuation);

    /**
     * Returns StreamingStartInfo for the chosen channel; nothing here forces postStreamingStop to
     * follow, so callers must pair start with stop themselves.
     */
    @Nullable
    Object postStreamingStart(
            @NotNull VideoDeviceType channel,
            @NotNull String password,
            @NotNull Continuation<? super Response<StreamingStartInfo>> continuation);

    @Nullable
    Object postStreamingStop(@NotNull Continuation<? super Response<Unit>> continuation);

    @Nullable
    Object postVideoDownloadCount(
            @NotNull String password,
            @NotNull VideoDeviceType videoDeviceType,
            @NotNull Continuation<? super Response<VideoDownloadCountInfo>> continuation);

    @Nullable
    Object postVideoDownloadCountLookUp(
            @NotNull String password,
            @NotNull Continuation<? super Response<Unit>> continuation);

    @Nullable
    Object postNbaAuthResult(
            @NotNull String vin,
            @NotNull String password,
            @NotNull Continuation<? super Response<NbaAuthResultInfo>> continuation);

    /**
     * Unlike the other calls, this yields a raw InputStream rather than a parsed model, so the
     * caller reads the file contents itself.
     */
    @Nullable
    Object downloadZipFile(
            @NotNull String filePath,
            @NotNull Continuation<? super Response<? extends InputStream>> continuation);

    @Nullable
    Object postDownloadFirmware(
            @NotNull String password,
            @NotNull Continuation<? super Response<Unit>> continuation);

    @Nullable
    Object postDownloadFirmwareResult(
            @NotNull String password,
            @NotNull Continuation<? super Response<Unit>> continuation);

    @Nullable
    Object postChangeNickname(@NotNull String reqVin, @NotNull String nickname, @NotNull Continuation<? super Response<Unit>> continuation);

    @Nullable
    Object postNoUsimDeviceChangeConfirm(@NotNull String reqVin, @NotNull Continuation<? super Response<Unit>> continuation);

}
