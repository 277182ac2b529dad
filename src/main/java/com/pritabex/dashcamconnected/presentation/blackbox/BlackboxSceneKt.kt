/*
 * Builds a nested navigation graph for the blackbox section, which holds the main blackbox screen,
 * device registration and the purchase flow, all sharing one BlackboxManageViewModel. The
 * isRegister flag picks which screen the graph starts on. Each back or finish callback first tries
 * to pop the nested controller and only calls the outer callback when nothing is left to pop. A
 * destination listener shows the bottom menu only on the main blackbox route. ViewModel side
 * effects drive navigation inside this graph.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import android.content.Intent
import android.os.Bundle
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.talrevia.dashcam.core.design.components.navigation.ConnectedNavHost
import com.pritabex.dashcamconnected.domain.model.BottomNavBarMenu
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.presentation.home.MainActivity
import com.pritabex.dashcamconnected.presentation.purchaseLayout
import com.pritabex.dashcamconnected.util.safeNavigate

@Composable
fun BlackboxScene(
    isRegister: Boolean,
    firmwareResult: String,
    firmwareFailIccid: String,
    onConnectUiState: (BaseViewModel) -> Unit,
    toggleBottomMenu: (Boolean) -> Unit,
    onBack: () -> Unit,
    onFirstRegister: () -> Unit
) {
    // This controller is separate from the outer one, and its navigateUp returns false at the
    // start destination, which is what routes the callbacks below to onBack or onFirstRegister.
    val controller = rememberNavController()
    
    // BlackboxManageViewModel을 한 번만 생성하여 Blackbox와 Purchase에서 함께 사용
    val vm: BlackboxManageViewModel = viewModel()
    
    ConnectedNavHost(
        navController = controller,
        startDestination = if (isRegister) {
            // When this is the start destination, navigateUp in the finish callback fails, so
            // onFirstRegister runs instead of the view model being told about a new dongle.
            NavScreen.BlackboxRegister.route
        } else {
            BottomNavBarMenu.Blackbox().route
        },
        builder = {
            blackboxLayout(this, vm, onConnectUiState, firmwareResult, firmwareFailIccid)
            blackboxRegisterLayout(this, onConnectUiState, {
                if (!controller.navigateUp()) onBack()
            } /* back */, {
                // If registration was pushed on top of the blackbox screen, popping succeeds and
                // the shared view model is notified, so the main screen can react to the newly
                // registered dongle.
                if (!controller.navigateUp()) onFirstRegister()
                else vm.intent(BlackboxManageViewModel.Intent.OnRegisteredNewDongle)
            })
            
            purchaseLayout(onConnectUiState, {
                // 구매 성공 다이얼로그
                if (!controller.navigateUp()) onBack()
                // The intent is sent to the shared view model whether or not the pop succeeded.
                vm.intent(BlackboxManageViewModel.Intent.ShowPurchaseSuccessPopup(it))
            }, {
                // 구매 실패 다이얼로그
                if (!controller.navigateUp()) onBack()
                vm.intent(BlackboxManageViewModel.Intent.ShowPurchaseFailPopup)
            }, {
                if (!controller.navigateUp()) onBack()
            })
        })
    
    // Keying on toggleBottomMenu gives a new listener when the callback changes, and the effect
    // below then swaps the registration.
    val listener = remember(toggleBottomMenu) {
        NavController.OnDestinationChangedListener { controller, dest, args ->
            toggleBottomMenuOnNavigate(toggleBottomMenu, controller, dest, args)
        }
    }
    
    // When either key changes, onDispose removes the old listener before the new one is added, so
    // at most one stays attached.
    DisposableEffect(controller, listener) {
        controller.addOnDestinationChangedListener(listener)
        onDispose {
            controller.removeOnDestinationChangedListener(listener)
        }
    }

    // The Unit key starts collection once, and it keeps running for as long as this scene stays in
    // composition.
    LaunchedEffect(Unit) {
        vm.sideEffect.collect { effect ->
            when (effect) {
                is BlackboxManageViewModel.Effect.Navigate -> {
                    controller.safeNavigate(effect.screen)
                }
                is BlackboxManageViewModel.Effect.NavigateToMain -> {
                    // Main 화면으로 돌아가기
                    if (!controller.navigateUp()) onBack()
                }
            }
        }
    }

    DisposableEffect(Unit) {
        onDispose {
            // The listener may have hidden the menu, so leaving the scene always shows it again.
            toggleBottomMenu(true)
        }
    }
}

/**
 * For example, arriving on the registration route compares unequal to the blackbox route and
 * passes false, which hides the menu.
 */
private fun toggleBottomMenuOnNavigate(
    toggleBottomMenu: (Boolean) -> Unit,
    controller: NavController, dest: NavDestination,
    bundle: Bundle?
) {
    // BlackboxManage(메인) 화면이 아닌 경우에는 하단 메뉴 숨김
    toggleBottomMenu(dest.route == BottomNavBarMenu.Blackbox().route)
}

fun blackboxLayout(
    builder: NavGraphBuilder,
    vm: BlackboxManageViewModel,
    onConnectUiState: (BaseViewModel) -> Unit,
    firmwareResult: String,
    firmwareFailIccid: String
) {
    // The main screen appears with no enter animation and leaves with no pop-exit animation.
    builder.composable(route = BottomNavBarMenu.Blackbox().route, enterTransition = {
        EnterTransition.None
    }, popExitTransition = {
        ExitTransition.None
    }) {
        BlackboxScreen(vm, onConnectUiState, firmwareResult, firmwareFailIccid)
    }
}





fun blackboxRegisterLayout(
    builder: NavGraphBuilder,
    onConnectUiState: (BaseViewModel) -> Unit,
    onBack: () -> Unit,
    onFinish: () -> Unit
) {
    builder.composable(route = NavScreen.BlackboxRegister.route) {
        // The cast throws ClassCastException if the composition's context is not a MainActivity.
        val mainActivity = LocalContext.current as MainActivity
        BlackboxRegisterScreen(
            onConnectUiState, onBack, onRestartApp = {
                mainActivity.isExitApp = false
                val launchIntent =
                    mainActivity.packageManager.getLaunchIntentForPackage(mainActivity.packageName)
                if (launchIntent != null) {
                    // CLEAR_TASK together with NEW_TASK clears the existing task, so the launch
                    // activity starts as the root of a new one.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    mainActivity.startActivity(launchIntent)
                } else {
                    // If there is no launch intent, this path starts MainActivity directly and
                    // then finishes the current instance.
                    val tempIntent = Intent(mainActivity, MainActivity::class.java)
                    mainActivity.startActivity(tempIntent)
                    mainActivity.finish()
                }
            }, onFinish
        )
    }
}
