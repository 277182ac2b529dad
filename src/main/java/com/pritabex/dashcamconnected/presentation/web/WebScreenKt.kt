/*
 * Shows a titled, full-screen web page in a Compose layout and stacks any popup windows the page
 * opens on top of it. The WebView built by the factory is the main view. Its two remembered
 * clients are also given to each popup, so link handling, loader hiding and alerts behave the same
 * in every window. Popups live in the `webViews` state list, and changes to that list add or
 * remove their views. The back key walks the main view's history before calling `onBack`. On
 * disposal, the popups and then the main view are destroyed.
 */
package com.pritabex.dashcamconnected.presentation.web

import android.content.Context
import android.net.Uri
import android.net.http.SslError
import android.os.Message
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.talrevia.dashcam.core.design.components.ConnectedBackHandler
import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.utils.DebugMsg
import com.pritabex.dashcamconnected.presentation.PopupUiState

@Composable
fun WebScreen(
    title: String = "",
    url: String,
    clickMessageInterface: ClickMessageInterface? = null,
    onUrlOverride: ((webView: WebView?, request: WebResourceRequest?) -> Unit)? = null,
    onPopupShow: (PopupUiState) -> Unit = {},
    headers: Map<String, String> = emptyMap(),
    onBack: () -> Unit,
    onShowLoader: (Boolean) -> Unit = {},
) {
    val context = LocalContext.current
    val webView = remember { mutableStateOf<WebView?>(null) }
    val webViews = remember { mutableStateOf<List<WebView>>(emptyList()) }
    // The client is held in remembered state, so the main view and every popup share this one
    // instance across recompositions.
    val webViewClient = remember {
        mutableStateOf(object : WebViewClient() {
            // 이 메서드가 없으면 request.getUrl() 리스너 작업이 동작되지 않습니다.
            @Suppress("deprecation")
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Returning true below stops the WebView from loading the link itself. Either the
                // caller's callback decides what happens, or the URL is loaded again in the same
                // view that asked for it.
                onUrlOverride?.let {
                    onUrlOverride.invoke(view, request)
                } ?: kotlin.run {
                    request?.url?.let {
                        view?.loadUrl(it.toString())
                    }
                }
                return true
            }

            // Runs for popups too, because they share this client, so any finished page hides the
            // loader.
            override fun onPageFinished(view: WebView?, url: String?) {
                onShowLoader(false)
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError,
            ) {
                // The load is cancelled when the certificate fails validation.
                handler.cancel()
                // Hides the loader shown by the factory, so a rejected certificate does not leave
                // it spinning.
                onShowLoader(false)
            }
        })
    }

    val webChromeClient = remember {
        mutableStateOf(object : WebChromeClient() {
            // 팝업 생성 시 호출 (multiple windows 허용 필요)

            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message,
            ): Boolean {
                // The popup gets this same chrome client, so a popup can open further popups. It
                // copies the main view's layout params.
                val newWebView = createWebView(
                    context,
                    webViewClient.value,
                    this,
                ).apply {
                    layoutParams = webView.value?.layoutParams
                }
                // Adding the popup to the list recomposes the Box, which draws it above the main
                // view.
                webViews.value = webViews.value + newWebView
                // The new view must be set on the transport before the message is sent. Only then
                // does the page's new window load into it. Returning true reports that a window
                // was created.
                val transport = resultMsg.obj as? WebView.WebViewTransport
                transport?.webView = newWebView
                resultMsg.sendToTarget()
                return true
            }

            override fun onCloseWindow(closedWindow: WebView) {
                super.onCloseWindow(closedWindow)
                // Removing the popup from the list drops its AndroidView. The popup is destroyed
                // only after it leaves the list.
                webViews.value = webViews.value - closedWindow
                closedWindow.destroy()
            }

            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?,
            ): Boolean {
                // A JavaScript alert becomes an app popup. The page's `JsResult` is confirmed only
                // when the positive button is clicked, and that click then clears the popup with
                // `None`. Returning true suppresses the WebView's own dialog.
                onPopupShow(
                    PopupUiState.SimpleConfirmStringMessage(
                        text = message ?: "",
                        onClickPositive = {
                            result?.confirm()
                            onPopupShow(PopupUiState.None)
                        }
                    )
                )
                return true
            }

        })
    }

    // Keyed on `onBack`, so a new callback from the caller replaces the old lambda. Only the main
    // view's history is checked here; open popups are not.
    val backAction: () -> Unit = remember(onBack) {
        {
            if (webView.value?.canGoBack() == true) {
                webView.value?.goBack()
            } else {

                onBack()
            }
        }
    }

    ConnectedBackHandler(onBack = backAction)

    DisposableEffect(Unit) {
        onDispose {
            // Popups are destroyed before the main view, and both states are reset, so no
            // destroyed view is kept.
            webViews.value.forEach { it.destroy() }
            webViews.value = emptyList()
            webView.value?.destroy()
            webView.value = null
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A blank title or the literal "empty" hides the top bar. The bar's back button calls
        // `onBack` directly and skips the page history.
        if (title.isNotBlank() && title != "empty")
            TopBar(
                title = title,
                onBackClick = onBack
            )

        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // The factory runs once per AndroidView, so a later change to `url` or `headers` does
            // not reload the page. The loader is shown as the view is created.
            AndroidView(
                factory = { context: Context ->

                    onShowLoader(true)
                    WebView(context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        var listenerHandler = clickMessageInterface?.className.let {
                            if(it != clickMessageInterface?.className) {
                                ""
                            }else {
                                it
                            }
                        }

                        settings.javaScriptEnabled = true
                        settings.setSupportMultipleWindows(true)
                        settings.javaScriptCanOpenWindowsAutomatically = true

                        this.webViewClient = webViewClient.value
                        this.webChromeClient = webChromeClient.value

                        // The interface is exposed to the page's JavaScript under
                        // `listenerHandler`, which is its `className` or an empty name when that
                        // is null.
                        if(clickMessageInterface != null) addJavascriptInterface(clickMessageInterface, listenerHandler.orEmpty())

                        // The header entries become query parameters, not HTTP headers. For
                        // example, a URL ending in /page with the map a to 1 loads /page?a=1.
                        val urlBuilder = Uri.parse(url).buildUpon().apply {
                            headers.forEach {
                                appendQueryParameter(it.key, it.value)
                            }
                        }

                        val urlWithParams = urlBuilder.build().toString()
                        loadUrl(urlWithParams)

                        // Stored so that the back handler can reach the view's history and popups
                        // can copy its layout params.
                        webView.value = this

                        DebugMsg.d("web", "web url: $urlWithParams")

                    }
                },
                modifier = Modifier.clip(RectangleShape)
            )
            webViews.value.forEach { popup ->
                key(popup) {
                    AndroidView(
                        factory = { popup },
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RectangleShape)
                    )
                }
            }
        }
    }
}

/**
 * Builds a popup view with the same match-parent layout and JavaScript and multiple-window
 * settings as the main view. It wires in the clients that were passed, so the shared callbacks
 * apply to it.
 */
private fun createWebView(
    context: Context,
    webViewClient: WebViewClient,
    webChromeClient: WebChromeClient,
): WebView {
    return WebView(context).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        settings.javaScriptEnabled = true
        settings.setSupportMultipleWindows(true)
        settings.javaScriptCanOpenWindowsAutomatically = true

        this.webViewClient = webViewClient
        this.webChromeClient = webChromeClient
    }
}
