/*
 * doSaveImage stores the context and loops over the URLs. For each one it takes the last path
 * segment as the file name, makes sure the target folder exists, enqueues a request and registers
 * the receiver. Each enqueue overwrites downloadId, so the receiver reacts only to the latest
 * download. On that download's completion broadcast, the receiver reads its status, shows a toast
 * worded for live or regular screens, and unregisters itself on success, failure or removal.
 */
package com.pritabex.dashcamconnected.ui.helper;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.pritabex.dashcamconnected.DartNBIOTApplication;
import com.pritabex.dashcamconnected.LiveActivity;
import com.pritabex.dashcamconnected.LiveHistoryActivity;
import com.pritabex.dashcamconnected.R;
import com.pritabex.dashcamconnected.util.Utility;

import java.io.File;
import java.util.List;

/**
 * Queues image URLs with the system DownloadManager into Downloads/PritabexConnected and shows a
 * toast for the result of the last queued download.
 */
public class ImageDownloadHelper implements IDownloadImage {

    private Context context = null;
    /**
     * Stays -1 until the first enqueue; with several URLs only the last enqueued id is tracked.
     */
    private long downloadId = -1;
    private DownloadManager downloadManager = null;

    public static final String DIRECTORY_NAME = "PritabexConnected";

    /**
     * Returns the text after the last slash: "x/y/photo.jpg" gives "photo.jpg", "x/y/" gives "y"
     * because split drops trailing empty strings, and "/" gives an empty array and so null.
     */
    private String getFileName(String url) {
        String[] split = url.split("/");
        if (split.length > 0 ) {
            return split[split.length - 1];
        }
        return null;
    }

    private void registerDownloadReceiver() {

        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(downloadReceiver, intentFilter);
    }

    /**
     * Builds the Downloads/PritabexConnected path under public external storage and creates that
     * folder, with mkdir making only that last level; doSaveImage ignores the returned path.
     */
    private String getDestinationPath(String filename) {

        String destinationPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + DIRECTORY_NAME + "/";
        File file = new File(destinationPath);
        if (!file.exists()) {
            file.mkdir();
        }

        return file.getAbsolutePath() + "/" + filename;
    }

    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts for any other download id are ignored.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (ImageDownloadHelper.this.downloadId == downloadId) {

                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = downloadManager.query(query);

                if (!c.moveToFirst()) {
                    // The download was removed (e.g. cancelled), so no further broadcast follows.
                    c.close();
                    ImageDownloadHelper.this.context.unregisterReceiver(downloadReceiver);
                    return;
                }
                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int downloadStatus = c.getInt(columnIndex);
                c.close();

                // Live screens get their own toast wording for both success and failure.
                boolean bLive = (ImageDownloadHelper.this.context instanceof LiveActivity) || (ImageDownloadHelper.this.context instanceof LiveHistoryActivity);
                // Other statuses, such as pending, running or paused, show nothing and leave the
                // receiver registered.
                switch (downloadStatus) {
                    case DownloadManager.STATUS_SUCCESSFUL:
                        Utility.showToast(ImageDownloadHelper.this.context, ImageDownloadHelper.this.context.getString(bLive ? R.string.toast_live_image_save_complete : R.string.toast_image_save_complete));
                        ImageDownloadHelper.this.context.unregisterReceiver(downloadReceiver);
                        break;
                    case DownloadManager.STATUS_FAILED:
                        Utility.showToast(ImageDownloadHelper.this.context, ImageDownloadHelper.this.context.getString(bLive ? R.string.toast_live_image_save_fail : R.string.toast_image_save_fail));
                        ImageDownloadHelper.this.context.unregisterReceiver(downloadReceiver);
                        break;
                }
            }
        }
    };

    @Override
    public void doSaveImage(Context context, List<String> listImages) {

        this.context = context;
        // A null or empty list returns before anything is queued, but the context has already been
        // replaced.
        if (listImages == null || listImages.size() == 0) {
            return;
        }
        for (String item : listImages) {
            // The first entry without "http" ends the whole loop, so later entries are not queued,
            // while earlier ones stay queued.
            if (!item.contains("http")) {
                return;
            }
            String filename = getFileName(item);
            // creates the target directory if it is missing
            getDestinationPath(filename);

            // The service is obtained from the application context; the passed context is used
            // only for the receiver and the toasts.
            downloadManager = (DownloadManager) DartNBIOTApplication.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(item);
            // Allows Wi-Fi or mobile data but not roaming, labels the file as JPEG, saves it in
            // the same Downloads subfolder and uses the file name as the notification title.
            DownloadManager.Request request = new DownloadManager.Request(uri)
                    .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false)
                    .setTitle(filename)
                    .setMimeType("image/jpeg")
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, File.separator + DIRECTORY_NAME + File.separator + filename);

            downloadId = downloadManager.enqueue(request);
            registerDownloadReceiver();
        }
    }
}
