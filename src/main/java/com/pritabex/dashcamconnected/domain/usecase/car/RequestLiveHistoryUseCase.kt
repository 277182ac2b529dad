/*
 * Calling an instance like a function with a car id suspends on CarRepository.requestLiveHistory
 * and hands back that repository's Response list untouched.
 */
package com.pritabex.dashcamconnected.domain.usecase.car

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.LiveHistoryInfo
import com.pritabex.dashcamconnected.domain.repository.CarRepository

class RequestLiveHistoryUseCase(
    private val repository: CarRepository
) {
    suspend operator fun invoke(
        carId: String
    ): Response<List<LiveHistoryInfo>> = repository.requestLiveHistory(
        vinVerify = carId
    )
}
