/*
 * Registers each domain repository interface with Koin, bound to its data-layer implementation, so
 * callers ask for the interface and receive the implementation. Every binding is a singleton built
 * from one constructor dependency that Koin resolves from other loaded modules. This module must
 * be loaded together with whichever module supplies those dependencies, or resolution fails the
 * first time a repository is requested.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.data.repository.AppRepositoryImpl
import com.pritabex.dashcamconnected.data.repository.BlackboxHistoryRepositoryImpl
import com.pritabex.dashcamconnected.data.repository.BlackboxRepositoryImpl
import com.pritabex.dashcamconnected.data.repository.CarRepositoryImpl
import com.pritabex.dashcamconnected.data.repository.DomainRepositoryImpl
import com.pritabex.dashcamconnected.data.repository.GeofenceRepositoryImpl
import com.pritabex.dashcamconnected.data.repository.MembersRepositoryImpl
import com.pritabex.dashcamconnected.data.repository.MyDriveRepositoryImpl
import com.pritabex.dashcamconnected.data.repository.PurchaseRepositoryImpl
import com.pritabex.dashcamconnected.data.repository.SendGridRepositoryImpl
import com.pritabex.dashcamconnected.domain.repository.AppRepository
import com.pritabex.dashcamconnected.domain.repository.BlackboxHistoryRepository
import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository
import com.pritabex.dashcamconnected.domain.repository.CarRepository
import com.pritabex.dashcamconnected.domain.repository.DomainRepository
import com.pritabex.dashcamconnected.domain.repository.GeofenceRepository
import com.pritabex.dashcamconnected.domain.repository.MembersRepository
import com.pritabex.dashcamconnected.domain.repository.MyDriveRepository
import com.pritabex.dashcamconnected.domain.repository.PurchaseRepository
import com.pritabex.dashcamconnected.domain.repository.SendGridRepository
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Only takes effect once it is passed to Koin's module list at startup. Declaring the value by
 * itself registers nothing.
 */
val repositoryModule: Module = module {

    // single with an explicit interface type makes Koin create one shared instance, lazily on
    // first injection, under AppRepository. get() infers the type it needs from the constructor
    // parameter.
    single<AppRepository> {
        AppRepositoryImpl(get())
    }

    single<BlackboxRepository> {
        BlackboxRepositoryImpl(get())
    }

    single<BlackboxHistoryRepository> {
        BlackboxHistoryRepositoryImpl(get())
    }

    single<CarRepository> {
        CarRepositoryImpl(get())
    }

    single<DomainRepository> {
        DomainRepositoryImpl(get())
    }

    single<GeofenceRepository> {
        GeofenceRepositoryImpl(get())
    }

    single<MembersRepository> {
        MembersRepositoryImpl(get())
    }

    single<MyDriveRepository> {
        MyDriveRepositoryImpl(get())
    }

    single<PurchaseRepository> {
        PurchaseRepositoryImpl(get())
    }

    // Asking Koin for an Impl class directly would fail, because each definition is registered
    // only under its interface type.
    single<SendGridRepository> {
        SendGridRepositoryImpl(get())
    }
}
