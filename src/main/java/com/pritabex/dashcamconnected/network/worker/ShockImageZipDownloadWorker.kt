/*
 * Downloads zip archives of images through a queued downloader, writes each archive to disk,
 * unzips it into a folder named after the file, and reports the outcome to the request's listener.
 * A lazily created singleton owns one downloader and one main-looper handler. Both are built by
 * the first request, so cancel and cancelAll do nothing before that. The downloader calls back
 * through IDownloadResponseListener: handleStream saves and unzips the archive. requestProcessed,
 * requestFailed and requestNetworkFailed then pass the outcome to the request's listener and to
 * each request that removeDuplicatedRequest returns for the same URL.
 */
package com.pritabex.dashcamconnected.network.worker

import android.app.Activity
import android.os.Handler
import android.text.TextUtils
import com.talrevia.dashcam.core.utils.DebugMsg
import com.pritabex.dashcamconnected.DartNBIOTApplication
import com.pritabex.dashcamconnected.network.controller.RequestHelper
import com.pritabex.dashcamconnected.network.downloader.DownloadRequest
import com.pritabex.dashcamconnected.network.downloader.ShockImageZipDownloader
import com.pritabex.dashcamconnected.network.downloader.ShockImageZipRequest
import com.pritabex.dashcamconnected.network.listener.IDownloadResponseListener
import com.pritabex.dashcamconnected.network.listener.IShockImageZipListener
import com.pritabex.dashcamconnected.network.listener.IUnZipListener
import com.pritabex.dashcamconnected.util.Utility
import com.pritabex.dashcamconnected.util.UnzipThread
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URL

/**
 * The constructor is private, so the only instance is the one handed out by singleton.
 */
class ShockImageZipDownloadWorker private constructor(): IDownloadResponseListener {
    /**
     * Both fields stay null until the first getRequest call, and later calls reuse them.
     */
    private var downloader: ShockImageZipDownloader? = null
    private var handler: Handler? = null
    /**
     * Lazily builds the handler and downloader, then wraps the URL in a request whose response
     * listener is this worker. URL(url) throws MalformedURLException for a bad string, which
     * request catches.
     */
    private fun getRequest(url: String?, listener: IShockImageZipListener?): ShockImageZipRequest {
        if (handler == null) {
            handler = Handler(DartNBIOTApplication.getContext().getMainLooper())
        }
        if (downloader == null) {
            downloader = ShockImageZipDownloader()
        }
        return ShockImageZipRequest(URL(url), this, listener)
    }

    /**
     * Same as the other overload but also passes the activity into the request.
     */
    private fun getRequest(url: String?, listener: IShockImageZipListener?, activity: Activity?): ShockImageZipRequest {
        if (handler == null) {
            handler = Handler(DartNBIOTApplication.getContext().getMainLooper())
        }
        if (downloader == null) {
            downloader = ShockImageZipDownloader()
        }
        return ShockImageZipRequest(URL(url), this, listener, activity)
    }

    /**
     * Posts the failure to the main looper. If no request was ever built, handler is null and
     * nothing is reported.
     */
    private fun postShockImageZipDownloadFailed(request: ShockImageZipRequest?) {
        if (handler == null) {
            return
        }
        // Duplicates for the URL are removed and notified of the failure the same way.
        handler?.post(Runnable {
            request?.shockImageZipListener?.onShockImageZipDownloadFail(request)
            if (downloader != null && request != null) downloader?.removeDuplicatedRequest(request.url)?.forEach {
                (it as? ShockImageZipRequest)?.let { dup -> dup.shockImageZipListener?.onShockImageZipDownloadFail(dup) }
            }
        })
    }

    /**
     * Runs on the main looper. It notifies the original request first, then copies its path and
     * bitmap onto each matching request before notifying it, so every listener sees the same
     * downloaded file.
     */
    private fun postShockImageZipDownloaded(lastRequest: ShockImageZipRequest?) {
        if (handler == null) {
            return
        }
        handler?.post(Runnable {
            val listener = lastRequest?.shockImageZipListener
            if (lastRequest != null && listener != null) {
                listener.onShockImageZipDownloaded(lastRequest)
                // Without a downloader the matching requests can't be looked up, so only the
                // original listener is told.
                if (downloader == null) return@Runnable
                val duplicateRequest = downloader?.removeDuplicatedRequest(lastRequest.url)
                if (duplicateRequest != null) {
                    for (request in duplicateRequest) {
                        if (request == null) continue
                        val eventRequest = request as ShockImageZipRequest
                        val eventListener = eventRequest.shockImageZipListener
                        if (eventListener != null) {
                            eventRequest.path = lastRequest.path
                            eventRequest.bitmap = lastRequest.bitmap
                            eventListener.onShockImageZipDownloaded(eventRequest)
                        }
                    }
                }
            }
        })
    }

    /**
     * Does the same fan-out as postShockImageZipDownloaded but synchronously on the calling
     * thread, and it does not need the handler to exist.
     */
    private fun postShockImageZipDownloadedPush(lastRequest: ShockImageZipRequest?) {
        val listener = lastRequest?.shockImageZipListener
        if (lastRequest != null && listener != null) {
            listener.onShockImageZipDownloaded(lastRequest)
            if (downloader == null) return
            val duplicateRequest = downloader?.removeDuplicatedRequest(lastRequest.url)
            if (duplicateRequest != null) {
                for (request in duplicateRequest) {
                    if (request == null) continue
                    val eventRequest = request as ShockImageZipRequest
                    val eventListener = eventRequest.shockImageZipListener
                    if (eventListener != null) {
                        eventRequest.path = lastRequest.path
                        eventRequest.bitmap = lastRequest.bitmap
                        eventListener.onShockImageZipDownloaded(eventRequest)
                    }
                }
            }
        }
    }

    /**
     * A string that isn't a valid URL is only logged and nothing is cancelled.
     */
    fun cancel(strUrl: String) {
        if (downloader == null) {
            return
        }
        try {
            downloader?.cancel(URL(strUrl))
        } catch (e: MalformedURLException) {
            DebugMsg.d("CHECKS", "MalformedURLException-$strUrl")
        }
    }

    fun cancelAll() {
        if (downloader == null) {
            return
        }
        downloader?.clear()
    }

    /**
     * Declines the byte-array callback by returning false, because this worker handles only
     * streamed responses.
     */
    override fun handleByteArray(code: Int, byteArray: ByteArray, request: DownloadRequest): Boolean {
        return false
    }

    /**
     * Reads the whole response into memory, writes it to the request's path, and unzips it. The
     * return value is the unzip result, or true in the FileNotFoundException case.
     */
    override fun handleStream(code: Int, stream: InputStream, req: DownloadRequest): Boolean {
        DebugMsg.d("CHECKS", "handleStream")
        val result = Utility.convertInputStreamToByteArray(stream)
        try {
            stream.close()
        } catch (e: IOException) {
            DebugMsg.d("CHECKS", "handleStream() : " + e.localizedMessage)
        }
        if (result == null) {
            DebugMsg.d("CHECKS", "download failed")
            return false
        }
        val lastRequest = req as ShockImageZipRequest
        var isSuccess = false

        try {
            stream.close()
            var filePath = lastRequest.path
            if (TextUtils.isEmpty(filePath)) {
                DebugMsg.d("CHECKS", "[CHECKS] is not exist filePath")
                // The fallback path is <filesDir>/zip/temp.zip, so downloads without a path
                // overwrite each other.
                filePath = DartNBIOTApplication.getContext().filesDir.absolutePath + DIR_ZIP + File.separator + "temp" + ZIP_EXTENSION
            }
            // Create file or directory
            // The zip file cannot be saved unless the zip directory exists, so create it before saving
            val zipDir = File(RequestHelper.ZIP_DIR_PATH)
            if (!(zipDir.exists())) {
                zipDir.mkdirs()
            }
            val file = File(filePath)
            val fos = FileOutputStream(file)
            fos.use { it.write(result) }
            // The target folder name is the last path segment up to its first dot. For example,
            // ".../zip/abc123.zip" gives "abc123" and "a.b.zip" gives "a". A name with no dot
            // gives an empty name, so the archive unzips straight into ZIP_DIR_PATH.
            val dirNames = filePath!!.split("/").toTypedArray()
            var dirName = ""
            if (dirNames[dirNames.size - 1].indexOf(".") != -1) {
                dirName = dirNames[dirNames.size - 1].substring(0, dirNames[dirNames.size - 1].indexOf("."))
            }
            val dirPath = RequestHelper.ZIP_DIR_PATH + File.separator + dirName
            // Passes the handler so the unzip callbacks can be delivered through it. The resulting
            // file map is stored on the request only when it is non-empty.
            isSuccess = UnzipThread().unzip(filePath, dirPath, handler, object : IUnZipListener {
                override fun onUnZipFinished(fileMap: HashMap<Int?, String?>?) {
                    if (!fileMap!!.isEmpty()) {
                        lastRequest.setSendUris(fileMap)
                    }
                }

                override fun onUnZipProgress(fileNum: Int, totalNum: Int, step: Int) {}
                override fun onUnZipFailed() {}
            })
        } catch (e: FileNotFoundException) {
            DebugMsg.d("CHECKS", "FileNotFoundException")
            lastRequest.path = null
            lastRequest.bitmap = null
            isSuccess = true
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: OutOfMemoryError) {
            DebugMsg.d("CHECKS", "OutOfMemoryError")
        }
        return isSuccess
    }

    /**
     * Returns false for a null or empty URL. It also returns false when building or enqueuing the
     * request throws, for example on a malformed URL.
     */
    fun request(url: String?, filePath: String?, shockImageZipListener: IShockImageZipListener,
                requestProperties: HashMap<String, String>?): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        try {
            val request = getRequest(url, shockImageZipListener)
            request.path = filePath
            request.setRequestProperty(requestProperties)
            request.setProtocol("http_zip")
            // getRequest has just created the downloader if it was missing, so the non-null
            // assertion holds here.
            downloader!!.enqueue(request, 5)
            return true
        } catch (e: Exception) {
            DebugMsg.d("CHECKS", e.message.toString())
            return false
        }
    }

    /**
     * The exception, network-block and session-expired callbacks post nothing, so the listener
     * gets neither success nor failure for them.
     */
    override fun requestException(request: DownloadRequest) {}
    /**
     * Both failure callbacks use the same main-thread failure path.
     */
    override fun requestFailed(request: DownloadRequest) {
        DebugMsg.d("CHECKS", "requestFailed")
        postShockImageZipDownloadFailed(request as ShockImageZipRequest)
    }

    override fun requestNetworkBlock(request: DownloadRequest) {}
    override fun requestNetworkFailed(request: DownloadRequest) {
        postShockImageZipDownloadFailed(request as ShockImageZipRequest)
    }
    /**
     * A push request is delivered synchronously on the caller's thread, and any other request is
     * posted to the main looper.
     */
    override fun requestProcessed(request: DownloadRequest) {
        DebugMsg.d("CHECKS", "requestProcessed")
        val lastRequest = request as ShockImageZipRequest
        if (lastRequest.push) {
            postShockImageZipDownloadedPush(lastRequest)
        } else {
            postShockImageZipDownloaded(lastRequest)
        }
    }

    override fun requestSessionExpired(request: DownloadRequest) {}
    override fun requestStarted(request: DownloadRequest) {
        DebugMsg.d("CHECKS", "requestStarted")
    }

    companion object {
        private var instance: ShockImageZipDownloadWorker? = null
        /**
         * The name must be 11 digits and 2 digits, then an optional 14 digits, an underscore, an
         * optional single digit, a dot and letters only.
         */
        const val UNZIP_FILE_PATTERN = "^(\\d{11})(\\d{2})(\\d{14})?[_](\\d{1})?[.]([a-zA-Z])*$"
        const val ZIP_EXTENSION = ".zip"
        const val JPG_EXTENSION = ".jpg"

        @JvmField
        val DIR_ZIP = File.separator +  "zip"

        /**
         * Builds the path from packageName when the companion initializes, so the application
         * context must already be available the first time anything in this companion is touched.
         */
        @JvmField
        val DIR_INEFFACEABLE_THUMBNAILS = File.separator +  "data" + File.separator + packageName + File.separator +  "files" + File.separator +  "keepthumbnail"

        /**
         * The name must be 11 digits, then an optional 14 digits, a dot and a run of three-digit
         * groups.
         */
        const val ZIP_PATTERN1 = "^(\\d{11})(\\d{14})?[.](\\d{3})*$"
        private val packageName: String
            private get() = DartNBIOTApplication.getContext().getPackageName()

        /**
         * Creates the instance on first read and returns that same instance afterwards.
         */
        @JvmStatic
        val singleton: ShockImageZipDownloadWorker?
            get() {
                if (instance == null) {
                    instance = ShockImageZipDownloadWorker()
                }
                return instance
            }
    }
}
