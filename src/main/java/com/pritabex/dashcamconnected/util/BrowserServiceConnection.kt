/*
 * Custom tabs service connection that warms up the browser and preloads one URL once the service
 * binds, so a later launch shows the page sooner.
 */
package com.pritabex.dashcamconnected.util

import android.content.ComponentName
import android.net.Uri
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection

/**
 * 크롬 커스텀 탭의 로딩화면을 빠르게 보여주기 위한 커넥션
 */
class BrowserServiceConnection(
    val url: String
) : CustomTabsServiceConnection() {
    override fun onCustomTabsServiceConnected(
        name: ComponentName,
        client: CustomTabsClient
    ) {
        // A blank URL skips both the warmup and the prefetch.
        if (url.isBlank()) {
            return
        }

        // newSession may return null; in that case the browser is still warmed up, but nothing is
        // preloaded.
        client.warmup(0L)
        client.newSession(CustomTabsCallback())?.apply {
            mayLaunchUrl(Uri.parse(url), null, null)
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
    }
}
