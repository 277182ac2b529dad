/*
 * Turns a Koin scope into a PostCarPositionUseCase by resolving BlackboxRepository and wrapping
 * it.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository
import com.pritabex.dashcamconnected.domain.usecase.blackbox.PostCarPositionUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PostCarPositionUseCaseFactory : Function2<Scope, ParametersHolder, PostCarPositionUseCase> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): PostCarPositionUseCase {
        // A new use case is returned on every call; nothing is cached in this factory.
        return PostCarPositionUseCase(scope.get(BlackboxRepository::class))
    }

    companion object {
        @JvmField
        val instance = PostCarPositionUseCaseFactory()
    }
}
