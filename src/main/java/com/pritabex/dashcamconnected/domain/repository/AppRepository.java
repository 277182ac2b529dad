/*
 * Declares the app-level server calls, from startup and country lookup through main-screen data to
 * reading and writing settings. Every method is a Kotlin suspend function as seen from Java: the
 * caller passes a Continuation last, and the returned Object is either the finished Response or
 * the coroutine suspension marker. Calls typed Response<Unit> return no payload, only the outcome.
 */
package com.pritabex.dashcamconnected.domain.repository;

import com.pritabex.dashcamconnected.data.Response;
import com.pritabex.dashcamconnected.domain.model.AppConfigInfo;
import com.pritabex.dashcamconnected.domain.model.AppCountryInfo;
import com.pritabex.dashcamconnected.domain.model.AppInitInfo;
import com.pritabex.dashcamconnected.domain.model.DongleInfo;
import com.pritabex.dashcamconnected.domain.model.MainInfo;
import com.pritabex.dashcamconnected.domain.model.MyMenuInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * API 호출 후 응답 데이터 정의
 */

public interface AppRepository {

    @Nullable
    Object getAppInit(@NotNull String appId, @NotNull Continuation<? super Response<AppInitInfo>> continuation);

    @Nullable
    Object postPushToken(@NotNull String userId, @NotNull String pushToken, @NotNull Continuation<? super Response<Unit>> continuation);

    @Nullable
    Object getCountry(
            @NotNull String receiveCountryCode,
            @NotNull String locale,
            @NotNull String appVersion,
            @NotNull Continuation<? super Response<AppCountryInfo>> continuation);

    @Nullable
    Object getDongleList(@NotNull String userId, @NotNull Continuation<? super Response<? extends List<DongleInfo>>> continuation);

    /**
     * isAdult and hasGuardian are the only nullable inputs in this interface, so either answer may
     * be sent as unknown; how null is sent is left to the implementation.
     */
    @Nullable
    Object postAgeVerify(
            @NotNull String countryCode,
            @Nullable Boolean isAdult,
            @Nullable Boolean hasGuardian,
            @NotNull Continuation<? super Response<Unit>> continuation);

    @Nullable
    Object postMain(
            @NotNull String userId,
            @NotNull String deviceId,
            @NotNull String nationCd,
            @NotNull String languageCd,
            @NotNull Continuation<? super Response<MainInfo>> continuation);

    @Nullable
    Object postAppReview(
            @NotNull String countryCode,
            boolean isLogin,
            @NotNull String appId,
            @NotNull Continuation<? super Response<Unit>> continuation);

    @Nullable
    Object getMyMenu(@NotNull Continuation<? super Response<MyMenuInfo>> continuation);

    @Nullable
    Object postPromotionCode(
            @NotNull String userId,
            @NotNull String promotionCode,
            @NotNull Continuation<? super Response<Unit>> continuation);

    /**
     * Takes one String per setting, matched to SettingsItem keys by parameter name
     * (cloudSafetyAlertFlag for cloud_alert_flag, dpYn for dp_yn, and so on); the order differs
     * from SettingsItem's declaration order and every argument is a String, so swapped arguments
     * still compile. SuspendModePush has no parameter of its own because it shares dp_yn.
     */
    @Nullable
    Object postAppConfigModify(
            @NotNull String countryCode,
            @NotNull String cloudSafetyAlertFlag,
            @NotNull String sosFlag,
            @NotNull String mydriveFlag,
            @NotNull String pushYn,
            @NotNull String dpYn,
            @NotNull String uploadCompleteNoti,
            @NotNull String shockNoti,
            @NotNull String bumpDrivePush,
            @NotNull String sosRegistNoti,
            @NotNull String firmwareUpdatePush,
            @NotNull String geofencePush,
            @NotNull Continuation<? super Response<Unit>> continuation);

    @Nullable
    Object getAppConfig(@NotNull Continuation<? super Response<AppConfigInfo>> continuation);
}
