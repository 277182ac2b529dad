/*
 * Two keys, each holding its own lowercase string: PARAM maps to param and CALL_KIND to call_kind.
 * Lookups by text must use getKey, because name() returns the uppercase constant name. getEntries
 * lists both keys in declaration order.
 */
package com.pritabex.dashcamconnected.snslogin.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TWUnitedLoginResKey {
    PARAM("param"),
    CALL_KIND("call_kind");

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String key;

    TWUnitedLoginResKey(String key) {
        this.key = key;
    }

    @NotNull
    public final String getKey() {
        return key;
    }

    @NotNull
    public static EnumEntries<TWUnitedLoginResKey> getEntries() {
        return entries;
    }
}
