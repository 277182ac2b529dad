/*
 * Asks Google Play Age Signals about the current user and turns the reported user status into an
 * AgeVerifyResult, which is passed to a callback. The phone id and the AgeSignalsManager are built
 * lazily from the application context the first time they are used, then kept for the life of the
 * instance. When the check succeeds with a status this code handles, it also stores in shared
 * preferences whether age signals still need checking.
 */
package com.pritabex.dashcamconnected.util

import android.content.Context
import com.google.android.play.agesignals.AgeSignalsManager
import com.google.android.play.agesignals.AgeSignalsManagerFactory
import com.google.android.play.agesignals.AgeSignalsRequest
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.DartNBIOTApplication

class AgeSignalsVerificationManager {
    val context: Context
        get() = DartNBIOTApplication.getContext()

    /**
     * Reads the stored id once and caches it; a missing preference becomes an empty string.
     */
    private val phoneIdLazy: Lazy<String> = lazy {
        SharedPreferenceUtil.getSharedPreference(
            context,
            SharedPreferenceKeys.KEY_ANDROID_GUUID
        ).orEmpty()
    }
    private val managerLazy: Lazy<AgeSignalsManager> = lazy {
        AgeSignalsManagerFactory.create(context)
    }

    val phoneId by phoneIdLazy
    val manager by managerLazy

    /**
     * Ageverification REQUIRED
     */
    var isRequireCheckAgeSignals: Boolean
        get() {
            // Reads shared preferences on every access, so the value always reflects the last
            // stored result.
            return SharedPreferenceUtil.getBooleanSharedPreference(
                context,
                SharedPreferenceKeys.KEY_IS_REQUIRE_CHECK_AGE_SIGNALS
            )
        }
        set(value) {
            SharedPreferenceUtil.putBooleanSharedPreference(
                context,
                SharedPreferenceKeys.KEY_IS_REQUIRE_CHECK_AGE_SIGNALS,
                value
            )
        }

    /**
     * Status 0 gives (true, true) and status 1 gives (false, true); both clear the stored flag.
     * Status 2 or 3 gives (false, false) and sets the flag. Any other status, or a failed task,
     * gives (null, null) and leaves the flag unchanged.
     */
    fun verify(onFinished: (AgeVerifyResult) -> Unit) {
        val request = AgeSignalsRequest.builder().build()
        val task = manager.checkAgeSignals(request)

        task
            .addOnSuccessListener { result ->
                val verifyResult = when (result.userStatus()) {
                    0 -> {
                        isRequireCheckAgeSignals = false
                        AgeVerifyResult(phoneId, true, true)
                    }

                    1 -> {
                        isRequireCheckAgeSignals = false
                        AgeVerifyResult(phoneId, false, true)
                    }

                    3,
                    2 -> {
                        isRequireCheckAgeSignals = true
                        AgeVerifyResult(phoneId, false, false)
                    }

                    else -> AgeVerifyResult(phoneId, null, null)
                }
                onFinished.invoke(verifyResult)
            }
            .addOnFailureListener { error ->
                onFinished.invoke(AgeVerifyResult(phoneId, null, null))
            }
    }
}
