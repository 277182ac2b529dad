/*
 * Collects the activity view model's side-effect flow and hands each effect to a
 * MainEffectCollector built from the given arguments. The call stays suspended for as long as
 * collection runs.
 */
package com.pritabex.dashcamconnected.presentation.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController

internal object SideEffectCollectionCoroutine {
    suspend fun collectSideEffects(
        activity: MainActivity,
        navController: NavHostController,
        intent: (MainViewModel.Intent) -> Unit,
        pendingFlag: MutableState<Boolean>,
        state: State<MainViewModel.State>,
    ) {
        activity.viewModel.sideEffect.collect(
            MainEffectCollector(activity, navController, intent, pendingFlag, state)
        )
    }
}
