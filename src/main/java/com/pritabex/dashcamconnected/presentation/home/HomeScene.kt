/*
 * Builds the home area's own navigation graph and wires its screens to MainViewModel. It collects
 * the view model state and keeps an ICCID and a charge code, which prefer the dongle's values and
 * fall back to stored ones. Both are exposed to every destination through composition locals. Back
 * presses pop this graph's stack, except on the Home route, where a second press in quick
 * succession finishes the activity. A destination listener shows the bottom menu only on Home, and
 * a side-effect collector turns view model navigation effects into navigation in this graph.
 */
package com.pritabex.dashcamconnected.presentation.home

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.talrevia.dashcam.core.design.components.ConnectedBackHandler
import com.talrevia.dashcam.core.design.components.navigation.BottomNavBarMenuItem
import com.talrevia.dashcam.core.design.components.navigation.ConnectedNavHost
import com.pritabex.dashcamconnected.BaseActivity
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.enums.LandingEvent
import com.pritabex.dashcamconnected.domain.model.BottomNavBarMenu
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.presentation.home.MainViewModel.Effect
import com.pritabex.dashcamconnected.presentation.home.MainViewModel.Intent
import com.pritabex.dashcamconnected.presentation.home.myblackbox.MyBlackboxScreen
import com.pritabex.dashcamconnected.presentation.live.LiveScreen
import com.pritabex.dashcamconnected.presentation.mydrive.MyDriveScreen
import com.pritabex.dashcamconnected.presentation.noticeWebLayout
import com.pritabex.dashcamconnected.presentation.parking.ParkingPositionScreen
import com.pritabex.dashcamconnected.presentation.purchaseLayout
import com.pritabex.dashcamconnected.presentation.webLayout
import com.pritabex.dashcamconnected.util.decode
import com.pritabex.dashcamconnected.util.getCurrentChargeCode
import com.pritabex.dashcamconnected.util.getCurrentIccid
import com.pritabex.dashcamconnected.util.LocalChargeCode
import com.pritabex.dashcamconnected.util.LocalDongleIccid
import com.pritabex.dashcamconnected.util.safeNavigate

@Composable
fun HomeScene(
    viewModel: MainViewModel,
    toggleBottomMenu: (Boolean) -> Unit
) {
    // The cast throws ClassCastException unless the host activity is a BaseActivity; the activity
    // is needed for getString and finish().
    val context = (LocalContext.current) as BaseActivity
    // The controller belongs to this composable, so every route used below resolves only inside
    // the host built here.
    val navController = rememberNavController()

    val viewState by viewModel.state.collectAsStateWithLifecycle()

    val intent = viewModel::intent

    var isEnableBackHandler by remember { mutableStateOf(false) }
    // Because this starts at 0, the first press always lands in the toast branch, since any
    // current time exceeds 0 + 2000.
    var lastBackPressTime by remember { mutableStateOf(0L) }

    // A second back press within 2 seconds closes the app
    val handleBackPress = {
        val currentTime = System.currentTimeMillis()
        if (currentTime > lastBackPressTime + 2000L) {
            // For example, a press at 10000 stores 10000 and shows the toast, a press at 11500 is
            // not past 12000 and finishes the activity, and a press at 12500 instead shows the
            // toast again and restarts the window.
            lastBackPressTime = currentTime
            viewModel.showToast(context.getString(R.string.app_finish_push_again))
        } else if (currentTime <= lastBackPressTime + 2000L) {
            context.finish()
        }
    }

    // Both values are seeded from stored values so the composition locals are not blank before
    // mainInfo arrives.
    var iccid by remember { mutableStateOf(context.getCurrentIccid()) }
    var chargeCode by remember { mutableStateOf(getCurrentChargeCode(context)) }
    // This reruns whenever mainInfo changes. A blank dongle value falls back to the stored value,
    // and if that is blank too, the earlier value is kept rather than overwritten with blank.
    LaunchedEffect(viewState.mainInfo) {
        viewState.mainInfo.dongleInfo.let { dongleInfo ->
            dongleInfo.iccid.ifBlank{ context.getCurrentIccid() }.takeIf { it.isNotBlank() }?.let {
                iccid = it
            }
            dongleInfo.charge.code.ifBlank{ getCurrentChargeCode(context) }.takeIf { it.isNotBlank() }?.let {
                chargeCode = it
            }
        }
    }

    // Any destination below can read the ICCID and charge code from these locals without taking
    // them as parameters.
    CompositionLocalProvider(
        LocalDongleIccid provides iccid,
        LocalChargeCode provides chargeCode,
    ) {
        // Only the Home route uses the double-press exit; any other destination simply pops one
        // entry.
        ConnectedBackHandler(onBack = {
            if (navController.currentDestination?.route == BottomNavBarMenu.Home.route) {
                handleBackPress()
            } else {
                navController.navigateUp()
            }
        })
        // Home is the start destination, so it is the route that the back handler and the
        // destination listener treat as the root.
        ConnectedNavHost(
            navController = navController,
            startDestination = BottomNavBarMenu.Home.route
        ) {
            homeLayout(viewModel, viewState)
            myBlackboxLayout(
                viewModel = viewModel,
                onIntent = intent,
                onBackClick = { navController.navigateUp() },
            )
            parkingPosition(
                viewModel = viewModel,
                onConnectEvent = viewModel::connectEvent,
                navigateBack = { navController.navigateUp() }
            )
            liveLayout(
                viewModel = viewModel,
                onBackClick = { navController.navigateUp() },
                onConnectEvent = viewModel::connectEvent,
                onPurchaseClick = {
                    navController.navigateUp()
                    intent(Intent.NavigatePurchaseScreen("108"))
                },
                onReviewClick = { intent(Intent.CheckShowReviewPopup) }
            )
            myDriveLayout(
                onBackClick = { navController.navigateUp() },
                onConnectEvent = viewModel::connectEvent,
                onReviewClick = { intent(Intent.CheckShowReviewPopup) }
            )
            purchaseLayout(
                onConnectUiState = viewModel::connectEvent,
                onPurchaseSuccess = { info ->
                    navController.navigateUp()
                    viewModel.intent(Intent.ShowPurchaseSuccessPopup(info))
                },
                onPurchaseFail = {
                    navController.navigateUp()
                    viewModel.intent(Intent.ShowPopup(PopupUiState.PurchaseFail))
                },
                onBack = {
                    navController.navigateUp()
                }
            )

            noticeWebLayout(
                onBack = { navController.navigateUp() },
                onLandingEvent = { event ->
                    when (event) {
                        // Landing events are mapped to bottom-menu navigation intents, and any
                        // event not listed is ignored.
                        LandingEvent.MAIN -> intent(Intent.Navigate(BottomNavBarMenu.Home))
                        LandingEvent.SHOCK_HISTORY -> intent(Intent.Navigate(BottomNavBarMenu.ShockHistory()))
                        LandingEvent.BLACKBOX -> intent(Intent.Navigate(BottomNavBarMenu.Blackbox()))
                        LandingEvent.MY -> intent(Intent.Navigate(BottomNavBarMenu.MyMenu))
                        else -> {}
                    }
                },
                onUrlSelected = { url -> navController.safeNavigate(NavScreen.WebScreen("empty", url)) }
            )
            webLayout(
                onBack = { navController.navigateUp() }
            )
        }

        // The listener is rebuilt only when toggleBottomMenu changes. Because the DisposableEffect
        // is keyed on it, the old listener is removed and the new one added, so at most one is
        // registered at a time.
        val listener = remember(toggleBottomMenu) {
            NavController.OnDestinationChangedListener { _, destination, _ ->
                val route = destination.route
                isEnableBackHandler = destination.route != BottomNavBarMenu.Home.route
                // The bottom menu is visible exactly when the current route is Home and hidden on
                // every other destination.
                toggleBottomMenu(route == BottomNavBarMenu.Home.route)
            }
        }
        DisposableEffect(navController, listener) {
            // NavController calls a newly added listener right away for the current destination,
            // so the bottom menu matches the route as soon as the listener is registered.
            navController.addOnDestinationChangedListener(listener)
            onDispose { navController.removeOnDestinationChangedListener(listener) }
        }

        // Keyed on Unit, the collection starts once and runs until HomeScene leaves the
        // composition.
        LaunchedEffect(Unit) {
            viewModel.sideEffect.collect { effect ->
                when (effect) {
                    is Effect.Navigate -> {
                        val route = effect.screen
                        // return@collect skips only the current emission, so collection continues.
                        // App-review and bottom-menu targets are not navigated here; every other
                        // screen goes through safeNavigate into this graph.
                        when(route) {
                            is NavScreen.AppReview -> return@collect
                            is BottomNavBarMenuItem -> return@collect
                            else -> { navController.safeNavigate(route) }
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}


@OptIn(ExperimentalMaterial3Api::class)
fun NavGraphBuilder.homeLayout(
    viewModel: MainViewModel,
    state: MainViewModel.State
) {
    composable(
        route = BottomNavBarMenu.Home.route
    ) {
        val isRefresh = state.isRefreshing
        val pullState = rememberPullToRefreshState()
        val iccid = getCurrentIccid()
        // The register screen replaces the home screen when no ICCID is available or when the
        // state asks for device registration.
        if(iccid.isNotBlank() && !state.isVisibleDeviceRegister) {
            HomeScreen(
                viewModel = viewModel,
                pullToRefreshState = pullState
            )

            // The effect restarts each time the refresh flag flips: true moves the pull indicator
            // to its threshold, and false hides it.
            LaunchedEffect(isRefresh) {
                if(state.isRefreshing) {
                    pullState.animateToThreshold()
                } else {
                    pullState.animateToHidden()
                }
            }
        } else {
            HomeRegisterScreen(viewModel = viewModel)
        }
    }
}

private fun NavGraphBuilder.liveLayout(
    viewModel: MainViewModel,
    onBackClick: () -> Unit,
    onConnectEvent: (BaseViewModel) -> Unit,
    onPurchaseClick: () -> Unit,
    onReviewClick: () -> Unit,
) {
    composable(
        route = NavScreen.Live.route
    ) {
        // Each of these destinations collects the state itself, so it recomposes on view model
        // updates while it is showing.
        val viewState by viewModel.state.collectAsStateWithLifecycle()
        LiveScreen(
            dongle = viewState.mainInfo.dongleInfo,
            onConnectUiState = onConnectEvent,
            navigatePurchaseScreen = onPurchaseClick,
            onBack = onBackClick,
            checkShowReviewPopup = onReviewClick
        )
    }
}

private fun NavGraphBuilder.myBlackboxLayout(
    viewModel: MainViewModel,
    onIntent: (Intent) -> Unit,
    onBackClick: () -> Unit,
) {
    composable(
        route = NavScreen.MyBlackbox.route
    ) {
        val viewState by viewModel.state.collectAsStateWithLifecycle()
        MyBlackboxScreen(
            state = viewState,
            onIntent = onIntent,
            onBackClick = onBackClick,
        )
    }
}

private fun NavGraphBuilder.parkingPosition(
    viewModel: MainViewModel,
    onConnectEvent: (BaseViewModel) -> Unit,
    navigateBack: () -> Unit
) {
    composable(
        route = NavScreen.ParkingPosition.route
    ) {
        val viewState by viewModel.state.collectAsStateWithLifecycle()
        // Only myPosition is passed on; back navigation and connection events are forwarded
        // through callbacks.
        ParkingPositionScreen(
            myPosition = viewState.myPosition,
            onConnectUiState = onConnectEvent,
            onBack = navigateBack
        )
    }
}

private fun NavGraphBuilder.myDriveLayout(
    onBackClick: () -> Unit,
    onConnectEvent: (BaseViewModel) -> Unit,
    onReviewClick: () -> Unit
) {
    composable(
        route = NavScreen.MyDrive().route,
        arguments = NavScreen.MyDrive.arguments
    ) { backStackEntry ->
        val reportYm = backStackEntry.arguments?.getString("monthly_report_ym") ?: "empty"
        // A missing argument becomes "empty". For example, with no monthly_report_ym,
        // isFromMonthlyReport is false, and the URL and date arguments reach the screen as "" when
        // they are "empty".
        val monthlyReportUrl = backStackEntry.arguments?.getString("monthly_report_url") ?: "empty"
        val monthlyReportDate = backStackEntry.arguments?.getString("my_drive_date") ?: "empty"
        MyDriveScreen(
            isFromMonthlyReport = reportYm.isNotBlank() && reportYm != "empty",
            monthlyReportYearMonth = reportYm,
            monthlyReportUrl = if(monthlyReportUrl == "empty") "" else monthlyReportUrl.decode(),
            myDriveDate = if(monthlyReportDate == "empty") "" else monthlyReportDate,
            onBack = onBackClick,
            onConnectUiState = onConnectEvent,
            checkShowReviewPopup = onReviewClick
        )
    }
}
