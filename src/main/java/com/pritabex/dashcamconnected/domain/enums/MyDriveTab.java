/*
 * Two tabs, each carrying an index equal to its ordinal (DAILY 0, MONTHLY 1). Reordering the
 * constants breaks that match unless the indexes change too. getEntries lists them in declaration
 * order.
 */
package com.pritabex.dashcamconnected.domain.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MyDriveTab {
    DAILY(0), MONTHLY(1);

    private static final EnumEntries<MyDriveTab> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int index;

    MyDriveTab(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }

    @NotNull
    public static EnumEntries<MyDriveTab> getEntries() {
        return $ENTRIES;
    }
}
