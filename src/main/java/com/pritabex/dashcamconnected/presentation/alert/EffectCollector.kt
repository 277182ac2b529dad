/*
 * Two FlowCollectors turn view-model Effect values into calls on lambdas given at construction, so
 * the screen can collect an effect flow without knowing each action. Each emit hands the value to
 * handleEffect, and each branch passes the effect's fields on to one callback. In the detail
 * collector, only SaveImage uses the held context and view model. It saves the images itself and
 * sends the resulting toast back into the view model. The list collector handles four effect types
 * and drops any other.
 */
package com.pritabex.dashcamconnected.presentation.alert

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector

internal class ShockHistoryDetailEffectCollector(
    private val onNavigatePermissionSettings: () -> Unit,
    private val onNavigateToPlayer: (ShockHistoryDetailViewModel.Effect.NavigateToPlayer) -> Unit,
    private val onShowShareLocation: (lat: Double, lng: Double) -> Unit,
    private val onRequestRemotePlay: (String) -> Unit,
    private val onCantVideoUploadToast: (maxCount: Int) -> Unit,
    private val context: Context,
    private val onNavigateImageViewer: (uris: List<String>) -> Unit,
    private val onNavigateShareImage: (effectType: String, frontVideoUri: List<String>, rearVideoUri: List<String>) -> Unit,
    private val onNavigatePurchase: () -> Unit,
    private val viewModel: ShockHistoryDetailViewModel
) : FlowCollector<ShockHistoryDetailViewModel.Effect> {
    /**
     * Flow.collect calls emit once for each value, in order. Since handleEffect suspends, the next
     * effect waits until the current one has been handled.
     */
    override suspend fun emit(value: ShockHistoryDetailViewModel.Effect) {
        handleEffect(value)
    }

    suspend fun handleEffect(effect: ShockHistoryDetailViewModel.Effect) {
        when (effect) {
            is ShockHistoryDetailViewModel.Effect.NavigateToPermissionSettings -> {
                onNavigatePermissionSettings()
            }
            is ShockHistoryDetailViewModel.Effect.NavigateToPlayer -> {
                onNavigateToPlayer(effect)
            }
            is ShockHistoryDetailViewModel.Effect.ShowShareLocation -> {
                onShowShareLocation(effect.lat, effect.lng)
            }
            is ShockHistoryDetailViewModel.Effect.RequestRemotePlay -> {
                onRequestRemotePlay(effect.logId)
            }
            is ShockHistoryDetailViewModel.Effect.ShowCantVideoUploadToast -> {
                onCantVideoUploadToast(effect.maxCount)
            }
            is ShockHistoryDetailViewModel.Effect.SaveImage -> {
                // Whatever value saveImageWithToast passes to its lambda is sent to
                // viewModel.showToast, so the toast comes from view-model state rather than from
                // here.
                saveImageWithToast(context, effect.helper, effect.uris) {
                    viewModel.showToast(it)
                }

            }

            is ShockHistoryDetailViewModel.Effect.NavigateToImageViewer -> {
                onNavigateImageViewer(effect.uris)
            }

            is ShockHistoryDetailViewModel.Effect.NavigateShareImage -> {
                onNavigateShareImage(effect.type, effect.frontUris, effect.rearUris)
            }

            is ShockHistoryDetailViewModel.Effect.NavigatePurchaseScreen -> {
                onNavigatePurchase()
            }
        }
    }
}

/**
 * Callbacks for the shock history list screen, called as effects arrive on its flow.
 */
class ShockHistoryEffectCollector(
    private val navigateToDetailScreen: () -> Unit,
    private val removeBadge: () -> Unit,
    private val toggleBottomMenu: (hide: Boolean) -> Unit,
    private val requestRemotePlay: (logId: String) -> Unit,
) : FlowCollector<ShockHistoryViewModel.Effect> {
    private suspend fun handleEffect(effect: ShockHistoryViewModel.Effect) {
        // ToggleBottomMenu passes the negation of isHide, so isHide = true arrives as
        // toggleBottomMenu(false). The else branch silently ignores every other effect type.
        when (effect) {
            is ShockHistoryViewModel.Effect.NavigateToDetailScreen -> navigateToDetailScreen()
            is ShockHistoryViewModel.Effect.RemoveBadge -> removeBadge()
            is ShockHistoryViewModel.Effect.ToggleBottomMenu -> toggleBottomMenu(!effect.isHide)
            is ShockHistoryViewModel.Effect.RequestRemotePlay -> requestRemotePlay(effect.logId)
            else -> {}
        }
    }

    override suspend fun emit(value: ShockHistoryViewModel.Effect) {
        handleEffect(value)
    }
}
