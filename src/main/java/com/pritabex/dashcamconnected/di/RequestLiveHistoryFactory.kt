/*
 * Creates RequestLiveHistoryUseCase for Koin. Because the class takes the form of a definition
 * lambda, its one shared instance can be registered as the factory.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.repository.CarRepository
import com.pritabex.dashcamconnected.domain.usecase.car.RequestLiveHistoryUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class RequestLiveHistoryFactory private constructor() : Function2<Scope,
    ParametersHolder, RequestLiveHistoryUseCase> {
    /**
     * Injection parameters are skipped. CarRepository is resolved from the given scope, and each
     * invocation builds a new use case around it.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): RequestLiveHistoryUseCase =
        RequestLiveHistoryUseCase(
            scope.get<CarRepository>(),
        )

    companion object {
        val instance = RequestLiveHistoryFactory()
    }
}
