/*
 * Callbacks for one content list request run by a worker, one method per outcome: completed,
 * failed, session expired, network failed, network blocked or parsing exception. Each callback
 * receives both the worker and the request, and both are annotated non-null.
 */
package com.pritabex.dashcamconnected.network.listener;

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest;
import com.pritabex.dashcamconnected.network.worker.AbstractContentListWorker;

import org.jetbrains.annotations.NotNull;

public interface IContentListListener {
    void onListCompleted(@NotNull AbstractContentListWorker worker, @NotNull ContentListRequest request);

    void onListFailed(@NotNull AbstractContentListWorker worker, @NotNull ContentListRequest request);

    void onSessionExpired(@NotNull AbstractContentListWorker worker, @NotNull ContentListRequest request);

    void onNetworkFailed(@NotNull AbstractContentListWorker worker, @NotNull ContentListRequest request);

    void onNetworkBlock(@NotNull AbstractContentListWorker worker, @NotNull ContentListRequest request);

    void onParsingException(@NotNull AbstractContentListWorker worker, @NotNull ContentListRequest request);
}
