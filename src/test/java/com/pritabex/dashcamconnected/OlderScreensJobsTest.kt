/*
 * Robolectric tests that drive the older view-based screens against a local ServerStandIn, which
 * is started fresh before each test and stopped after it. Each test sets up member state and
 * preferences through EntryHarness, launches one activity, clicks its views, and uses settle to
 * wait until the server state, stored preferences or started screens match what is expected.
 * Started screens are drained from the activity shadow into the shared started list by startedBy,
 * so a test clears that list before judging a second launch on its own. Some tests read private
 * fields by reflection (listAdapter, listener, callback) and call those callbacks directly instead
 * of going through the UI.
 */
package com.pritabex.dashcamconnected

import com.pritabex.dashcamconnected.testutil.field
import com.pritabex.dashcamconnected.testutil.launch
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.pritabex.dashcamconnected.dialog.CustomDialog
import com.pritabex.dashcamconnected.network.entry.BlackboxListEntry
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness.app
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness.pref
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness.settle
import com.pritabex.dashcamconnected.testserver.ServerStandIn
import com.pritabex.dashcamconnected.ui.adapter.BlackboxManageListAdapter
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The older view-binding screens, each started by its own intent against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class OlderScreensJobsTest {
    private lateinit var server: ServerStandIn
    /**
     * nextStartedActivity removes each intent from the shadow's queue as it is read, so names
     * already drained survive only here; startedBy therefore returns earlier starts as well as new
     * ones.
     */
    private val started = ArrayList<String>()

    @Before
    fun start() {
        server = ServerStandIn.startForApp()
    }

    @After
    fun stop() = server.stop()

    /** Class names of the activities [activity] has started so far. */
    private fun startedBy(activity: Activity): List<String> {
        // Drains the queue one intent at a time; the elvis break ends the loop when the queue is
        // empty, and also at an intent that has no component.
        while (true) started += shadowOf(activity).nextStartedActivity?.component?.className ?: break
        return started
    }

    /**
     * The !! fails the test at once if the id is not in the activity's current layout, rather than
     * failing later on a null view.
     */
    private inline fun <reified V : android.view.View> Activity.view(id: Int): V = findViewById<V>(id)!!

    /** Domain list and app init lead a returning member to the older home; a first run opens the permission screen. */
    @Test
    fun splashChain() {
        // A fixed push token and device id are put in place before the splash launches.
        com.pritabex.dashcamconnected.fcm.pushToken = "fcm-test-token"
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "android-id-test")
        val firstRun = launch<SplashActivity>()
        // startedBy runs again on every settle check, so a screen started after several network
        // round trips is still found.
        assertTrue("permission screen", settle { PermissionAgreeActivity::class.java.name in startedBy(firstRun) })
        assertEquals(server.url.trimEnd('/'), pref(SharedPreferenceKeys.KEY_SERVER_DOMAIN))

        // Without this, names from the first splash would stay in started and could satisfy the
        // check made on the second splash.
        started.clear()
        EntryHarness.returningMember(server)
        // With the image permission granted and the tutorial flag false, the second launch is set
        // up as a returning member rather than a first run.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        SharedPreferenceUtil.putBooleanSharedPreference(app, SharedPreferenceKeys.KEY_TUTORIAL_PHASE2, false)
        val splash = launch<SplashActivity>()
        assertTrue("older home", settle { MainActivity::class.java.name in startedBy(splash) })
        // The counts add up over both launches because one server serves the whole test.
        assertTrue(server.requested("app/init") > 0 && server.requested("app/push/token") > 0)
    }

    /** A required update the server reports is asked for first, also when terms are to be agreed. */
    @Test
    fun splashMajorUpdateBeforeTerms() {
        EntryHarness.returningMember(server)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // The version the server reports is set to "0.2.0", and the test expects a required-update
        // dialog from it.
        server.state.app["appVersion"] = "0.2.0"
        server.state.terms.first { it["necessaryYn"] == "Y" }["termsYn"] = "N"
        val splash = launch<SplashActivity>()
        assertTrue("update asked", settle { splash.supportFragmentManager.findFragmentByTag("app_update_major") != null })
        // Checked only once the dialog is up: at that point the terms screen must not have been
        // started.
        assertTrue(TermsAgreeActivity::class.java.name !in startedBy(splash))
    }

    /** Terms agreement posts twice (agree, then the second type) and goes on to the tutorial of a first run. */
    @Test
    fun termsAgreement() {
        EntryHarness.returningMember(server)
        SharedPreferenceUtil.putBooleanSharedPreference(app, SharedPreferenceKeys.KEY_TUTORIAL_PHASE2, true)
        val terms = launch<TermsAgreeActivity>()
        // The test waits for the term rows to be added before it presses confirm, so the click
        // acts on a filled list.
        assertTrue("terms listed", settle { terms.view<android.view.ViewGroup>(R.id.ll_register_terms_layout).childCount > 0 })
        terms.view<TextView>(R.id.tv_terms_confirm).performClick()
        // Exactly two POSTs whose path ends in members/terms must arrive; a third or a missing one
        // keeps the check false.
        assertTrue("two posts", settle { server.requests.count { it.startsWith("POST") && it.endsWith("members/terms") } == 2 })
        assertTrue("tutorial", settle { TutorialActivity::class.java.name in startedBy(terms) })
    }

    /** The browser's deep link signs the member in; the session and the configs are stored. */
    @Test
    fun snsLogin() {
        EntryHarness.grantPermissions()
        com.pritabex.dashcamconnected.fcm.pushToken = "fcm-test-token"
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "android-id-test")
        // The link is built on the activity's own scheme constant, and setClass in the next line
        // makes it explicit while keeping its data.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("${SnsLoginActivity.UnitedLoginScheme}://login?param=member-token&call_kind=login"))
        launch<SnsLoginActivity>(link.setClass(app, SnsLoginActivity::class.java))
        // The non-empty check stops two empty tokens from counting as equal.
        assertTrue("signed in", settle { pref(SharedPreferenceKeys.KEY_AUTH_TOKEN_CATM1) == server.state.authToken && server.state.authToken.isNotEmpty() })
        assertTrue("configs", settle { server.requested("config/settings") > 0 && !pref(SharedPreferenceKeys.KEY_PUSH_YN).isNullOrEmpty() })
    }

    /** A sign-in whose members.login does not get through leaves no session behind. */
    @Test
    fun snsLoginFailedLeavesNoSession() {
        EntryHarness.grantPermissions()
        // Points the app at an address where the connection fails, so members.login never gets a
        // reply.
        System.setProperty(ServerStandIn.PROPERTY, "http://127.0.0.1:1/")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("${SnsLoginActivity.UnitedLoginScheme}://login?param=member-token&call_kind=login"))
        launch<SnsLoginActivity>(link.setClass(app, SnsLoginActivity::class.java))
        assertTrue("no session", settle { pref(SharedPreferenceKeys.KEY_AUTH_TOKEN_CATM1).isNullOrEmpty() })
    }

    /** The older home shows the watched dashcam; its buttons open the older screens. */
    @Test
    fun olderHome() {
        EntryHarness.returningMember(server)
        EntryHarness.putPref(SharedPreferenceUtil.KEY_MYDRIVE_FLAG, "N")
        // The !! fails here if the server has no watched dongle.
        server.state.watchedDongle()!!.putAll(mapOf("driveStatus" to "32", "extStatus" to "01")) // parked, in service: live opens
        val home = launch<MainActivity>()
        val name = server.state.watchedDongle()?.get("nickname")
        assertTrue("dashcam shown", settle { home.findViewById<TextView>(R.id.tv_main_device_name)?.text?.toString() == name })
        // Drains whatever the launch itself started, so each nextStartedActivity below returns
        // only the screen opened by its click.
        startedBy(home)
        // A linked map keeps the order, so each click is checked in turn, and the resource entry
        // name labels any failed assertion.
        val opens = linkedMapOf(
            R.id.iv_button_left to ImpactAlertActivity::class.java, R.id.iv_button_right to SettingActivity::class.java,
            R.id.iv_main_car_status to ImpactAlertActivity::class.java, R.id.iv_live_btn to LiveActivity::class.java,
            R.id.main_car_bottom_ptime to ParkingPositionActivity::class.java, R.id.layout_main_mydrive_empty to SettingActivity::class.java,
        )
        for ((id, screen) in opens) {
            home.view<android.view.View>(id).performClick()
            assertEquals(home.resources.getResourceEntryName(id), screen.name, shadowOf(home).nextStartedActivity?.component?.className)
        }

        // An empty UUID leaves the home without a chosen dashcam, which shows the request button
        // instead.
        EntryHarness.putPref(SharedPreferenceKeys.KEY_UUID_CATM1, "")
        val empty = launch<MainActivity>()
        empty.view<android.view.View>(R.id.btn_main_request_button).performClick()
        assertEquals(BlackboxRegActivity::class.java.name, shadowOf(empty).nextStartedActivity?.component?.className)
    }

    /** A dashcam registered just now (no drive records, so the server answers no moveHistory) shows on the older home. */
    @Test
    fun olderHomeNewDashcam() {
        registerTypedBarcode()
        EntryHarness.putPref(SharedPreferenceKeys.KEY_UUID_CATM1, server.state.dongles.first { it["bbCtn"] == "BC-1003-C" }["iccid"] as String)
        val home = launch<MainActivity>()
        assertTrue("dashcam shown", settle { home.findViewById<TextView>(R.id.tv_main_device_name)?.text?.toString() == "DC-300" })
    }

    /** The SOS sender number typed after the terms is stored, and a first run goes on to the tutorial. */
    @Test
    fun sosSenderNumber() {
        EntryHarness.returningMember(server)
        // Cleared first so the stored value can only come from the typed number.
        EntryHarness.putPref(SharedPreferenceKeys.KEY_SOS_SENDER, "")
        SharedPreferenceUtil.putBooleanSharedPreference(app, SharedPreferenceKeys.KEY_TUTORIAL_PHASE2, true)
        val sos = launch<SosSenderRegisterActivity>(Intent(app, SosSenderRegisterActivity::class.java).putExtra("fromActivity", "terms"))
        sos.view<EditText>(R.id.et_sos_sender).setText("01055550199")
        sos.view<TextView>(R.id.tv_sos_sender_confirm).performClick()
        assertEquals("01055550199", pref(SharedPreferenceKeys.KEY_SOS_SENDER))
        assertEquals(TutorialActivity::class.java.name, shadowOf(sos).nextStartedActivity?.component?.className)
    }

    /** The tutorial shows its three pages and closes into the older home. */
    @Test
    fun tutorial() {
        val tutorial = launch<TutorialActivity>()
        assertEquals(3, tutorial.view<androidx.viewpager2.widget.ViewPager2>(R.id.vp_tutorial).adapter?.itemCount)
        tutorial.view<android.view.View>(R.id.iv_top_left_close_button_tutorial).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(tutorial).nextStartedActivity?.component?.className)
        // Closing must both start the home and finish the tutorial.
        assertTrue(tutorial.isFinishing)
    }

    /** The dashcams listed; one chosen, one renamed, one removed. */
    @Test
    fun dashcamManagement() {
        EntryHarness.returningMember(server)
        val screen = launch<BlackboxManageActivity>()
        // field reads the private member by reflection; the cast fails if the type changes.
        val adapter = screen.field("listAdapter") as BlackboxManageListAdapter
        assertTrue("listed", settle { adapter.data.size == server.state.dongles.size })
        val listener = adapter.field("listener") as OnActionBlackboxManageListener
        // A dashcam that is not watched is chosen, so choosing it changes the server state.
        val other: BlackboxListEntry = adapter.data.first { it["iccid"] != server.state.watched }
        val iccid = other["iccid"]

        listener.onActionDeviceChange(other)
        assertTrue("chosen", settle { server.state.watched == iccid })
        // The entry is looked up again by iccid so the current one is passed; the padded " Workcar
        // " must be stored trimmed as "Workcar".
        listener.onActionDeviceRename(adapter.data.first { it["iccid"] == iccid }, " Workcar ")
        assertTrue("renamed", settle { server.state.dongle(iccid)?.get("nickname") == "Workcar" })
        val count = server.state.dongles.size
        listener.onActionDeviceRemove(adapter.data.first { it["iccid"] == iccid })
        // Both the server and the adapter must drop by exactly one entry.
        assertTrue("removed", settle { server.state.dongle(iccid) == null && adapter.data.size == count - 1 })
    }

    /** A scanned barcode registers the dashcam. */
    @Test
    fun registerByScannedBarcode() {
        EntryHarness.returningMember(server)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val scan = launch<ScanBarcodeActivity>()
        val barcodeView: BarcodeView = scan.view<DecoratedBarcodeView>(R.id.zxing_barcode_scanner).barcodeView
        // The decoder's callback is taken from the view and fed a CODE_128 result made by hand, so
        // no camera frame is needed.
        val callback = barcodeView.field("callback") as BarcodeCallback
        callback.barcodeResult(BarcodeResult(Result("BC-1003-C", null, null, BarcodeFormat.CODE_128), null))
        assertTrue("registered", settle { server.state.dongles.any { it["bbCtn"] == "BC-1003-C" } })
    }

    /** A typed barcode registers the dashcam. */
    @Test
    fun registerByTypedBarcode() = registerTypedBarcode()

    private fun registerTypedBarcode() {
        EntryHarness.returningMember(server)
        val input = launch<InputBarcodeActivity>()
        input.view<EditText>(R.id.et_input_barcode).setText("BC-1003-C")
        input.view<TextView>(R.id.tv_reg).performClick()
        assertTrue("registered", settle { server.state.dongles.any { it["bbCtn"] == "BC-1003-C" } })
    }

    /** The registration screen lists the dashcam models the server supports. */
    @Test
    fun registerableModels() {
        EntryHarness.returningMember(server)
        val reg = launch<BlackboxRegActivity>()
        // joinToString uses ", " by default, so the text must end with the models in the server's
        // order and with that separator.
        val models = (server.state.models["wifiMacList"] as List<*>).joinToString()
        assertTrue("models listed", settle { reg.view<TextView>(R.id.tv_mac_registerable).text.endsWith(models) })
    }

    /** A typed MAC registers the dashcam; a malformed one is refused and the button comes back. */
    @Test
    fun registerByMac() {
        EntryHarness.returningMember(server)
        val input = launch<InputMacAddressActivity>()
        val count = server.state.dongles.size
        val mac = input.view<EditText>(R.id.et_input_mac_address)
        val reg = input.view<TextView>(R.id.tv_reg)
        mac.setText("ZZ:not-a-mac")
        reg.performClick()
        // A malformed MAC still makes one nba/auth request; the check also needs the register
        // button enabled again.
        assertTrue("refused", settle { server.requested("nba/auth") == 1 && reg.isEnabled })
        assertEquals(count, server.state.dongles.size)
        // A well-formed MAC must add exactly one dongle to the server.
        mac.setText("00:11:22:33:44:03")
        reg.performClick()
        assertTrue("registered", settle { server.state.dongles.size == count + 1 })
    }

    /** Car info registration lists its terms; the terms screen lists the member's terms; the info-provider text shows. */
    @Test
    fun carInfoTermsAndInfoProvider() {
        EntryHarness.returningMember(server)
        launch<CarInfoRegisterActivity>(Intent(app, CarInfoRegisterActivity::class.java).putExtra("fromActivity", "setting"))
        assertTrue("car info terms", settle { server.requested("members/terms/lookup") > 0 })

        val terms = launch<TermsActivity>()
        // The ?: 0 keeps the check false while the adapter is still null; more than one term must
        // be listed.
        assertTrue("terms listed", settle { (terms.view<ListView>(R.id.lv_terms_list).adapter?.count ?: 0) > 1 })

        val info = launch<InfoProviderActivity>()
        assertEquals(info.getString(R.string.setting_info_provider_text), info.view<TextView>(R.id.tv_info_provider_text).text.toString())
    }

    /** A tutorial page the fragment manager recreates after a rotation shows its image again. */
    @Test
    fun tutorialRotated() {
        // setup runs the activity through create, start and resume; recreate builds a new
        // instance, so shownImage calls controller.get() each time.
        val controller = Robolectric.buildActivity(TutorialActivity::class.java).setup()
        // The drawable is compared by the resource id it was created from, not by object identity.
        fun shownImage() = shadowOf(controller.get().view<ImageView>(R.id.iv_tutorial_image).drawable).createdFromResId
        val before = shownImage()
        controller.recreate()
        assertEquals(before, shownImage())
    }

    /** A confirm dialog open at a rotation does not come back empty: it closes, and its button asks again. */
    @Test
    fun confirmDialogRotated() {
        EntryHarness.returningMember(server)
        val controller = Robolectric.buildActivity(MemberInfoActivity::class.java).setup()
        controller.get().view<TextView>(R.id.tv_logout).performClick()
        assertTrue("asked", settle { controller.get().supportFragmentManager.findFragmentByTag("app_logout") != null })
        // The activity is rebuilt while the logout dialog is showing.
        controller.recreate()
        val info = controller.get()
        assertTrue("closed", settle { info.supportFragmentManager.findFragmentByTag("app_logout") == null })
        info.view<TextView>(R.id.tv_logout).performClick()
        // isShown on the right button holds only when the new dialog's view exists and is visible
        // on screen.
        assertTrue("asked again", settle {
            (info.supportFragmentManager.findFragmentByTag("app_logout") as? CustomDialog)?.view?.findViewById<TextView>(R.id.tv_dialog_right_btn)?.isShown == true
        })
    }
}
