/*
 * Once the object is registered on a WebView, page script can call only connectedOnClickMessage,
 * which carries @JavascriptInterface, passing it a JSON string.
 */
package com.pritabex.dashcamconnected.presentation.web;

import android.webkit.JavascriptInterface;

import org.jetbrains.annotations.NotNull;

public interface ClickMessageInterface {

    @NotNull
    String getClassName();

    @JavascriptInterface
    void connectedOnClickMessage(@NotNull String json);
}
