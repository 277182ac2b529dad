/*
 * Forwards a file name and a VideoDeviceType to BlackboxRepository.postVideoDownloadCount and
 * returns its Response of VideoDownloadCountInfo unchanged, holding no state.
 */
package com.pritabex.dashcamconnected.domain.usecase.blackbox

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.enums.VideoDeviceType
import com.pritabex.dashcamconnected.domain.model.VideoDownloadCountInfo
import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository

class PostVideoDownloadCountUseCase(
    private val repository: BlackboxRepository
) {
    /**
     * Unlike PostUploadVideoUseCase, type has no default here, so every caller must name the
     * device type explicitly.
     */
    suspend operator fun invoke(
        fileName: String,
        type: VideoDeviceType
    ): Response<VideoDownloadCountInfo> {
        return repository.postVideoDownloadCount(fileName, type)
    }
}
