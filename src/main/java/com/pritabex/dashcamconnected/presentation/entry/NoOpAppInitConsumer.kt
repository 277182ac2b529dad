package com.pritabex.dashcamconnected.presentation.entry

import com.pritabex.dashcamconnected.domain.model.AppInitInfo

/**
 * Shared stateless object, so one instance serves every caller.
 */
object NoOpAppInitConsumer : (AppInitInfo) -> Unit {
    override fun invoke(info: AppInitInfo) {
        // The result is intentionally ignored.
    }
}
