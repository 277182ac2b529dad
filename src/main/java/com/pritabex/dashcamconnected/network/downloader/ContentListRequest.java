package com.pritabex.dashcamconnected.network.downloader;

import android.app.Activity;
import android.os.Handler;

import com.pritabex.dashcamconnected.network.listener.IContentListListener;
import com.pritabex.dashcamconnected.network.listener.IDownloadResponseListener;

import java.net.URL;
import java.util.HashMap;

/**
 * One call to the app server made by a content-list worker: method ("GET" or "POST"; POST when
 * unset), JSON body, header properties (sent as HTTP headers and read back by the listener), the
 * Handler the result is posted on, and the screen that asked.
 */
public class ContentListRequest extends DownloadRequest {
    private IContentListListener contentListListener;
    private HashMap<String, String> headerProperty;
    private String body;
    private String method;
    private Handler handler;
    private Activity activity;

    public ContentListRequest(URL url, IDownloadResponseListener downloadResponseListener,
                              IContentListListener contentListListener) {
        super(url, downloadResponseListener);
        this.contentListListener = contentListListener;
    }

    public IContentListListener getContentListListener() {
        return contentListListener;
    }

    public HashMap<String, String> getHeaderProperty() {
        return headerProperty;
    }

    public void setHeaderProperty(HashMap<String, String> headerProperty) {
        this.headerProperty = headerProperty;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
