/*
 * Produces PostNoUsimDeviceChangeConfirmUseCase instances for Koin, injecting the
 * BlackboxRepository looked up in the requesting scope. The factory keeps nothing between calls.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository
import com.pritabex.dashcamconnected.domain.usecase.app.PostNoUsimDeviceChangeConfirmUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PostNoUsimDeviceChangeConfirmUseCaseFactory : Function2<Scope, ParametersHolder, PostNoUsimDeviceChangeConfirmUseCase> {

    /**
     * The use case takes a single constructor argument, the repository, which comes only from the
     * scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PostNoUsimDeviceChangeConfirmUseCase {
        return PostNoUsimDeviceChangeConfirmUseCase(
            scope.get(BlackboxRepository::class),
        )
    }

    companion object {
        @JvmField
        val instance = PostNoUsimDeviceChangeConfirmUseCaseFactory()
    }
}
