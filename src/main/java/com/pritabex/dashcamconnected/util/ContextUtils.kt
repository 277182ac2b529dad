/*
 * Context helpers that read the stored client key, iccid and charge code from shared preferences,
 * name a month, and open URLs. launchInAppBrowser prefers a Custom Tab, falls back to a plain
 * browser intent, and asks for an in-app web view when no browsable activity exists. Its failures,
 * like those of launchBrowser, end in onError.
 */
package com.pritabex.dashcamconnected.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import com.talrevia.dashcam.core.utils.DebugMsg
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.DartNBIOTApplication
import com.pritabex.dashcamconnected.R

fun Context.getClientKey(): String = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceKeys.KEY_CLIENT_KEY)

/**
 * The iccid of the dashcam in use, as stored at login and on a dashcam change.
 */
@JvmName("currentIccidOf")
fun Context.getCurrentIccid(): String =
    SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceKeys.KEY_UUID_CATM1).orEmpty()

/**
 * Takes the application context by default, so it can be called where no Context is at hand; it
 * delegates to the Context extension above.
 */
fun getCurrentIccid(context: Context = DartNBIOTApplication.getContext()): String = context.getCurrentIccid()

/**
 * The charge (plan) code of the dashcam in use.
 */
fun getCurrentChargeCode(context: Context): String =
    SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_CHARGE_CODE).orEmpty()


/**
 * Maps 1 to 12 onto month name resources, e.g. 3 gives month_mar; any other value returns the
 * Context's own toString() text.
 */
fun Context.getMonthString(month: Int): String {
    return when (month) {
        1 -> getString(R.string.month_jan)
        2 -> getString(R.string.month_feb)
        3 -> getString(R.string.month_mar)
        4 -> getString(R.string.month_apr)
        5 -> getString(R.string.month_may)
        6 -> getString(R.string.month_june)
        7 -> getString(R.string.month_july)
        8 -> getString(R.string.month_aug)
        9 -> getString(R.string.month_sep)
        10 -> getString(R.string.month_oct)
        11 -> getString(R.string.month_nov)
        12 ->  getString(R.string.month_dec)
        else -> this.toString()
    }
}

fun Context.launchBrowser(
    url: String,
    onError: () -> Unit,
) {
    // Both parsing the URL and starting the activity are wrapped, so a bad URL or no matching
    // activity calls onError instead of throwing.
    runCatching {
        Intent(Intent.ACTION_VIEW, Uri.parse(url))
    }.onSuccess {
        runCatching { startActivity(it) }.onFailure { onError() }
    }.onFailure { onError() }
}

fun Context.launchInAppBrowser(
    url: String,
    isTranslucent: Boolean = false,
    connection: CustomTabsServiceConnection = BrowserServiceConnection(url),
    requestShowWebView: () -> Unit,
    onCustomTabsViewLaunch: (() -> Unit)? = null,
    onError: () -> Unit,
) {
    if (url.isBlank()) return onError()
    val intent = runCatching {
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
        }
    }.getOrElse {
        return onError()
    }

    // Lists every activity that can open the BROWSABLE view intent; an empty list routes to the
    // caller's web view instead.
    val packageNames = applicationContext.packageManager
        .queryIntentActivities(intent, 0)
        .map { it.activityInfo.packageName }
    DebugMsg.d("login", packageNames.toString())
    if (packageNames.isEmpty()) {
        requestShowWebView()
        onCustomTabsViewLaunch?.invoke()
        return
    }

    // With ignoreDefault set to true, this picks a Custom Tabs provider from the list, or null
    // when none supports it; in the null case the intent goes to the browser directly.
    val packageName = CustomTabsClient.getPackageName(this, packageNames, true)
    if (packageName.isNullOrBlank()) {
        runCatching {
            startActivity(intent)
            onCustomTabsViewLaunch?.invoke()
        }.onFailure {
            return onError()
        }
        return
    }

    CustomTabsClient.bindCustomTabsService(this, packageName, connection)

    val customTabsIntent = CustomTabsIntent.Builder()
        .setShowTitle(true)
        .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
        .setSendToExternalDefaultHandlerEnabled(true)
        .build()

    customTabsIntent.launchUrl(this@launchInAppBrowser, Uri.parse(url))
    onCustomTabsViewLaunch?.invoke()
}
