/*
 * Fetches the Firebase Messaging push token asynchronously and keeps it in the shared top-level
 * pushToken. initializeToken starts a request; if starting it throws, the exception goes to
 * Crashlytics and pushEnabled is set to true. A second request follows whenever pushEnabled is
 * true, including when it was already true before the call.
 */
package com.pritabex.dashcamconnected.fcm

import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.jvm.JvmStatic

// pushToken and pushEnabled are the top-level properties of MyFirebaseMessagingService.kt
object FBTokenStore {

    /**
     * A failed task leaves the stored token unchanged, and a null result is stored as an empty
     * string.
     */
    private fun onInitialTokenResult(task: Task<String>) {
        if (task.isSuccessful) {
            pushToken = task.result ?: ""
        }
    }

    /**
     * Same handling as the first request, so whichever completes last sets the token.
     */
    private fun onFallbackTokenResult(task: Task<String>) {
        if (task.isSuccessful) {
            pushToken = task.result ?: ""
        }
    }

    @JvmStatic
    fun getToken(): String = pushToken

    @JvmStatic
    fun initializeToken() {
        try {
            FirebaseMessaging.getInstance().token.addOnCompleteListener(::onInitialTokenResult)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            pushEnabled = true
        }

        // Request the token again if the first request threw
        if (pushEnabled) {
            try {
                FirebaseMessaging.getInstance().token.addOnCompleteListener(::onFallbackTokenResult)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * A null argument is ignored, so the current token is kept.
     */
    fun setToken(s: String?) {
        if (s != null)
            pushToken = s
    }
}
