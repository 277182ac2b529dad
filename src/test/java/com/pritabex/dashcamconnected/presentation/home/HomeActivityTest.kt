package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness
import com.pritabex.dashcamconnected.testserver.ServerStandIn
import com.pritabex.dashcamconnected.testutil.ComposeNodes
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import org.junit.After
import com.talrevia.dashcam.core.design.state.ProgressUiState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode

/** MainActivity as a returning member opens it: the bottom bar (issue 6 job 5) and the age check popups. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeActivityTest {
    private lateinit var server: ServerStandIn
    private lateinit var main: MainActivity
    private lateinit var home: ActivityController<MainActivity>

    @After
    fun stop() = server.stop()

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

    private fun launch(over18: String) {
        server = ServerStandIn.startForApp()
        server.state.member["over18Yn"] = over18
        EntryHarness.returningMember(server)
        EntryHarness.placeDeviceIn("KR", 37.5665, 126.9780)
        home = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = home.get()
    }

    /** The age check and its "unknown" popup, each answered with its button. */
    private fun answerAgeCheck() = repeat(2) {
        assertTrue(EntryHarness.settle { EntryHarness.showsText(main, R.string.confirm) })
        EntryHarness.click(main, R.string.confirm)
        EntryHarness.settle { !EntryHarness.showsText(main, R.string.confirm) }
    }

    @Test
    fun bottomBarOpensEachScreen() {
        launch("Y")
        assertTrue(EntryHarness.settle { "Family car" in texts() })
        assertTrue(EntryHarness.settle { "Service notice" in texts() })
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
     * Issue 17: the seed's extension banner, admin popup and event popup show on the home from the start (the seed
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

        // Opened again (its destroy would end the process): its own screen read, the popups from every window.
        home.pause().stop()
        server.state.member["over18Yn"] = ""
        home = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = home.get()
        answerAgeCheck()
        assertTrue(EntryHarness.settle { EntryHarness.layOut(main); ComposeNodes.texts(main).containsAll(listOf("Family car", banner)) })
        EntryHarness.settle(1500) { false }
        assertTrue(texts().none { it == "Service notice" || it == main.getString(R.string.do_not_look_for_a_week) })
    }
}
