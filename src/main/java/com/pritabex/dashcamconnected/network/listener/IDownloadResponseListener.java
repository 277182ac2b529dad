/*
 * Callbacks for a DownloadRequest. Two handlers receive the response body, as a stream with a type
 * code or as a byte array with its length, and return a boolean. The rest report the start,
 * completion and each failure kind.
 */
package com.pritabex.dashcamconnected.network.listener;

import com.pritabex.dashcamconnected.network.downloader.DownloadRequest;

import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

public interface IDownloadResponseListener {
    boolean handleStream(int type, @NotNull InputStream inputStream, @NotNull DownloadRequest request);

    boolean handleByteArray(int dataLen, @NotNull byte[] responseData, @NotNull DownloadRequest request);

    void requestStarted(@NotNull DownloadRequest request);

    void requestProcessed(@NotNull DownloadRequest request);

    void requestFailed(@NotNull DownloadRequest request);

    void requestSessionExpired(@NotNull DownloadRequest request);

    void requestException(@NotNull DownloadRequest request);

    void requestNetworkFailed(@NotNull DownloadRequest request);

    void requestNetworkBlock(@NotNull DownloadRequest request);
}
