/*
 * Lists the drive states the app tracks, including firmware update start and end and an UNKNOWN
 * fallback, and caches all constants for getEntries().
 */
package com.pritabex.dashcamconnected.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 주행 상태를 관리한다.
 */
public enum DriveStatus {
    ALWAYS, PARKING, FIRM_UPDATE_START, FIRM_UPDATE_END, UNKNOWN;

    private static final EnumEntries<DriveStatus> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<DriveStatus> getEntries() {
        return entries;
    }
}
