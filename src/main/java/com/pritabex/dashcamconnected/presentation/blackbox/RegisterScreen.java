/*
 * Five screen values, with MAIN first. getEntries gives every caller one list, built once from
 * values(), in declaration order with ordinals 0 to 4.
 */
package com.pritabex.dashcamconnected.presentation.blackbox;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum RegisterScreen {
    MAIN,
    SCAN_BARCODE_WIFI,
    SCAN_BARCODE_LTE,
    INPUT_BARCODE,
    MAC;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<RegisterScreen> getEntries() {
        return entries;
    }
}
