/*
 * Resolves BlackboxRepository from a Koin scope and wraps it in a fresh GetModelByRegUseCase on
 * each invocation.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository
import com.pritabex.dashcamconnected.domain.usecase.blackbox.GetModelByRegUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GetModelByRegUseCaseFactory : Function2<Scope, ParametersHolder, GetModelByRegUseCase> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): GetModelByRegUseCase {
        return GetModelByRegUseCase(scope.get(BlackboxRepository::class))
    }

    /**
     * Because the factory is stateless, it is shared through this companion singleton rather than
     * created per lookup.
     */
    companion object {
        @JvmField
        val instance = GetModelByRegUseCaseFactory()
    }
}
