/*
 * Wires DownloadZipFileUseCase into Koin: invoke takes the BlackboxRepository from the scope and
 * hands it to the constructor.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository
import com.pritabex.dashcamconnected.domain.usecase.blackbox.DownloadZipFileUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class DownloadZipFileUseCaseFactory : Function2<Scope, ParametersHolder, DownloadZipFileUseCase> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): DownloadZipFileUseCase {
        return DownloadZipFileUseCase(scope.get(BlackboxRepository::class))
    }

    companion object {
        /**
         * One stateless instance is kept on the companion and exposed to Java as a static field.
         */
        @JvmField
        val instance = DownloadZipFileUseCaseFactory()
    }
}
