/*
 * Callback contract for deleting an SOS list entry or changing its nickname to a given non-null
 * name.
 */
package com.pritabex.dashcamconnected;

import com.pritabex.dashcamconnected.network.entry.SOSListEntry;

import org.jetbrains.annotations.NotNull;

public interface OnActionSOSManageListener {
    void onActionDeleteSOS(@NotNull SOSListEntry item);

    void onActionNicknameChange(@NotNull SOSListEntry item, @NotNull String name);
}
