/*
 * Shows the page named by the "url" intent extra in a WebView with JavaScript enabled and the
 * title bar hidden. The page can close the screen by calling connectedOnClickMessage("close") on
 * the object registered as JSClickMessageInterface. NoticeWebViewClient loads tapped links inside
 * the same WebView, so Back first steps through the WebView history and finishes the activity only
 * when no history is left. Any exception while the screen is being built finishes the activity.
 */
package com.pritabex.dashcamconnected

import android.annotation.SuppressLint
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import com.pritabex.dashcamconnected.databinding.ActivityWebviewBinding

class NoticeWebViewActivity : BaseActivity() {
    private lateinit var binding: ActivityWebviewBinding

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        binding.layoutTitle.root.visibility = View.GONE
        binding.wvLayout.settings.javaScriptEnabled = true
        binding.wvLayout.webViewClient = NoticeWebViewClient()
    }

    override fun onBackPressed() {
        if (binding.wvLayout.canGoBack()) {
            binding.wvLayout.goBack()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            binding = ActivityWebviewBinding.inflate(layoutInflater)
            setContentView(binding.root)
            initWebView()
            if (intent != null) {
                run {
                    val url: String = getIntent().getStringExtra("url") ?: ""
                    binding.wvLayout.loadUrl(url)
                    val jSClickMessageInterface = JSClickMessageInterface()
                    val className: String = jSClickMessageInterface.getClassName()
                    // Both getClassName calls return the same constant, so the object is always
                    // registered under the name JSClickMessageInterface.
                    binding.wvLayout.addJavascriptInterface(
                        jSClickMessageInterface,
                        if (className == jSClickMessageInterface.getClassName()) className else ""
                    )
                }
            }
        } catch (e: Exception) {
            finish()
        }
    }

    private inner class NoticeWebViewClient : WebViewClient() {
        /**
         * Loading the URL here and returning true keeps every navigation in this WebView rather
         * than handing it to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }

        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            error: SslError
        ) {
        }
    }

    inner class JSClickMessageInterface {
        fun getClassName(): String = "JSClickMessageInterface"

        /**
         * The match ignores case, so "CLOSE" also finishes the activity. Any other message does
         * nothing.
         */
        @JavascriptInterface
        fun connectedOnClickMessage(strMsg: String) {
            if (strMsg.equals("close", ignoreCase = true)) finish()
        }

    }
}
