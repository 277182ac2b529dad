/*
 * Builds a PostDownloadFirmwareUseCase for Koin by pulling the BlackboxRepository out of the
 * resolving scope. The factory holds no state, so one shared instance serves every lookup.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository
import com.pritabex.dashcamconnected.domain.usecase.blackbox.PostDownloadFirmwareUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PostDownloadFirmwareUseCaseFactory : Function2<Scope, ParametersHolder, PostDownloadFirmwareUseCase> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): PostDownloadFirmwareUseCase {
        return PostDownloadFirmwareUseCase(
            scope.get(BlackboxRepository::class),
        )
    }

    companion object {
        @JvmField
        val instance = PostDownloadFirmwareUseCaseFactory()
    }
}
