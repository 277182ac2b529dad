/*
 * Registers the app-level use cases as Koin factory definitions, so every injection builds a fresh
 * instance instead of sharing one. Each constructor takes one dependency that get() resolves by
 * type from whatever modules are loaded alongside this one. The graph must therefore include a
 * matching binding, or resolution fails when that use case is first requested rather than when the
 * module loads.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.usecase.app.GetAppConfigUseCase
import com.pritabex.dashcamconnected.domain.usecase.app.GetAppInitUseCase
import com.pritabex.dashcamconnected.domain.usecase.app.GetCountryUseCase
import com.pritabex.dashcamconnected.domain.usecase.app.GetDongleListUseCase
import com.pritabex.dashcamconnected.domain.usecase.app.GetMyMenuUseCase
import com.pritabex.dashcamconnected.domain.usecase.app.PostAgeVerifyUseCase
import com.pritabex.dashcamconnected.domain.usecase.app.PostAppConfigModifyUseCase
import com.pritabex.dashcamconnected.domain.usecase.app.PostAppReviewUseCase
import com.pritabex.dashcamconnected.domain.usecase.app.PostMainUseCase
import com.pritabex.dashcamconnected.domain.usecase.app.PostPromotionCodeUseCase
import com.pritabex.dashcamconnected.domain.usecase.app.PostPushTokenUseCase
import org.koin.dsl.module

/**
 * App 도메인 UseCase 등록.
 */
internal val AppUseCaseModule =
    module {
        // The order of these lines carries no meaning, because Koin looks definitions up by type.
        factory { GetAppInitUseCase(get()) }
        factory { GetDongleListUseCase(get()) }
        factory { GetAppConfigUseCase(get()) }
        factory { GetMyMenuUseCase(get()) }
        factory { GetCountryUseCase(get()) }
        factory { PostMainUseCase(get()) }
        factory { PostPushTokenUseCase(get()) }
        factory { PostAppConfigModifyUseCase(get()) }
        factory { PostPromotionCodeUseCase(get()) }
        factory { PostAppReviewUseCase(get()) }
        factory { PostAgeVerifyUseCase(get()) }
    }
