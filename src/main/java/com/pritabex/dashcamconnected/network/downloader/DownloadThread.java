/*
 * Worker threads of one Downloader pull requests from it in turn, and all of them share one lazily
 * built OkHttpClient. Each thread holds the request it is serving in a field guarded by its own
 * monitor, so that cancel, pause and getRequestUrl, called from other threads, see either that
 * request or null. The network call runs outside that lock, so those calls never wait for the HTTP
 * exchange. When the loop ends, the thread reports back through clearThread.
 */
package com.pritabex.dashcamconnected.network.downloader;

import com.pritabex.dashcamconnected.DartNBIOTApplication;
import com.pritabex.dashcamconnected.network.interceptor.RequestHeaderInterceptorImpl;
import com.pritabex.dashcamconnected.network.listener.IDownloadResponseListener;
import com.talrevia.dashcam.core.utils.DebugMsg;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Worker of a Downloader: takes requests through dequeue() until the queue is empty and sends each
 * over HTTP with the app's common headers, then hands the answer to the request's listener
 * (handleStream, then requestProcessed; or requestFailed / requestSessionExpired /
 * requestNetworkFailed / requestException).
 */
public class DownloadThread extends Thread {
    private static final String TAG = "DownloadThread";
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    /**
     * The client is static, so every DownloadThread reuses it; getClient builds it once under the
     * class lock.
     */
    private static OkHttpClient client;

    private final Downloader downloader;
    private DownloadRequest request;
    /**
     * Once set, run stops before dequeuing another request; the call already in flight is not
     * interrupted by this flag.
     */
    private boolean canceled;

    public DownloadThread(Downloader downloader) {
        this.downloader = downloader;
    }

    public synchronized URL getRequestUrl() {
        return request == null ? null : request.url;
    }

    public synchronized void cancel() {
        canceled = true;
        if (request != null) {
            request.cancel();
        }
    }

    public synchronized void pause() {
        if (request != null) {
            request.pause();
        }
    }

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(new RequestHeaderInterceptorImpl(DartNBIOTApplication.getContext()))
                    .build();
        }
        return client;
    }

    @Override
    public void run() {
        while (!canceled) {
            DownloadRequest next = downloader.dequeue(this);
            if (next == null) {
                break;
            }
            // The field is set and cleared under the lock, but process runs outside it, so cancel
            // and pause are not blocked for the length of the network call.
            synchronized (this) {
                request = next;
            }
            process(next);
            synchronized (this) {
                request = null;
            }
        }
        // This is reached whether the loop ended by cancel or by dequeue returning null.
        downloader.clearThread(this);
    }

    private void process(DownloadRequest req) {
        IDownloadResponseListener listener = req.downloadResponseListener;
        // With no listener or an already stopped request, this returns before requestStarted, so
        // the listener gets no callback at all.
        if (listener == null || req.shouldStopDownloading()) {
            return;
        }
        listener.requestStarted(req);

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(req.url);
        Headers.Builder headers = new Headers.Builder();
        addHeaders(headers, req.getRequestProperty());
        String method = "GET";
        String body = null;
        if (req instanceof ContentListRequest) {
            ContentListRequest contentRequest = (ContentListRequest) req;
            addHeaders(headers, contentRequest.getHeaderProperty());
            // A plain DownloadRequest stays GET, while a ContentListRequest defaults to POST; for
            // example "post" becomes "POST".
            method = contentRequest.getMethod() == null ? "POST" : contentRequest.getMethod().toUpperCase();
            body = contentRequest.getBody();
        }
        builder.headers(headers.build());
        if ("GET".equals(method)) {
            builder.get();
        } else {
            // Every non-GET method gets a JSON body, an empty one when none is set.
            builder.method(method, RequestBody.create(body == null ? "" : body, JSON));
        }

        try (Response response = getClient().newCall(builder.build()).execute()) {
            // The stop check is repeated after the response arrives, so a request stopped
            // mid-flight gets no further callback, and try-with-resources still closes the
            // response.
            if (req.shouldStopDownloading()) {
                return;
            }
            int code = response.code();
            // 401 is tested before isSuccessful, so it reaches requestSessionExpired rather than
            // requestFailed.
            if (code == 401) {
                req.state = Request.STATE_FAILURE;
                listener.requestSessionExpired(req);
            } else if (!response.isSuccessful() || response.body() == null) {
                req.state = Request.STATE_FAILURE;
                listener.requestFailed(req);
            } else {
                InputStream stream = response.body().byteStream();
                // handleStream must read the stream here, before the response closes. On false, an
                // "http_zip" request ends in requestFailed and any other request ends in
                // requestException.
                if (listener.handleStream(code, stream, req)) {
                    req.state = Request.STATE_SUCCESS;
                    listener.requestProcessed(req);
                } else if ("http_zip".equals(req.getProtocol())) {
                    req.state = Request.STATE_FAILURE;
                    listener.requestFailed(req);
                } else {
                    req.state = Request.STATE_FAILURE_INVALID_REQUEST;
                    listener.requestException(req);
                }
            }
        } catch (IOException | RuntimeException e) {
            // A RuntimeException thrown by a listener callback inside the try is also caught here,
            // so requestNetworkFailed can follow another callback.
            DebugMsg.d(TAG, "request failed: " + req.url + " " + e);
            req.state = Request.STATE_FAILURE_CONNECTION;
            listener.requestNetworkFailed(req);
        }
    }

    /**
     * Null maps and entries with a null key or value are skipped. addUnsafeNonAscii accepts values
     * that the plain add method would reject.
     */
    private static void addHeaders(Headers.Builder headers, HashMap<String, String> properties) {
        if (properties == null) {
            return;
        }
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                headers.addUnsafeNonAscii(entry.getKey(), entry.getValue());
            }
        }
    }
}
