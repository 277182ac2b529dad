package com.pritabex.dashcamconnected.presentation.mydrive

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness.settle
import com.pritabex.dashcamconnected.presentation.home.MainActivity
import com.pritabex.dashcamconnected.testserver.ServerStandIn
import com.pritabex.dashcamconnected.testutil.ComposeNodes
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** My driving, opened from the home's "My driving" card as a returning member. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyDriveJobsTest {
    private lateinit var server: ServerStandIn
    private lateinit var main: MainActivity

    @Before
    fun start() {
        server = ServerStandIn.startForApp()
        server.state.member["over18Yn"] = "Y"
        EntryHarness.returningMember(server)
        EntryHarness.putPref(SharedPreferenceKeys.KEY_CLIENT_KEY, server.state.member["clientKey"].toString())
        EntryHarness.placeDeviceIn("KR", 37.5665, 126.9780)
        EntryHarness.animationsOff()
    }

    @After
    fun stop() = server.stop()

    private fun texts(): List<String> {
        EntryHarness.layOut(main)
        return EntryHarness.texts(main)
    }

    /** The home, then its "My driving" card; waits for the daily list of the day the home hands on (the seed's 2026.12.14). */
    private fun myDriving() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue("home", settle { "Family car" in texts() })
        assertTrue(settle { texts().any { it.startsWith("My driving") } })
        assertTrue(EntryHarness.click("My driving") || ComposeNodes.click(main, "My driving", substring = true))
        assertTrue("daily list", settle { "2026.12.14" in texts() })
    }

    /** Clicks the enabled control at ([x], [y]) dp: the top bar's icon actions carry no text. */
    private fun tap(x: Float, y: Float) {
        val density = main.resources.displayMetrics.density
        val node = EntryHarness.nodes().last {
            it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Disabled) == null &&
                it.boundsInRoot.contains(Offset(x * density, y * density))
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle(300) { false }
    }

    /** Item 1: the calendar's day chip opens the day picker, which draws each day's weekday image. */
    @Test
    fun dayPickerOpens() {
        myDriving()
        tap(383f, 25f)
        val day = main.getString(R.string.day_format, 14)
        assertTrue("calendar", settle { day in texts() })
        assertTrue(EntryHarness.click(day))
        assertTrue("day picker", settle { main.getString(R.string.day_format, 15) in texts() })
    }

    /** Item 4: a drive whose end time the server leaves out shows the server's time range, not its minutes. */
    @Test
    fun driveWithoutEndShowsTimeRange() {
        server.state.drives.first()["endTime"] = ""
        myDriving()
        assertTrue("time range", settle { "08:10~" in texts() })
    }
}
