/*
 * Names the three anchor positions Start, Center and End, listed in that declaration order.
 */
package com.talrevia.dashcam.core.design.components.swipebox;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DragAnchors {
    Start,
    Center,
    End;

    /**
     * Cached at class load so getEntries never builds a new list.
     */
    private static final EnumEntries<DragAnchors> allEntries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<DragAnchors> getEntries() {
        return allEntries;
    }
}
