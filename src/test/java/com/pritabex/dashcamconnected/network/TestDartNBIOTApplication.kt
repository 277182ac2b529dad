package com.pritabex.dashcamconnected.network

import android.content.ComponentName
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.firebase.FirebaseApp
import com.pritabex.dashcamconnected.DartNBIOTApplication
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/**
 * The app's Application for Robolectric. Robolectric builds a new Application for every test in the
 * same JVM while Koin's and Firebase's global state outlive it, and it creates the Application
 * before the manifest's FirebaseInitProvider runs: so the previous test's Koin is stopped and the
 * default FirebaseApp is set up (once per JVM) before DartNBIOTApplication.onCreate. Crashlytics' handler
 * ends the process on an uncaught exception (Firebase's own background work throws under Robolectric), which
 * here would end the whole test JVM: such exceptions are printed instead. Robolectric would hand Firebase
 * sessions a null binder for its service, which it can't use: binding to it fails instead, as where the
 * service is missing. On a device Google Play services initialise CameraUpdateFactory; here they are missing, so the
 * host hands it a plain delegate whose camera updates only wrap their arguments (the map itself stays unavailable).
 */
open class TestDartNBIOTApplication : DartNBIOTApplication() {
    override fun onCreate() {
        stopKoin()
        shadowOf(this).declareComponentUnbindable(ComponentName(this, "com.google.firebase.sessions.SessionLifecycleService"))
        if (FirebaseApp.getApps(this).isEmpty()) FirebaseApp.initializeApp(this)
        CameraUpdateFactory.zza(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICameraUpdateFactoryDelegate::class.java)) { proxy, method, args ->
            when (method.name) {
                "asBinder" -> null
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                "toString" -> "CameraUpdateFactoryDelegate (host)"
                else -> ObjectWrapper.wrap(args?.toList().orEmpty())
            }
        } as ICameraUpdateFactoryDelegate)
        super.onCreate()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
    }
}
