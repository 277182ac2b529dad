/*
 * Callback that hands over two lists of BlackboxListEntry, either of which may be null.
 */
package com.pritabex.dashcamconnected.network.listener;

import com.pritabex.dashcamconnected.network.entry.BlackboxListEntry;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public interface IBlackboxListListener {
    void getResultBlackboxList(@Nullable ArrayList<BlackboxListEntry> blackboxListBeans,
                               @Nullable ArrayList<BlackboxListEntry> nextBlackboxListBeans);
}
