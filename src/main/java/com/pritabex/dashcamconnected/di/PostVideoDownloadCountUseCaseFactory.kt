/*
 * Provides PostVideoDownloadCountUseCase to Koin, built from the BlackboxRepository held in the
 * resolving scope.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository
import com.pritabex.dashcamconnected.domain.usecase.blackbox.PostVideoDownloadCountUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PostVideoDownloadCountUseCaseFactory : Function2<Scope, ParametersHolder, PostVideoDownloadCountUseCase> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): PostVideoDownloadCountUseCase {
        return PostVideoDownloadCountUseCase(scope.get(BlackboxRepository::class))
    }

    companion object {
        /**
         * This shared instance carries no state, so every definition that uses it can reuse the
         * same object.
         */
        @JvmField
        val instance = PostVideoDownloadCountUseCaseFactory()
    }
}
