package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.usecase.blackbox.PostStreamingStopUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * PostStreamingStopUseCase factory — BlackboxRepository를 get()으로 주입.
 */
internal val StreamingStopUseCaseFactory: (Scope, ParametersHolder) -> PostStreamingStopUseCase = { scope, _ ->
    PostStreamingStopUseCase(scope.get())
}
