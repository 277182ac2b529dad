/*
 * Sets the popup to a SimpleMessage that holds the cant_video_play_and_download string resource
 * id, so the text is resolved from resources later.
 */
package com.pritabex.dashcamconnected.presentation.player

import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.presentation.PopupUiState

object ShowCantPlayMessageReducer : (PlayerViewModel.State) -> PlayerViewModel.State {
    override fun invoke(s: PlayerViewModel.State) = s.copy(popupUiState = PopupUiState.SimpleMessage(R.string.cant_video_play_and_download))
}
