/*
 * Registers the live feature's destinations on a NavGraphBuilder and can be used wherever a
 * NavGraphBuilder lambda is expected. Every destination shares the same navController and
 * showViewer callback. Only the live screen also gets the view model, its state and the dongle
 * info captured at construction.
 */
package com.pritabex.dashcamconnected.presentation.live

import android.content.Context
import androidx.compose.runtime.State
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.model.DongleInfo
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.presentation.imageViewerLayout
import com.pritabex.dashcamconnected.presentation.playerLayout
import com.pritabex.dashcamconnected.presentation.shareImageLayout

/**
 * NavGraph for Live screen.
 *
 * Destinations registered:
 * - NavScreen.Live          -> LiveContentScreen
 * - player destinations     -> via playerLayout
 * - NavScreen.MapHistory    -> MapHistoryContent
 * - image viewer            -> via imageViewerLayout
 * - share image             -> via shareImageLayout
 */
internal class LiveNavGraph(
    private val navController: NavHostController,
    private val showViewer: (BaseViewModel) -> Unit,
    private val onBack: () -> Unit,
    private val viewModel: LiveViewModel,
    private val dongleInfo: DongleInfo,
    private val context: Context,
    private val onHistory: () -> Unit,
    private val onPurchase: () -> Unit,
    private val state: State<LiveViewModel.State>
) : (NavGraphBuilder) -> Unit {

    override fun invoke(builder: NavGraphBuilder) {
        // The view model and state held by this class are passed into the live screen each time
        // the destination composes. onBack becomes the primary action and onPurchase the secondary
        // one.
        builder.composable(NavScreen.Live.route) { backStackEntry ->
            LiveContentScreen(
                viewModel = viewModel,
                dongle = dongleInfo,
                context = context,
                onPrimaryAction = onBack,
                onSecondaryAction = onPurchase,
                liveState = state,
                navController = navController
            ).content(this, backStackEntry)
        }

        // The player gets a StopStreamAndNavigateUp built from both the view model and
        // navController, plus onBack. The viewer destinations below get only the navController.
        builder.playerLayout(
            showViewer,
            StopStreamAndNavigateUp(viewModel, navController),
            onBack
        )

        builder.composable(NavScreen.MapHistory.route) { backStackEntry ->
            MapHistoryContent(
                onAction = showViewer,
                navController = navController
            ).content(this, backStackEntry)
        }

        // The image viewer and share image destinations differ only in the up-action object passed
        // with showViewer.
        builder.imageViewerLayout(showViewer, NavigateUpAction(navController))

        builder.shareImageLayout(showViewer, NavigateUpOnBackAction(navController))
    }
}
