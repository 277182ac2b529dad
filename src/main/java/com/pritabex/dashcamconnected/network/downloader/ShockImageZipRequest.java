/*
 * Describes one shock image zip download: the URL and response listener go to DownloadRequest, and
 * a zip listener receives the outcome. Each constructor adds one set of targets: a RemoteViews
 * with its id, an activity with a single view or a list view, or just an activity. Fields that a
 * constructor does not set stay null or 0 until assigned. The downloaded path is kept in the
 * inherited result field, while the bitmap, request properties and sendUris map each have their
 * own setter.
 */
package com.pritabex.dashcamconnected.network.downloader;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RemoteViews;

import com.pritabex.dashcamconnected.network.listener.IDownloadResponseListener;
import com.pritabex.dashcamconnected.network.listener.IShockImageZipListener;

import java.net.URL;
import java.util.HashMap;

public class ShockImageZipRequest extends DownloadRequest {
    /**
     * Null until setBitmap is called.
     */
    private Bitmap bitmap = null;
    public IShockImageZipListener shockImageZipListener;
    /**
     * Returned by the getRequestProperty override; null until setRequestProperty is called.
     */
    private HashMap<String, String> requestProperty;
    public boolean ineffaceable;
    public boolean crops;
    public int cropWidth;
    public int cropHeight;
    public boolean push;
    public int widgetId;
    public AppWidgetManager gm;
    public int position;
    /**
     * Integer-keyed string map; null until setSendUris is called.
     */
    private HashMap<Integer, String> sendUris;
    public int defaultImageViewid;
    public Activity activity;
    public View view;
    public AbsListView listView;
    public RemoteViews views;
    public int viewsId;

    public ShockImageZipRequest(URL url, IDownloadResponseListener downloadResponseListener,
                                IShockImageZipListener shockImageZipListener) {
        super(url, downloadResponseListener);
        this.shockImageZipListener = shockImageZipListener;
    }

    public ShockImageZipRequest(URL url, IDownloadResponseListener downloadResponseListener,
                                IShockImageZipListener shockImageZipListener, RemoteViews views, int viewsId) {
        super(url, downloadResponseListener);
        this.shockImageZipListener = shockImageZipListener;
        this.views = views;
        this.viewsId = viewsId;
    }

    public ShockImageZipRequest(URL url, IDownloadResponseListener downloadResponseListener,
                                IShockImageZipListener shockImageZipListener, Activity activity, View view) {
        super(url, downloadResponseListener);
        this.shockImageZipListener = shockImageZipListener;
        this.activity = activity;
        this.view = view;
    }

    public ShockImageZipRequest(URL url, IDownloadResponseListener downloadResponseListener,
                                IShockImageZipListener shockImageZipListener, Activity activity, AbsListView listView) {
        super(url, downloadResponseListener);
        this.shockImageZipListener = shockImageZipListener;
        this.activity = activity;
        this.listView = listView;
    }

    public ShockImageZipRequest(URL url, IDownloadResponseListener downloadResponseListener,
                                IShockImageZipListener shockImageZipListener, Activity activity) {
        super(url, downloadResponseListener);
        this.shockImageZipListener = shockImageZipListener;
        this.activity = activity;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public HashMap<String, String> getRequestProperty() {
        return requestProperty;
    }

    @Override
    public void setRequestProperty(HashMap<String, String> requestProperty) {
        this.requestProperty = requestProperty;
    }

    public void setPath(String path) {
        // The path is kept in result, the field shared with Request, rather than in a separate
        // field.
        result = path;
    }

    public String getPath() {
        // The cast throws ClassCastException if something other than a String was stored in
        // result.
        return (String) result;
    }

    public HashMap<Integer, String> getSendUris() {
        return sendUris;
    }

    public void setSendUris(HashMap<Integer, String> sendUris) {
        this.sendUris = sendUris;
    }

    /**
     * Returns only the single-view target; requests built for a list view or RemoteViews give
     * null.
     */
    public View getView() {
        return view;
    }
}
