/*
 * Holds the two key strings param and call_kind; getKey() returns the exact text to match against,
 * and getEntries() exposes both constants in declaration order.
 */
package com.pritabex.dashcamconnected.domain.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 로그인 응답의 키 값을 관리한다.
 */
public enum TWUnitedLoginResKey {

    PARAM("param"),
    CALL_KIND("call_kind");

    private static final EnumEntries<TWUnitedLoginResKey> entries = EnumEntriesKt.enumEntries(values());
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
