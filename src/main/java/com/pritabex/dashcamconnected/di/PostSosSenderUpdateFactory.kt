/*
 * Supplies a Koin definition function that builds a PostSosSenderUpdateUseCase from the
 * MembersRepository found in the requesting scope.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.repository.MembersRepository
import com.pritabex.dashcamconnected.domain.usecase.members.PostSosSenderUpdateUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PostSosSenderUpdateFactory private constructor() : Function2<Scope, ParametersHolder, PostSosSenderUpdateUseCase> {
  /**
   * params is ignored, so injection parameters have no effect. The private constructor leaves the
   * companion instance as the only object.
   */
  override fun invoke(scope: Scope, params: ParametersHolder): PostSosSenderUpdateUseCase = PostSosSenderUpdateUseCase(
    scope.get<MembersRepository>(),
  )

  public companion object {
    public val instance: PostSosSenderUpdateFactory = PostSosSenderUpdateFactory()
  }
}
