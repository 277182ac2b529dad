/*
 * Looks up a single image by shock id and image name via BlackboxHistoryRepository.getShockImage,
 * returning its Response.
 */
package com.pritabex.dashcamconnected.domain.usecase.history

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.ShockImageInfo
import com.pritabex.dashcamconnected.domain.repository.BlackboxHistoryRepository

class GetShockImageUseCase(
    private val repository: BlackboxHistoryRepository
) {
    /**
     * Named arguments keep the two String values matched to the right parameters even if the
     * repository reorders them.
     */
    suspend operator fun invoke(
        shockId: String,
        imageName: String
    ): Response<ShockImageInfo> = repository.getShockImage(
        shockId = shockId,
        imageType = imageName
    )
}
