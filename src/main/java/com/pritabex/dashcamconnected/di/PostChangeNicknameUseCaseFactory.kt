/*
 * Constructs PostChangeNicknameUseCase for Koin using the BlackboxRepository available in the
 * given scope; invoke is the whole job.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository
import com.pritabex.dashcamconnected.domain.usecase.blackbox.PostChangeNicknameUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PostChangeNicknameUseCaseFactory : Function2<Scope, ParametersHolder, PostChangeNicknameUseCase> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): PostChangeNicknameUseCase {
        return PostChangeNicknameUseCase(scope.get(BlackboxRepository::class))
    }

    companion object {
        @JvmField
        val instance = PostChangeNicknameUseCaseFactory()
    }
}
