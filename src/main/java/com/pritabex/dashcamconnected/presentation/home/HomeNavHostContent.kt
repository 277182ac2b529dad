/*
 * Builds the home navigation graph as a composable. It starts at the Home bottom-bar route and
 * registers home, shock history, blackbox, my-menu and app-review destinations. Most scenes get a
 * lambda that writes their Boolean into the shared flagState, so the last scene to call it sets
 * the flag. Scenes that finish hand control back through onFinish. View-model work goes through
 * dispatchIntent or activity.viewModel.
 */
package com.pritabex.dashcamconnected.presentation.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.talrevia.dashcam.core.design.components.navigation.ConnectedNavHost
import com.pritabex.dashcamconnected.domain.model.BottomNavBarMenu
import com.pritabex.dashcamconnected.presentation.appReviewLayout
import com.pritabex.dashcamconnected.presentation.blackboxScene
import com.pritabex.dashcamconnected.presentation.homeScene

internal class HomeNavHostContent(
    private val controller: NavHostController,
    private val activity: MainActivity,
    private val flagState: MutableState<Boolean>,
    private val viewState: State<MainViewModel.State>,
    private val onFinish: () -> Unit,
    private val dispatchIntent: (MainViewModel.Intent) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Home's route is the start destination, so the graph opens on the home scene.
        ConnectedNavHost(controller, BottomNavBarMenu.Home.route) {
            homeScene(
                activity.viewModel,
                { isRemove -> flagState.value = isRemove },
            )

            activity.addShockHistoryScene(
                this,
                viewState.value,
                { isRemove -> flagState.value = isRemove },
                { onFinish() }
            )

            blackboxScene(
                activity.viewModel::connectEvent,
                { isRemove -> flagState.value = isRemove },
                { onFinish() },
                {
                    // The intent is dispatched before onFinish runs, so registration is requested
                    // ahead of whatever finishing triggers.
                    dispatchIntent(MainViewModel.Intent.OnRegisterFirstDongle)
                    onFinish()
                },
            )

            // The Boolean passed here is true only when the view state's dongle list holds at
            // least one entry.
            activity.addMyMenuScreen(
                this,
                viewState.value.dongleList.isNotEmpty(),
                { flag -> flagState.value = flag }
            )
            // Confirm-back and not-send handlers come from small action objects that share
            // dispatchIntent, and dismissing the popup dispatches DismissPopup.
            appReviewLayout(
                viewState.value.popupUiState,
                { content ->
                    dispatchIntent(MainViewModel.Intent.SendAppReview(content))
                    // The review content is sent before onFinish runs.
                    onFinish()
                },
                ConfirmAppReviewBackAction(dispatchIntent)::invoke,
                NotSendAppReviewAction(dispatchIntent)::invoke,
                { dispatchIntent(MainViewModel.Intent.DismissPopup) }
            ) {
                // The trailing lambda only calls onFinish and dispatches no intent.
                onFinish()
            }
        }
    }
}
