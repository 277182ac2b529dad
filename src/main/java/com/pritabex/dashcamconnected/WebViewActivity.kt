/*
 * Shows either a web page or a plain text block, chosen by the "type" extra, under a title bar
 * with a back button. onCreate registers the logout receiver and sets up the title bar and the
 * WebView. It then reads the "type", "url" and "title" extras and makes exactly one of the two
 * views visible. Links clicked inside the page load in the same WebView, and a logout broadcast,
 * the back key or the title button closes the screen.
 */
package com.pritabex.dashcamconnected

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat

import com.pritabex.dashcamconnected.databinding.ActivityWebviewBinding

class WebViewActivity : BaseActivity() {

    //========================================================================================
// Variables
//========================================================================================
    private lateinit var binding : ActivityWebviewBinding
    /**
     * Text zoom in percent; 100 keeps page text at its normal size.
     */
    private val textZoom = 100
    private var logoutReceiver: WebViewLogoutReceiver? = null

    //========================================================================================
// Override Methods
//========================================================================================
    override fun onBackPressed() {
        // Finishes at once, so the back key never steps back through pages visited in the WebView.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        logoutReceiver = WebViewLogoutReceiver()
        val filter = IntentFilter()
        filter.addAction("com.pritabex.dashcamconnected.ACTION_LOGOUT")
        // Not exported, so only the app itself or the system can deliver the logout action here,
        // and onDestroy unregisters it.
        ContextCompat.registerReceiver(this, logoutReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        setupTitleBar()
        setupWebView()

        if (intent != null) {
            val type = intent.getStringExtra("type")
            val url = intent.getStringExtra("url")
            val title = intent.getStringExtra("title")
            // Replaces the default title from setupTitleBar, and a missing extra leaves the title
            // empty.
            binding.layoutTitle.tvTitle.text = title
            // Only "url" shows the WebView; any other or missing type shows the url extra as plain
            // text instead.
            if (TextUtils.equals(type, "url")) {
                // Without a url nothing is loaded, but the WebView is still made visible.
                if (url != null) {
                    binding.wvLayout.loadUrl(url)
                }
                binding.wvLayout.visibility = View.VISIBLE
                binding.wvLayout.settings.textZoom = textZoom
                binding.tvLayout.visibility = View.GONE
            } else {
                // In text mode the "url" extra carries the text itself.
                binding.tvLayout.text = url
                binding.wvLayout.visibility = View.GONE
                binding.tvLayout.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(logoutReceiver)
    }

    private inner class WebViewLogoutReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.pritabex.dashcamconnected.ACTION_LOGOUT") {
                finish()
            }
        }
    }

    //========================================================================================
// Private Methods
//========================================================================================
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding.wvLayout.settings.javaScriptEnabled = true

        // The client must be set for the link and SSL handling below to apply.
        binding.wvLayout.webViewClient = UrlWebViewClient()
    }

    private fun setupTitleBar() {
        binding.layoutTitle.tvTitle.text = getString(R.string.pritabex)
        binding.layoutTitle.ivButtonLeft.visibility = View.VISIBLE
        binding.layoutTitle.ivButtonLeft.setImageResource(R.drawable.selector_back_btn)
        binding.layoutTitle.ivButtonLeft.setOnClickListener { finish() }
    }

    //========================================================================================
// WebViewClient
//========================================================================================
    private inner class UrlWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Keep every link inside this WebView
            view.loadUrl(url)
            // Returning true tells the WebView the host has handled the navigation, so it does not
            // act on the link itself.
            return true
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // The handler is never told to proceed, so a page with a certificate error is not loaded
        }
    }
}
