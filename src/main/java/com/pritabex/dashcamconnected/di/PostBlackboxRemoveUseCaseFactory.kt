/*
 * Supplies PostBlackboxRemoveUseCase to Koin: the repository is looked up in the calling scope and
 * passed straight to the constructor.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository
import com.pritabex.dashcamconnected.domain.usecase.blackbox.PostBlackboxRemoveUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PostBlackboxRemoveUseCaseFactory : Function2<Scope, ParametersHolder, PostBlackboxRemoveUseCase> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): PostBlackboxRemoveUseCase {
        // scope.get throws when BlackboxRepository is not defined, leaving the use case unbuilt.
        return PostBlackboxRemoveUseCase(scope.get(BlackboxRepository::class))
    }

    companion object {
        @JvmField
        val instance = PostBlackboxRemoveUseCaseFactory()
    }
}
