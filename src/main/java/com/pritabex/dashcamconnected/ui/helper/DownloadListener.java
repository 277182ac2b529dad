/*
 * Callback contract for download progress and completion, in a one-argument form and in a form
 * that also carries a file path and an index; DefaultImpls gives the one-argument form an empty
 * static body.
 */
package com.pritabex.dashcamconnected.ui.helper;

import org.jetbrains.annotations.NotNull;

public interface DownloadListener {

    public void downloadProgress(int progress);
    public void onDownloadComplete(boolean isSuccess);
    public void onDownloadComplete(boolean isSuccess, @NotNull String filePath, int nIndex);

    public final class DefaultImpls {
        public static void onDownloadComplete(@NotNull DownloadListener $this, boolean isSuccess) {
        }
    }
}
