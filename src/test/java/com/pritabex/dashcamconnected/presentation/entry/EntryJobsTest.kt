package com.pritabex.dashcamconnected.presentation.entry

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import com.google.firebase.messaging.RemoteMessage
import com.pritabex.dashcamconnected.DartNBIOTApplication
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.fcm.FBTokenStore
import com.pritabex.dashcamconnected.fcm.MyFirebaseMessagingService
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness.app
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness.click
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness.pref
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness.putPref
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness.settle
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness.showsText
import com.pritabex.dashcamconnected.presentation.home.MainActivity
import com.pritabex.dashcamconnected.testserver.Rec
import com.pritabex.dashcamconnected.testserver.ServerStandIn
import com.pritabex.dashcamconnected.testutil.ComposeNodes
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** The entry jobs, each through EntryActivity against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class EntryJobsTest {
    private lateinit var server: ServerStandIn
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun startServer() {
        server = ServerStandIn.startForApp()
        EntryHarness.host(server)
    }

    @After
    fun stopServer() {
        EntryHarness.end(screens)
        server.stop()
    }

    private fun launch(intent: Intent? = null) = EntryHarness.launch(intent).also { screens += it }

    private fun requested(path: String) = server.requested(path) > 0

    /** Domain list, app init stored, and the update popup when the server has a newer major version. */
    @Test
    fun splashInitAndMajorUpdate() {
        EntryHarness.grantPermissions()
        server.state.app["appVersion"] = "99.0.0"
        val activity = launch().get()
        assertTrue("update popup", settle { showsText(activity, R.string.dialog_upgrade_message) })
        assertTrue(requested("list/domain") && requested("app/init"))
        assertEquals(server.state.watched, pref(SharedPreferenceKeys.KEY_UUID_CATM1))
        assertEquals(server.state.member["clientKey"], pref(SharedPreferenceKeys.KEY_CLIENT_KEY))
    }

    /** First run shows the permission screen; its answer is recorded and app init goes on. */
    @Test
    fun permissionScreenThenInit() {
        val controller = launch()
        val activity = controller.get()
        assertTrue("permission screen", settle { showsText(activity, R.string.app_permission_title) })
        assertFalse(requested("app/init"))
        assertTrue(click(activity, R.string.confirm))
        val asked = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(
            asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED },
        )
        assertTrue("init after the answer", settle { requested("app/init") })
        assertTrue(pref(SharedPreferenceKeys.KEY_REQ_PERMISSION_LIST).orEmpty().contains("ACCESS_FINE_LOCATION"))
        // Ending the entry and running what it posted keeps the init answer from reaching Compose's main-thread
        // dispatcher while the next test resets the looper (that dispatcher would then wait for good).
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Whether a row of each term is shown; the rows are a lazy list, composed once the screen is laid out. */
    private fun showsTerms(activity: Activity, terms: List<Rec>): Boolean {
        EntryHarness.layOut(activity)
        val texts = EntryHarness.texts(activity)
        return terms.all { t -> texts.any { it.endsWith(activity.getString(R.string.agree_to, t["termsTitle"])) } }
    }

    private fun clickTerm(activity: Activity, term: Rec) =
        ComposeNodes.click(activity, activity.getString(R.string.agree_to, term["termsTitle"]), substring = true)

    /** Whether the OK button takes a tap (a disabled button takes none). */
    private fun confirmEnabled(activity: Activity): Boolean =
        EntryHarness.clickable(activity.getString(R.string.confirm))?.config?.contains(SemanticsProperties.Disabled) == false

    /** Updated terms are listed; OK is refused while a required one is unchecked; then the agreement is posted. */
    @Test
    fun termsAgreement() {
        EntryHarness.returningMember(server)
        server.state.terms[0]["termsYn"] = "N"
        val (required, optional) = server.state.terms.filter { it["termsYn"] != "Y" }
        val controller = launch()
        val activity = controller.get()
        assertTrue("terms rows", settle { showsTerms(activity, listOf(required, optional)) })
        assertTrue(clickTerm(activity, optional))
        assertFalse("OK refused without the required term", confirmEnabled(activity))
        assertTrue(clickTerm(activity, required))
        assertTrue(confirmEnabled(activity) && click(activity, R.string.confirm))
        assertTrue("agreement posted, entry goes on", settle { requested("members/terms/agree") && activity.isFinishing })
        assertEquals(listOf("Y", "Y"), listOf(required["termsYn"], optional["termsYn"]))
        // The splash it returned to asks app/init again; ending the entry and running what it posted keeps
        // that answer from reaching Compose's main-thread dispatcher while the next test resets the looper.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Age check answered (country, then Play Age Signals), sign-in deep link, members/login, login info and config saved, next step. */
    @Test
    fun loginThroughDeepLink() {
        EntryHarness.grantPermissions()
        FBTokenStore.setToken("fcm-token-test")
        EntryHarness.putFlag(SharedPreferenceKeys.KEY_IS_REQUIRE_CHECK_AGE_SIGNALS, true)
        EntryHarness.placeDeviceIn("KR", 37.56, 126.97)
        val controller = launch()
        val activity = controller.get()
        assertTrue("login screen", settle { showsText(activity, R.string.login_title) })
        assertTrue(click(activity, R.string.login))
        // The server finds the device's country among those that need the minor-consent check.
        assertTrue("consent popup", settle { requested("app/country") && showsText(activity, R.string.age_requirement_title) })
        assertTrue(click(activity, R.string.confirm))
        // Play Age Signals has no Play services here, so it answers "unknown age"; OK takes a tap once its box is ticked.
        assertTrue("unknown age popup", settle { showsText(activity, R.string.age_unknown_title) })
        assertFalse(click(activity, R.string.confirm))
        assertTrue(click(activity, R.string.age_unknown_agree) && click(activity, R.string.confirm))
        assertTrue("age result uploaded", settle { requested("app/age/verify") })
        val browser = settle { EntryHarness.nextStarted(activity)?.action == Intent.ACTION_VIEW }
        assertTrue("sign-in page opened", browser)

        controller.newIntent(EntryHarness.signInLink("user-token-1"))
        assertTrue("next step: SOS sender", settle { showsText(activity, R.string.sos_sender_require) })
        assertTrue(requested("members/login") && requested("app/push/token"))
        assertEquals(server.state.authToken, pref(SharedPreferenceKeys.KEY_AUTH_TOKEN_CATM1))
        assertEquals("user-token-1", server.state.member["userToken"])
        assertEquals("Y", pref(SharedPreferenceKeys.KEY_SOS_FLAG))
    }

    /** Sign-up lists the server's terms; after agreeing, the sign-up page is opened. */
    @Test
    fun memberJoinOpensSignUp() {
        EntryHarness.grantPermissions()
        EntryHarness.putFlag(SharedPreferenceKeys.KEY_IS_REQUIRE_CHECK_AGE_SIGNALS, false)
        val activity = launch().get()
        assertTrue("login screen", settle { showsText(activity, R.string.login_title) })
        // A new member has agreed to none (set after app init, which would otherwise ask for updated terms first).
        server.state.terms.forEach { it["termsYn"] = "N" }
        assertTrue(click(activity, R.string.join_new))
        assertTrue("terms rows", settle { showsTerms(activity, server.state.terms) })
        assertTrue(click(activity, R.string.all_agree))
        assertTrue(click(activity, R.string.confirm))
        var page: Intent? = null
        assertTrue("sign-up page opened", settle { EntryHarness.nextStarted(activity)?.also { page = it } != null })
        assertEquals(Intent.ACTION_VIEW, page?.action)
        assertTrue(page?.dataString.orEmpty().endsWith("member/signup"))
    }

    /** The SOS sender number asked at entry is stored, then the tutorial shows when its flag is set. */
    @Test
    fun sosSenderThenTutorial() {
        EntryHarness.returningMember(server)
        putPref(SharedPreferenceKeys.KEY_SOS_SENDER, "")
        EntryHarness.putFlag(SharedPreferenceKeys.KEY_TUTORIAL_PHASE2, true)
        val activity = launch().get()
        assertTrue("SOS sender screen", settle { showsText(activity, R.string.sos_sender_require) })
        assertTrue(ComposeNodes.input(activity, "01012345678"))
        assertTrue(click(activity, R.string.confirm))
        assertTrue("tutorial", settle { showsText(activity, R.string.skip) })
        assertEquals("01012345678", pref(SharedPreferenceKeys.KEY_SOS_SENDER))
    }

    /** A returning member goes from the splash straight to the home. */
    @Test
    fun returningMemberGoesHome() {
        EntryHarness.returningMember(server)
        val activity = launch().get()
        var next: Intent? = null
        assertTrue("home started", settle { EntryHarness.nextStarted(activity)?.also { next = it } != null })
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        assertTrue(activity.isFinishing)
    }

    /** A shock push builds a notification whose tap opens EntryActivity on the shock history. */
    @Test
    fun shockPushNotification() {
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        val push = RemoteMessage.Builder("test@fcm").setData(
            mapOf("code" to "10000", "message" to "Shock detected", "iccid" to "8982000000000000001", "shock_count" to "3"),
        ).build()
        service.onMessageReceived(push)

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).getNotification(10000)
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(EntryActivity::class.java.name, tap.component?.className)
        assertEquals(DartNBIOTApplication.ACTION_GO_TO_SHOCK_HISTORY, tap.action)
        assertEquals("PARKING", tap.getStringExtra("initialTab"))
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == DartNBIOTApplication.SEND_BROADCAST_RESULT })
        assertEquals("3", pref(SharedPreferenceKeys.KEY_BADGE_COUNT))
    }

    /** A firmware push on a fresh install (no badge count yet, a launcher without badges) is posted. */
    @Test
    fun firmwarePushOnFreshInstall() {
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        service.onMessageReceived(RemoteMessage.Builder("test@fcm").setData(
            mapOf("code" to MyFirebaseMessagingService.PUSH_TYPE_FIRMWARE_UPDATE_DONGLE, "message" to "Firmware updated", "iccid" to "8982000000000000001"),
        ).build())
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals("Firmware updated", shadowOf(manager).getNotification(10031)?.extras?.getCharSequence(Notification.EXTRA_TEXT).toString())
    }
}
