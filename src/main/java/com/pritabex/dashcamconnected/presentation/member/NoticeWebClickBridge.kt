/*
 * Maps one click message from the notice web page to at most one of the four callbacks; checks run
 * in order and the first match wins, so "close" beats the URL markers and goNewWeb= beats goEvt=.
 */
package com.pritabex.dashcamconnected.presentation.member

import android.webkit.JavascriptInterface

import com.talrevia.dashcam.core.utils.DebugMsg
import com.pritabex.dashcamconnected.domain.enums.LandingEvent
import com.pritabex.dashcamconnected.presentation.web.ClickMessageInterface

/**
 * 공지 웹페이지에서 보내는 클릭 메시지를 해석해서 앱 동작으로 바꾸는 브릿지.
 * "close", "goNewWeb=<url>", "goEvt=<url>" 또는 [LandingEvent]의 prefix를 담은 메시지를 처리한다.
 */
class NoticeWebClickBridge(
    val onClose: () -> Unit,
    val goScreen: (LandingEvent) -> Unit,
    val goWeb: (String) -> Unit,
    val goEvt: (String) -> Unit
) : ClickMessageInterface {
    override fun getClassName(): String = "JSClickMessageInterface"

    /**
     * JavaScript calls this on a WebView thread, not the main thread, so the callbacks must switch
     * threads themselves.
     */
    @JavascriptInterface
    override fun connectedOnClickMessage(strMsg: String) {
        DebugMsg.d("notice", "onClickMsg: $strMsg")
        when {
            strMsg.equals("close", ignoreCase = true) -> onClose()
            strMsg.contains("goNewWeb=") -> {
                // Keeps everything after the first marker, e.g. "goNewWeb=page?x=1" gives
                // "page?x=1".
                val url = strMsg.substringAfter("goNewWeb=")
                goWeb(url)
            }
            strMsg.contains("goEvt=") -> {
                val url = strMsg.substringAfter("goEvt=")
                goEvt(url)
            }
            else -> LandingEvent.entries.firstOrNull { strMsg.contains(it.prefix) }?.let(goScreen)
        }
    }
}
