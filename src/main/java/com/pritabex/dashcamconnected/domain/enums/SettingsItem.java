/*
 * Maps each setting to the key string it is stored and sent under, and reports which settings need
 * notification permission.
 */
package com.pritabex.dashcamconnected.domain.enums;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 설정 항목을 관리한다.
 */
public enum SettingsItem {
    SosAlert("sos_flag"),
    CloudSafetyAlert("cloud_alert_flag"),
    MyDrive("mydrive_flag"),
    AllPush("push_yn"),
    DrivingParkingPush("dp_yn"),
    ShockPush("shock_noti"),
    BumpPush("bump_drive_push"),
    SosPush("sos_regist_noti"),
    UploadCompletePush("upload_complete_noti"),
    /**
     * Shares the key dp_yn with DrivingParkingPush, so both constants read and write the same
     * stored value, and a lookup by key cannot tell them apart.
     */
    SuspendModePush("dp_yn"),
    FirmwareUpdatePush("Firmware_update_push"),
    GeofencePush("geofence_push");

    private static final EnumEntries<SettingsItem> entries = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String preferenceKey;

    SettingsItem(String preferenceKey) {
        this.preferenceKey = preferenceKey;
    }

    @NotNull
    public final String getPreferenceKey() {
        return preferenceKey;
    }

    /**
     * @return boolean -> 노티피케이션 권한이 필요한지 여부
     */
    public final boolean isNeedNotificationPermissions() {
        // A new two-item list is built on every call; the result is true only for AllPush and
        // FirmwareUpdatePush, so for example ShockPush returns false.
        List<SettingsItem> itemList = CollectionsKt.listOf(
                AllPush,
                FirmwareUpdatePush
        );
        return itemList.contains(this);
    }

    @NotNull
    public static EnumEntries<SettingsItem> getEntries() {
        return entries;
    }
}
