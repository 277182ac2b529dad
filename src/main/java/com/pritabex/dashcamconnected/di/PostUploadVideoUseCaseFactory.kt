/*
 * Creates PostUploadVideoUseCase objects for dependency injection, passing in the
 * BlackboxRepository that the calling Koin scope resolves.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository
import com.pritabex.dashcamconnected.domain.usecase.blackbox.PostUploadVideoUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PostUploadVideoUseCaseFactory : Function2<Scope, ParametersHolder, PostUploadVideoUseCase> {

    /**
     * scope.get throws if the scope has no BlackboxRepository definition, so that binding must be
     * registered before this factory runs.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PostUploadVideoUseCase {
        return PostUploadVideoUseCase(
            scope.get(BlackboxRepository::class),
        )
    }

    companion object {
        @JvmField
        val instance = PostUploadVideoUseCaseFactory()
    }
}
