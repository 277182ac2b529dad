package com.pritabex.dashcamconnected.presentation.home

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness.settle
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The home's destinations as a returning member reaches them from MainActivity by clicks: my blackbox,
 * parking history, live and its player, live history's clips, (with the maps host part) shock and my-drive detail,
 * and my driving's day picker and time texts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeDestinationsJobsTest {
    private lateinit var server: ServerStandIn
    private lateinit var main: MainActivity
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun start() {
        server = ServerStandIn.startForApp()
        server.state.member["over18Yn"] = "Y"
        EntryHarness.returningMember(server)
        // Stored by the entry at app/init; the media links of the Compose screens are decrypted with it.
        EntryHarness.putPref(SharedPreferenceKeys.KEY_CLIENT_KEY, server.state.member["clientKey"].toString())
        EntryHarness.placeDeviceIn("KR", 37.5665, 126.9780)
        EntryHarness.animationsOff()
    }

    @After
    fun stop() {
        EntryHarness.end(screens)
        server.stop()
    }

    private fun home() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens += it }.get()
        assertTrue("home", settle { "Family car" in texts() })
        EntryHarness.closeServerPopups(main)
    }

    private fun texts(): List<String> {
        EntryHarness.layOut(main)
        return EntryHarness.texts(main)
    }

    /** Clicks [label] (or the control holding text that starts with it) once shown and enabled, and waits for a text starting with [shown]. */
    private fun open(label: String, shown: String): Boolean {
        assertTrue(label, settle { texts().any { it.startsWith(label) } })
        // A control may show before the answer that enables it (live view's cards wait for the free time).
        assertTrue(label, settle { EntryHarness.click(label) || ComposeNodes.click(main, label, substring = true) })
        return settle { texts().any { it.startsWith(shown) } }
    }

    /** Clicks the enabled control at ([x], [y]) dp: the top bars' icon actions carry no text or description. */
    private fun tap(x: Float, y: Float) {
        val node = EntryHarness.nodes().last {
            it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Disabled) == null &&
                it.boundsInRoot.contains(Offset(x * main.resources.displayMetrics.density, y * main.resources.displayMetrics.density))
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle(300) { false }
    }

    /** My blackbox shows the member's dashcam, not the placeholder the nav graph was built with. */
    @Test
    fun myBlackboxShowsMembersDashcam() {
        home()
        assertTrue(open("Family car", "My dashcam"))
        assertTrue("member's dashcam", settle { "Family car" in texts() })
        assertFalse("default" in texts())
    }

    /** Parking position's history lists the member's parking records. */
    @Test
    fun parkingHistoryListsRecords() {
        home()
        assertTrue(open("Parked for", "1 Harbor Road"))
        tap(383f, 25f)
        assertTrue("records", settle { "5 Station Square" in texts() })
    }

    /** The stream started for the player runs while it plays; leaving the player stops it. */
    @Test
    fun liveStreamStopsWhenPlayerLeft() {
        home()
        assertTrue(open("Live view", "Live view (front)"))
        assertTrue(open("Live view (front)", "Live view (00:00)"))
        assertTrue("started", settle { server.requested("nba/startStream") == 1 })
        assertTrue("player asks for the stream", settle { server.requests.any { it.endsWith(".m3u8") } })
        assertEquals("stopped while the player opens", 0, server.requested("nba/stopStream"))
        assertTrue(server.state.streaming != null)
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue("stopped", settle { server.state.streaming == null && server.requested("nba/stopStream") == 1 })
    }

    /** A live-history clip, once its download is confirmed, opens the player on its address and camera. */
    @Test
    fun liveHistoryClipOpensPlayer() {
        home()
        assertTrue(open("Live view", "Live view (front)"))
        // Until the dashcam's charge is read, the bar's last icon is the help toggle; the history icon then takes its place.
        assertTrue("live history", settle { tap(383f, 25f); settle(2000) { "Live history" in texts() } })
        assertTrue(open("1 Harbor Road", "Front image"))
        assertTrue(open("Front image", main.getString(R.string.download)))
        assertTrue(open(main.getString(R.string.download), main.getString(R.string.front_video)))
        assertTrue("player asks for the clip", settle { server.requested("files/L901.mp4") >= 2 })
    }

    /** Shock detail from the shock list: the upload popup of a parking shock, the over-limit one of another, play of a driving one. */
    @Test
    fun shockDetail() {
        // The parking shock as one not uploaded yet (the seed's is a completed motion record), and a later one alike; one upload a month.
        val parked = server.state.shocks.find { it["logId"] == "S1002" }!!.apply { putAll(mapOf("imageType" to "1", "stateForward" to "R", "dataUrlForward" to "")) }
        server.state.shocks += LinkedHashMap(parked).apply { putAll(mapOf("logId" to "S1003", "addr" to "9 Hill Lane", "time" to "20261213170000")) }
        server.state.limits["upReqCntMax"] = "1"
        home()
        assertTrue(open("Notice", "9 Hill Lane"))
        assertTrue(open("9 Hill Lane", "Front image"))
        assertTrue(open("Front image", main.getString(R.string.yes)))
        EntryHarness.click(main, R.string.yes)
        assertTrue("upload", settle { server.state.shocks.find { it["logId"] == "S1003" }?.get("stateForward") == "U" })

        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(open("7 Hill Lane", "Front image"))
        assertTrue(open("Front image", main.getString(R.string.cant_video_play_and_download)))
        assertTrue(open(main.getString(R.string.confirm), "Front image"))

        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(open("Driving", "1 Harbor Road"))
        assertTrue(open("1 Harbor Road", "Front image"))
        assertTrue(open("Front image", main.getString(R.string.front_video)))
        assertTrue("player asks for the video", settle { server.requested("files/S1001_F.mp4") >= 2 })
    }

    /** My driving from the home's card: the daily list of the day the home hands on (the seed's habit day). */
    private fun myDriving() {
        home()
        assertTrue(open("My driving", "2026.12.14"))
        // The list loads the first drive's detail after it; the screen's controls read what that load stored.
        assertTrue(settle { server.requested("nba/driving/detail") >= 1 })
        settle(500) { false }
    }

    /** My-drive detail of a drive of the home's habit day, from the daily list. */
    @Test
    fun myDriveDetail() {
        myDriving()
        tap(275f, 643f) // the first drive's arrow
        assertTrue("detail with its event", settle { texts().containsAll(listOf("08:10 AM - 08:45 AM", "1 of 1 events", "08:25 AM")) })
    }

    /** A drive whose event point the server sends without a latitude still opens its detail. */
    @Test
    fun myDriveDetailWithEventWithoutLatitude() {
        @Suppress("UNCHECKED_CAST")
        ((server.state.drives.first()["locTraces"] as List<*>)[1] as MutableMap<String, Any?>)["lat"] = ""
        myDriving()
        tap(275f, 643f) // the first drive's arrow
        assertTrue("detail with its event", settle { texts().containsAll(listOf("08:10 AM - 08:45 AM", "1 of 1 events")) })
    }

    /** My driving's calendar: the day chip opens the day picker, which draws each day's weekday image. */
    @Test
    fun myDriveDayPickerOpens() {
        myDriving()
        tap(383f, 25f)
        val day = main.getString(R.string.day_format, 14)
        assertTrue("calendar", settle { day in texts() })
        assertTrue(EntryHarness.click(day))
        assertTrue("day picker", settle { main.getString(R.string.day_format, 15) in texts() })
    }

    /** A drive whose end time the server leaves out shows the server's time range, not its minutes. */
    @Test
    fun myDriveWithoutEndShowsTimeRange() {
        server.state.drives.first()["endTime"] = ""
        myDriving()
        assertTrue("time range", settle { "08:10~" in texts() })
    }
}
