/*
 * Supplies a Koin definition function creating a GetMembersInfoUseCase backed by the scope's
 * MembersRepository.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.repository.MembersRepository
import com.pritabex.dashcamconnected.domain.usecase.members.GetMembersInfoUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GetMembersInfoFactory private constructor() : Function2<Scope, ParametersHolder, GetMembersInfoUseCase> {
  /**
   * The params argument is unused. A new use case is built on every call, and the private
   * constructor makes the companion instance the only factory object.
   */
  override fun invoke(scope: Scope, params: ParametersHolder): GetMembersInfoUseCase = GetMembersInfoUseCase(
    scope.get<MembersRepository>(),
  )

  public companion object {
    public val instance: GetMembersInfoFactory = GetMembersInfoFactory()
  }
}
