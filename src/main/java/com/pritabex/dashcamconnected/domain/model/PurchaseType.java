/*
 * Four purchase kinds with no data of their own. Ordinals and getEntries follow declaration order,
 * so reordering the constants changes both.
 */
package com.pritabex.dashcamconnected.domain.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PurchaseType {

    PREMIUM, ENTRY, CONNECTED, CORE;

    private static final EnumEntries<PurchaseType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<PurchaseType> getEntries() {
        return $ENTRIES;
    }

}
