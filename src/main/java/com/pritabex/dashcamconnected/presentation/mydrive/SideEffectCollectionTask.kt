/*
 * Runs the init callback on the view model first, then collects its side-effect flow with a
 * SideEffectCollector. Because collect suspends, this call does not return while collection
 * continues.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import android.content.Context
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel

class SideEffectCollectionTask(
    private val onInit: (BaseViewModel) -> Unit,
    private val viewModel: MyDriveViewModel,
    private val context: Context,
    private val navController: NavHostController,
    private val navigateHome: () -> Unit,
    private val state: State<MyDriveViewModel.State>
) {
    suspend operator fun invoke() {
        onInit(viewModel)
        viewModel.sideEffect.collect(
            SideEffectCollector(viewModel, context, navController, navigateHome, state)
        )
    }
}
