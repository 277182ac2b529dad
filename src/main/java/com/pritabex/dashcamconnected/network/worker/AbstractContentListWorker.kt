/*
 * Sends HTTP requests through one lazily created Downloader and routes each outcome back to an
 * IContentListListener. A request overload builds a ContentListRequest with this worker as its
 * download listener and enqueues it. The Downloader then calls the IDownloadResponseListener
 * methods here. A response body goes to the subclass's parseReceiveMessage, either as raw bytes or
 * as a string read from a stream, and the Boolean result goes back to the Downloader. Completion,
 * failure, network block, network failure, parsing exception and session expiry are each posted on
 * the request's Handler. They are delivered only if the listener's Activity or Fragment is still
 * live.
 */
package com.pritabex.dashcamconnected.network.worker

import android.app.Activity
import android.os.Handler
import androidx.fragment.app.Fragment
import com.talrevia.dashcam.core.utils.DebugMsg
import com.pritabex.dashcamconnected.DartNBIOTApplication
import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.downloader.DownloadRequest
import com.pritabex.dashcamconnected.network.downloader.Downloader
import com.pritabex.dashcamconnected.network.listener.IContentListListener
import com.pritabex.dashcamconnected.network.listener.IDownloadResponseListener
import com.pritabex.dashcamconnected.util.Utility
import java.io.InputStream
import java.net.URL
import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses supply only parseReceiveMessage; request building, parse dispatch and listener
 * delivery are shared here.
 */
abstract class AbstractContentListWorker : IDownloadResponseListener {
    companion object {
        private const val TAG = "AbstractContentListWorker"
    }

    /**
     * Created by the first request call and reused by every later call, so all requests from one
     * worker go to the same Downloader instance.
     */
    private var downloader: Downloader? = null
    /**
     * Overwritten by each post method with the reporting request's handler, so it holds the
     * handler of the latest outcome; each posted Runnable reads its own request, not this field.
     */
    private var handler: Handler? = null


    /**
     * Does nothing before the first request, because downloader is still null; after that it
     * delegates to Downloader.clear.
     */
    fun cancel() {
        downloader?.let {
            it.clear()
        }
    }

    /**
     * The cast to ContentListRequest sits inside the try, so a request of another type, or any
     * exception thrown while parsing, yields false rather than reaching the Downloader.
     */
    override fun handleByteArray(index: Int, byteArray: ByteArray, request: DownloadRequest): Boolean {
        return try {
            parseMessage(request as ContentListRequest, byteArray)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Stream counterpart of handleByteArray: the body reaches the subclass as a String, and any
     * exception again becomes false.
     */
    override fun handleStream(index: Int, stream: InputStream, request: DownloadRequest): Boolean {
        return try {
            parseJsonMessage(request as ContentListRequest, stream)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Unlike the handle methods, these callbacks cast without a try, so they assume every request
     * came from one of the request overloads below. A request exception is reported to listeners
     * as onParsingException.
     */
    override fun requestException(request: DownloadRequest) {
        postParsingException(request as ContentListRequest)
    }

    override fun requestFailed(request: DownloadRequest) {
        postListFailed(request as ContentListRequest)
    }

    override fun requestNetworkBlock(request: DownloadRequest) {
        postNetworkBlock(request as ContentListRequest)
    }

    override fun requestNetworkFailed(request: DownloadRequest) {
        postNetworkFailed(request as ContentListRequest)
    }

    /**
     * A processed request is reported as onListCompleted.
     */
    override fun requestProcessed(request: DownloadRequest) {
        postListCompleted(request as ContentListRequest)
    }

    override fun requestSessionExpired(request: DownloadRequest) {
        postSessionExpired(request as ContentListRequest)
    }

    /**
     * The start of a request is not forwarded; listeners hear only outcomes.
     */
    override fun requestStarted(request: DownloadRequest) {}

    /**
     * Returns true once the request is queued, not when it finishes; results arrive later through
     * the callbacks above. A null or malformed url makes URL throw inside the try, so the method
     * logs and returns false without queueing anything. This overload sets header and request
     * properties but no body, method or activity.
     */
    fun request(url: String?, listener: IContentListListener?, headerProperty: HashMap<String, String>?, requestProperty: HashMap<String, String>?, handler: Handler?): Boolean {
        if (downloader == null) {
            downloader = Downloader()
        }
        try {
            // Passing this makes the worker the request's download listener, which routes the
            // Downloader's results back into the callbacks above.
            val request = ContentListRequest(URL(url), this, listener)
            request.headerProperty = headerProperty
            request.requestProperty = requestProperty
            request.protocol = "http"
            request.handler = handler

            downloader!!.enqueue(request, 10)
            return true
        } catch (e: Exception) {
            DebugMsg.d(TAG, e.message ?: e.toString())
            return false
        }
    }

    /**
     * Same as the first overload, but it leaves requestProperty unset.
     */
    fun request(url: String?, listener: IContentListListener?, headerProperty: HashMap<String, String>?, handler: Handler?): Boolean {
        if (downloader == null) {
            downloader = Downloader()
        }
        try {
            val request = ContentListRequest(URL(url), this, listener)
            request.headerProperty = headerProperty
            request.protocol = "http"
            request.handler = handler

            downloader!!.enqueue(request, 10)
            return true
        } catch (e: Exception) {
            DebugMsg.d(TAG, e.message ?: e.toString())
            return false
        }
    }

    /**
     * Sets activity, which the post methods consult only when the listener is neither an Activity
     * nor a Fragment.
     */
    fun request(url: String?, listener: IContentListListener?, headerProperty: HashMap<String, String>?, handler: Handler?, activity: Activity?): Boolean {
        if (downloader == null) {
            downloader = Downloader()
        }
        try {
            val request = ContentListRequest(URL(url), this, listener)
            request.headerProperty = headerProperty
            request.protocol = "http"
            request.handler = handler
            request.activity = activity

            downloader!!.enqueue(request, 10)
            return true
        } catch (e: Exception) {
            DebugMsg.d(TAG, e.message ?: e.toString())
            return false
        }
    }

    /**
     * Adds a body to the fields set by the first overload.
     */
    fun request(url: String?, body: String?, listener: IContentListListener?, headerProperty: HashMap<String, String>?, requestProperty: HashMap<String, String>?, handler: Handler?): Boolean {
        if (downloader == null) {
            downloader = Downloader()
        }
        try {
            val request = ContentListRequest(URL(url), this, listener)
            request.body = body
            request.headerProperty = headerProperty
            request.requestProperty = requestProperty
            request.protocol = "http"
            request.handler = handler

            downloader!!.enqueue(request, 10)
            return true
        } catch (e: Exception) {
            DebugMsg.d(TAG, e.message ?: e.toString())
            return false
        }
    }

    /**
     * The only overload that sets method; the others leave it unset.
     */
    fun request(url: String?, body: String?, method: String?, listener: IContentListListener?, headerProperty: HashMap<String, String>?, handler: Handler?): Boolean {
        if (downloader == null) {
            downloader = Downloader()
        }
        try {
            val request = ContentListRequest(URL(url), this, listener)
            request.body = body
            request.headerProperty = headerProperty
            request.protocol = "http"
            request.method = method
            request.handler = handler

            downloader!!.enqueue(request, 10)
            return true
        } catch (e: Exception) {
            DebugMsg.d(TAG, e.message ?: e.toString())
            return false
        }
    }

    /**
     * Sets a body and an activity, without request properties.
     */
    fun request(url: String?, body: String?, listener: IContentListListener?, headerProperty: HashMap<String, String>?, handler: Handler?, activity: Activity?): Boolean {
        if (downloader == null) {
            downloader = Downloader()
        }
        try {
            val request = ContentListRequest(URL(url), this, listener)
            request.body = body
            request.headerProperty = headerProperty
            request.protocol = "http"
            request.handler = handler
            request.activity = activity

            downloader!!.enqueue(request, 10)
            return true
        } catch (e: Exception) {
            DebugMsg.d(TAG, e.message ?: e.toString())
            return false
        }
    }

    /**
     * Receives the body one way per call: bytes with a null str from handleByteArray, or str with
     * null bytes from handleStream. Returning false marks the response as not parsed, and the
     * handle methods pass that false back to the Downloader.
     */
    protected abstract fun parseReceiveMessage(bytes: ByteArray?, str: String?, request: ContentListRequest?): Boolean

    /**
     * Wraps the subclass parse so that a false result and a thrown exception both come out as
     * false.
     */
    private fun parseMessage(request: ContentListRequest?, bytes: ByteArray?): Boolean {
        try {
            if (!parseReceiveMessage(bytes, null, request)) {
                DebugMsg.w(TAG, "Exception during parsing xml from network")
                return false
            }
            return true
        } catch (e: Exception) {
            DebugMsg.w(TAG, "IOException during closing the stream")
            return false
        }
    }

    /**
     * Reads the whole stream into one String before parsing, so the subclass never sees the
     * InputStream itself.
     */
    private fun parseJsonMessage(request: ContentListRequest?, inputStream: InputStream): Boolean {
        try {
            val json = Utility.convertStreamToString(inputStream)

            if (request != null) {
                DebugMsg.i(TAG, "request url : ${request.url}")
            }
            // The body is logged only when Utility.getDebugMode returns 2 and the body is not
            // empty; otherwise only the request url line is logged before parsing.
            val debugMode = (Utility.getDebugMode(DartNBIOTApplication.getContext()) == 2) and (json!!.isNotEmpty())
            if (debugMode) {
                DebugMsg.i(TAG, "response body START")
                // Runs before parseReceiveMessage. A body that JSONObject cannot parse, such as a
                // top-level array, is logged as received. The 4 is the pretty-print indent.
                val jsonBody = try { JSONObject(json).toString(4) } catch (e: JSONException) { json.toString() }
                // Each line of the formatted body gets its own DebugMsg call.
                jsonBody.lines().forEach {
                    DebugMsg.i(TAG, it)
                }
                DebugMsg.i(TAG, "response body END")
            }

            // The subclass receives the original string; the indented copy exists only for the
            // log.
            if (!parseReceiveMessage(null, json, request)) {
                DebugMsg.d(TAG, "Exception during parsing xml from network")
                return false
            }
            return true
        } catch (e: Exception) {
            DebugMsg.e(TAG, "IOException during closing the stream")
            return false
        }
    }

    /**
     * Every post method follows the same steps. It takes the handler from the request and drops
     * the outcome if that handler is null. Otherwise it posts a Runnable that checks the
     * listener's lifecycle on the handler's thread before calling it.
     */
    private fun postListCompleted(request: ContentListRequest) {
        val requestProperty = request.requestProperty
        handler = request.handler
        // With no handler, the listener is never told of the outcome.
        if (handler == null) return
        val finalRequest = request
        handler!!.post(Runnable {
            val listener = finalRequest.contentListListener
            if (listener != null) {
                // The checks run when the Runnable executes, not when it is posted, so a screen
                // that starts finishing in between is still skipped.
                if (listener is Activity) {
                    if ((listener).isFinishing) {
                        return@Runnable
                    }
                } else if (listener is Fragment) {
                    // Every post method skips a Fragment listener that is no longer added.
                    if (!listener.isAdded) {
                        return@Runnable
                    }
                } else {
                    // For a listener that is neither an Activity nor a Fragment, the request's
                    // activity serves as the liveness check. For example, such a listener gets no
                    // callback if activity is a finishing Activity, and always gets it if activity
                    // is null.
                    if (finalRequest.activity != null) {
                        if (finalRequest.activity.isFinishing) {
                            return@Runnable
                        }
                    }
                }

                // Runs on the handler's thread and receives both this worker and the request.
                listener.onListCompleted(this@AbstractContentListWorker, finalRequest)
            }
        })
    }

    /**
     * Same delivery steps as postListCompleted, ending in onListFailed; reached from
     * requestFailed.
     */
    private fun postListFailed(request: ContentListRequest) {
        val requestProperty = request.requestProperty
        handler = request.handler
        if (handler == null) return
        val finalRequest = request
        handler!!.post(Runnable {
            val listener = finalRequest.contentListListener
            if (listener != null) {
                if (listener is Activity) {
                    if ((listener).isFinishing) {
                        return@Runnable
                    }
                } else if (listener is Fragment) {
                    if (!listener.isAdded) {
                        return@Runnable
                    }
                } else {
                    if (finalRequest.activity != null) {
                        if (finalRequest.activity.isFinishing) {
                            return@Runnable
                        }
                    }
                }
                listener.onListFailed(this@AbstractContentListWorker, finalRequest)
            }
        })
    }

    /**
     * Same delivery steps, ending in onNetworkBlock; reached from requestNetworkBlock.
     */
    private fun postNetworkBlock(request: ContentListRequest) {
        val requestProperty = request.requestProperty
        handler = request.handler
        if (handler == null) return
        val finalRequest = request
        handler!!.post(Runnable {
            val listener = finalRequest.contentListListener
            if (listener != null) {
                if (listener is Activity) {
                    if ((listener).isFinishing) {
                        return@Runnable
                    }
                } else if (listener is Fragment) {
                    if (!listener.isAdded) {
                        return@Runnable
                    }
                } else {
                    if (finalRequest.activity != null) {
                        if (finalRequest.activity.isFinishing) {
                            return@Runnable
                        }
                    }
                }
                listener.onNetworkBlock(this@AbstractContentListWorker, finalRequest)
            }
        })
    }

    /**
     * Same delivery steps, ending in onNetworkFailed; reached from requestNetworkFailed.
     */
    private fun postNetworkFailed(request: ContentListRequest) {
        val requestProperty = request.requestProperty
        handler = request.handler
        if (handler == null) return
        val finalRequest = request
        handler!!.post(Runnable {
            val listener = finalRequest.contentListListener
            if (listener != null) {
                if (listener is Activity) {
                    if ((listener).isFinishing) {
                        return@Runnable
                    }
                } else if (listener is Fragment) {
                    if (!listener.isAdded) {
                        return@Runnable
                    }
                } else {
                    if (finalRequest.activity != null) {
                        if (finalRequest.activity.isFinishing) {
                            return@Runnable
                        }
                    }
                }
                listener.onNetworkFailed(this@AbstractContentListWorker, finalRequest)
            }
        })
    }

    /**
     * Same delivery steps, ending in onParsingException; reached from requestException, not from a
     * false parse result.
     */
    private fun postParsingException(request: ContentListRequest) {
        val requestProperty = request.requestProperty
        handler = request.handler
        if (handler == null) return
        val finalRequest = request
        handler!!.post(Runnable {
            val listener = finalRequest.contentListListener
            if (listener != null) {
                if (listener is Activity) {
                    if ((listener).isFinishing) {
                        return@Runnable
                    }
                } else if (listener is Fragment) {
                    if (!listener.isAdded) {
                        return@Runnable
                    }
                } else {
                    if (finalRequest.activity != null) {
                        if (finalRequest.activity.isFinishing) {
                            return@Runnable
                        }
                    }
                }
                listener.onParsingException(this@AbstractContentListWorker, finalRequest)
            }
        })
    }

    /**
     * Same delivery steps, ending in onSessionExpired; reached from requestSessionExpired.
     */
    private fun postSessionExpired(request: ContentListRequest) {
        val requestProperty = request.requestProperty
        handler = request.handler
        if (handler == null) return
        val finalRequest = request
        handler!!.post(Runnable {
            val listener = finalRequest.contentListListener
            if (listener != null) {
                if (listener is Activity) {
                    if ((listener as Activity).isFinishing) {
                        return@Runnable
                    }
                } else if (listener is Fragment) {
                    if (!listener.isAdded) {
                        return@Runnable
                    }
                } else {
                    if (finalRequest.activity != null) {
                        if (finalRequest.activity.isFinishing) {
                            return@Runnable
                        }
                    }
                }
                // Adding another outcome takes a callback above and a post method that repeats
                // these lifecycle checks, or the new outcome could reach a finished screen.
                listener.onSessionExpired(this@AbstractContentListWorker, finalRequest)
            }
        })
    }
}
