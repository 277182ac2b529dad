/*
 * Registers five car use cases on a Koin module as factories, each built from one dependency that
 * the container resolves when the use case is requested. invoke must run on a module before these
 * types can be injected.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.usecase.car.RequestCarLocationUseCase
import com.pritabex.dashcamconnected.domain.usecase.car.RequestLiveHistoryRemoveUseCase
import com.pritabex.dashcamconnected.domain.usecase.car.RequestLiveHistoryUseCase
import com.pritabex.dashcamconnected.domain.usecase.car.RequestParkingHistoryRemoveUseCase
import com.pritabex.dashcamconnected.domain.usecase.car.RequestParkingHistoryUseCase
import org.koin.core.module.Module

internal object CarUseCasesModule : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    // Factory scope gives every injection a fresh use case. get() picks the dependency by
    // constructor parameter type, so resolution fails unless that type is registered elsewhere.
    module.factory<RequestCarLocationUseCase> {
      RequestCarLocationUseCase(
        get()
      )
    }

    module.factory<RequestParkingHistoryUseCase> {
      RequestParkingHistoryUseCase(
        get()
      )
    }

    module.factory<RequestParkingHistoryRemoveUseCase> {
      RequestParkingHistoryRemoveUseCase(
        get()
      )
    }

    module.factory<RequestLiveHistoryUseCase> {
      RequestLiveHistoryUseCase(
        get()
      )
    }

    module.factory<RequestLiveHistoryRemoveUseCase> {
      RequestLiveHistoryRemoveUseCase(
        get()
      )
    }
  }
}
