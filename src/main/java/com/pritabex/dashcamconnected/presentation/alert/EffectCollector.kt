package com.pritabex.dashcamconnected.presentation.alert

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector

/**
 * Routes each view model effect to the matching UI callback, so a flow can be collected with this
 * object directly.
 */
internal class EffectCollector(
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
     * The flow waits for each effect to be handled before the next one is collected.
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
                // The save result goes back to the view model, which shows the toast.
                context.saveImageWithToast(
                    saveImageHelper = effect.helper,
                    uris = effect.uris,
                    onSaveResult = {
                        viewModel.showToast(it)
                    })

            }

            is ShockHistoryDetailViewModel.Effect.NavigateToImageViewer -> {
                onNavigateImageViewer(effect.uris)
            }

            is ShockHistoryDetailViewModel.Effect.NavigateShareImage -> {
                // Front and rear URI lists stay separate and are passed in that order.
                onNavigateShareImage(effect.type, effect.frontUris, effect.rearUris)
            }

            is ShockHistoryDetailViewModel.Effect.NavigatePurchaseScreen -> {
                onNavigatePurchase()
            }
        }
    }
}
