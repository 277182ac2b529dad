package com.pritabex.dashcamconnected.presentation.entry

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.WindowManagerGlobal
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import android.telephony.TelephonyManager
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.presentation.home.MainActivity
import com.pritabex.dashcamconnected.testserver.ServerStandIn
import com.pritabex.dashcamconnected.testutil.ComposeNodes
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/**
 * Drives EntryActivity under Robolectric against the server stand-in: launches it, lets the app's
 * network threads and the main looper run until a condition holds, and plays the browser's part of
 * the sign-in by delivering the deep link the sign-in page ends in.
 */
object EntryHarness {
    val app: Application get() = RuntimeEnvironment.getApplication()

    fun pref(key: String): String? = SharedPreferenceUtil.getSharedPreference(app, key)

    fun putPref(key: String, value: String) = SharedPreferenceUtil.putSharedPreference(app, key, value)

    fun putFlag(key: String, value: Boolean) = SharedPreferenceUtil.putBooleanSharedPreference(app, key, value)

    /** The server answers with the app's own version (no update popup). */
    fun host(server: ServerStandIn) {
        server.state.app["appVersion"] = app.packageManager.getPackageInfo(app.packageName, 0).versionName
    }

    /** The permissions the entry checks, granted as the user would on the permission screen. */
    fun grantPermissions() = shadowOf(app).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.POST_NOTIFICATIONS,
    )

    /** A member who signed in before: session, dashcam, SOS sender, tutorial seen and granted permissions. */
    fun returningMember(server: ServerStandIn) {
        grantPermissions()
        putPref(SharedPreferenceKeys.KEY_AUTH_TOKEN_CATM1, "token-returning")
        putPref(SharedPreferenceKeys.KEY_UUID_CATM1, server.state.watched)
        putPref(SharedPreferenceKeys.KEY_SOS_SENDER, "01055550100")
        putPref(SharedPreferenceKeys.KEY_ANDROID_GUUID, "guuid-test")
        putFlag(SharedPreferenceKeys.KEY_TUTORIAL_PHASE2, false)
    }

    /** SIM country and last known position of the device, as the telephony and location services report them. */
    fun placeDeviceIn(country: String, lat: Double, lng: Double) {
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimCountryIso(country.lowercase())
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; time = System.currentTimeMillis() }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
    }

    fun launch(intent: Intent? = null): ActivityController<EntryActivity> {
        val controller = if (intent == null) Robolectric.buildActivity(EntryActivity::class.java)
        else Robolectric.buildActivity(EntryActivity::class.java, intent)
        return controller.setup()
    }

    /** Runs the main looper (and waits for request threads) until [done] holds; false once [timeoutMs] of wall-clock time and of looper time have both passed. */
    fun settle(timeoutMs: Long = 8000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        var looperMs = 0L
        while (System.currentTimeMillis() < end || looperMs < timeoutMs) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            looperMs += 50
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /** Semantics nodes of every window on screen: the activity's and its popups' (dialogs are windows of their own). */
    fun nodes(): List<SemanticsNode> {
        shadowOf(Looper.getMainLooper()).idle()
        val global = WindowManagerGlobal.getInstance()
        return global.viewRootNames.mapNotNull { global.getRootView(it) }.flatMap { ComposeNodes.roots(it) }.flatMap(ComposeNodes::nodesOf)
    }

    /**
     * Lays out the activity's own Compose roots as the next drawn frame would: Robolectric draws none, so a
     * screen navigated to after the first layout keeps size 0 and its lazy lists compose no rows.
     */
    fun layOut(activity: Activity) = ComposeNodes.roots(activity).forEach { it.measureAndLayoutForTest() }

    @Suppress("UNUSED_PARAMETER")
    fun texts(activity: Activity): List<String> = nodes().map(ComposeNodes::textOf).filter { it.isNotBlank() }

    fun showsText(activity: Activity, resId: Int): Boolean =
        texts(activity).any { it.contains(activity.getString(resId)) }

    fun click(activity: Activity, resId: Int): Boolean = click(activity.getString(resId))

    /** Clicks the last shown node (topmost window) holding [label], or its nearest clickable ancestor; false if disabled. */
    fun click(label: String): Boolean {
        val action = clickable(label)?.takeUnless { SemanticsProperties.Disabled in it.config }
            ?.config?.get(SemanticsActions.OnClick)?.action ?: return false
        action(); shadowOf(Looper.getMainLooper()).idle(); return true
    }

    /**
     * Ends the screens, from whatever state each is in, and runs what they posted. A screen left running keeps its
     * Compose effects, whose late resumption (a timer, an answer) posts to Compose's main-thread dispatcher after the
     * test; the next test's looper reset drops that post, and the dispatcher, which then counts it as pending, never
     * runs again in this sandbox. The home would end the process on a destroy without logout.
     */
    fun end(screens: List<ActivityController<*>>) {
        screens.forEach { (it.get() as? MainActivity)?.isExitApp = false; it.close() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Closes the home's server notice and event popups (the stand-in's seed has one each), as a member does first. */
    fun closeServerPopups(activity: Activity) {
        for ((box, button) in listOf(R.string.do_not_look_for_a_day to R.string.confirm, R.string.do_not_look_for_a_week to R.string.close)) {
            if (settle { showsText(activity, box) }) click(activity, button)
        }
        settle { !showsText(activity, R.string.do_not_look_for_a_week) }
    }

    /** The last shown node (topmost window) holding [label], or its nearest clickable ancestor; null if none. */
    fun clickable(label: String): SemanticsNode? = ComposeNodes.clickableOf(nodes().lastOrNull { ComposeNodes.textOf(it) == label })

    /** Animations off, as on a test device: an endless one (a spinner) would keep Robolectric drawing frames. */
    fun animationsOff() {
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        app.contentResolver.notifyChange(Settings.Global.getUriFor(Settings.Global.ANIMATOR_DURATION_SCALE), null)
    }

    /** The intent the sign-in page ends in, as EntryViewModel's schemes and TWUnitedLoginInfo read it. */
    fun signInLink(token: String, join: Boolean = false): Intent = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("${EntryViewModel.UnitedLoginScheme}://login?param=$token&call_kind=${if (join) "join" else "login"}"),
    )

    /** The activity started last by [activity], or null. */
    fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /** Draws the activity's window into a PNG under target/. */
    fun writePng(activity: Activity, name: String): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile?.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
