/*
 * Forwards a car id and a start and end date to CarRepository.requestParkingHistory and returns
 * its Response untouched.
 */
package com.pritabex.dashcamconnected.domain.usecase.car

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.ParkingHistoryInfo
import com.pritabex.dashcamconnected.domain.repository.CarRepository

class RequestParkingHistoryUseCase(
    private val repository: CarRepository
) {
    /**
     * Both dates pass through as unparsed strings, so their format and order are never checked
     * here and are left to the repository.
     */
    suspend operator fun invoke(
        carId: String,
        startDate: String,
        endDate: String
    ): Response<ParkingHistoryInfo> = repository.requestParkingHistory(
        startDate = carId,
        endDate = startDate,
        vin = endDate
    )
}
