/*
 * Builds the "My" menu tab from a host composable and a stateless screen. MyMenuScreen gets a
 * MemberInfoViewModel and gives it to the caller. It sends Init once and UpdateIsExistDongle
 * whenever existDevice changes, and collects side effects inside the themed content. It also hosts
 * a nested navigation graph whose destination changes switch the status-bar color and show or hide
 * the bottom menu. MyScreen only renders State and forwards each click as an Intent through
 * onIntent. MenuItemContent reads shared preferences during composition to decide which items and
 * badges appear.
 */
package com.pritabex.dashcamconnected.presentation.member

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.talrevia.dashcam.core.design.components.SingleLineItem
import com.talrevia.dashcam.core.design.components.navigation.ConnectedNavHost
import com.talrevia.dashcam.core.design.screen.MemberInfoCard
import com.talrevia.dashcam.core.design.screen.MemberInfoContentRoot
import com.talrevia.dashcam.core.design.style.ConnectedTheme
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.lightColorScheme
import com.talrevia.dashcam.core.design.style.title4_1
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.model.BottomNavBarMenu
import com.pritabex.dashcamconnected.domain.model.MyMenuInfo
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import kotlin.text.toIntOrNull

/**
 * Owns its own NavController and status-bar color, so the nested graph and the theme are local to
 * this tab. The caller learns about view-model work through onConnectUiState and about the bottom
 * bar through toggleBottomMenu.
 */
@Composable
fun MyMenuScreen(
    existDevice: Boolean,
    onConnectUiState: (BaseViewModel) -> Unit,
    toggleBottomMenu: (Boolean) -> Unit,
    removeBadge: () -> Unit
) {
    // stateHolder is passed on as a State object rather than a value, so the side-effect job and
    // the graph destinations read the latest state when they use it, not a snapshot taken here.
    val memberInfoViewModel: MemberInfoViewModel = viewModel()
    val stateHolder = memberInfoViewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    val navController = rememberNavController()
    // Starts as gray50 to match the MyMenu start destination before the listener has reported
    // anything.
    var statusBarColor by remember { mutableStateOf(gray50) }

    // Keyed on Unit, so this runs once each time the screen enters composition. The caller
    // receives the view model before Init is sent.
    LaunchedEffect(key1 = Unit) {
        onConnectUiState(memberInfoViewModel)
        memberInfoViewModel.intent(MemberInfoViewModel.Intent.Init(existDevice))
    }

    // Also runs on the first composition. On entry both Init(existDevice) and
    // UpdateIsExistDongle(existDevice) are sent, and later changes to existDevice send only the
    // update.
    LaunchedEffect(key1 = existDevice) {
        memberInfoViewModel.intent(MemberInfoViewModel.Intent.UpdateIsExistDongle(existDevice))
    }

    ConnectedTheme(statusBarColor = statusBarColor.toArgb(), isLightStatusBar = true) {
        // Collection runs in this effect's scope and is cancelled when the themed content leaves
        // composition. Opening the notice removes the badge.
        LaunchedEffect(key1 = Unit) {
            SideEffectCollectJob(memberInfoViewModel, navController, context, removeBadge, stateHolder).collect()
        }
        // Every destination built by MyScreenNavGraph shares this view model and state holder, so
        // intents from any screen in the graph reach the same state.
        ConnectedNavHost(
            navController = navController,
            startDestination = BottomNavBarMenu.MyMenu.route,
            builder = {
                MyScreenNavGraph(
                    memberInfoViewModel,
                    stateHolder,
                    navController,
                    onConnectUiState
                ).buildGraph(this)
            }
        )
    }

    // Keyed on toggleBottomMenu. A new callback creates a new listener, which makes the
    // DisposableEffect below remove the old one and register the new one.
    val onDestinationChangedListener =
        remember(toggleBottomMenu) {
            NavController.OnDestinationChangedListener { _, destination, _ ->
                val isMyMenu =
                    destination.route == BottomNavBarMenu.MyMenu.route
                // The route drives both outputs. For example, MyMenu gives gray50 and
                // toggleBottomMenu(true), while any other route, including a null one, gives the
                // primary color and false.
                statusBarColor = if (destination.route == BottomNavBarMenu.MyMenu.route) {
                    gray50
                } else {
                    lightColorScheme.primary
                }
                toggleBottomMenu(
                    isMyMenu
                )
            }
        }
    // Removing the listener on dispose stops it from outliving this screen or being registered
    // twice when the keys change. NavController also calls a newly added listener at once for its
    // current destination, so the color and the bottom-menu state are set as soon as this is
    // registered.
    DisposableEffect(navController, onDestinationChangedListener) {
        navController.addOnDestinationChangedListener(onDestinationChangedListener)
        onDispose {
            navController.removeOnDestinationChangedListener(onDestinationChangedListener)
        }
    }
}

/**
 * The card draws nothing of its own. Its height comes from the full width and the fixed 400:90
 * ratio.
 */
@Composable
private fun LinkAppBanner(
    onClickLinkAppBanner: () -> Unit
) {
    // Remembered so the press and ripple state survive recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    // The clip comes before clickable, so the white ripple stays inside the rounded corners.
    Card(
        modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 16.dp)
            .fillMaxWidth()
            .aspectRatio(400f / 90f)
            .clip(RoundedCornerShape(10.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(
                    color = white
                ),
                onClick = onClickLinkAppBanner
            )
    ) {
    }
}

// 메뉴 리스트 영역
@Composable
private fun MenuItemContent(
    menuInfo: MyMenuInfo,
    isLoading: Boolean,
    existDevice: Boolean,
    onIntent: (MemberInfoViewModel.Intent) -> Unit
) {
    val context = LocalContext.current
    // These preferences are read directly during composition and are not observed. A change to
    // them shows only after something else triggers recomposition.
    val isPurchaseHidden = SharedPreferenceUtil.getBooleanSharedPreference(
        context,
        SharedPreferenceKeys.KEY_IS_PURCHASE_HIDDEN
    )

    // A missing or non-numeric stored value becomes -1. For example, stored "12" with notice idx
    // "12" means no badge, and idx "13" shows one. A non-numeric idx gives null, which never
    // equals the stored number, so the badge shows. While loading, the badge is always hidden.
    val lastNoticeIdx = SharedPreferenceUtil.getSharedPreference(
        context,
        SharedPreferenceKeys.KEY_NOTICE_LAST_IDX
    ).toIntOrNull() ?: -1

    // 로딩 중이 아니고 마지막으로 확인한 공지와 다르면 새 공지로 표시
    val hasNewNotice =
        (isLoading || menuInfo.noticeInfo.idx.toIntOrNull() == lastNoticeIdx).not()
    // Needs both a connected device and a non-empty FMS url. Either one missing hides the FMS
    // item.
    val showFms = existDevice && menuInfo.fmsInfo.url.isNotEmpty()

    // 구입 버튼 숨김 여부 확인 로직이 포함된 경우
    if (isPurchaseHidden.not()) {
        // Shown only when the purchase-hidden flag is false.
        SingleLineItem(
            text = stringResource(id = R.string.connected_info),
            onClick = { onIntent(MemberInfoViewModel.Intent.OnClickConnectedInfo) }
        )
    }
    // 공지 이벤트 메뉴 아이템(새 공지 여부에 따라 뱃지 처리됨)
    SingleLineItem(
        text = stringResource(id = R.string.notice_event),
        showBadge = hasNewNotice,
        onClick = { onIntent(MemberInfoViewModel.Intent.OnClickNoticeEvent) }
    )
    // 고객 지원 메뉴 아이템
    SingleLineItem(
        text = stringResource(id = R.string.customer_service),
        onClick = { onIntent(MemberInfoViewModel.Intent.NavigateCustomerSupportScreen) }
    )
    // FMS 서비스 메뉴 아이템(동글이 있고 FMS 서비스를 사용하는 경우에만)
    if (showFms) {
        SingleLineItem(
            text = stringResource(id = R.string.fms),
            onClick = { onIntent(MemberInfoViewModel.Intent.OnClickFms) }
        )
    }
    // 설정 메뉴 아이템
    SingleLineItem(
        text = stringResource(id = R.string.setting),
        onClick = { onIntent(MemberInfoViewModel.Intent.OnClickSettings) }
    )
}

/**
 * Stateless. Everything shown comes from state, and every click leaves only as an Intent, so the
 * screen can be driven by any state holder.
 */
@Composable
internal fun MyScreen(
    state: MemberInfoViewModel.State,
    onIntent: (MemberInfoViewModel.Intent) -> Unit
) {
    // The Column does not scroll. If the content is taller than the screen, the weighted spacer
    // shrinks to zero before anything else.
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        MemberInfoContentRoot {
            // 타이틀(마이메뉴)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .height(52.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    stringResource(id = R.string.title_my_menu),
                    color = gray900,
                    style = MaterialTheme.typography.title4_1,
                    textAlign = TextAlign.Center,
                )
            }

            // 회원 정보 카드 영역
            Spacer(modifier = Modifier.height(24.dp))
            // Arguments are positional. The fourth one is true until isFinishInit becomes true, so
            // the card shows as loading until then.
            MemberInfoCard(
                state.myMenuInfo.memberInfo.email,
                state.myMenuInfo.memberInfo.memberType.icon,
                stringResource(
                    id = R.string.member_info_sns_type,
                    state.myMenuInfo.memberInfo.memberType.type
                ),
                state.isFinishInit.not(),
                { onIntent(MemberInfoViewModel.Intent.OnClickMemberInfo) }
            )
            Spacer(modifier = Modifier.height(24.dp))
        }

        // 메뉴 리스트 영역
        MenuItemContent(
            menuInfo = state.myMenuInfo,
            isLoading = state.isFinishInit.not(),
            existDevice = state.isExistDevice,
            onIntent = onIntent
        )

        // Takes all remaining height, which pushes the banner and the 68dp spacer below it to the
        // bottom of the screen.
        Spacer(modifier = Modifier.weight(1f))
        // 앱 연결 배너
        LinkAppBanner(
            onClickLinkAppBanner = {
                onIntent(MemberInfoViewModel.Intent.OnClickLinkAppBanner)
            }
        )
        Spacer(modifier = Modifier.height(68.dp))
    }
}
