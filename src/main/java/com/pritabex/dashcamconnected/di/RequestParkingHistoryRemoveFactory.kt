/*
 * Works as a Koin definition that creates RequestParkingHistoryRemoveUseCase. Its
 * Scope-and-parameters function shape lets the companion instance be passed wherever a definition
 * lambda is expected.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.repository.CarRepository
import com.pritabex.dashcamconnected.domain.usecase.car.RequestParkingHistoryRemoveUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class RequestParkingHistoryRemoveFactory private constructor() : Function2<Scope,
    ParametersHolder, RequestParkingHistoryRemoveUseCase> {
    /**
     * Only CarRepository is needed, and it comes from the scope doing the lookup. The parameters
     * argument is never read, and no instance is reused between calls.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): RequestParkingHistoryRemoveUseCase =
        RequestParkingHistoryRemoveUseCase(
            scope.get<CarRepository>(),
        )

    companion object {
        val instance = RequestParkingHistoryRemoveFactory()
    }
}
