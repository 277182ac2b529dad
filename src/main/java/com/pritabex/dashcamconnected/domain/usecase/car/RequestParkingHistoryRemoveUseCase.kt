/*
 * Passes the job id list straight to CarRepository.requestParkingHistoryRemove; an empty list or
 * duplicate ids reach the repository unchanged, and its Response is returned.
 */
package com.pritabex.dashcamconnected.domain.usecase.car

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.repository.CarRepository

class RequestParkingHistoryRemoveUseCase(
    private val repository: CarRepository
) {
    suspend operator fun invoke(
        jobIdList: List<String>
    ): Response<Unit> = repository.requestParkingHistoryRemove(
        parameterList = jobIdList
    )
}
