package com.pritabex.dashcamconnected

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness.app
import com.pritabex.dashcamconnected.testserver.ServerStandIn
import com.pritabex.dashcamconnected.testutil.ComposeNodes
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Starts every older screen (the activities of the root package in the manifest) against the server stand-in,
 * as LayoutBindingsTest inflates every layout, and fails for each text view it shows without a text, but for
 * those its code fills later: the title bar and the views named in [filledLater].
 */
@RunWith(RobolectricTestRunner::class)
class OlderScreenTextsTest {
    private val filledLater = setOf(
        "tv_bbx_info_device", "tv_shock_history_time_label", "tv_main_car_mode", "tv_main_weather_comment",
        "tv_main_weather_temp", "tv_my_drive_detail_address", "tv_sender_num_info", "tv_layout", "tv_progress",
    )

    private fun views(v: View): Sequence<View> =
        if (v is ViewGroup) sequenceOf(v) + (0 until v.childCount).asSequence().flatMap { views(v.getChildAt(it)) } else sequenceOf(v)

    private fun inTitleBar(v: View) = generateSequence(v.parent as? View) { it.parent as? View }.any { it.id == R.id.layout_title }

    @Test
    fun everyOlderScreenShowsItsTexts() {
        val server = ServerStandIn.startForApp()
        EntryHarness.returningMember(server)
        val pkg = app.packageName
        val screens = app.packageManager.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities!!
            .map { it.name }.filter { it.substringBeforeLast('.') == pkg }
        // The extras the app passes to the screens that need them: a shock, a drive day, a member and a clip.
        val extras = Intent().putExtra("logId", "S1001").putExtra("date", "20261214").putExtra("email", "driver@example.com")
            .putExtra(ShockImageActivity.INTENT_KEY_CALL_VIDEO_URL, server.url + "files/L901.mp4")
            .putExtra(ShockImageActivity.INTENT_KEY_CALL_VIDEO_FILE_NAME, "L901.mp4").putExtra(ShockImageActivity.INTENT_KEY_CALL_VIDEO_PLAY_TYPE, "web")
            .putExtra("seq", "L901").putExtra("cameraType", "01")
        val failures = ArrayList<String>()
        for (name in screens) {
            @Suppress("UNCHECKED_CAST") val cls = Class.forName(name) as Class<Activity>
            val controller = Robolectric.buildActivity(cls, Intent(extras).setClass(app, cls)).setup()
            val screen = controller.get()
            var seen = -1
            var quiet = 0
            EntryHarness.settle(5000) { val n = server.requests.size; if (n == seen) quiet++ else { seen = n; quiet = 0 }; quiet >= 8 }
            val empty = views(screen.window.decorView).filterIsInstance<TextView>()
                .filter { it.isShown && it !is EditText && it.text.isNullOrEmpty() && !inTitleBar(it) }
                .map { if (it.id == View.NO_ID) it.javaClass.simpleName else app.resources.getResourceEntryName(it.id) }
                .filter { it !in filledLater }.toList()
            if (empty.isNotEmpty()) failures += "${cls.simpleName}: ${empty.joinToString()}"
            // A screen with Compose content is ended once read, so that none of its effects resumes after the test.
            if (ComposeNodes.roots(screen).isNotEmpty()) EntryHarness.end(listOf(controller))
        }
        server.stop()
        assertTrue("no older screen in the manifest", screens.size > 30)
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }
}
