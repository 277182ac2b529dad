/*
 * Enumerates three date-range choices and exposes them through one cached entry list.
 */
package com.talrevia.dashcam.core.design.components;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SelectableDateRange {
    UNLIMITED,
    TO_TODAY,
    FROM_ONE_YEAR_AGO_TO_TODAY;

    /**
     * Built once from values(); getEntries returns this same list on every call.
     */
    private static final EnumEntries<SelectableDateRange> allEntries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SelectableDateRange> getEntries() {
        return allEntries;
    }
}
