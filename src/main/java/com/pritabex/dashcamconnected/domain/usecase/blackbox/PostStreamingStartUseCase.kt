/*
 * Suspends on BlackboxRepository.postStreamingStart with a VideoDeviceType and a blackboxId,
 * returning its Response of StreamingStartInfo unchanged. The argument order is type first, then
 * id, unlike the id-first wrappers beside it, so positional calls must follow that order.
 */
package com.pritabex.dashcamconnected.domain.usecase.blackbox

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.enums.VideoDeviceType
import com.pritabex.dashcamconnected.domain.model.StreamingStartInfo
import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository

class PostStreamingStartUseCase(
    private val repository: BlackboxRepository
) {
    suspend operator fun invoke(type: VideoDeviceType, blackboxId: String): Response<StreamingStartInfo> {
        return repository.postStreamingStart(type, blackboxId)
    }
}
