/*
 * Sets orientationLandscapeLocked from the intent's isLocked flag; the copy leaves the portrait
 * lock as it was.
 */
package com.pritabex.dashcamconnected.presentation.player

internal class OrientationLandscapeReducer(
    private val lock: PlayerViewModel.Intent.ChangeOrientationLandscapeLock
) : (PlayerViewModel.State) -> PlayerViewModel.State {
    override fun invoke(s: PlayerViewModel.State) = s.copy(orientationLandscapeLocked = lock.isLocked)
}
