package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness
import com.pritabex.dashcamconnected.testserver.ServerStandIn
import org.junit.After
import com.talrevia.dashcam.core.design.state.ProgressUiState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** MainActivity as a returning member opens it: the bottom bar (issue 6 job 5) and the age check popups. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeActivityTest {
    private lateinit var server: ServerStandIn
    private lateinit var main: MainActivity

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
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun bottomBarOpensEachScreen() {
        launch("Y")
        assertTrue(EntryHarness.settle { "Your car is safe." in texts() })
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
        repeat(2) {
            assertTrue(EntryHarness.settle { EntryHarness.showsText(main, R.string.confirm) })
            EntryHarness.click(main, R.string.confirm)
            EntryHarness.settle { !EntryHarness.showsText(main, R.string.confirm) }
        }
        assertTrue(EntryHarness.settle { "Family car" in texts() })
        assertEquals(ProgressUiState.Dismiss, main.viewModel.progressUiState.value)
    }
}
