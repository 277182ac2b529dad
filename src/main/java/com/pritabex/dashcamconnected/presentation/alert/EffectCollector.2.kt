package com.pritabex.dashcamconnected.presentation.alert

import kotlinx.coroutines.flow.FlowCollector

/**
 * Routes each side effect from the view model to the matching screen callback. Effects without a
 * case here are ignored.
 */
class EffectCollector(
    private val navigateToDetailScreen: () -> Unit,
    private val removeBadge: () -> Unit,
    private val toggleBottomMenu: (hide: Boolean) -> Unit,
    private val requestRemotePlay: (logId: String) -> Unit,
) : FlowCollector<ShockHistoryViewModel.Effect> {
    private suspend fun handleEffect(effect: ShockHistoryViewModel.Effect) {
        when (effect) {
            is ShockHistoryViewModel.Effect.NavigateToDetailScreen -> navigateToDetailScreen()
            is ShockHistoryViewModel.Effect.RemoveBadge -> removeBadge()
            is ShockHistoryViewModel.Effect.ToggleBottomMenu -> toggleBottomMenu(!effect.isHide)
            is ShockHistoryViewModel.Effect.RequestRemotePlay -> requestRemotePlay(effect.logId)
            else -> {}
        }
    }

    /**
     * Each collected effect is handled before collect asks for the next one.
     */
    override suspend fun emit(value: ShockHistoryViewModel.Effect) {
        handleEffect(value)
    }
}
