/*
 * Shared singleton that accepts a VideoPlayer screen target; calling it has no effect.
 */
package com.pritabex.dashcamconnected.presentation.parking

import com.pritabex.dashcamconnected.enums.NavScreen

object VideoPlayerHandler : (NavScreen.VideoPlayer) -> Unit {
    override fun invoke(target: NavScreen.VideoPlayer) {
        // Intentionally does nothing.
    }
}
