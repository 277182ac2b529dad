/*
 * Shows the member customer-support area as a nested navigation host with two destinations: the
 * support menu and the inquiry screen. The view model's state is collected with lifecycle
 * awareness and passed to both destinations. Taps on the menu go back to the view model as
 * intents. The view model's side effects are handled by EffectCollector, which opens web pages or
 * moves to the inquiry route. Back presses first pop this nested stack and only call the outer
 * onBack once it can pop no further.
 */
package com.pritabex.dashcamconnected.presentation.member.customersupport

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.talrevia.dashcam.core.design.components.ConnectedBackHandler
import com.talrevia.dashcam.core.design.components.SingleLineItem
import com.talrevia.dashcam.core.design.components.navigation.ConnectedNavHost
import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.design.style.white
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.model.MyMenuInfo
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.presentation.member.MemberInfoViewModel

@Composable
fun CustomerSupportScene(
    viewModel: MemberInfoViewModel,
    onConnectUiState: (BaseViewModel) -> Unit,
    onBack: () -> Unit
) {

    val context = LocalContext.current
    val navController = rememberNavController()
    // The State holder itself, not just its value, is handed to EffectCollector so that it reads
    // the latest URLs when an effect arrives.
    val state = viewModel.state.collectAsStateWithLifecycle()

    // navigateUp returns false when the nested controller is already at its start destination.
    // From Inquiry, back returns to the support menu; from the menu, it calls onBack and leaves
    // the scene.
    ConnectedBackHandler {
        if (!navController.navigateUp()) onBack()
    }

    ConnectedNavHost(
        navController = navController,
        startDestination = NavScreen.CustomerSupport.route
    ) {
        // state.value is read here, while the graph is built, so each destination gets the values
        // current at that composition.
        customerSupportLayout(
            state = state.value,
            onBack = {
                if (!navController.navigateUp()) onBack()
            },
            intent = viewModel::intent
        )

        inquiryLayout(
            myMenuInfo = state.value.myMenuInfo,
            onBack = {
                if (!navController.navigateUp()) onBack()
            },
            onConnectUiState = onConnectUiState
        )
    }

    // The Unit key runs this block once for as long as the scene stays in composition.
    // onConnectUiState must come first because collect suspends until the effect is cancelled, so
    // any code placed after it would not run.
    LaunchedEffect(Unit) {
        onConnectUiState(viewModel)

        viewModel.sideEffect.collect(
            EffectCollector(
                context = context,
                navController = navController,
                state = state,
                model = viewModel,
            )
        )
    }
}

/**
 * The service-plan, FAQ and tip rows appear only when their URL is non-blank. For example, an
 * empty faqUrl hides the FAQ row. The inquiry row is always shown.
 */
@Composable
fun CustomerSupportScreen(
    myMenuInfo: MyMenuInfo,
    onBack: () -> Unit,
    intent: (MemberInfoViewModel.Intent) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(
            title = stringResource(id = R.string.customer_service),
            onBackClick = onBack
        )

        // 서비스 요금제
        if (myMenuInfo.servicePlanUrl.isNotBlank()) {
            SingleLineItem(
                text = stringResource(id = R.string.available_plans_title),
                onClick = {
                    intent(MemberInfoViewModel.Intent.OnClickServicePlan)
                }
            )
        }

        // FAQ
        if (myMenuInfo.noticeInfo.faqUrl.isNotBlank()) {
            SingleLineItem(
                text = stringResource(id = R.string.faq),
                onClick = {
                    intent(MemberInfoViewModel.Intent.OnClickFaq)
                }
            )
        }

        // The tip link is labelled with the member_help string.
        if (myMenuInfo.noticeInfo.tipUrl.isNotBlank()) {
            SingleLineItem(
                text = stringResource(id = R.string.member_help),
                onClick = {
                    intent(MemberInfoViewModel.Intent.OnClickTip)
                }
            )
        }

        // 문의
        SingleLineItem(
            text = stringResource(id = R.string.inquiry_title),
            onClick = {
                intent(MemberInfoViewModel.Intent.NavigateInquiryScreen)
            }
        )
    }
}

/**
 * Registers the support-menu route, passing the given state's myMenuInfo and the intent callback
 * to the screen.
 */
fun NavGraphBuilder.customerSupportLayout(
    state: MemberInfoViewModel.State,
    intent: (MemberInfoViewModel.Intent) -> Unit,
    onBack: () -> Unit
) {
    composable(NavScreen.CustomerSupport.route) {
        CustomerSupportScreen(
            myMenuInfo = state.myMenuInfo,
            onBack = onBack,
            intent = intent
        )
    }
}

/**
 * Registers the inquiry route; onConnectUiState is passed to InquiryScreen unchanged.
 */
fun NavGraphBuilder.inquiryLayout(
    myMenuInfo: MyMenuInfo,
    onBack: () -> Unit,
    onConnectUiState: (BaseViewModel) -> Unit
) {
    composable(NavScreen.Inquiry.route) {
        InquiryScreen(
            myMenuInfo = myMenuInfo,
            onBack = onBack,
            onConnectUiState = onConnectUiState
        )
    }
}
