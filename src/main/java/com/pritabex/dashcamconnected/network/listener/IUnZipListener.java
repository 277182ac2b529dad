/*
 * Reports unzip progress as value, total and percent, then either a possibly null extracted-file
 * map or failure.
 */
package com.pritabex.dashcamconnected.network.listener;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public interface IUnZipListener {
    void onUnZipProgress(int val, int total, int percent);

    void onUnZipFinished(@Nullable HashMap<Integer, String> extractedFiles);

    void onUnZipFailed();
}
