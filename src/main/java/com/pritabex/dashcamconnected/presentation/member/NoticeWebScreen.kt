package com.pritabex.dashcamconnected.presentation.member

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext

import com.pritabex.dashcamconnected.domain.enums.LandingEvent
import com.pritabex.dashcamconnected.presentation.web.WebScreen
import com.pritabex.dashcamconnected.util.launchBrowser

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 공지 웹페이지를 띄우는 화면.
 *
 * [WebScreen]에 [NoticeWebClickBridge]를 연결하여 웹 페이지의 클릭 메시지를 처리한다.
 *  - "close"면 뒤로 가고,
 *  - "goNewWeb=<url>"이면 외부 브라우저로 열고,
 *  - "goEvt=<url>"이면 [onGoEvt]로 넘기며,
 *  - 그 외엔 메시지에 prefix가 포함된 [LandingEvent]를 [onGoScreen]으로 넘긴다.
 */
@Composable
fun NoticeWebScreen(
    url: String,
    onBack: () -> Unit,
    onGoScreen: ((LandingEvent) -> Unit)? = null,
    onGoEvt: ((String) -> Unit)? = null
) {
    val context = LocalContext.current
    // @JavascriptInterface calls arrive off the main thread, so each bridge callback relaunches on
    // Dispatchers.Main in this scope, which is cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Built once with no keys, so the bridge keeps the onBack, onGoScreen, onGoEvt and context
    // captured at the first composition.
    val bridge = remember {
        NoticeWebClickBridge(
            onClose = { scope.launch(Dispatchers.Main) { onBack() } },
            goScreen = { event -> scope.launch(Dispatchers.Main) { onGoScreen?.invoke(event) } },
            goWeb = { webUrl -> scope.launch(Dispatchers.Main) { context.launchBrowser(webUrl) {} } },
            goEvt = { evtUrl -> scope.launch(Dispatchers.Main) { onGoEvt?.invoke(evtUrl) } }
        )
    }
    WebScreen(url = url, clickMessageInterface = bridge, onBack = onBack)
}
