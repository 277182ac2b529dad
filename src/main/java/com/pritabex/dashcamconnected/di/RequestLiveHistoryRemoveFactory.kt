/*
 * Acts as the Koin definition for RequestLiveHistoryRemoveUseCase. It implements the
 * Scope-plus-parameters function type, so the companion instance can be handed over as a factory
 * definition.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.repository.CarRepository
import com.pritabex.dashcamconnected.domain.usecase.car.RequestLiveHistoryRemoveUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class RequestLiveHistoryRemoveFactory private constructor() : Function2<Scope,
    ParametersHolder, RequestLiveHistoryRemoveUseCase> {
    /**
     * The parameters are not consulted. The use case is rebuilt on each call with the
     * CarRepository found in the requesting scope.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): RequestLiveHistoryRemoveUseCase =
        RequestLiveHistoryRemoveUseCase(
            scope.get<CarRepository>(),
        )

    companion object {
        val instance = RequestLiveHistoryRemoveFactory()
    }
}
