/*
 * Callback contract for actions on a black-box list entry: change, remove, rename with the new
 * name, and firmware download, each receiving the non-null entry.
 */
package com.pritabex.dashcamconnected;

import com.pritabex.dashcamconnected.network.entry.BlackboxListEntry;

import org.jetbrains.annotations.NotNull;

public interface OnActionBlackboxManageListener {
    void onActionDeviceChange(@NotNull BlackboxListEntry item);

    void onActionDeviceRemove(@NotNull BlackboxListEntry item);

    void onActionDeviceRename(@NotNull BlackboxListEntry item, @NotNull String name);

    void onActionDownFirmware(@NotNull BlackboxListEntry item);
}
