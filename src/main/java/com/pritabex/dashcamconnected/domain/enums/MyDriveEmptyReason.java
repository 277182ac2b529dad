/*
 * Enumerates the three reasons EMPTY, OFF and CHARGE_CODE; getEntries() returns a list built once
 * from values(), so its order is the declaration order.
 */
package com.pritabex.dashcamconnected.domain.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 주행 데이터가 없는 SCREEN을 표출하기 위한 ENUM
 */
public enum MyDriveEmptyReason {
    EMPTY, OFF, CHARGE_CODE;

    private static final EnumEntries<MyDriveEmptyReason> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<MyDriveEmptyReason> getEntries() {
        return entries;
    }
}
