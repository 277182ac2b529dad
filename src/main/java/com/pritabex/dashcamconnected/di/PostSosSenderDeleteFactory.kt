/*
 * Supplies a Koin definition function that creates a PostSosSenderDeleteUseCase, taking
 * MembersRepository from whichever scope resolves it.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.repository.MembersRepository
import com.pritabex.dashcamconnected.domain.usecase.members.PostSosSenderDeleteUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PostSosSenderDeleteFactory private constructor() : Function2<Scope, ParametersHolder, PostSosSenderDeleteUseCase> {
  /**
   * Injection-time parameters are discarded. Each call builds a new use case, while the factory
   * itself exists only as the companion instance.
   */
  override fun invoke(scope: Scope, params: ParametersHolder): PostSosSenderDeleteUseCase = PostSosSenderDeleteUseCase(
    scope.get<MembersRepository>(),
  )

  public companion object {
    public val instance: PostSosSenderDeleteFactory = PostSosSenderDeleteFactory()
  }
}
