/*
 * Three granularities, YEAR, MONTH and DAY, declared from coarsest to finest.
 */
package com.talrevia.dashcam.core.design.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CalendarType {
    YEAR,
    MONTH,
    DAY;

    /**
     * Single cached list that getEntries returns.
     */
    private static final EnumEntries<CalendarType> allEntries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<CalendarType> getEntries() {
        return allEntries;
    }
}
