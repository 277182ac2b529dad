/*
 * Supplies Koin with RequestParkingHistoryUseCase instances. The class matches the definition
 * lambda type, so its single instance can be registered as the factory.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.repository.CarRepository
import com.pritabex.dashcamconnected.domain.usecase.car.RequestParkingHistoryUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class RequestParkingHistoryFactory private constructor() : Function2<Scope,
    ParametersHolder, RequestParkingHistoryUseCase> {
    /**
     * Any injection parameters go unused. Each call resolves CarRepository from the caller's scope
     * and wraps it in a fresh use case.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): RequestParkingHistoryUseCase =
        RequestParkingHistoryUseCase(
            scope.get<CarRepository>(),
        )

    companion object {
        val instance = RequestParkingHistoryFactory()
    }
}
