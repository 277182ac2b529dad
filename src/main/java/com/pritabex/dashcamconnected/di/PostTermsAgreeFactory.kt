/*
 * Supplies a Koin definition function that builds a PostTermsAgreeUseCase from the scope's
 * MembersRepository.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.repository.MembersRepository
import com.pritabex.dashcamconnected.domain.usecase.members.PostTermsAgreeUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PostTermsAgreeFactory private constructor() : Function2<Scope, ParametersHolder, PostTermsAgreeUseCase> {
  /**
   * Any ParametersHolder contents are unused. Resolution throws if MembersRepository is absent
   * from the scope, and the private constructor keeps instance unique.
   */
  override fun invoke(scope: Scope, params: ParametersHolder): PostTermsAgreeUseCase = PostTermsAgreeUseCase(
    scope.get<MembersRepository>(),
  )

  public companion object {
    public val instance: PostTermsAgreeFactory = PostTermsAgreeFactory()
  }
}
