package com.pritabex.dashcamconnected

import android.app.Activity
import android.content.pm.PackageManager
import com.pritabex.dashcamconnected.fcm.FBTokenStore
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness
import com.pritabex.dashcamconnected.presentation.home.MainActivity
import com.pritabex.dashcamconnected.testserver.ServerStandIn
import com.pritabex.dashcamconnected.testutil.ComposeNodes
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import kotlin.system.exitProcess

/**
 * The start command: starts the server stand-in, points the app at it, creates the Application
 * and launches EntryActivity under Robolectric, prints the texts of the screen it shows and writes
 * a PNG of it under target/screens/. With the argument `flow` it goes on through the first-run
 * flow (permission answer, sign-in by deep link, SOS sender number, tutorial, then the home and its popups) and prints
 * each screen. Robolectric runs through its JUnit runner, so main() runs [StartRun] with JUnitCore.
 */
fun main(args: Array<String>) {
    if ("flow" in args) System.setProperty(StartRun.FLOW, "true")
    val result = JUnitCore.runClasses(StartRun::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRun {
    private var step = 0

    private fun show(name: String, activity: Activity) {
        EntryHarness.settle(1500) { false }
        val png = EntryHarness.writePng(activity, "%02d-%s".format(++step, name))
        println("== screen $step: $name (${activity.javaClass.simpleName}) -> $png")
        EntryHarness.texts(activity).forEach { println("   $it") }
    }

    @Test
    fun start() {
        val server = ServerStandIn.startForApp()
        println("server stand-in: ${server.url}")
        EntryHarness.host(server)
        try {
            val controller = EntryHarness.launch()
            val activity = controller.get()
            EntryHarness.settle { EntryHarness.texts(activity).isNotEmpty() }
            show("entry", activity)
            if (System.getProperty(FLOW) == "true") flow(server, controller)
        } finally {
            server.stop()
        }
    }

    private fun flow(server: ServerStandIn, controller: org.robolectric.android.controller.ActivityController<*>) {
        val activity = controller.get() as Activity
        // The permission screen (first run): confirm, and answer the system dialog with "allow".
        if (EntryHarness.showsText(activity, R.string.app_permission_title)) {
            EntryHarness.click(activity, R.string.confirm)
            shadowOf(activity).lastRequestedPermission?.let { asked ->
                EntryHarness.grantPermissions()
                activity.onRequestPermissionsResult(
                    asked.requestCode, asked.requestedPermissions,
                    IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED },
                )
            }
        }
        EntryHarness.settle { EntryHarness.showsText(activity, R.string.login_title) }
        show("login", activity)

        // Sign-in: the page opens in the browser; the browser's part is the deep link it ends in.
        FBTokenStore.setToken("fcm-token-start")
        EntryHarness.click(activity, R.string.login)
        EntryHarness.settle { EntryHarness.nextStarted(activity) != null }
        controller.newIntent(EntryHarness.signInLink("start-user-token"))
        EntryHarness.settle { EntryHarness.showsText(activity, R.string.sos_sender_require) }
        show("after-sign-in", activity)

        if (EntryHarness.showsText(activity, R.string.sos_sender_require)) {
            ComposeNodes.input(activity, server.state.member["ctn"].toString())
            EntryHarness.click(activity, R.string.confirm)
        }
        var home = false
        EntryHarness.settle {
            home = shadowOf(activity).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name
            home || EntryHarness.showsText(activity, R.string.skip)
        }
        if (!home) {
            show("tutorial", activity)
            EntryHarness.click(activity, R.string.skip)
            EntryHarness.settle { shadowOf(activity).peekNextStartedActivity() != null }
        }
        val next = shadowOf(activity).nextStartedActivity ?: return println("no next screen")
        // The new member's first main answer asks for the age check, and the home's progress stays on
        // under its popups: with animations off, as on a test device, its spinner leaves the looper idle.
        EntryHarness.animationsOff()
        val main = org.robolectric.Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // Push consent after sign-in, the age check, and its "unknown" answer (no Age Signals on this host).
        for ((name, answer) in listOf("push-agree" to R.string.yes, "age-check" to R.string.confirm, "age-unknown" to R.string.confirm)) {
            if (!EntryHarness.settle { EntryHarness.showsText(main, answer) }) break
            show(name, main)
            // The "unknown" popup's OK takes a tap once its box is ticked.
            if (name == "age-unknown") EntryHarness.click(main, R.string.age_unknown_agree)
            EntryHarness.click(main, answer)
            EntryHarness.settle { !EntryHarness.showsText(main, answer) }
        }
        show("home", main)
    }

    companion object {
        const val FLOW = "start.flow"
    }
}
