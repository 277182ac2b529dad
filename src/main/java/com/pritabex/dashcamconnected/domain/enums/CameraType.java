/*
 * Pairs each camera channel with a fixed code string, read through getCode(); getEntries() exposes
 * every constant.
 */
package com.pritabex.dashcamconnected.domain.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 블랙박스 촬영 영상 타입
 */
public enum CameraType {
    FRONT("01"),
    REAR("02");

    /**
     * Built once from values(), so getEntries() returns the same list on each call.
     */
    private static final EnumEntries<CameraType> entries = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String code;

    CameraType(String code) {
        this.code = code;
    }

    @NotNull
    public final String getCode() {
        return code;
    }

    @NotNull
    public static EnumEntries<CameraType> getEntries() {
        return entries;
    }
}
