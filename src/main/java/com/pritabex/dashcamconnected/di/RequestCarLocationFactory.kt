/*
 * Builds a RequestCarLocationUseCase. Its Function2<Scope, ParametersHolder, T> shape matches a
 * Koin definition lambda, so the shared instance can serve directly as a factory definition.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.repository.CarRepository
import com.pritabex.dashcamconnected.domain.usecase.car.RequestCarLocationUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class RequestCarLocationFactory private constructor() : Function2<Scope,
    ParametersHolder, RequestCarLocationUseCase> {
    /**
     * The passed parameters are ignored. CarRepository is taken from the requesting scope, and
     * every call yields a new use case.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): RequestCarLocationUseCase =
        RequestCarLocationUseCase(
            scope.get<CarRepository>(),
        )

    companion object {
        val instance = RequestCarLocationFactory()
    }
}
