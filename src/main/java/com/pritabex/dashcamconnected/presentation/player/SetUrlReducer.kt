/*
 * Replaces the state's url with the given string and leaves the other fields intact.
 */
package com.pritabex.dashcamconnected.presentation.player

internal class SetUrlReducer(
    private val url: String
) : (PlayerViewModel.State) -> PlayerViewModel.State {
    override fun invoke(s: PlayerViewModel.State) = s.copy(url = url)
}
