/*
 * Keeps a first-in-first-out queue of download requests and one low-priority DownloadThread
 * worker, with the request list doubling as the lock for every queue change. enqueue appends a
 * request and starts the worker if none is alive, and dequeue hands out the oldest request, or
 * null once the queue is empty. Cancelling a URL works in two places: matching waiting requests
 * are marked canceled and dropped from the queue, and the running worker is cancelled if its
 * current URL matches. clearThread forgets the worker so that the next enqueue starts a fresh one.
 */
package com.pritabex.dashcamconnected.network.downloader;

import com.talrevia.dashcam.core.utils.DebugMsg;

import java.net.URL;
import java.util.ArrayList;

public class Downloader {
    private final String TAG = "Downloader";

    /**
     * Pending requests in arrival order; also the monitor that guards every queue operation.
     */
    protected ArrayList<DownloadRequest> requests;
    /**
     * Searched only by removeDuplicatedRequest, under its own monitor rather than the queue's.
     */
    protected ArrayList<DownloadRequest> duplicatedRequests;

    /**
     * Null before the first enqueue and after cancelThread or clearThread.
     */
    private DownloadThread thread;


    public Downloader() {
        requests = new ArrayList<DownloadRequest>();
        duplicatedRequests = new ArrayList<DownloadRequest>();
    }

    /**
     * Sums waiting and running cancellations, so the result is the number of queued matches plus
     * at most 1; an empty queue returns 0 before the running thread is looked at.
     */
    public int cancel(URL url) {
        if (requests == null || requests.isEmpty()) {
            return 0;
        }
        synchronized (requests) {
            return cancelWaitingRequests(url) + cancelDownloadingRequests(url);
        }
    }

    public int cancelDownloadingRequests(URL url) {
        // Reads the field once so that clearThread nulling it concurrently cannot break the
        // check-then-use below.
        DownloadThread current = thread;
        if (current == null) {
            return 0;
        }
        synchronized (current) {
            URL requestUrl = current.getRequestUrl();
            // Compares string forms instead of using URL.equals, which can resolve host names; a
            // null on either side never matches.
            if (url != null && requestUrl != null && url.toString().equals(requestUrl.toString())) {
                DebugMsg.d(TAG, "Cancel: " + current);
                current.cancel();
                return 1;
            } else {
                return 0;
            }
        }
    }

    protected void cancelThread() {
        if (thread != null) {
            thread.cancel();
            thread = null;
        }
    }

    /**
     * Matches are collected first and removed after the loop, because removing from an ArrayList
     * inside a for-each throws ConcurrentModificationException.
     */
    public int cancelWaitingRequests(URL url) {
        int requestsCanceled = 0;

        synchronized (requests) {
            ArrayList<DownloadRequest> canceledRequests = null;
            for (DownloadRequest request : requests) {

                if (url != null && url.toString().equals(request.url.toString())) {
                    DebugMsg.d(TAG, "Cancel: " + request.url);

                    if (canceledRequests == null) {
                        canceledRequests = new ArrayList<DownloadRequest>();
                    }
                    canceledRequests.add(request);
                    request.cancel();
                    requestsCanceled++;
                }
            }
            if (canceledRequests != null) {
                DebugMsg.d(TAG, "Deleting " + canceledRequests.size() + " request objects");
                requests.removeAll(canceledRequests);
            }
        }
        return requestsCanceled;
    }

    public void clear() {
        if (requests == null) {
            return;
        }

        synchronized (requests) {
            if (!requests.isEmpty()) {
                requests.clear();
            }
            cancelThread();
        }

    }

    /**
     * The argument is ignored here; the worker reference is cleared whatever thread is passed.
     */
    public void clearThread(DownloadThread thread1) {
        thread = null;
    }

    DownloadRequest dequeue(DownloadThread tthread) {
        if (requests == null) {
            return null;
        }

        DownloadRequest ret = null;
        synchronized (requests) {
            if (requests.size() == 0) {
                return null;
            }
            // Always takes the head, so requests are served strictly in the order they were
            // enqueued.
            ret = requests.remove(0);
        }
        DebugMsg.d(TAG, "Dequeuing (ThreadID:" + Thread.currentThread().getId() + ") " + ret.url);
        return ret;
    }

    /**
     * priority is not used here; the request is added and the worker started under the same lock.
     */
    public void enqueue(DownloadRequest request, int priority) {
        if (requests == null) {
            requests = new ArrayList<DownloadRequest>();
        }

        synchronized (requests) {
            DebugMsg.d(TAG, "Adding Request: " + request.url);

            requests.add(request);
            startThread();
        }
    }

    /**
     * Affects only the running worker on that URL; waiting requests for it stay queued.
     */
    public void pause(URL url) {
        DownloadThread current = thread;
        if (current == null) {
            return;
        }
        synchronized (current) {
            URL requestUrl = current.getRequestUrl();
            if (url != null && requestUrl != null && url.toString().equals(requestUrl.toString())) {
                DebugMsg.d(TAG, "Pause: " + current);
                current.pause();
            }
        }
    }

    /**
     * Uses URL.equals, unlike the cancel paths, and returns null rather than an empty list when
     * nothing matches.
     */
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

    protected void startThread() {
        // A null reference or a finished thread is replaced; a live one is reused, so at most one
        // worker is started here.
        if (thread != null && thread.isAlive()) {
            return;
        }
        thread = new DownloadThread(this);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

}
