/*
 * Robolectric tests for the older view-binding screens: impact alerts and their map, live view and
 * live history, parking history, drive records and deletion, and image and video sharing, all
 * talking to a local test server. Before each test, start() creates a new server and hands it to
 * EntryHarness.returningMember; stop() shuts it down afterwards. A test may edit the server's
 * state maps before launching a screen. It then acts on views or calls handlers directly, and uses
 * settle to poll until the views and server.requested counts show the effect. Intents a screen
 * starts are read back through started() and often launched as the next screen.
 */
package com.pritabex.dashcamconnected

import com.pritabex.dashcamconnected.testutil.field
import com.pritabex.dashcamconnected.testutil.launch
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.os.Environment
import android.widget.ListView
import android.widget.TextView
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pritabex.dashcamconnected.dialog.CustomDialog
import com.pritabex.dashcamconnected.network.listener.IStateChangeListener
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness.app
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness.settle
import com.pritabex.dashcamconnected.testserver.ServerStandIn
import com.pritabex.dashcamconnected.ui.adapter.LiveHistoryListAdapter
import com.pritabex.dashcamconnected.ui.custom.swipe.SwipeMenuListView
import com.pritabex.dashcamconnected.ui.recyclerview.MyDriveDailyViewAdapter
import com.pritabex.dashcamconnected.ui.recyclerview.MyDriveDeleteViewAdapter
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The older view-binding screens, each started by its own intent against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class OlderScreens2JobsTest {
    /**
     * Assigned in start() before each test; every helper that reads server.url or server.state
     * depends on that.
     */
    private lateinit var server: ServerStandIn

    @Before
    fun start() {
        // A new server for each test, so assertions on exact request counts such as == 1 only see
        // this test's requests.
        server = ServerStandIn.startForApp()
        // Takes the server, so it has to run after startForApp and before any screen is launched.
        EntryHarness.returningMember(server)
    }

    /**
     * Runs after every test, including failed ones, so the server is always stopped.
     */
    @After
    fun stop() = server.stop()

    /** The activity the screen started last, or null. */
    private fun started(screen: Activity): Intent? = shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity

    /** The intent a chooser started by the screen wraps. */
    private fun shared(screen: Activity): Intent? = started(screen)?.getParcelableExtra(Intent.EXTRA_INTENT)

    /** A server link as the app receives it. */
    private fun link(value: Any?) = value.toString().replace("{base}", server.url)

    /**
     * fullPath and FileProvider's roots are fixed when first used in the sandbox; point them at
     * this test's external storage.
     */
    private fun useThisTestsStorage() {
        // Downloads/PritabexConnected under the current sandbox's external storage; the video test
        // builds its expected saved-file path from this value.
        ImpactAlertMapActivity.fullPath = Environment.getExternalStorageDirectory().toString() + "/" +
            Environment.DIRECTORY_DOWNLOADS + "/PritabexConnected/"
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .get(null) as MutableMap<*, *>).clear()
    }

    /** Clicks the positive button of the custom dialog the screen shows under the tag. */
    private fun confirm(screen: androidx.fragment.app.FragmentActivity, tag: String): Boolean {
        // settle returns false if no fragment with the tag shows up, so callers can assert on the
        // Boolean instead of failing later on a null.
        if (!settle { screen.supportFragmentManager.findFragmentByTag(tag) != null }) return false
        // A fragment under this tag that is not a CustomDialog fails here with a
        // ClassCastException.
        val dialog = screen.supportFragmentManager.findFragmentByTag(tag) as CustomDialog
        // The right-hand button is the dialog's positive one; !! fails the test if the layout
        // lacks it.
        dialog.requireView().findViewById<View>(R.id.tv_dialog_right_btn)!!.performClick()
        return true
    }

    /**
     * A detached View that carries only an id, for handlers that choose their action by the
     * clicked view's id, such as onShockClick below.
     */
    private fun viewWithId(screen: Activity, id: Int) = View(screen).apply { this.id = id }

    /**
     * Ignores both arguments; the tests check results through server requests and started intents
     * instead.
     */
    private val noStateChange = IStateChangeListener { _, _ -> }

    /** Opens the swipe menu of the first row and clicks its delete item. */
    private fun swipeDeleteFirstRow(list: SwipeMenuListView) {
        // Opens the menu of adapter position 0, which is also the child at index 0 read on the
        // next line.
        list.smoothOpenMenu(0)
        val row = list.getChildAt(0) as ViewGroup
        val menu = row.getChildAt(0) as ViewGroup
        // Checks that the menu is visible before clicking it, so a menu that never opened fails
        // here and not later as a missing remove request.
        assertTrue("menu open", menu.visibility == View.VISIBLE)
        menu.getChildAt(0).performClick()
    }

    /** The shock list and the geofence tab come from the server; a row swiped open is deleted. */
    @Test
    fun impactAlerts() {
        // The geofence preference is stored before launch, so the screen starts with it turned on.
        SharedPreferenceUtil.putBooleanSharedPreference(app, SharedPreferenceUtil.KEY_IS_SUPPORT_GEOFENCE, true)
        val screen = launch<ImpactAlertActivity>()
        val list = screen.findViewById<SwipeMenuListView>(R.id.shock_list_view)!!
        // The server's shock data has to produce two groups; childCount > 0 means rows are laid
        // out, so child 0 exists for the swipe.
        assertTrue("shocks listed", settle { list.expandableListAdapter.groupCount == 2 && list.childCount > 0 })
        assertFalse("no-history text hidden", screen.findViewById<View>(R.id.tv_no_impact_text)!!.isShown)

        swipeDeleteFirstRow(list)
        // Exactly one remove request, and the reloaded list has one group fewer (2 becomes 1).
        assertTrue("deleted", settle { server.requested("shock/remove") == 1 && list.expandableListAdapter.groupCount == 1 })

        screen.findViewById<View>(R.id.tv_alert_tab_geofence)!!.performClick()
        // The geofence history answer brings the list back to two groups.
        assertTrue("geofence tab", settle { server.requested("geofence/history") > 0 && list.expandableListAdapter.groupCount == 2 })
    }

    /** Pin and address from the server; share, front video counted and played, rear video uploaded. */
    @Test
    fun impactAlertMap() {
        // Shock records are mutable maps in the server's state, so edits made here change what the
        // server answers. first throws if S1001 is missing.
        val shock = server.state.shocks.first { it["logId"] == "S1001" }
        // Changed before launch, so the screen's first request already gets the new value.
        shock["iconType"] = "02"
        val screen = launch<ImpactAlertMapActivity>(Intent(app, ImpactAlertMapActivity::class.java)
            .putExtra("logId", "S1001").putExtra("from", "push")
            .putExtra("deviceConnection", "Y").putExtra("deviceBatteryStatus", "01"))
        val address = screen.findViewById<TextView>(R.id.tv_impact_alert_address)!!
        // Waits for both the address taken from the shock record and a request for the front video
        // file.
        assertTrue("address", settle { address.text.toString() == shock["addr"] && server.requested("files/S1001_F.mp4") > 0 })

        screen.findViewById<View>(R.id.iv_share)!!.performClick()
        // The share goes through a chooser; shared() unwraps its inner intent, whose text is a
        // maps link built from the record's lat and lng.
        assertEquals("https://maps.google.com/maps?q=${shock["lat"]},${shock["lng"]}", shared(screen)?.getStringExtra(Intent.EXTRA_TEXT))

        // Calls the click handler directly with a view that has the front image's id.
        screen.onShockClick(viewWithId(screen, R.id.iv_shock_front_image), noStateChange)
        var player: Intent? = null
        // Each poll stores whatever intent was started; nextStartedActivity removes the intent it
        // returns, so a later started() call only sees newer intents.
        assertTrue("counted and played", settle { player = started(screen); player != null })
        assertEquals(ExoPlayerActivity::class.java.name, player!!.component?.className)
        // link() swaps {base} for the server's url, matching the address the app received.
        assertEquals(link(shock["dataUrlForward"]), player!!.getStringExtra(ShockImageActivity.INTENT_KEY_CALL_VIDEO_URL))
        // The server's record now holds "1", so the play went through the count request.
        assertEquals("1", shock["downCntForward"])

        screen.onShockClick(viewWithId(screen, R.id.iv_shock_rear_image), noStateChange)
        // The rear click shows an upload request dialog under this tag; confirm presses its
        // positive button.
        assertTrue("upload asked", confirm(screen, "app_request_video_upload_layoutoud"))
        // One upVideo request. shock/image is checked as a lower bound, not an exact count.
        assertTrue("uploaded", settle { server.requested("upVideo") == 1 && server.requested("shock/image") >= 5 })
    }

    /** The rear video counted and played; the player gets the rear side's download count. */
    @Test
    fun impactAlertMapRearVideo() {
        val shock = server.state.shocks.first { it["logId"] == "S1001" }
        // Gives the rear side a video URL and state "C", and sets the front count to "2" so it
        // differs from the rear count of 1 checked below.
        shock.putAll(mapOf("dataUrlBackward" to "{base}files/S1001_B.mp4", "stateBackward" to "C", "downCntForward" to "2"))
        val screen = launch<ImpactAlertMapActivity>(Intent(app, ImpactAlertMapActivity::class.java)
            .putExtra("logId", "S1001").putExtra("from", "push")
            .putExtra("deviceConnection", "Y").putExtra("deviceBatteryStatus", "01"))
        // A request for the rear file means the screen has loaded the edited record.
        assertTrue("loaded", settle { server.requested("files/S1001_B.mp4") > 0 })

        screen.onShockClick(viewWithId(screen, R.id.iv_shock_rear_image), noStateChange)
        var player: Intent? = null
        assertTrue("counted and played", settle { player = started(screen); player != null })
        assertEquals(link(shock["dataUrlBackward"]), player!!.getStringExtra(ShockImageActivity.INTENT_KEY_CALL_VIDEO_URL))
        assertEquals("1", shock["downCntBackward"])
        // With the front count at 2, a downCount of 1 shows that the player got the rear side's
        // count.
        assertEquals(1, player!!.getIntExtra("downCount", -1))
    }

    /** The car position from the server, the live image requested; the live player counts its position. */
    @Test
    fun live() {
        val screen = launch<LiveActivity>()
        val address = screen.findViewById<TextView>(R.id.tv_parking_address)!!
        // Waits for the latestLoc request and for the address text from its answer.
        assertTrue("position", settle { server.requested("latestLoc") > 0 && address.text.toString() == "1 Harbor Road" })
        // field() reads a private field; lastLat holds the latitude as a String.
        assertEquals("37.5665", screen.field("lastLat"))

        // The fragment's private click listener is called directly with a view that has the front
        // video button's id.
        val videoFragment = screen.field("videoFragment")!!
        (videoFragment.field("clickListener") as View.OnClickListener).onClick(viewWithId(screen, R.id.iv_infowindow_video_btn_front))
        var player: Intent? = null
        // Exactly one startStream request, and a player intent started.
        assertTrue("live started", settle { player = started(screen); server.requested("startStream") == 1 && player != null })

        val live = launch<ExoPlayerLiveActivity>(player!!)
        val position = live.findViewById<TextView>(R.id.tv_live_position)!!
        // Polls until the stream path has been requested and the position text reads 00:01 to
        // 00:09, that is, playback has advanced between one and nine seconds.
        assertTrue("stream asked, position text", settle { server.requested("live/8982000000000000001/01.m3u8") > 0 && Regex("00:0[1-9]").matches(position.text) })
    }

    /** A live clip opened from the history list (the rear image plays it too), rotated, downloaded from the server and shared. */
    @Test
    fun videoPlayer() {
        // Must run before the player saves the file, since the expected path below is built from
        // fullPath.
        useThisTestsStorage()
        // Granted before launch; the later save and share steps run with these permissions held.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO)
        val history = launch<LiveHistoryActivity>()
        val list = history.findViewById<SwipeMenuListView>(R.id.shock_list_view)!!
        assertTrue("listed", settle { list.expandableListAdapter.groupCount == 1 && list.childCount > 0 })
        // The list adapter, read from a private field, so its click handler can be called without
        // going through a row view.
        val adapter = history.field("mLiveListAdapter") as LiveHistoryListAdapter
        adapter.onShockClick(viewWithId(history, R.id.iv_shock_rear_image), noStateChange)
        launch<ExoPlayerActivity>(started(history)!!)
        // Launching the intent that the rear click started makes the player request the same clip.
        assertTrue("rear image plays the clip", settle { server.requested("files/L901.mp4") > 0 })

        adapter.onShockClick(viewWithId(history, R.id.iv_shock_front_image), noStateChange)
        // The earlier intent was already taken by started(), so this call returns the one the
        // front click started.
        val screen = launch<ExoPlayerActivity>(started(history)!!)
        screen.findViewById<View>(R.id.iv_video_rotation_button)!!.performClick()
        // The rotation button asks for sensor landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, screen.requestedOrientation)

        // In this player the exo_ffwd view starts the download checked below.
        screen.findViewById<View>(R.id.exo_ffwd)!!.performClick()
        val saved = java.io.File(ImpactAlertMapActivity.fullPath + "L901.mp4")
        // A second request for the clip (the first was playback), a non-empty saved file, and the
        // screen's fileSize equal to its length, so the file was fully written.
        assertTrue("downloaded", settle { server.requested("files/L901.mp4") >= 2 && saved.length() > 0 && screen.field("fileSize") == saved.length() })
        // In this player the exo_prev view shares the saved file.
        screen.findViewById<View>(R.id.exo_prev)!!.performClick()
        assertTrue(shared(screen)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString().endsWith("L901.mp4"))
    }

    /** Both shock images selected, fetched from the server and shared as content links; the front video selected and shared. */
    @Test
    fun shareImagesAndVideo() {
        useThisTestsStorage()
        val shock = server.state.shocks.first { it["logId"] == "S1001" }
        val images = launch<MyCarImageShareActivity>(Intent(app, MyCarImageShareActivity::class.java)
            .putExtra(ShockImageActivity.INTENT_KEY_CALL_TYPE, ShockImageActivity.INTENT_KEY_CALL_IMAGE)
            .putExtra(ShockImageActivity.INTENT_KEY_CALL_IMAGE_URL, link(shock["thumbUrlForward"]))
            .putExtra(ShockImageActivity.INTENT_KEY_CALL_IMAGE_URL_BACK, link(shock["thumbUrlBackward"])))
        val rear = images.findViewById<RecyclerView>(R.id.rv_share_rear)!!
        // One rear image item laid out.
        assertTrue("rear shown", settle { rear.childCount == 1 })
        // Tapping the rear image selects it, so the share below includes both sides.
        rear.getChildAt(0).findViewById<View>(R.id.iv_share_image)!!.performClick()
        // Any earlier copies are deleted first, so a non-zero length below proves this share wrote
        // them.
        val unzipped = listOf("S1001_F", "S1001_B").map { java.io.File(app.filesDir, "zip/$it.jpg").apply { delete() } }
        images.findViewById<View>(R.id.btn_share)!!.performClick()
        var chooser: Intent? = null
        // Polls until both files are written and a chooser has started, keeping the chooser in the
        // variable.
        assertTrue("both fetched and shared", settle { unzipped.all { it.length() > 0 } && started(images)?.also { chooser = it } != null })
        val streams = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Two streams, both content URIs and not file paths.
        assertEquals(listOf("content", "content"), streams.map { it.scheme })

        // The file name is the last segment of the front video URL, with {base} already replaced.
        val name = link(shock["dataUrlForward"]).substringAfterLast('/')
        val videos = launch<MyCarVideoShareActivity>(Intent(app, MyCarVideoShareActivity::class.java)
            .putExtra(ShockImageActivity.INTENT_KEY_CALL_VIDEO_FILE_NAME_FRONT, name))
        val front = videos.findViewById<RecyclerView>(R.id.rv_share_front_video)!!
        assertTrue("front shown", settle { front.childCount == 1 })
        videos.findViewById<View>(R.id.btn_share)!!.performClick()
        // The shared stream's URI ends in the front video's file name.
        assertTrue(shared(videos)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString().endsWith(name))
    }

    /** The live history list comes from the server; a row swiped open is deleted. */
    @Test
    fun liveHistory() {
        val screen = launch<LiveHistoryActivity>()
        val list = screen.findViewById<SwipeMenuListView>(R.id.shock_list_view)!!
        // One group from the livehistory answer, with rows laid out for the swipe.
        assertTrue("listed", settle { server.requested("livehistory") > 0 && list.expandableListAdapter.groupCount == 1 && list.childCount > 0 })
        assertFalse("no-history text hidden", screen.findViewById<View>(R.id.tv_no_impact_text)!!.isShown)

        swipeDeleteFirstRow(list)
        // Exactly one remove request; the list's reload is not checked here.
        assertTrue("deleted", settle { server.requested("livehistory/remove") == 1 })
    }

    /** The parking history list comes from the server (all but the latest record); a row's car image is shared; a row swiped open is deleted. */
    @Test
    fun parkingHistory() {
        val screen = launch<ParkingHistoryActivity>()
        val list = screen.findViewById<SwipeMenuListView>(R.id.shock_list_view)!!
        // One group from the parkingHistory answer, with rows laid out.
        assertTrue("listed", settle { server.requested("nod/parkingHistory") > 0 && list.expandableListAdapter.groupCount == 1 && list.childCount > 0 })
        assertFalse("no-history text hidden", screen.findViewById<View>(R.id.tv_no_impact_text)!!.isShown)

        // Clicking the first row opens it; the share icon is searched for inside the list
        // afterwards.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0))
        assertTrue("opened", settle { list.findViewById<View>(R.id.iv_share) != null })
        list.findViewById<View>(R.id.iv_share)!!.performClick()
        // Waits until the share dialog's list has laid out both options.
        assertTrue("share asked", settle { screen.supportFragmentManager.findFragmentByTag("app_share_sns")?.view?.findViewById<ListView>(R.id.lv_custom_dialog_list)?.childCount == 2 })
        val options = screen.supportFragmentManager.findFragmentByTag("app_share_sns")!!.requireView().findViewById<ListView>(R.id.lv_custom_dialog_list)!!
        // The first option starts the image share screen; launching that intent makes it fetch the
        // car image.
        options.performItemClick(options.getChildAt(0), 0, 0)
        launch<MyCarImageShareActivity>(started(screen)!!)
        assertTrue("car image fetched", settle { server.requested("files/P1002_F.jpg") > 0 })

        // Opened after the share, so the first row is still there to swipe.
        swipeDeleteFirstRow(list)
        assertTrue("deleted", settle { server.requested("parkingHistory/remove") == 1 })
    }

    /** A day's drive records and the home's week are listed; the delete screen opened for a record, as its listeners do, lists them. */
    @Test
    fun myDriveLists() {
        // The date extra chooses the day whose drives are listed.
        val drive = launch<MyDriveActivity>(Intent(app, MyDriveActivity::class.java).putExtra("date", "20261214"))
        val daily = drive.findViewById<RecyclerView>(R.id.rv_drive_list_daily)!!
        assertTrue("daily rows", settle { daily.childCount > 0 })
        // A long press on a row asks for the edit mode; its confirm opens the delete screen at that drive.
        val row = daily.getChildAt(daily.childCount - 1)
        // The drivingId of the last laid-out row, compared later with the intent that opens the
        // delete screen.
        val drivingId = (daily.adapter as MyDriveDailyViewAdapter).getItem(daily.getChildAdapterPosition(row))["drivingId"]
        val down = SystemClock.uptimeMillis()
        // Only ACTION_DOWN is sent; the pointer stays down while the next line advances the looper
        // one second, past the long-press timeout.
        daily.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, row.x + row.width / 2f, row.y + row.height / 2f, 0))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // single() fails if there is no CustomDialog or more than one.
        val ask = drive.supportFragmentManager.fragments.filterIsInstance<CustomDialog>().single()
        val ok = ask.requireView().findViewById<View>(R.id.tv_dialog_right_btn)
        // Only the confirm's own part shows, so its OK lies inside the dialog's window.
        assertFalse("other parts hidden", ask.requireView().findViewById<View>(R.id.layout_edit_text).isShown || ask.requireView().findViewById<View>(R.id.layout_withdrawal).isShown)
        // The OK button's top in window coordinates plus its height has to fit within the dialog's
        // decor view.
        assertTrue("OK inside the window", IntArray(2).also { ok.getLocationInWindow(it) }[1] + ok.height <= ask.requireDialog().window!!.decorView.height)
        ok.performClick()
        val opened = started(drive)!!
        // The delete screen is opened at the drive that was pressed.
        assertEquals(drivingId, opened.getStringExtra("drivingId"))
        val delete = launch<MyDriveDeleteActivity>(opened)
        val rows = delete.findViewById<RecyclerView>(R.id.rv_drive_list_delete)!!
        assertTrue("delete rows", settle { rows.childCount > 0 })
        // The home screen's week list is launched separately and checked on its own.
        val week = launch<MainActivity>().findViewById<RecyclerView>(R.id.rv_main_mydrive)!!
        assertTrue("week rows", settle { week.childCount > 0 })
    }

    /** The drive records listed for deletion; one selected and deleted after the confirm button. */
    @Test
    fun myDriveDeleteSelected() {
        val screen = launch<MyDriveDeleteActivity>()
        val adapter = screen.findViewById<RecyclerView>(R.id.rv_drive_list_delete)!!.adapter as MyDriveDeleteViewAdapter
        // Waits for the alllist request and a non-empty adapter.
        assertTrue("listed", settle { server.requested("driving/alllist") > 0 && adapter.itemCount > 0 })
        // Drive count before the delete, for the one-fewer check below.
        val before = server.state.drives.size

        // Selects the item at position 0 through the adapter, without a row tap.
        adapter.setSelected(0)
        screen.findViewById<View>(R.id.tv_drive_list_delete)!!.performClick()
        // The delete button asks for confirmation under this tag; confirm presses its positive
        // button.
        assertTrue("confirm shown", confirm(screen, "tag_remove_list"))
        // Exactly one remove request, and the server's state has one drive fewer.
        assertTrue("deleted", settle { server.requested("driving/remove") == 1 && server.state.drives.size == before - 1 })
    }

    /** A shock row opens its map with the rear side's maximum download count. */
    @Test
    fun impactAlertRowOpensMapWithRearMax() {
        val screen = launch<ImpactAlertActivity>()
        val list = screen.findViewById<SwipeMenuListView>(R.id.shock_list_view)!!
        assertTrue("shocks listed", settle { list.expandableListAdapter.groupCount == 2 && list.childCount > 0 })
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0))
        // The map intent is only checked here, not launched.
        val map = started(screen)!!
        val shock = server.state.shocks.first { it["logId"] == map.getStringExtra("logId") }
        // The shock is looked up by the logId the intent carries, so the test does not depend on
        // which shock the first row shows.
        assertEquals(shock["downCntBackwardMax"], map.getStringExtra("downCntBackwardMax"))
    }

    /** A member not signed in is sent to sign in from the shock list; once signed in, it asks for push consent. */
    @Test
    fun impactAlertSignInAsksPushConsent() {
        // With an empty token, the first intent the shock screen starts is the sign-in screen's.
        EntryHarness.putPref(SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1, "")
        com.pritabex.dashcamconnected.fcm.pushToken = "fcm-test-token"
        // A fixed push token and device id are put in place before sign-in runs.
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "android-id-test")
        val screen = launch<ImpactAlertActivity>()
        val toLogin = started(screen)!!
        val login = org.robolectric.Robolectric.buildActivity(SnsLoginActivity::class.java, toLogin).setup()
        // The sign-in link arrives as a new intent, the way a deep link would reach the open
        // sign-in screen.
        login.newIntent(EntryHarness.signInLink("member-token"))
        assertTrue("signed in", settle { login.get().isFinishing })
        // Robolectric does not pass results between activities by itself, so the sign-in screen's
        // result is handed to the shock screen here.
        shadowOf(screen).receiveResult(toLogin, shadowOf(login.get()).resultCode, shadowOf(login.get()).resultIntent)
        assertTrue("push consent asked", settle { screen.supportFragmentManager.findFragmentByTag("app_push_agree") != null })
    }

    /** Whether a text view on the screen (a toast's snackbar among them) shows [text]. */
    private fun shows(screen: Activity, text: String) =
        com.pritabex.dashcamconnected.testutil.ComposeNodes.views(screen.window.decorView).any { (it as? TextView)?.text?.toString() == text }

    /** Opened without a date, my drive lists today's drives. */
    @Test
    fun myDriveWithoutDateListsToday() {
        // Today's date in the compact year-month-day form the drive records use.
        val today = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE)
        // toMutableMap copies the D5002 record, so the original stays unchanged; the copy gets a
        // new id and today's day and times.
        server.state.drives += server.state.drives.first { it["drivingId"] == "D5002" }.toMutableMap()
            .apply { putAll(mapOf("drivingId" to "D5009", "day" to today, "startTime" to "${today}090000", "endTime" to "${today}093000")) }
        val drive = launch<MyDriveActivity>()
        val daily = drive.findViewById<RecyclerView>(R.id.rv_drive_list_daily)!!
        // Exactly one row: the copy placed on today.
        assertTrue("today's rows", settle { daily.childCount == 1 })
    }

    /** The detail arrow of a drive other than the one drawn judges that drive's own answer: no driver assistance events. */
    @Test
    fun myDriveAdasCheckOfAnotherDrive() {
        // D5002 gets a single trace whose adas fields are all empty.
        server.state.drives.first { it["drivingId"] == "D5002" }["locTraces"] =
            listOf(mapOf("lat" to "37.5600", "lng" to "126.9700", "speed" to "0", "insert_time" to "1797235800000", "adas" to mapOf("maxspd" to "", "minspd" to "", "address" to "", "type" to "")))
        val drive = launch<MyDriveActivity>(Intent(app, MyDriveActivity::class.java).putExtra("date", "20261214"))
        val daily = drive.findViewById<RecyclerView>(R.id.rv_drive_list_daily)!!
        // runCatching turns any error from reading mDetailEntry before the first drive is drawn
        // into false, so settle keeps polling.
        assertTrue("first drive drawn", settle { daily.adapter?.itemCount == 2 && runCatching { MyDriveActivity.mDetailEntry.size == 3 }.getOrDefault(false) })
        daily.scrollToPosition(1)
        assertTrue("second row shown", settle { daily.findViewHolderForAdapterPosition(1) != null })
        // Clicks the detail arrow of the second row, which is not the drive already drawn.
        daily.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.btn_mydrive_detail_arrow)!!.performClick()
        // shows() searches every view under the window, which includes the snackbar's text.
        assertTrue("no events", settle { shows(drive, drive.getString(R.string.my_driving_empty_adas)) })
        // No screen is started when there are no events.
        assertEquals(null, started(drive))
    }

    /** Closed, the image viewer no longer follows the orientation sensor. */
    @Test
    fun shockImageClosedLeavesOrientation() {
        val viewer = org.robolectric.Robolectric.buildActivity(ShockImageActivity::class.java, Intent(app, ShockImageActivity::class.java)
            .putExtra(ShockImageActivity.INTENT_KEY_CALL_TYPE, ShockImageActivity.INTENT_KEY_CALL_IMAGE)
            .putExtra(ShockImageActivity.INTENT_KEY_CALL_IMAGE_URL, link(server.state.shocks.first()["thumbUrlForward"]))).setup()
        val screen = viewer.get()
        // The orientation the viewer had when it was destroyed.
        val before = screen.requestedOrientation
        viewer.pause().stop().destroy()
        // The phone turned, as the sensor reports it.
        listOf(50, 5, 50, 95).forEach { com.pritabex.dashcamconnected.util.OrientationManager.getInstance(app).onOrientationChanged(it) }
        // Sensor changes after destroy leave the destroyed viewer's requested orientation
        // unchanged.
        assertEquals(before, screen.requestedOrientation)
    }

    /** The front image can't be fetched (the connection drops): the share screen says so and shares nothing. */
    @Test
    fun shareImageFetchFails() {
        // Binds a free port and closes it at once, so nothing is listening there and the fetch
        // fails to connect.
        val closed = java.net.ServerSocket(0).use { it.localPort }
        val images = launch<MyCarImageShareActivity>(Intent(app, MyCarImageShareActivity::class.java)
            .putExtra(ShockImageActivity.INTENT_KEY_CALL_TYPE, ShockImageActivity.INTENT_KEY_CALL_IMAGE)
            .putExtra(ShockImageActivity.INTENT_KEY_CALL_IMAGE_URL, "http://127.0.0.1:$closed/files/S1001_F.jpg"))
        images.findViewById<View>(R.id.btn_share)!!.performClick()
        // Waits for the network error text to be shown.
        assertTrue("told", settle { shows(images, images.getString(R.string.network_error)) })
        // Nothing is shared after the failed fetch.
        assertEquals(null, started(images))
    }
}
