/*
 * Declares Koin dependency modules for the domain layer: the app module builds each app use case
 * from the AppRepository that Koin resolves, and the others register what the *UseCasesModule,
 * UseCaseRegistrar, HistoryUseCaseModule and *Factory files of this package define. The sendGrid,
 * purchase and myDrive modules hold no definitions.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.repository.AppRepository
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
 * Each factory builds a new use case instance on every injection, so use cases share no state with
 * each other. AppRepository must be defined in another module loaded into the same Koin context,
 * or resolution fails when a use case is first requested.
 */
val appUseCaseModule = module {
    factory { PostAppReviewUseCase(get<AppRepository>()) }
    factory { PostAgeVerifyUseCase(get<AppRepository>()) }
    factory { GetAppInitUseCase(get<AppRepository>()) }
    factory { GetDongleListUseCase(get<AppRepository>()) }
    factory { GetAppConfigUseCase(get<AppRepository>()) }
    factory { GetMyMenuUseCase(get<AppRepository>()) }
    factory { GetCountryUseCase(get<AppRepository>()) }
    factory { PostMainUseCase(get<AppRepository>()) }
    factory { PostPushTokenUseCase(get<AppRepository>()) }
    factory { PostAppConfigModifyUseCase(get<AppRepository>()) }
    factory { PostPromotionCodeUseCase(get<AppRepository>()) }
}

/**
 * The car use cases, as CarUseCasesModule declares them.
 */
val carUseCaseModule = module {
    CarUseCasesModule(this)
}

val sendGridUseCaseModule = module{
}

val geofenceUseCaseModule = module{
    GeofenceUseCasesModule(this)
}

val blackboxUseCaseModule = module {
    UseCaseRegistrar.instance(this)
}

val blackboxHistoryUseCaseModule = module {
    includes(HistoryUseCaseModule)
}

val purchaseUseCaseModule = module {
}

val myDriveUseCaseModule = module {
}

val membersUseCaseModule = module {
    factory(definition = GetMembersInfoFactory.instance)
    factory(definition = PostTermsAgreeFactory.instance)
    factory(definition = PostSosSenderUpdateFactory.instance)
    factory(definition = PostSosSenderDeleteFactory.instance)
}

/**
 * The domain-list use case, as DomainUseCasesModule declares it.
 */
val domainUseCaseModule = module {
    DomainUseCasesModule(this)
}
