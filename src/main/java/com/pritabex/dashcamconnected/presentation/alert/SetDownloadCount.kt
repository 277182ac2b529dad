package com.pritabex.dashcamconnected.presentation.alert

import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.network.model.response.VideoDownloadCountResponse

/**
 * State reducer that replaces only videoDownloadCountInfo with the converted response. Every other field is
 * copied unchanged from the given state.
 */
class SetDownloadCount(private val response: VideoDownloadCountResponse) :
    (ShockHistoryDetailViewModel.State) -> ShockHistoryDetailViewModel.State {
    override fun invoke(state: ShockHistoryDetailViewModel.State): ShockHistoryDetailViewModel.State =
        state.copy(videoDownloadCountInfo = response.asDomain())
}
