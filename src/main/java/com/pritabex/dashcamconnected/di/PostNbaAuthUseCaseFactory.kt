/*
 * Acts as the Koin definition function for PostNbaAuthUseCase, building it from the scope's
 * BlackboxRepository.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository
import com.pritabex.dashcamconnected.domain.usecase.blackbox.PostNbaAuthUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PostNbaAuthUseCaseFactory : Function2<Scope, ParametersHolder, PostNbaAuthUseCase> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): PostNbaAuthUseCase {
        // A missing BlackboxRepository binding makes scope.get throw here, so no use case is
        // returned.
        return PostNbaAuthUseCase(scope.get(BlackboxRepository::class))
    }

    companion object {
        @JvmField
        val instance = PostNbaAuthUseCaseFactory()
    }
}
