/*
 * Declares the Koin module that supplies each network client, so every module that resolves a
 * client with get() receives the same shared instance.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.network.client.AppClient
import com.pritabex.dashcamconnected.network.client.BlackboxClient
import com.pritabex.dashcamconnected.network.client.BlackboxHistoryClient
import com.pritabex.dashcamconnected.network.client.CarClient
import com.pritabex.dashcamconnected.network.client.DomainClient
import com.pritabex.dashcamconnected.network.client.GeofenceClient
import com.pritabex.dashcamconnected.network.client.MembersClient
import com.pritabex.dashcamconnected.network.client.MyDriveClient
import com.pritabex.dashcamconnected.network.client.PurchaseClient
import com.pritabex.dashcamconnected.network.client.SendGridClient
import org.koin.dsl.module

val networkModule = module {
    // single builds each instance on its first resolution and reuses it for the container's
    // lifetime; no client takes dependencies, so the order of these lines does not matter.
    single { AppClient() }
    single { BlackboxClient() }
    single { BlackboxHistoryClient() }
    single { CarClient() }
    single { DomainClient() }
    single { GeofenceClient() }
    single { MembersClient() }
    single { MyDriveClient() }
    single { PurchaseClient() }
    single { SendGridClient() }
}
