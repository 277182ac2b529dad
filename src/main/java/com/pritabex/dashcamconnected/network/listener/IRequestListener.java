/*
 * Callbacks for a base Request: a stream handler plus started, processed, detail-failed and failed
 * notices. Only the last three accept a null request.
 */
package com.pritabex.dashcamconnected.network.listener;

import com.pritabex.dashcamconnected.network.downloader.Request;

import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IRequestListener {
    boolean handleStream(int type, @NotNull InputStream inputStream, @NotNull Request request);

    void requestStarted(@NotNull Request request);

    void requestProcessed(@Nullable Request request);

    void requestDetailFailed(@Nullable Request request);

    void requestFailed(@Nullable Request request);
}
