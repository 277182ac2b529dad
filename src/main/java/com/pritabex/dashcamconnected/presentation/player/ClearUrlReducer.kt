/*
 * Returns a copy of the player state whose url is the empty string.
 */
package com.pritabex.dashcamconnected.presentation.player

object ClearUrlReducer : (PlayerViewModel.State) -> PlayerViewModel.State {
    override fun invoke(s: PlayerViewModel.State) = s.copy(url = "")
}
