package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.usecase.blackbox.PostStreamingStartUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * PostStreamingStartUseCase factory — BlackboxRepository를 get()으로 주입.
 */
internal val StreamingStartUseCaseFactory: (Scope, ParametersHolder) -> PostStreamingStartUseCase = { scope, _ ->
    PostStreamingStartUseCase(scope.get())
}
