/*
 * Starts the app-wide Koin container with the Application as Android context and with the client,
 * repository and use-case modules.
 */
package com.pritabex.dashcamconnected.di

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

fun initKoin(application: Application) {
    // Call this once per process, because startKoin throws if Koin has already been started.
    startKoin {
        androidContext(application)
        modules(
            networkModule,
            repositoryModule,
            appUseCaseModule,
            blackboxUseCaseModule,
            blackboxHistoryUseCaseModule,
            carUseCaseModule,
            domainUseCaseModule,
            geofenceUseCaseModule,
            membersUseCaseModule,
            myDriveUseCaseModule,
            purchaseUseCaseModule,
            sendGridUseCaseModule,
        )
    }
}
