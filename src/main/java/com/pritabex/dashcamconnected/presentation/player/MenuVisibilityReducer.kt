/*
 * Copies the state with isVisibleMenu taken from the ChangeMenuVisibility intent's isVisible flag;
 * nothing else changes.
 */
package com.pritabex.dashcamconnected.presentation.player

internal class MenuVisibilityReducer(
    private val visibility: PlayerViewModel.Intent.ChangeMenuVisibility
) : (PlayerViewModel.State) -> PlayerViewModel.State {
    override fun invoke(s: PlayerViewModel.State) = s.copy(isVisibleMenu = visibility.isVisible)
}
