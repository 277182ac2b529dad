package com.pritabex.dashcamconnected.presentation.player


internal class UpdateIntState(private val progress: Int) :
    (PlayerViewModel.State) -> PlayerViewModel.State {
    /**
     * Sets the download progress in percent.
     */
    override fun invoke(s: PlayerViewModel.State) = s.copy(progressDownload = progress)
}
