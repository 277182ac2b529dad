/*
 * Runs up to five DownloadThread workers against the queue inherited from Downloader, instead of
 * the base class's single worker. Each enqueue calls startThread, which adds a new worker while
 * the pool holds fewer than five. A worker leaves the pool only through clearThread or
 * cancelThread, and that frees a slot for the next startThread. Cancelling a URL cancels every
 * worker whose current URL equals it.
 */
package com.pritabex.dashcamconnected.network.downloader;

import java.net.URL;
import java.util.ArrayList;

/**
 * DownloadThread를 여러 개 생성하여 요청을 동시에 처리한다.
 * 최대 MAX_THUMBNAILDOWNLOAD_THREAD_COUNT(5)개까지 생성된다.
 */
public class ShockImageZipDownloader extends Downloader {

    /**
     * Once five workers are pooled, new requests wait in the queue for an existing worker.
     */
    private static final int MAX_THUMBNAILDOWNLOAD_THREAD_COUNT = 5;
    /**
     * Pool of started workers; also the monitor for pool changes and cancellation.
     */
    private ArrayList<DownloadThread> downloadThreadList;

    public ShockImageZipDownloader() {
        downloadThreadList = new ArrayList<DownloadThread>();
    }

    @Override
    public int cancelDownloadingRequests(URL url) {

        synchronized (downloadThreadList) {
            if (downloadThreadList.size() > 0) {
                int requestsCanceled = 0;
                for (DownloadThread thread : downloadThreadList) {
                    // url.equals tolerates a null request URL, and a null url matches nothing; two
                    // workers on the same URL give a count of 2.
                    if (url != null && url.equals(thread.getRequestUrl())) {
                        thread.cancel();
                        requestsCanceled++;
                    }
                }
                return requestsCanceled;
            } else {
                return 0;
            }
        }
    }

    @Override
    public void cancelThread() {
        synchronized (downloadThreadList) {
            for (DownloadThread thread : downloadThreadList) {
                if (thread != null)
                    thread.cancel();
            }
            downloadThreadList.clear();
        }
    }

    @Override
    public void clearThread(DownloadThread thread) {
        synchronized (downloadThreadList) {
            downloadThreadList.remove(thread);
        }
    }

    @Override
    public ArrayList<DownloadRequest> removeDuplicatedRequest(URL url) {
        if (duplicatedRequests == null) {
            return null;
        }

        synchronized (duplicatedRequests) {
            if (!duplicatedRequests.isEmpty()) {
                ArrayList<DownloadRequest> reRequests = new ArrayList<DownloadRequest>();
                for (DownloadRequest r : duplicatedRequests) {
                    if (r.url.equals(url)) {
                        reRequests.add(r);
                    }
                }
                if (!reRequests.isEmpty()) {
                    duplicatedRequests.removeAll(reRequests);
                    return reRequests;
                }
            }
        }
        return null;
    }

    @Override
    public void startThread() {
        synchronized (downloadThreadList) {
            // Liveness is not checked, so three enqueues into an empty pool create three workers,
            // however short the queue is.
            if (downloadThreadList.size() < MAX_THUMBNAILDOWNLOAD_THREAD_COUNT) {
                DownloadThread thread = new DownloadThread(this);
                thread.setPriority(Thread.MIN_PRIORITY);
                downloadThreadList.add(thread);
                thread.start();
            }
        }
    }

}
