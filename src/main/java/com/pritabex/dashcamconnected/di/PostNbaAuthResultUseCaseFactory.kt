/*
 * Gives Koin a way to construct PostNbaAuthResultUseCase, fetching the BlackboxRepository from
 * whichever scope requests it.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository
import com.pritabex.dashcamconnected.domain.usecase.blackbox.PostNbaAuthResultUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PostNbaAuthResultUseCaseFactory : Function2<Scope, ParametersHolder, PostNbaAuthResultUseCase> {

    /**
     * Each call yields a separate use case object. The repository inside may still be shared if
     * its own definition is a singleton.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PostNbaAuthResultUseCase {
        return PostNbaAuthResultUseCase(scope.get(BlackboxRepository::class))
    }

    companion object {
        @JvmField
        val instance = PostNbaAuthResultUseCaseFactory()
    }
}
