package com.pritabex.dashcamconnected.presentation.home

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness
import com.pritabex.dashcamconnected.testserver.ServerStandIn
import com.pritabex.dashcamconnected.testutil.ComposeNodes
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import org.junit.After
import com.talrevia.dashcam.core.design.state.ProgressUiState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * MainActivity as the entry opens it for a returning member: the bottom bar, the age check popups,
 * the review popup (and the answer to it) and new geofence zone, and the server banner and popups.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeActivityTest {
    private lateinit var server: ServerStandIn
    private lateinit var main: MainActivity
    private val screens = ArrayList<ActivityController<*>>()

    @After
    fun stop() {
        EntryHarness.end(screens)
        server.stop()
    }

    /** The texts on screen after a layout pass: lists, pagers and tab rows compose their rows only then. */
    private fun texts(): List<String> {
        EntryHarness.layOut(main)
        return EntryHarness.texts(main)
    }

    /** Clicks the bottom bar item [label] and waits for [shown], an item the screen loads. */
    private fun open(label: String, shown: String): Boolean {
        EntryHarness.click(label)
        return EntryHarness.settle { shown in texts() }
    }

    /** A finger's tap on [label]'s centre, which a layer over the screen takes first. */
    private fun touch(label: String) {
        val at = EntryHarness.clickable(label)!!.boundsInWindow.center
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { main.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, it, at.x, at.y, 0)) }
    }

    private fun launch(over18: String) {
        server = ServerStandIn.startForApp()
        server.state.member["over18Yn"] = over18
        EntryHarness.returningMember(server)
        EntryHarness.placeDeviceIn("KR", 37.5665, 126.9780)
        EntryHarness.host(server)
        val entry = EntryHarness.launch().also { screens += it }.get()
        var home: Intent? = null
        assertTrue("home started", EntryHarness.settle { EntryHarness.nextStarted(entry)?.also { home = it } != null })
        main = Robolectric.buildActivity(MainActivity::class.java, home).setup().also { screens += it }.get()
    }

    /** The age check and its "unknown" popup, each answered with its button ("unknown" once its box is ticked). */
    private fun answerAgeCheck() {
        for (box in listOf(null, R.string.age_unknown_agree)) {
            assertTrue(EntryHarness.settle { EntryHarness.showsText(main, R.string.confirm) })
            // The "unknown" popup may show a frame after the first one's OK text.
            box?.let { assertTrue(EntryHarness.settle { EntryHarness.click(main, it) }) }
            // OK of the "unknown" popup is enabled by the ticked box on the next frame.
            assertTrue(EntryHarness.settle { EntryHarness.click(main, R.string.confirm) })
            EntryHarness.settle { !EntryHarness.showsText(main, R.string.confirm) }
        }
    }

    /** The member's home, the server's notice and event popups closed. */
    private fun homeOfMember() {
        launch("Y")
        assertTrue(EntryHarness.settle { "Family car" in texts() && "Service notice" in texts() })
        EntryHarness.closeServerPopups(main)
    }

    @Test
    fun bottomBarOpensEachScreen() {
        homeOfMember()
        assertTrue(open("Notice", "7 Hill Lane"))
        assertTrue(open("Dashcam", "Work van"))
        assertTrue(open("My menu", "driver@example.com"))
        assertTrue(open("Home", "Your car is safe."))
    }

    /** A member with no age answer: the age check and its "unknown" popup end in the dashboard, progress off. */
    @Test
    fun ageCheckPopupsEndInDashboard() {
        // The progress spins under the popups; with animations off the looper goes idle.
        EntryHarness.animationsOff()
        launch("")
        answerAgeCheck()
        assertTrue(EntryHarness.settle { "Family car" in texts() })
        assertEquals(ProgressUiState.Dismiss, main.viewModel.progressUiState.value)
    }

    /**
     * The seed's extension banner, admin popup and event popup show on the home from the start (the seed
     * member has no age answer, so the age check comes first); closed with their boxes ticked, the popups stay away
     * when the home opens again, and the banner stays.
     */
    @Test
    fun serverBannerAndPopupsHiddenForChosenDays() {
        EntryHarness.animationsOff()
        // as the entry's app/init leaves it for a KR store: purchases, and with them the banners, shown
        EntryHarness.putFlag(SharedPreferenceKeys.KEY_IS_PURCHASE_HIDDEN, false)
        val banner = EntryHarness.app.getString(R.string.home_extension_banner_title)
        launch("")
        answerAgeCheck()
        assertTrue(EntryHarness.settle { "Service notice" in texts() && banner in texts() })
        EntryHarness.click(main, R.string.do_not_look_for_a_day)
        EntryHarness.click(main, R.string.confirm)
        assertTrue(EntryHarness.settle { EntryHarness.showsText(main, R.string.do_not_look_for_a_week) })
        EntryHarness.click(main, R.string.do_not_look_for_a_week)
        EntryHarness.click(main, R.string.close)
        assertTrue(EntryHarness.settle { !EntryHarness.showsText(main, R.string.do_not_look_for_a_week) })

        // Opened again: its own screen read, the popups from every window.
        EntryHarness.end(listOf(screens.removeAt(screens.lastIndex)))
        server.state.member["over18Yn"] = ""
        main = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens += it }.get()
        answerAgeCheck()
        assertTrue(EntryHarness.settle { EntryHarness.layOut(main); ComposeNodes.texts(main).containsAll(listOf("Family car", banner)) })
        EntryHarness.settle(1500) { false }
        assertTrue(texts().none { it == "Service notice" || it == main.getString(R.string.do_not_look_for_a_week) })
    }

    /** The third return from a shock's detail whose thumbnails showed asks for a review on the home. */
    @Test
    fun reviewAskedAfterShockDetail() {
        EntryHarness.animationsOff() // the review answer's progress spins
        SharedPreferenceUtil.putIntSharedPreference(EntryHarness.app, SharedPreferenceKeys.KEY_SHOW_APP_REVIEW_DIALOG_TRIGGER, 2)
        homeOfMember()
        assertTrue(open("Notice", "7 Hill Lane"))
        assertTrue(EntryHarness.click("7 Hill Lane"))
        assertTrue("detail", EntryHarness.settle { main.getString(R.string.front_image) in texts() })
        // Only a detail whose image answer arrived counts towards the review.
        assertTrue("image answer", EntryHarness.settle { server.requested("nba/shock/image") >= 1 })
        EntryHarness.settle(500) { false }
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(open("Home", "Your car is safe."))
        assertTrue("review popup", EntryHarness.settle { EntryHarness.showsText(main, R.string.app_review_step_1) })
        // "Yes, I like it" thanks the member, then the progress ends with the review request.
        assertTrue(EntryHarness.click(main, R.string.good))
        assertTrue("toast", EntryHarness.settle { ShadowToast.getTextOfLatestToast() == main.getString(R.string.app_review_complete) })
        assertTrue("bottom bar answers", EntryHarness.settle { touch("Notice"); "7 Hill Lane" in texts() })
    }

    /** A new geofence zone is centred on the stored default position, latitude and longitude. */
    @Test
    fun newGeofenceZoneAtDefaultCentre() {
        homeOfMember()
        assertTrue(open("My menu", "driver@example.com"))
        assertTrue(open(main.getString(R.string.setting), main.getString(R.string.etc)))
        assertTrue(open(main.getString(R.string.etc), main.getString(R.string.setting_geofence)))
        assertTrue(open(main.getString(R.string.setting_geofence), main.getString(R.string.regi_geofence)))
        assertTrue(open(main.getString(R.string.regi_geofence), main.getString(R.string.register)))
        assertTrue(ComposeNodes.input(main, "Office"))
        assertTrue(EntryHarness.click(main, R.string.register))
        assertTrue("registered", EntryHarness.settle { server.state.geofences.any { it["name"] == "Office" } })
        val zone = server.state.geofences.first { it["name"] == "Office" }
        val stored = listOf(SharedPreferenceKeys.KEY_GEOFENCE_DEFAULT_LAT, SharedPreferenceKeys.KEY_GEOFENCE_DEFAULT_LNG).map(EntryHarness::pref)
        assertEquals(listOf("37.5665", "126.978"), stored)
        assertEquals(stored, listOf(zone["lat"], zone["lng"]))
    }
}
