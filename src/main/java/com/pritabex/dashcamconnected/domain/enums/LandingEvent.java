/*
 * Four landing targets, each paired with a fixed string prefix that begins with "go" and is
 * returned by getPrefix. getEntries returns a read-only list of all constants in declaration
 * order.
 */
package com.pritabex.dashcamconnected.domain.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum LandingEvent {
    MAIN("goMain"),
    SHOCK_HISTORY("goShockHistory"),
    BLACKBOX("goBlackbox"),
    MY("goMy");

    private static final EnumEntries<LandingEvent> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String prefix;

    LandingEvent(String prefix) {
        this.prefix = prefix;
    }

    @NotNull
    public final String getPrefix() {
        return prefix;
    }

    @NotNull
    public static EnumEntries<LandingEvent> getEntries() {
        return $ENTRIES;
    }
}
