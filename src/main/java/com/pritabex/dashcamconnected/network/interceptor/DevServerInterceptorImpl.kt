/*
 * Tells the base DevServerInterceptor whether the development server is selected, re-reading the
 * stored flag on every access so a changed preference applies to the next check.
 */
package com.pritabex.dashcamconnected.network.interceptor

import android.content.Context

import com.talrevia.dashcam.core.network.interceptor.DevServerInterceptor
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys

class DevServerInterceptorImpl(private val context: Context, baseUrl: String) : DevServerInterceptor(baseUrl) {
    override val isDevServer: Boolean get() {
        // Only an exact "Y" counts; a missing value or any other string gives false.
        return SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_DEVELOP_SVR) == "Y"
    }
}
