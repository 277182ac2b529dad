/*
 * Three tabs, each with a page number equal to its ordinal (PARKING 0, DRIVING 1, GEOFENCE 2).
 * Inserting or moving a constant breaks that match unless the pages are renumbered.
 */
package com.pritabex.dashcamconnected.domain.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ShockHistoryTab {
    PARKING(0), DRIVING(1), GEOFENCE(2);

    private static final EnumEntries<ShockHistoryTab> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int page;

    ShockHistoryTab(int page) {
        this.page = page;
    }

    public final int getPage() {
        return page;
    }

    @NotNull
    public static EnumEntries<ShockHistoryTab> getEntries() {
        return $ENTRIES;
    }
}
