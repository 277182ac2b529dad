package com.pritabex.dashcamconnected.network.downloader;

import com.pritabex.dashcamconnected.network.listener.IDownloadResponseListener;

import java.net.URL;
import java.util.HashMap;

/**
 * A request the Downloader queues and a DownloadThread serves: the URL, the listener that handles
 * the answer, the protocol ("http" for a content list, "http_zip" for a file) and the extra
 * request properties sent as HTTP headers.
 */
public class DownloadRequest extends Request {
    public IDownloadResponseListener downloadResponseListener;
    private String protocol;
    private HashMap<String, String> requestProperty;

    public DownloadRequest(URL url, IDownloadResponseListener downloadResponseListener) {
        super(url, null);
        this.downloadResponseListener = downloadResponseListener;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public HashMap<String, String> getRequestProperty() {
        return requestProperty;
    }

    public void setRequestProperty(HashMap<String, String> requestProperty) {
        this.requestProperty = requestProperty;
    }
}
