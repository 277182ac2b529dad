/*
 * Hosts the shock-history flow in its own nested navigation graph, with the list or the detail
 * screen as the first destination. One ShockHistoryViewModel feeds both screens, and they all read
 * the same collected state. A destination listener recolours the status bar and shows or hides the
 * outer bottom menu as the user moves between list, detail, image viewer, player, share and
 * purchase destinations. Purchase results come back as popup state on the view model. That state
 * is rendered after the nav host, so the popups sit over whichever destination is showing.
 */
package com.pritabex.dashcamconnected.presentation.alert

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.components.navigation.ConnectedNavHost
import com.talrevia.dashcam.core.design.style.ConnectedTheme
import com.talrevia.dashcam.core.design.style.black
import com.talrevia.dashcam.core.design.style.lightColorScheme
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.enums.ShockHistoryTab
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.model.DongleInfo
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.presentation.iap.PurchaseSuccessPopup
import com.pritabex.dashcamconnected.presentation.imageViewerLayout
import com.pritabex.dashcamconnected.presentation.playerLayout
import com.pritabex.dashcamconnected.presentation.purchaseLayout
import com.pritabex.dashcamconnected.presentation.shareImageLayout
import com.pritabex.dashcamconnected.ui.helper.ShareHelper
import com.pritabex.dashcamconnected.util.getCurrentIccid
import com.pritabex.dashcamconnected.util.goAppSetting
import com.pritabex.dashcamconnected.util.safeNavigate
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

@Composable
fun ShockHistoryScene(
    onConnectUiState: (BaseViewModel) -> Unit,
    selectedLogId: String,
    toDetail: Boolean,
    initialTab: String,
    removeBadge: () -> Unit,
    toggleBottomMenu: (Boolean) -> Unit,
    mainDongle: DongleInfo,
    requestRemotePlay: (String) -> Unit,
    checkShowReviewPopup: () -> Unit,
    onBack: () -> Unit
) {
    // The context is used for the app-settings jump, map sharing, toast string formatting and the
    // ICCID lookup when building the player route.
    val context = LocalContext.current

    // This controller belongs only to this scene, so its back stack is separate from any outer
    // navigation; back presses on its root must go through onBack.
    val navController = rememberNavController()
    // The view model is obtained once here and passed to the list screen and to the detail
    // callbacks, so selection, edit mode and popups are shared across destinations.
    val viewModel: ShockHistoryViewModel = viewModel()
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Black with dark-style icons holds only until the listener first fires; after that each
    // destination sets both values.
    var statusBarColor by remember { mutableIntStateOf(black.toArgb()) }
    var isLightStatusBar by remember { mutableStateOf(false) }

    // Updates the status bar and the bottom menu whenever the destination changes
    val listener = remember(toggleBottomMenu) {
        // Media routes get black with light off; every other route gets the theme primary colour
        // with light on. For example, VideoPlayer gives black and false, and ShockHistory gives
        // primary and true.
        NavController.OnDestinationChangedListener { _, dest, _ ->
            isLightStatusBar = dest.route != NavScreen.VideoPlayer().route && dest.route != NavScreen.ImageViewer().route
            statusBarColor =
                if (dest.route == NavScreen.VideoPlayer().route || dest.route == NavScreen.ImageViewer().route) black.toArgb()

                else lightColorScheme.primary.toArgb()
            // isEditMode is read from the collected state when the destination changes, so the
            // bottom menu shows only on the list route while not editing. The list screen also
            // receives toggleBottomMenu for changes made while it stays on screen.
            toggleBottomMenu(dest.route == NavScreen.ShockHistory.route && !state.isEditMode)
        }
    }
    // The listener is remembered per `toggleBottomMenu`; it is registered once and removed when it changes or leaves composition.
    DisposableEffect(navController, listener) {
        // NavController calls a newly added listener at once if a destination is already current,
        // so colours are set even when the listener is re-registered after toggleBottomMenu
        // changes.
        navController.addOnDestinationChangedListener(listener)
        onDispose { navController.removeOnDestinationChangedListener(listener) }
    }

    // The Unit key means this runs once per entry into composition; a later change to initialTab
    // is not re-applied.
    LaunchedEffect(Unit) {
        // BaseViewModel 등록
        onConnectUiState(viewModel)

        // The tab name must match an enum entry name exactly, case included. An empty or unknown
        // string, such as "parking", falls back to PARKING.
        val tab = ShockHistoryTab.entries.firstOrNull { it.name == initialTab }
            ?: ShockHistoryTab.PARKING

        viewModel.intent(ShockHistoryViewModel.Intent.OnChangeSelectedTab(tab))
    }

    ConnectedTheme(statusBarColor, isLightStatusBar) {
        // When toDetail is true the detail screen is the root of this graph, so the list is never
        // on the back stack beneath it.
        ConnectedNavHost(
            navController = navController,
            startDestination = if (toDetail) NavScreen.ShockHistoryDetail().route else NavScreen.ShockHistory.route
        ) {
            // 메인 영역
            composable(NavScreen.ShockHistory.route) {
                ShockHistoryScreen(
                    viewModel = viewModel,
                    state = state,
                    navigateToDetailScreen = { navController.safeNavigate(NavScreen.ShockHistoryDetail()) },
                    removeBadge = removeBadge,
                    toggleBottomMenu = toggleBottomMenu,
                    requestRemotePlay = requestRemotePlay,
                )
            }

            composable(NavScreen.ShockHistoryDetail().route) {

                // The detail screen shows state.selectedShockHistory from the shared view model.
                // The player callback URL-encodes the url and the optional path as UTF-8 before
                // placing them in the route, so characters such as '/' or '?' do not split route
                // segments. The toast callback joins the upload message with the monthly limit
                // text filled in from the given value.
                ShockHistoryDetailScreen(
                    shockInfo = state.selectedShockHistory,
                    from = "",
                    pushLogId = selectedLogId,
                    fromPushFlag = toDetail,
                    isSupportRemotePlay = { false },
                    navigateToBack = {
                        if (!navController.navigateUp()) {
                            // navigateUp returns false when the detail screen is the graph root
                            // (the toDetail case), so leaving is handed to the caller.
                            onBack()
                        }
                                        },
                    navigateToPermissionSettings = { context.goAppSetting() },
                    navigateToImageViewer = { filePaths ->
                        navController.safeNavigate(NavScreen.ImageViewer(filePaths))
                    },
                    navigateToPlayer = { effect ->
                        val encUrl = URLEncoder.encode(effect.url, StandardCharsets.UTF_8.toString())
                        val encPath = effect.path?.let { URLEncoder.encode(it, StandardCharsets.UTF_8.toString()) }
                        navController.safeNavigate(
                            NavScreen.VideoPlayer(
                                uuid = getCurrentIccid(context),
                                url = encUrl,
                                playType = effect.playType,
                                fileName = effect.fileName,
                                logId = effect.logId,
                                cameraType = effect.cameraType.code,
                                filePath = encPath
                            )
                        )
                    },
                    navigateToShareImage = { type, front, second ->
                        navController.safeNavigate(NavScreen.ShareImage(type, front, second))
                    },
                    navigateToPurchaseScreen =  {
                        navController.safeNavigate(
                            NavScreen.Purchase(
                                mainDongle.iccid,
                                "108",
                                mainDongle.charge.code
                            )
                        )
                    },
                    mainDongle = mainDongle,
                    requestShowShareLocation = { lat, long ->
                        ShareHelper.shareMapLocation(context, lat.toString(), long.toString())
                    },
                    requestRemotePlay = requestRemotePlay,
                    showCantUploadVideoToast = {
                        val toastMessage = context.getString(R.string.toast_cant_video_upload)
                        val monthlyLimit = String.format(context.getString(R.string.monthly_limit), it.toString())
                        viewModel.showToast("$toastMessage $monthlyLimit")
                    },
                    onConnectUiState = onConnectUiState,
                    checkShowReviewPopup = checkShowReviewPopup
                )
            }

            // The image viewer, player and share destinations simply pop this graph's back stack
            // on back.
            imageViewerLayout(
                onConnectUiState = onConnectUiState,
                onBack = { navController.navigateUp() }
            )


            playerLayout(
                onConnectUiState = onConnectUiState,
                onBack = { navController.navigateUp() }
            )

            shareImageLayout(
                onConnectUiState = onConnectUiState,
                onBack = { navController.navigateUp() }
            )

            // Both purchase outcomes pop the purchase screen first and then post a popup intent.
            // The popup shows over the screen beneath, normally the detail screen.
            purchaseLayout(
                onConnectUiState = onConnectUiState,
                onPurchaseSuccess = { info ->
                    navController.navigateUp()

                    viewModel.intent(ShockHistoryViewModel.Intent.ShowPopup(PopupUiState.PurchaseSuccess(info)))
                },
                onPurchaseFail = {
                    navController.navigateUp()

                    viewModel.intent(ShockHistoryViewModel.Intent.ShowPopup(PopupUiState.PurchaseFail))
                },
                onBack = { navController.navigateUp() }
            )

        }
    }

    // The popups are drawn outside ConnectedNavHost so they overlay any destination; at most one
    // shows, since popupUiState holds a single value.
    if (state.popupUiState is PopupUiState.PurchaseSuccess) {
        // The type was checked just above, so this cast succeeds unless the state changes in
        // between.
        val info = (state.popupUiState as PopupUiState.PurchaseSuccess).info

        // Confirming dispatches DismissPopup, which is what removes this popup from the next
        // state.
        PurchaseSuccessPopup(
            info = info,
            onClickPositive = {
                viewModel.intent(ShockHistoryViewModel.Intent.DismissPopup)
            }
        )
    }

    // The failure popup has only a confirm action, which also dismisses through the view model.
    if (state.popupUiState is PopupUiState.PurchaseFail) {
        DefaultTitlePopup(
            title = stringResource(R.string.purchase_fal_title),
            contentText = stringResource(R.string.purchase_fail_desc),
            positiveText = stringResource(R.string.confirm),
            onPositiveClick = {
                viewModel.intent(ShockHistoryViewModel.Intent.DismissPopup)
            }
        )
    }
}
