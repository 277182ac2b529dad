/*
 * Callback that delivers a list of MainEntryV3 items, which may be null.
 */
package com.pritabex.dashcamconnected.network.listener;

import com.pritabex.dashcamconnected.network.entry.MainEntryV3;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public interface IMainBlackboxListListener {
    void getResultBlackboxList(@Nullable ArrayList<MainEntryV3> mainEntryArray);
}
