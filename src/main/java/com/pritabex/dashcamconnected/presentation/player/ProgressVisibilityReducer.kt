/*
 * Copies the state with isVisibleProgress taken from the ChangeProgressVisibility intent's
 * isVisible flag; nothing else changes.
 */
package com.pritabex.dashcamconnected.presentation.player

internal class ProgressVisibilityReducer(
    private val visibility: PlayerViewModel.Intent.ChangeProgressVisibility
) : (PlayerViewModel.State) -> PlayerViewModel.State {
    override fun invoke(s: PlayerViewModel.State) = s.copy(isVisibleProgress = visibility.isVisible)
}
