/*
 * Sets only isDownloaded to false; all other state fields carry over.
 */
package com.pritabex.dashcamconnected.presentation.player

object ResetStateReducer : (PlayerViewModel.State) -> PlayerViewModel.State {
    override fun invoke(s: PlayerViewModel.State) = s.copy(isDownloaded = false)
}
