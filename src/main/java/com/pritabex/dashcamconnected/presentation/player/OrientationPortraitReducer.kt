/*
 * Sets orientationPortraitLocked from the intent's isLocked flag; the copy leaves the landscape
 * lock as it was.
 */
package com.pritabex.dashcamconnected.presentation.player

internal class OrientationPortraitReducer(
    private val lock: PlayerViewModel.Intent.ChangeOrientationPortraitLock
) : (PlayerViewModel.State) -> PlayerViewModel.State {
    override fun invoke(s: PlayerViewModel.State) = s.copy(orientationPortraitLocked = lock.isLocked)
}
