/*
 * Forwards a list of job ids to CarRepository.requestLiveHistoryRemove and returns its
 * Response<Unit> as is, with no filtering or empty-list check here.
 */
package com.pritabex.dashcamconnected.domain.usecase.car

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.repository.CarRepository

class RequestLiveHistoryRemoveUseCase(
    private val repository: CarRepository
) {
    suspend operator fun invoke(
        jobIdList: List<String>
    ): Response<Unit> = repository.requestLiveHistoryRemove(
        parameterList = jobIdList
    )
}
