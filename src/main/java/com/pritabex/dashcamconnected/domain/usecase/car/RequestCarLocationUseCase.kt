/*
 * Wraps CarRepository.requestCarLocation in a callable object: invoking it with a car id suspends
 * and returns the repository's Response unchanged.
 */
package com.pritabex.dashcamconnected.domain.usecase.car

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.CarLocationInfo
import com.pritabex.dashcamconnected.domain.repository.CarRepository

class RequestCarLocationUseCase(
    private val repository: CarRepository
) {
    suspend operator fun invoke(
        carId: String
    ): Response<CarLocationInfo> = repository.requestCarLocation(
        vinVerify = carId
    )
}
