/*
 * Supplies Koin with a PostDownloadFirmwareResultUseCase. Its only dependency, BlackboxRepository,
 * is resolved from the scope passed to invoke on each request.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository
import com.pritabex.dashcamconnected.domain.usecase.blackbox.PostDownloadFirmwareResultUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PostDownloadFirmwareResultUseCaseFactory : Function2<Scope, ParametersHolder, PostDownloadFirmwareResultUseCase> {

    /**
     * Each call returns a new instance, and the repository it wraps is whatever the scope's
     * definition yields.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PostDownloadFirmwareResultUseCase {
        return PostDownloadFirmwareResultUseCase(
            scope.get(BlackboxRepository::class),
        )
    }

    companion object {
        @JvmField
        val instance = PostDownloadFirmwareResultUseCaseFactory()
    }
}
