/*
 * Unlike the other app use cases here, this one depends on BlackboxRepository, forwarding
 * usimSerialNumber to postNoUsimDeviceChangeConfirm and returning its Response.
 */
package com.pritabex.dashcamconnected.domain.usecase.app

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository

class PostNoUsimDeviceChangeConfirmUseCase(private val blackboxRepository: BlackboxRepository) {
    suspend operator fun invoke(usimSerialNumber:String): Response<Unit> {
        return blackboxRepository.postNoUsimDeviceChangeConfirm(usimSerialNumber)
    }
}
