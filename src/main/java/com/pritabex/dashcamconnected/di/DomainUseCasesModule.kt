/*
 * Registers a factory on a Koin module that builds a new PostDomainListUseCase from the
 * container's DomainRepository on every request.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.repository.DomainRepository
import com.pritabex.dashcamconnected.domain.usecase.domain.PostDomainListUseCase
import org.koin.core.module.Module

internal object DomainUseCasesModule : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    module.factory<PostDomainListUseCase> {
      PostDomainListUseCase(
        get<DomainRepository>()
      )
    }
  }
}
