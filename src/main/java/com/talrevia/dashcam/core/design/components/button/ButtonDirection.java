/*
 * Three placement choices (START, END or NONE) with a cached entry list for iteration.
 */
package com.talrevia.dashcam.core.design.components.button;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ButtonDirection {
    START,
    END,
    NONE;

    /**
     * Created once at class load; getEntries always returns this instance.
     */
    private static final EnumEntries<ButtonDirection> allEntries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ButtonDirection> getEntries() {
        return allEntries;
    }
}
