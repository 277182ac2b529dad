/*
 * Forwards a file name and a VideoDeviceType to BlackboxRepository.postUploadVideo and returns its
 * Unit Response unchanged.
 */
package com.pritabex.dashcamconnected.domain.usecase.blackbox

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.enums.VideoDeviceType
import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository

class PostUploadVideoUseCase(
    private val repository: BlackboxRepository
) {
    /**
     * The type defaults to VideoDeviceType.ALL, so invoke(fileName) alone passes ALL to the
     * repository.
     */
    suspend operator fun invoke(
        fileName: String,
        type: VideoDeviceType = VideoDeviceType.ALL
    ): Response<Unit> {
        return repository.postUploadVideo(fileName, type)
    }
}
