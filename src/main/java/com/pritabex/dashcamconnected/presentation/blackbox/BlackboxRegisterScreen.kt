/*
 * Builds the dashcam registration screen. It switches between a two-tab main page (LTE and Wi-Fi)
 * and sub-screens for barcode scanning, manual barcode entry and MAC entry, following the view
 * model's wifiRegScreen value. User actions go to BlackboxRegisterViewModel as Intent objects. The
 * view model's SideEffect flow is collected once, and most effects are turned straight back into
 * matching intents. A shared Job holds a 90-second registration timer: WaitForRegisterConfirm
 * starts it, and a broadcast receiver registered for the screen's lifetime cancels it when a
 * result arrives, whose code then decides between finishing and a failure toast.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talrevia.dashcam.core.design.components.ConnectedBackHandler
import com.talrevia.dashcam.core.design.components.ConnectedTab
import com.talrevia.dashcam.core.design.components.button.PrimaryButton
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.text.TextField
import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.design.screen.BarcodeInformation
import com.talrevia.dashcam.core.design.style.Body2_2
import com.talrevia.dashcam.core.design.style.Caption1_2
import com.talrevia.dashcam.core.design.style.Title2_1
import com.talrevia.dashcam.core.design.style.Title2_2
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.gray800
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.utils.location.LocationUtil
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Root of the registration flow. onConnectUiState receives the view model once at start,
 * onRestartApp runs on the DisConnetct effect, and onFinish runs when the result broadcast carries
 * the success code.
 */
@Composable
fun BlackboxRegisterScreen(
    onConnectUiState: (BaseViewModel) -> Unit,
    onBack: () -> Unit,
    onRestartApp: () -> Unit,
    onFinish: () -> Unit,
) {
    val context = LocalContext.current
    // viewModel() scopes the view model to the nearest ViewModelStoreOwner, so it and its state
    // outlive recomposition. Every sub-screen below gets only this state and the intent function.
    val viewModel: BlackboxRegisterViewModel = viewModel()
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so state
    // stops updating while the screen is in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val tabTitles = listOf(
        stringResource(R.string.lte_dashcam),
        stringResource(R.string.wifi_dashcam)
    )
    // The page count comes from tabTitles, so the pager has 2 pages. Page 0 is LTE and page 1 is
    // Wi-Fi, matching the order of tabTitles.
    val pagerState = rememberPagerState() { tabTitles.size }
    val scope = rememberCoroutineScope()
    // The Job is kept in a remembered MutableState rather than a plain var. This lets the
    // side-effect collector, the broadcast receiver and RegisterEffectCollector all see and
    // replace the same timer. savedJob below is only a delegate to its value, read fresh each time
    // a lambda runs.
    val savedJobState = remember { mutableStateOf<Job?>(null) }
    var savedJob by savedJobState

    // Back goes up one level. MAIN leaves the screen through onBack, INPUT_BARCODE returns to
    // SCAN_BARCODE_WIFI, and every other sub-screen (both scan screens and MAC) returns to MAIN.
    val onBackPressed: () -> Unit = {
        if (state.wifiRegScreen == RegisterScreen.MAIN) {
            onBack()
        } else {
            val changeState =
                if (state.wifiRegScreen == RegisterScreen.INPUT_BARCODE) RegisterScreen.SCAN_BARCODE_WIFI else RegisterScreen.MAIN
            viewModel.intent(BlackboxRegisterViewModel.Intent.ChangeWifiRegScreen(changeState))
        }
    }

    // Both scan screens share one title. MAIN and any value not listed fall through to the general
    // registration title.
    val topBarTitle = when (state.wifiRegScreen) {
        RegisterScreen.SCAN_BARCODE_WIFI, RegisterScreen.SCAN_BARCODE_LTE
                -> stringResource(id = R.string.register_by_barcode)

        RegisterScreen.INPUT_BARCODE
                -> stringResource(id = R.string.input_barcode_directly)

        RegisterScreen.MAC
                -> stringResource(id = R.string.register_wifi_mac)

        else
                -> stringResource(id = R.string.setting_blackbox_regi)
    }
    // UI
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(
            title = topBarTitle,
            onBackClick = onBackPressed
        )
        // Only one body is shown under the top bar, and the tab pager is composed only in the else
        // branch. Because pagerState is remembered above this when, the selected tab survives a
        // trip to a sub-screen and back.
        when (state.wifiRegScreen) {
            RegisterScreen.SCAN_BARCODE_WIFI, RegisterScreen.SCAN_BARCODE_LTE -> {
                ScanBarcodeScreen(state, viewModel::intent, onBackPressed)
            }

            RegisterScreen.INPUT_BARCODE -> {
                InputBarcodeScreen(state, viewModel::intent)
            }

            RegisterScreen.MAC -> {
                InputMacScreen(state, viewModel::intent)
            }

            else -> {
                RegisterMainScreen(pagerState, tabTitles, state, viewModel::intent)
            }
        }
    }

    // Keyed on Unit, this runs once when the screen enters composition. It hands over the view
    // model and sends Init and then ShowLegalPopup. It then suspends in collect for as long as the
    // screen stays composed.
    LaunchedEffect(Unit) {
        onConnectUiState(viewModel)
        viewModel.intent(BlackboxRegisterViewModel.Intent.Init)
        viewModel.intent(BlackboxRegisterViewModel.Intent.ShowLegalPopup)
        // Each effect handled here maps one-to-one onto an intent, shows a toast or drives the
        // timer. Anything not matched goes to RegisterEffectCollector, together with the same
        // scope, context and shared job state.
        viewModel.sideEffect.collect {
            when (it) {
                BlackboxRegisterViewModel.SideEffect.DisConnetct -> onRestartApp()
                BlackboxRegisterViewModel.SideEffect.WaitForRegisterConfirm -> {
                    // Cancelling the previous timer first keeps at most one timeout pending. A
                    // second WaitForRegisterConfirm therefore restarts the 90 seconds instead of
                    // queuing another toast.
                    savedJob?.cancel()
                    savedJob =
                        scope.launch {
                            // The timer runs in the composition's remembered scope, not the
                            // collector's, so it is cancelled when the screen leaves composition.
                            // If no result broadcast cancels it within 90,000 ms,
                            // RegisterTimeoutToast is sent.
                            delay(90_000)
                            viewModel.intent(BlackboxRegisterViewModel.Intent.RegisterTimeoutToast)
                        }
                }

                BlackboxRegisterViewModel.SideEffect.RegisterTimeout -> {
                    viewModel.intent(BlackboxRegisterViewModel.Intent.RegisterTimeout)
                }

                is BlackboxRegisterViewModel.SideEffect.SendRegistrationCode -> {
                    viewModel.intent(
                        BlackboxRegisterViewModel.Intent.SendRegisrationCode(
                            it.regiCode,
                            it.wifiSsid,
                            it.wifiPw
                        )
                    )
                }

                is BlackboxRegisterViewModel.SideEffect.SendRegisrationCodeByMac -> {
                    viewModel.intent(BlackboxRegisterViewModel.Intent.SendWifiMacRegistrationCode(it.macCode))
                }

                is BlackboxRegisterViewModel.SideEffect.SendRegisrationCodeByWifiConnected -> {
                    viewModel.intent(
                        BlackboxRegisterViewModel.Intent.SendWifiConnectedRegistrationCode(
                            it.version,
                            it.regiCode,
                            it.wifiSsid,
                            it.wifiPw
                        )
                    )
                }

                is BlackboxRegisterViewModel.SideEffect.RegisterFinish -> {
                    // All three Wi-Fi models show the same success text. LTE_MOBILE has its own
                    // string, LTE_BARCODE and LTE_CTN share another, and any other model gives an
                    // empty message.
                    val message = when (it.registerModel) {
                        RegisterModel.WIFI_BARCODE -> context.getString(R.string.regist_success)
                        RegisterModel.WIFI_CONNECTED -> context.getString(R.string.regist_success)
                        RegisterModel.WIFI_MAC -> context.getString(R.string.regist_success)
                        RegisterModel.LTE_MOBILE -> context.getString(R.string.lte_dashcam_check)
                        RegisterModel.LTE_BARCODE -> context.getString(R.string.otp_input_wait)
                        RegisterModel.LTE_CTN -> context.getString(R.string.otp_input_wait)
                        else -> ""
                    }
                    showShortToast(
                        context,
                        message,
                        CustomToastGravity.CENTER
                    )
                }

                BlackboxRegisterViewModel.SideEffect.GrantedLegal -> {
                    viewModel.intent(BlackboxRegisterViewModel.Intent.GrantedLegal)
                }

                is BlackboxRegisterViewModel.SideEffect.NeedToConfirmRegisteredBlackbox -> {
                    viewModel.intent(BlackboxRegisterViewModel.Intent.NeedToConfirmRegisteredBlackbox)
                }


                is BlackboxRegisterViewModel.SideEffect.ShowErrorPopup -> {
                    receiverShowErrorPopup(context, it)
                }

                BlackboxRegisterViewModel.SideEffect.RequestRegisterFailed -> {
                    showShortToast(context, context.getString(R.string.text_popup_ctn_invalid_NG), CustomToastGravity.CENTER)
                }

                // The view model's own effects (timer, server switch, restart)
                else -> RegisterEffectCollector(scope, context, onRestartApp, viewModel, savedJobState).emit(it)
            }
        }
    }


    // Disposable Effect
    DisposableEffect(Unit) {
        // The receiver is registered as soon as this effect runs and is returned so that onDispose
        // can unregister the same instance. Its cancel callback reads savedJob when a broadcast
        // arrives, so it cancels whichever timer is current at that moment.
        val registerReceiver = registerResultReceiver(
            context = context,
            cancelRegisterAction = {
                savedJob?.cancel()
            },
            registeredToastAction = {
                onFinish()
            },
            registerFailToastAction = {
                showShortToast(context, context.getString(R.string.regist_fail), CustomToastGravity.CENTER)
            }
        )
        // This pairs with the registration inside registerResultReceiver, so the receiver and the
        // lambdas it holds stop getting broadcasts once the screen is gone.
        onDispose { context.unregisterReceiver(registerReceiver) }
    }

    // Effect
    LaunchedEffect(pagerState.currentPage) {
        // 탭을 이동할 경우에는 메인화면으로 이동
        if (state.wifiRegScreen != RegisterScreen.MAIN)
            // Keyed on currentPage, this reruns on every tab change and sends the view model back
            // to MAIN if a sub-screen is open. When the screen is already on MAIN it sends
            // nothing. It also runs once on first composition and behaves the same way.
            viewModel.intent(BlackboxRegisterViewModel.Intent.ChangeWifiRegScreen(RegisterScreen.MAIN))
    }

    // Handler
    ConnectedBackHandler(state.wifiRegScreen != RegisterScreen.MAIN, onBackPressed)

    // Popup
    val popup = state.popupUiState
    // Only the LegalResponsibility popup is drawn here, and its confirm button sends DismissPopup.
    // Every other popup state draws nothing on this screen.
    when (popup) {
        is PopupUiState.LegalResponsibility -> LegalResponsibilityPopup(onClickConfirm = { viewModel.intent(
            BlackboxRegisterViewModel.Intent.DismissPopup) })
        else -> {}
    }
}

/**
 * LTE tab. The user types a device number or opens the LTE barcode scanner, then requests
 * certification with the value held in state.inputCtn.
 */
@Composable
private fun LteBlackboxRegisterScreen(
    state: BlackboxRegisterViewModel.State,
    onIntent: (BlackboxRegisterViewModel.Intent) -> Unit,
) {

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()

        Spacer(modifier = Modifier.height(32.dp))

        // ===== LTE 타이틀 텍스트
        Text(
            text = stringResource(id = R.string.regi_blackbox_lte_title),
            style = MaterialTheme.typography.Body2_2,
            color = gray600
        )
        Spacer(modifier = Modifier.height(16.dp))
        // ===== TextField 바코드
        Box(contentAlignment = Alignment.CenterEnd) {
            // The field shows state.inputCtn and reports each change as OnChangeInputCtn, so the
            // text is held only in the view model state.
            TextField(
                modifier = Modifier.fillMaxWidth(),
                text = state.inputCtn,
                onTextChanged = {
                    onIntent(BlackboxRegisterViewModel.Intent.OnChangeInputCtn(it))
                }
            )
            // ===== 바코드 버튼
            Row(
                modifier = Modifier
                    .background(white)
                    .border(
                        width = 1.dp,
                        color = gray100,
                        shape = RoundedCornerShape(99.dp)
                    )
                    .padding(horizontal = 12.dp, vertical = 1.dp)
                    .clickable {
                        // The barcode pill at the field's right end switches to SCAN_BARCODE_LTE,
                        // which the root screen renders with ScanBarcodeScreen.
                        onIntent(
                            BlackboxRegisterViewModel.Intent.ChangeWifiRegScreen(
                                RegisterScreen.SCAN_BARCODE_LTE
                            )
                        )
                    }
                    .clip(RoundedCornerShape(99.dp)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // ===== Drawable
                DrawableImage(resId = R.drawable.conre_ic_barcode_gray_nor)
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = stringResource(id = R.string.barcode),
                    style = MaterialTheme.typography.Body2_2,
                    color = gray900
                )
            }
        }

        Spacer(modifier = Modifier.height(12.dp))
        // ===== 등록 가능한 블랙박스
        RegisterableBlackboxInfo(state.blackboxModelInfo.lteList)
        Spacer(modifier = Modifier.height(32.dp))

        // ===== 단말기번호 안내 텍스트
        CtnInformationContent()

        Spacer(modifier = Modifier.height(20.dp))
        Text(
            text = stringResource(id = R.string.input_with_barcode_help2),
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.Caption1_2,
            color = gray600,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(18.dp))

        Spacer(modifier = Modifier.weight(1f))

        // The button stays disabled while inputCtn is empty or whitespace only; for example, "  "
        // keeps it off.
        PrimaryButton(
            text = stringResource(id = R.string.request_certification),
            modifier = Modifier.fillMaxWidth(),
            enabled = state.inputCtn.isNotBlank()
        ) {
            // Both values are read at click time rather than at composition, so each request
            // carries the stored develop-server flag and country code as they are at that moment.
            val isDevelopSvr = SharedPreferenceUtil.getSharedPreference(
                context,
                SharedPreferenceKeys.KEY_DEVELOP_SVR
            )
            val countryCode = LocationUtil(context).getDeviceCountryCode()
            onIntent(
                BlackboxRegisterViewModel.Intent.RequestRegisterByCtn(
                    isDevelopSvr!!,
                    countryCode
                )
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Passes the usage-information title, the dot header string and the three notice rows, in display
 * order, to BarcodeInformation.
 */
@Composable
private fun CtnInformationContent() {
    val rows = listOf(
        R.string.regi_number_notice1,
        R.string.regi_number_notice2,
        R.string.regi_number_notice3,
    )
    BarcodeInformation(R.string.information_use, R.string.text_header_dot, rows)
}

/**
 * Wi-Fi tab. It lists registerable Wi-Fi models and offers two routes: barcode scanning
 * (SCAN_BARCODE_WIFI) and manual MAC entry (MAC). Each route only changes wifiRegScreen.
 */
@Composable
private fun WifiBlackboxRegisterScreen(
    state: BlackboxRegisterViewModel.State,
    onIntent: (BlackboxRegisterViewModel.Intent) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = stringResource(id = R.string.explane_mac_address_1),
            style = MaterialTheme.typography.Body2_2,
            color = gray600
        )

        Spacer(modifier = Modifier.height(8.dp))

        // 등록 가능한 블랙박스
        RegisterableBlackboxInfo(state.blackboxModelInfo.wifiList)


        Spacer(modifier = Modifier.height(24.dp))

        // 바코드 등록
        Text(
            text = "1. ${stringResource(id = R.string.register_by_barcode)}",
            style = MaterialTheme.typography.Title2_2,
            color = gray900
        )
        Spacer(modifier = Modifier.height(8.dp))
        RegisterButton(
            icon = R.drawable.conre_ic_barcode_connect,
            text = R.string.register_by_barcode
        ) {
            onIntent(BlackboxRegisterViewModel.Intent.ChangeWifiRegScreen(RegisterScreen.SCAN_BARCODE_WIFI))
        }

        Spacer(modifier = Modifier.height(48.dp))

        // 수동 MAC 등록
        Text(
            text = "2. ${stringResource(id = R.string.register_wifi_mac)}",
            style = MaterialTheme.typography.Title2_2,
            color = gray900
        )
        Spacer(modifier = Modifier.height(8.dp))
        RegisterButton(
            icon = R.drawable.conre_ic_wifi_connect,
            text = R.string.register_wifi_mac
        ) {
            onIntent(BlackboxRegisterViewModel.Intent.ChangeWifiRegScreen(RegisterScreen.MAC))
        }

    }
}

/**
 * The tab strip and the pager take the same pagerState, so both read and change one current page.
 */
@Composable
private fun RegisterMainScreen(
    pagerState: PagerState,
    tabTitles: List<String>,
    state: BlackboxRegisterViewModel.State,
    onIntent: (BlackboxRegisterViewModel.Intent) -> Unit,
) {
    Column {
        ConnectedTab(tabTitles = tabTitles, state = pagerState)
        // weight(1f) gives the pager all the height left under the tabs. Any page index other than
        // 0 or 1 renders nothing.
        HorizontalPager(modifier = Modifier.weight(1f), state = pagerState) { page ->
            when (page) {
                0 -> LteBlackboxRegisterScreen(state, onIntent)
                1 -> WifiBlackboxRegisterScreen(state, onIntent)
                else -> {}
            }
        }
    }
}

/**
 * For example, ["A", "B"] gives "<label> : A, B". An empty list gives the label followed by the
 * no-dashcam string instead of an empty tail.
 */
@Composable
private fun RegisterableBlackboxInfo(
    blackboxList: List<String>
) {
    val s = if (blackboxList.isEmpty())
        stringResource(id = R.string.registerable_dashcam_no)
    else
        blackboxList.joinToString(separator = ", ")

    val realString = "${stringResource(id = R.string.registerable_dash_cams)} : $s"

    Text(
        text = realString,
        style = MaterialTheme.typography.Caption1_2,
        color = gray500
    )
}

/**
 * A full-width card with its icon and text centred in one row. The whole card is the click target
 * for onClick.
 */
@Composable
private fun RegisterButton(
    @DrawableRes icon: Int,
    @StringRes text: Int,
    onClick: () -> Unit
) {
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = gray50)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            DrawableImage(resId = icon)
            Text(
                text = stringResource(id = text),
                style = MaterialTheme.typography.Title2_1,
                color = gray800
            )
        }
    }
}


/**
 * 등록 완료 답변 받았을 때 Receiver 등록
 * @param cancelRegisterAction 등록 취소 action
 * @param registeredToastAction 등록 완료 답변 받았을때 토스트
 * @param registerFailToastAction 등록 실패 답변 받았을 때 토스트
 */
private fun registerResultReceiver(
    context: Context,
    cancelRegisterAction: () -> Unit,
    registeredToastAction: () -> Unit,
    registerFailToastAction: () -> Unit,
): BroadcastReceiver =
    object : BroadcastReceiver() {
        // The context argument here is the one Android passes on delivery and shadows the outer
        // one. Registration below uses the outer context.
        override fun onReceive(context: Context, intent: Intent) {
            // 등록결과 인텐트 체크
            if (intent.action == "com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT") {
                // The timer is cancelled for any result broadcast, before the code is checked, so
                // even a missing or unknown code stops the timeout toast.
                cancelRegisterAction()

                // Code "10011" calls registeredToastAction, which the screen wires to onFinish,
                // and "10012" calls registerFailToastAction for the failure toast. A null or any
                // other value does nothing further, since TextUtils.equals accepts null without
                // error.
                val code = intent.getStringExtra("code")

                if(TextUtils.equals(code, "10011")) {
                    registeredToastAction()
                } else if(TextUtils.equals(code, "10012")) {
                    registerFailToastAction()
                }
            }
        }
    }.also { receiver ->
        ContextCompat.registerReceiver(context, receiver, IntentFilter().apply {
            // The filter holds only this action, and RECEIVER_NOT_EXPORTED stops broadcasts from
            // other apps from reaching the receiver. The action check in onReceive repeats the
            // filter.
            addAction("com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT")
        }, ContextCompat.RECEIVER_NOT_EXPORTED)
    }
