/*
 * Creates PostBlackboxPowerOffUseCase objects for the Koin container, with the BlackboxRepository
 * resolved from the scope handed to invoke.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository
import com.pritabex.dashcamconnected.domain.usecase.blackbox.PostBlackboxPowerOffUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PostBlackboxPowerOffUseCaseFactory : Function2<Scope, ParametersHolder, PostBlackboxPowerOffUseCase> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): PostBlackboxPowerOffUseCase {
        return PostBlackboxPowerOffUseCase(scope.get(BlackboxRepository::class))
    }

    companion object {
        /**
         * A single stateless factory is enough, so it lives on the companion and is published as a
         * Java static field.
         */
        @JvmField
        val instance = PostBlackboxPowerOffUseCaseFactory()
    }
}
