/*
 * Builds the body of a web-based notice popup. It derives button labels, the title and the dongle
 * service-period text from state.adminPopupInfo, then passes them with the three callbacks to
 * BaseWebViewPopup. The popup content is a fixed-size box that hosts an Android WebView. The
 * WebView is created only after the box reports a non-zero measured size, and that size is then
 * applied as its layout params. Link navigation inside the page stays within the same WebView.
 */
package com.pritabex.dashcamconnected.presentation.home

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.talrevia.dashcam.core.design.components.BaseWebViewPopup
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.utils.TimeUtility
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.enums.NoticePopupType
import com.pritabex.dashcamconnected.domain.enums.PopupOptionType
import com.pritabex.dashcamconnected.presentation.PopupUiState

/**
 * 웹뷰 팝업
 * @param state 팝업 정보
 * @param visible 팝업 노출 여부
 * @param onPositiveClick 확인 버튼 클릭
 * @param onNegativeClick 취소 버튼 클릭
 * @param onCheckedChange 체크박스 변경
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebViewPopup(
    state: PopupUiState.WebPopup,
    visible: Boolean,
    onPositiveClick: () -> Unit,
    onNegativeClick: () -> Unit,
    onCheckedChange: (Boolean) -> Unit,
) {
    // Measured pixel size of the content box. It starts at Zero, so the WebView is not created
    // until a layout pass reports a real size.
    var webSize by remember { mutableStateOf(IntSize.Zero) }

    val adminPopupInfo = state.adminPopupInfo

    // TYPE_EXTENSION is only passed through to BaseWebViewPopup as a flag. TYPE07 empties the
    // title here and rounds the box's top corners.
    val isTypeExtension = adminPopupInfo.notiType == NoticePopupType.TYPE_EXTENSION
    val isType07 = adminPopupInfo.notiType == NoticePopupType.TYPE07

    // A blank url falls back to the fixed default page, so loadUrl is never given a blank address.
    val linkUrl = adminPopupInfo.url.ifBlank { "https://m.vendor.example" }

    // 버튼 텍스트 정리
    val checkText = when (adminPopupInfo.optionType) {
        // Any option type not listed here yields an empty check label.
        PopupOptionType.THREE_DAYS -> stringResource(R.string.do_not_look_for_3_days)
        PopupOptionType.DAY -> stringResource(R.string.do_not_look_for_a_day)
        PopupOptionType.WEEK -> stringResource(R.string.do_not_look_for_a_week)
        PopupOptionType.FOREVER -> stringResource(R.string.never_see_again)
        else -> ""
    }

    // Negative label by type: TYPE01 gets end, TYPE07 gets cancel, TYPE03 and TYPE05 get an empty
    // string, and every other type gets close.
    val negative = when (adminPopupInfo.notiType) {
        NoticePopupType.TYPE01 -> stringResource(R.string.end)
        NoticePopupType.TYPE02 -> stringResource(R.string.close)
        NoticePopupType.TYPE03 -> ""
        NoticePopupType.TYPE05 -> ""
        NoticePopupType.TYPE07 -> stringResource(R.string.cancel)
        else -> stringResource(R.string.close)
    }

    // TYPE01 and TYPE02 show the app-update label on the positive button, and all other types show
    // confirm.
    val positive = when (adminPopupInfo.notiType) {
        NoticePopupType.TYPE01 -> stringResource(R.string.setting_app_version_update)
        NoticePopupType.TYPE02 -> stringResource(R.string.setting_app_version_update)
        else -> stringResource(R.string.confirm)
    }

    // title - Type07 에서는 사용하지 않음
    val title = if (isType07) "" else adminPopupInfo.subject

    // 시작일시 - data를 년월일 문자열로 변환
    val convertSvcStart = TimeUtility.convertToDate(adminPopupInfo.dongle.serviceStartDt, "yyyyMMddHHmmss")
    // Both timestamps are parsed with the yyyyMMddHHmmss pattern and reformatted as year, month
    // and day separated by dots.
    val serviceStartDt = TimeUtility.convertToString(convertSvcStart, "yyyy.MM.dd")

    // 만료일시 - data를 년월일 문자열로 변환
    val convertSvcEnd = TimeUtility.convertToDate(adminPopupInfo.dongle.serviceEndDt, "yyyyMMddHHmmss")
    val serviceEnd = TimeUtility.convertToString(convertSvcEnd, "yyyy.MM.dd")

    // 잔여기간
    val serviceRemainDays = adminPopupInfo.dongle.serviceRemainDays

    val remainDaysUnit = "일"
    // The remaining-day count fills the resource string's placeholder. The raw count is also
    // passed on separately below.
    val remainDays = stringResource(R.string.dongle_service_remain_period, serviceRemainDays)

    // 서비스 기간(시작일 ~ 만료일) 문자열
    val chipRemainDays = " : $serviceStartDt ~ $serviceEnd"

    // 닉네임
    val nickName = adminPopupInfo.dongle.nickname

    // iccid
    val iccid = adminPopupInfo.iccid

    // Arguments are positional, so their order must match BaseWebViewPopup's parameter order
    // exactly. The trailing lambda is the popup body.
    BaseWebViewPopup(
        visible,
        isTypeExtension,
        title,
        checkText,
        negative,
        positive,
        nickName,
        iccid,
        remainDays,
        remainDaysUnit,
        serviceRemainDays,
        chipRemainDays,
        onPositiveClick,
        onNegativeClick,
        onCheckedChange
    ) {
        // The box is fixed at 312 by 400 dp, and onSizeChanged stores its pixel size in webSize.
        // For example, at density 3 the stored size is 936 by 1200.
        Box(
            modifier = Modifier
                .size(width = 312.dp, height = 400.dp)
                .then(if (isType07) Modifier.clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)) else Modifier)
                .background(white)
                .onSizeChanged { webSize = it },
            contentAlignment = Alignment.TopStart
        ) {
            // On the first composition webSize is Zero and nothing is added. The size callback
            // then triggers a recomposition, and the WebView is created.
            if (webSize != IntSize.Zero) {
                AndroidView(
                    factory = { context ->
                        WebView(context).apply {
                            // The transparent background lets the white box show through before
                            // the page draws.
                            setBackgroundColor(Color.Transparent.toArgb())
                            settings.javaScriptEnabled = true
                            // A textZoom of 100 keeps page text at its authored size whatever the
                            // system font scale is.
                            settings.textZoom = 100

                            isClickable = false
                            isFocusable = false
                            // The listener returns true for every touch, so after performClick the
                            // event is consumed here and the WebView's own touch handling does not
                            // receive it.
                            setOnTouchListener { v, _ ->
                                v.performClick()
                                true
                            }

                            webViewClient = object : WebViewClient() {
                                // Every requested navigation is loaded into this same view, and
                                // returning true stops the default handling.
                                override fun shouldOverrideUrlLoading(
                                    view: WebView?,
                                    request: WebResourceRequest?
                                ): Boolean {
                                    request?.url?.let { url ->
                                        view?.loadUrl(url.toString())
                                    }
                                    return true
                                }
                            }

                            // Loading happens once, when the factory builds the view. Later
                            // recompositions run only update and do not reload the page.
                            loadUrl(linkUrl)
                        }
                    },
                    update = { webView ->
                        if (webSize != IntSize.Zero) {
                            // Setting the layout params to the measured pixel size makes the
                            // WebView fill the box exactly.
                            webView.layoutParams =
                                ViewGroup.LayoutParams(webSize.width, webSize.height)
                        }
                    }
                )
            }
        }
    }
}
