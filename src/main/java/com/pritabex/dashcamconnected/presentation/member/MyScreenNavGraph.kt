/*
 * Registers the member-area destinations on a navigation graph builder: the My menu tab, member
 * info, withdrawal, settings, purchase history, customer support and two web layouts. Every
 * destination shares the one MemberInfoViewModel, its collected State and the one
 * NavHostController passed to the constructor. Screens that need base-level UI actions get
 * onBaseIntent, and back navigation goes through controller.navigateUp().
 */
package com.pritabex.dashcamconnected.presentation.member

import androidx.compose.runtime.State
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.pritabex.dashcamconnected.domain.model.BottomNavBarMenu
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.presentation.iap.PurchaseHistoryScreen
import com.pritabex.dashcamconnected.presentation.member.info.MemberWithdrawalScreen
import com.pritabex.dashcamconnected.presentation.member.setting.SettingScreen
import com.pritabex.dashcamconnected.presentation.noticeWebLayout
import com.pritabex.dashcamconnected.presentation.webLayout

class MyScreenNavGraph(
    private val model: MemberInfoViewModel,
    private val state: State<MemberInfoViewModel.State>,
    private val controller: NavHostController,
    private val onBaseIntent: (BaseViewModel) -> Unit,
) {
    fun buildGraph(builder: NavGraphBuilder) {
        // Only this bottom-bar route overrides the enter and pop-exit transitions; the other
        // composable routes here keep the builder's defaults.
        builder.composable(
            route = BottomNavBarMenu.MyMenu.route,
            enterTransition = NoEnterTransition,
            popExitTransition = NoExitTransition
        ) {
            // The content gets this lambda's animated scope receiver and the back stack entry.
            MyInfoStateContent(
                model = model,
                statusProvider = state
            ).content(this, it)
        }
        builder.composable(
            route = NavScreen.MemberInfo.route
        ) {
            MemberInfoContent(
                model = model,
                statusProvider = state,
                controller = controller
            ).content(this, it)
        }
        // The withdrawal screen gets no state, only the model's intent function, so its actions
        // run on the shared view model.
        builder.composable(route = NavScreen.MemberWithdrawal.route) {
            MemberWithdrawalScreen(
                intent = model::intent,
                onBack = { controller.navigateUp() }
            )
        }
        builder.noticeWebLayout(
            onBack = { controller.navigateUp() }
        )
        builder.composable(route = NavScreen.SettingsEntry.route) {
            // The state value is read here during composition, so settings recomposes when the
            // member info state changes.
            SettingScreen(
                viewModel = model,
                state = state.unwrapMenuState,
                onBackParent = { controller.navigateUp() },
                onConnectUiState = onBaseIntent
            )
        }
        builder.webLayout(
            onBack = { controller.navigateUp() }
        )
        builder.composable(
            route = NavScreen.PurchaseHistory.route
        ) {
            // Purchase history gets no member model, only base UI actions and back navigation.
            PurchaseHistoryScreen(
                onConnectUiState = onBaseIntent,
                onBack = { controller.navigateUp() }
            )
        }
        builder.composable(
            route = NavScreen.CustomerSupport.route
        ) {
            CustomerSupportContent(
                model = model,
                onAction = onBaseIntent,
                controller = controller
            ).content(this, it)
        }
    }
}

/**
 * The settings graph reads the current state snapshot held by the collected State.
 */
internal val State<MemberInfoViewModel.State>.unwrapMenuState: MemberInfoViewModel.State
    get() = value
