/*
 * Binds the history use cases as Koin factories, so each injection request creates a new instance.
 * Their shared dependency is resolved lazily through get(), so a missing binding surfaces as a
 * runtime error at the point of injection.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.usecase.history.GetGeofenceHistoryUseCase
import com.pritabex.dashcamconnected.domain.usecase.history.GetShockImageUseCase
import com.pritabex.dashcamconnected.domain.usecase.history.GetShocksUseCase
import com.pritabex.dashcamconnected.domain.usecase.history.PostRemoveGeofenceHistoryUseCase
import com.pritabex.dashcamconnected.domain.usecase.history.PostRemoveShocksUseCase
import org.koin.dsl.module

/**
 * History 도메인 UseCase 등록.
 * 모든 UseCase는 BlackboxHistoryRepository를 주입받음.
 */
internal val HistoryUseCaseModule =
    module {
        factory { GetShocksUseCase(get()) }
        factory { GetGeofenceHistoryUseCase(get()) }
        factory { GetShockImageUseCase(get()) }
        factory { PostRemoveShocksUseCase(get()) }
        factory { PostRemoveGeofenceHistoryUseCase(get()) }
    }
