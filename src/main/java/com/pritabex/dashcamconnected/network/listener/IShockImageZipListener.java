/*
 * Reports success or failure of a ShockImageZipRequest, passing the request back non-null.
 */
package com.pritabex.dashcamconnected.network.listener;

import com.pritabex.dashcamconnected.network.downloader.ShockImageZipRequest;

import org.jetbrains.annotations.NotNull;

public interface IShockImageZipListener {
    void onShockImageZipDownloaded(@NotNull ShockImageZipRequest request);

    void onShockImageZipDownloadFail(@NotNull ShockImageZipRequest request);
}
