/*
 * Lists the allowed swipe directions: one way, the other way, or Both.
 */
package com.talrevia.dashcam.core.design.components.swipebox;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SwipeDirection {
    StartToEnd,
    EndToStart,
    Both;

    /**
     * Shared list in declaration order, which ordinal values also follow.
     */
    private static final EnumEntries<SwipeDirection> allEntries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SwipeDirection> getEntries() {
        return allEntries;
    }
}
