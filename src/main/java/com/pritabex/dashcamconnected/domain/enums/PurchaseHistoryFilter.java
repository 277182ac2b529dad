/*
 * Two filter options, LATEST and OLDEST, each tied to a string resource id returned by getResId.
 * The int is a resource reference, so it must be resolved through Resources to get text.
 * getEntries returns both in declaration order.
 */
package com.pritabex.dashcamconnected.domain.enums;

import androidx.annotation.StringRes;

import com.pritabex.dashcamconnected.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PurchaseHistoryFilter {
    LATEST(R.string.purchase_filter_latest),
    OLDEST(R.string.purchase_filter_oldest);

    private static final EnumEntries<PurchaseHistoryFilter> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int resId;

    PurchaseHistoryFilter(@StringRes int resId) {
        this.resId = resId;
    }

    public final int getResId() {
        return resId;
    }

    @NotNull
    public static EnumEntries<PurchaseHistoryFilter> getEntries() {
        return $ENTRIES;
    }
}
