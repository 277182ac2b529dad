/*
 * Two fixed tabs, DRIVE_PARKING and then GEOFENCE. getEntries returns them as one shared read-only
 * list, built once, in declaration order.
 */
package com.pritabex.dashcamconnected.presentation.alert;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AlertHistoryTab {
    DRIVE_PARKING,
    GEOFENCE;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AlertHistoryTab> getEntries() {
        return entries;
    }
}
