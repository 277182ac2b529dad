/*
 * Builds PostChangeBlackboxUseCase during Koin resolution, taking its BlackboxRepository
 * dependency from the supplied scope.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository
import com.pritabex.dashcamconnected.domain.usecase.blackbox.PostChangeBlackboxUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PostChangeBlackboxUseCaseFactory : Function2<Scope, ParametersHolder, PostChangeBlackboxUseCase> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): PostChangeBlackboxUseCase {
        // Because the repository comes from the passed scope, the result depends on what that
        // scope resolves, not on this class.
        return PostChangeBlackboxUseCase(scope.get(BlackboxRepository::class))
    }

    companion object {
        @JvmField
        val instance = PostChangeBlackboxUseCaseFactory()
    }
}
