/*
 * Drives the older settings activities under Robolectric, one test per screen. Each test launches
 * an activity with an intent and taps list rows, switches, buttons or CustomDialog buttons. It
 * then checks shared preferences, the next started intent or the maps in server.state. start()
 * runs before every test: it starts a ServerStandIn and seeds preferences with a session token,
 * the client key and the watched dashcam, so screens that call the server act for a signed-in
 * member. Server-side effects are awaited through settle(), while preferences that a click writes
 * at once are asserted directly.
 */
package com.pritabex.dashcamconnected

import com.pritabex.dashcamconnected.testutil.launch
import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.pritabex.dashcamconnected.dialog.CustomDialog
import com.pritabex.dashcamconnected.presentation.geofence.GeofenceActivity
import com.pritabex.dashcamconnected.presentation.geofence.GeofenceMainFragment
import com.pritabex.dashcamconnected.presentation.geofence.GeofenceModifyFragment
import com.pritabex.dashcamconnected.presentation.geofence.GeofenceViewFragment
import com.pritabex.dashcamconnected.testserver.ServerStandIn
import com.pritabex.dashcamconnected.ui.data.SettingListObj
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.Utility
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The older settings screens, each started by its own intent against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingScreensJobsTest {
    /**
     * Started anew in start() for each test; its state maps are what the server-side assertions
     * read.
     */
    private lateinit var server: ServerStandIn
    /**
     * A getter, so each use reads the Application that Robolectric built for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = ServerStandIn.startForApp()
        // A returning member: session, client key and the watched dashcam.
        put(SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1, "token-returning")
        // The key is copied as text from the member record, so the app's stored key equals that
        // record's clientKey.
        put(SharedPreferenceUtil.KEY_CLIENT_KEY, server.state.member["clientKey"].toString())
        // Marks server.state.watched as the app's dashcam; the checks that read watchedDongle()
        // rely on this.
        put(SharedPreferenceUtil.KEY_UUID_CATM1, server.state.watched)
    }

    /**
     * Runs after every test, failed ones included, so no server outlives its test.
     */
    @After
    fun stop() = server.stop()

    /**
     * Both helpers go through SharedPreferenceUtil with the test Application as context, storing
     * and reading values as strings.
     */
    private fun put(key: String, value: String) = SharedPreferenceUtil.putSharedPreference(app, key, value)
    private fun pref(key: String): String? = SharedPreferenceUtil.getSharedPreference(app, key)

    /** Runs the main looper (and waits for request threads) until [done] holds, for up to 15 s. */
    private fun settle(done: () -> Boolean) = EntryHarness.settle(15000, done)

    /**
     * nextStartedActivity removes the intent it returns from the shadow's queue, so each call
     * yields the next launch and a second call after one click returns null.
     */
    private fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /** Presses the right button of the last CustomDialog shown by [fm], typing [input] first when given. */
    private fun confirmDialog(fm: FragmentManager, input: String? = null) {
        // The dialog may be added only after the looper runs or a request returns, so this waits
        // and fails the test if none appears.
        assertTrue("dialog shown", settle { fm.fragments.any { it is CustomDialog } })
        // last() picks the newest when several CustomDialogs are attached, such as an options list
        // still present under a follow-up dialog.
        val dialog = fm.fragments.filterIsInstance<CustomDialog>().last()
        val view = dialog.requireView()
        // The lookup uses !!, so passing input for a dialog without the text field throws a
        // NullPointerException.
        input?.let { view.findViewById<EditText>(R.id.et_custom_dialog_edit_text)!!.setText(it) }
        view.findViewById<View>(R.id.tv_dialog_right_btn)!!.performClick()
    }

    /** Configs from the server fill the rows; each row opens its screen. */
    @Test
    fun settingsMenu() {
        // Set before launch so the list built at start can hold the geofence row; first{} below
        // throws if a looked-up row is missing.
        SharedPreferenceUtil.putBooleanSharedPreference(app, SharedPreferenceUtil.KEY_IS_SUPPORT_GEOFENCE, true)
        val settings = launch<SettingActivity>(
            Intent(app, SettingActivity::class.java).putExtra("defaultGeofenceLat", 37.5).putExtra("defaultGeofenceLon", 127.0)
        )
        val list = settings.findViewById<ListView>(R.id.lv_setting_list)!!
        // The SOS count is a config the screen stores after its server calls, so its arrival shows
        // the configs have loaded; it is compared as text.
        assertTrue("configs", settle { pref(SharedPreferenceUtil.KEY_SOSCNT) == server.state.sos.size.toString() })
        // A lambda, so each settle poll re-reads row 0 from the adapter instead of a snapshot.
        val account = { (list.adapter.getItem(0) as SettingListObj).strSubTitle }
        assertTrue("member info", settle { account() == server.state.member["email"] })

        // linkedMapOf keeps insertion order, so rows are clicked in this order and a failure names
        // the first row that opened the wrong screen.
        val opens = linkedMapOf(
            SettingActivity.ITEM_ID_ACCOUNT_INFO to MemberInfoActivity::class.java,
            SettingActivity.ITEM_ID_NOTICE_AND_EVENT to NoticeWebViewActivity::class.java,
            SettingActivity.ITEM_ID_SOS to SOSActivity::class.java,
            SettingActivity.ITEM_ID_GEOFENCE to GeofenceActivity::class.java,
            SettingActivity.ITEM_ID_SHOCK_ALRAM to SettingPushActivity::class.java,
            SettingActivity.ITEM_ID_UNIT to UnitActivity::class.java,
            SettingActivity.ITEM_ID_APP_VERSION to AppVersionActivity::class.java,
            SettingActivity.ITEM_ID_OPEN_SOURCE_LICENSE to OpenSourceLicenseActivity::class.java,
        )
        for ((id, screen) in opens) {
            // Rows are found by id, not by fixed position, so the test does not depend on row
            // order; first throws NoSuchElementException if the id is absent.
            val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as SettingListObj).id == id }
            // performItemClick needs a view, so getView builds one for the position, and the
            // position is passed again as the row id.
            list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
            // Taken right after each click, so the intent belongs to the row just clicked.
            val intent = started(settings)
            assertEquals("row $id", screen.name, intent?.component?.className)
            if (id == SettingActivity.ITEM_ID_ACCOUNT_INFO) {
                // The account row must pass the watched dongle's chargeCode on as planType, tying
                // the screen to the dongle marked in start().
                assertEquals(server.state.watchedDongle()?.get("chargeCode"), intent?.getStringExtra("planType"))
            }
            // getSerializableExtra returns a boxed Double, which assertEquals compares with 37.5
            // by value.
            if (id == SettingActivity.ITEM_ID_GEOFENCE) assertEquals(37.5, intent?.getSerializableExtra("defaultGeofenceLat"))
        }
    }

    /** A push switch is saved locally and sent to the server. */
    @Test
    fun pushSettings() {
        val push = launch<SettingPushActivity>()
        val list = push.findViewById<ListView>(R.id.lv_setting_sub_list)!!
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as SettingListObj).id == SettingPushActivity.ITEM_ID_PUSH_SHOCK }
        // Seeds the shock switch as on, so the tap has a known start and the asserts below can
        // expect N.
        put(SharedPreferenceUtil.KEY_SHOCK_NOTI, "Y")
        // A row built outside any window; performClick runs its click listener directly.
        val row = list.adapter.getView(position, null, list)
        row.performClick()
        assertEquals("N", pref(SharedPreferenceUtil.KEY_SHOCK_NOTI))
        // Turning off the shock switch must also leave the all-push preference at N.
        assertEquals("N", pref(SharedPreferenceUtil.KEY_PUSH_ALL))
        // Only the server write is awaited; the preferences above are checked right after the
        // click.
        assertTrue("saved on the server", settle { server.state.config["shock_noti"] == "N" })
    }

    /** A row view the list recycles from the master switch row answers a tap for its own row. */
    @Test
    fun pushRecycledRow() {
        // The master switch and the all-push switch both start on.
        put(SharedPreferenceUtil.KEY_PUSH_YN, "Y")
        put(SharedPreferenceUtil.KEY_PUSH_ALL, "Y")
        val push = launch<SettingPushActivity>()
        val list = push.findViewById<ListView>(R.id.lv_setting_sub_list)!!
        val at = { id: Int -> (0 until list.adapter.count).first { (list.adapter.getItem(it) as SettingListObj).id == id } }
        // The master row is built first so its view can be handed back as convertView below.
        val master = list.adapter.getView(at(SettingPushActivity.ITEM_ID_PUSH_YN), null, list)
        // Passing master as convertView makes the adapter rebind the master's view to the all-push
        // row, as a scrolling ListView does.
        val row = list.adapter.getView(at(SettingPushActivity.ITEM_ID_PUSH_ALL), master, list)
        // A tap on the switch image goes to the image while it is clickable, else to its row.
        val image = row.findViewById<View>(R.id.iv_setting_right_btn)!!
        if (image.isClickable) image.performClick() else row.performClick()
        // The master switch must stay Y: the tap on the recycled view has to act on the all-push
        // row, not the row the view came from.
        assertEquals("Y", pref(SharedPreferenceUtil.KEY_PUSH_YN))
        assertEquals("N", pref(SharedPreferenceUtil.KEY_PUSH_ALL))
        assertTrue("saved on the server", settle { server.state.config["shock_noti"] == "N" })
        // push_yn must still be Y on the server, so only the all-push setting went off.
        assertEquals("Y", server.state.config["push_yn"])
    }

    /** The units screen opens the distance and temperature choices; the choices are stored. */
    @Test
    fun units() {
        val units = launch<UnitActivity>()
        val list = units.findViewById<ListView>(R.id.lv_setting)!!
        // Row 0 starts the distance choice and row 1 the temperature choice, told apart by the
        // type extra.
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        // Kept so the distance screen below is launched with exactly the intent the units screen
        // built.
        val dist = started(units)!!
        assertEquals("dist", dist.getStringExtra("type"))
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
        assertEquals("temp", started(units)!!.getStringExtra("type"))

        val distance = launch<UnitSettingActivity>(dist)
        val rows = distance.findViewById<ListView>(R.id.lv_setting)!!
        // Row 1 of the distance list must store M as the distance and speed unit.
        rows.performItemClick(rows.adapter.getView(1, null, rows), 1, 1)
        assertEquals("M", pref(SharedPreferenceUtil.KEY_TYPE_DISTANCE_SPEED))
        assertTrue("distance on the server", settle { server.state.config["unit_distance"] == "M" })

        // Built by hand, because the temperature intent was already taken from the queue by the
        // assert above.
        val temperature = launch<UnitSettingActivity>(Intent(app, UnitSettingActivity::class.java).putExtra("type", "temp"))
        val tRows = temperature.findViewById<ListView>(R.id.lv_setting)!!
        tRows.performItemClick(tRows.adapter.getView(1, null, tRows), 1, 1)
        assertEquals("F", pref(SharedPreferenceUtil.KEY_TYPE_TEMP))
        assertTrue("temperature on the server", settle { server.state.config["unit_temperature"] == "F" })
    }

    /** The language list, and a choice applied to the configuration. */
    @Test
    fun language() {
        val locale = launch<SettingLocaleActivity>()
        val list = locale.findViewById<ListView>(R.id.lv_locale_list)!!
        // The adapter counts footer views too, so they are subtracted to leave the five language
        // rows.
        assertEquals(5, list.adapter.count - list.footerViewsCount)
        list.performItemClick(list.adapter.getView(2, null, list), 2, 2)
        // Row 2 must select Japanese; the check reads the base context's configuration, where the
        // chosen locale is applied.
        assertEquals(java.util.Locale.JAPAN, locale.baseContext.resources.configuration.locales[0])
    }

    /** Plan, service period and remaining days shown; logout and withdrawal reach the server. */
    @Test
    fun memberInfo() {
        // !! fails the test at once if no dongle is marked watched.
        val dongle = server.state.watchedDongle()!!
        val intent = Intent(app, MemberInfoActivity::class.java)
            .putExtra("email", server.state.member["email"].toString()).putExtra("memberType", "GOOGLE")
            .putExtra("startDate", dongle["serviceStartDt"].toString()).putExtra("endDate", dongle["serviceEndDt"].toString())
            .putExtra("planType", "Premium").putExtra("leftSvcDays", "30").putExtra("freeUse", "N")
        val info = launch<MemberInfoActivity>(intent)
        assertTrue(info.findViewById<TextView>(R.id.tv_plan_code)!!.text.contains("Premium"))
        assertTrue(info.findViewById<TextView>(R.id.tv_remain_date)!!.text.isNotEmpty())
        assertEquals(View.VISIBLE, info.findViewById<View>(R.id.tv_service_date)!!.visibility)

        // Gives the server a live token, so the settle below can watch the logout empty it.
        server.state.authToken = "token-returning"
        info.findViewById<View>(R.id.tv_logout)!!.performClick()
        confirmDialog(info.supportFragmentManager)
        // Requires exactly one logout request, so a repeated send also fails.
        assertTrue("logged out", settle { server.requested("members/logout") == 1 && server.state.authToken.isEmpty() })
        // isNullOrEmpty accepts both a removed key and one set to an empty string.
        assertTrue("session cleared", settle { pref(SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1).isNullOrEmpty() })

        // Stores a token again so a second screen can send the withdrawal as a signed-in member.
        put(SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1, "token-returning")
        val again = launch<MemberInfoActivity>(intent)
        again.findViewById<View>(R.id.tv_withdrawal)!!.performClick()
        confirmDialog(again.supportFragmentManager)
        // == true also fails when the dropped flag is absent; the dongle list must be emptied as
        // well.
        assertTrue("withdrawn", settle { server.state.member["dropped"] == true && server.state.dongles.isEmpty() })
    }

    /** The SOS list from the server; rename, delete, sender number; the registration screen. */
    @Test
    fun sosList() {
        val sos = launch<SOSActivity>()
        val list = sos.findViewById<ListView>(R.id.lv_sos_list)!!
        // Captured before any edit, so the delete check can expect exactly one fewer.
        val count = server.state.sos.size
        assertTrue("listed", settle { list.adapter.count - list.footerViewsCount == count })

        // Kept as a reference so the identity check below can tell when the adapter holds a
        // reloaded item.
        val listed = list.adapter.getItem(0)
        val row = list.adapter.getView(0, null, list)
        assertEquals(server.state.sos[0]["nickname"], row.findViewById<TextView>(R.id.tv_sos_nickname)!!.text.toString())
        row.findViewById<View>(R.id.iv_sos_info_btn)!!.performClick()
        // The result is not asserted; with no dialog, last() below throws NoSuchElementException.
        settle { sos.supportFragmentManager.fragments.any { it is CustomDialog } }
        val options = sos.supportFragmentManager.fragments.filterIsInstance<CustomDialog>().last()
        val optionList = options.requireView().findViewById<ListView>(R.id.lv_custom_dialog_list)!!
        // Option 0 opens the rename dialog that is then found by the tag tag_change_nickname.
        optionList.performItemClick(optionList.adapter.getView(0, null, optionList), 0, 0)
        settle { sos.supportFragmentManager.findFragmentByTag("tag_change_nickname") != null }
        val rename = sos.supportFragmentManager.findFragmentByTag("tag_change_nickname") as CustomDialog
        rename.requireView().findViewById<EditText>(R.id.et_custom_dialog_edit_text)!!.setText("Mother")
        rename.requireView().findViewById<View>(R.id.tv_dialog_right_btn)!!.performClick()
        assertTrue("renamed", settle { server.state.sos.any { it["nickname"] == "Mother" } })

        // !== compares identity, so the list counts as reloaded once row 0 is a new object, even
        // an equal one.
        assertTrue("relisted", settle { list.adapter.getItem(0) !== listed })
        val second = list.adapter.getView(1, null, list)
        second.findViewById<View>(R.id.iv_sos_info_btn)!!.performClick()
        // Requires a dialog tagged app_device_setting that is added, since the first options
        // dialog may still be in the manager.
        settle { sos.supportFragmentManager.fragments.filterIsInstance<CustomDialog>().any { it.tag == "app_device_setting" && it.isAdded } }
        // last { } takes the newest options dialog with that tag, skipping the earlier one.
        val secondOptions = sos.supportFragmentManager.fragments.filterIsInstance<CustomDialog>().last { it.tag == "app_device_setting" }
        val secondOptionList = secondOptions.requireView().findViewById<ListView>(R.id.lv_custom_dialog_list)!!
        // Option 1 leads to the delete confirmation tagged tag_delete_sos.
        secondOptionList.performItemClick(secondOptionList.adapter.getView(1, null, secondOptionList), 1, 1)
        settle { sos.supportFragmentManager.findFragmentByTag("tag_delete_sos") != null }
        (sos.supportFragmentManager.findFragmentByTag("tag_delete_sos") as CustomDialog)
            .requireView().findViewById<View>(R.id.tv_dialog_right_btn)!!.performClick()
        assertTrue("deleted", settle { server.state.sos.size == count - 1 })

        sos.findViewById<View>(R.id.iv_edit_sender_num)!!.performClick()
        // Types the sender number into the dialog's text field before its right button is pressed.
        confirmDialog(sos.supportFragmentManager, "01055550199")
        assertTrue("sender number", settle { server.state.member["sosSenderNumber"] == "01055550199" })

        sos.findViewById<View>(R.id.cl_sos_reg)!!.performClick()
        assertEquals(SOSRegActivity::class.java.name, started(sos)?.component?.className)
    }

    /** A contact added from the SOS screen is stored with the number its duplicate check compares, without hyphens. */
    @Test
    fun sosRegistration() {
        val sos = launch<SOSActivity>()
        val list = sos.findViewById<ListView>(R.id.lv_sos_list)!!
        // Waits until the list matches the server, so loading is done before registration starts.
        assertTrue("listed", settle { list.adapter.count - list.footerViewsCount == server.state.sos.size })
        sos.findViewById<View>(R.id.cl_sos_reg)!!.performClick()
        // Launches the registration screen with the very intent the SOS screen started, keeping
        // any extras it set.
        val reg = launch<SOSRegActivity>(started(sos)!!)
        reg.findViewById<EditText>(R.id.et_sos_reg_nickname_input)!!.setText("Dad")
        reg.findViewById<EditText>(R.id.et_sos_reg_ctn_input)!!.setText("010-2468-1357")
        // Ticks the agreement box before the register button is pressed.
        reg.findViewById<View>(R.id.iv_check_agree)!!.performClick()
        reg.findViewById<View>(R.id.tv_sos_reg_btn)!!.performClick()
        assertTrue("stored", settle { server.state.sos.any { it["nickname"] == "Dad" } })
        // Read from the server's record: 010-2468-1357 was typed and 01024681357 must be stored.
        assertEquals("01024681357", server.state.sos.first { it["nickname"] == "Dad" }["sosctn"])
    }

    /** Zones listed; one registered, one modified, the map view opened, one deleted. */
    @Test
    fun geofenceFragments() {
        val intent = Intent(app, GeofenceActivity::class.java).putExtra("defaultGeofenceLat", 37.5).putExtra("defaultGeofenceLon", 127.0)
        val activity = launch<GeofenceActivity>(intent)
        val host = activity.supportFragmentManager.findFragmentById(R.id.fc_geofence_fragment_container) as NavHostFragment
        // primaryNavigationFragment is the NavHostFragment's current destination, re-read on every
        // call as navigation changes it.
        val current = { host.childFragmentManager.primaryNavigationFragment }
        // Null whenever the current destination is not the main fragment, so settle keeps polling
        // through transitions.
        val zones = { (current() as? GeofenceMainFragment)?.view?.findViewById<RecyclerView>(R.id.rv_geofence_zone_list) }
        // Read again in later settles, where its size must grow to 3 after registering and drop to
        // 2 after deleting.
        val geofences = server.state.geofences
        assertTrue("listed", settle { zones()?.adapter?.itemCount == geofences.size })
        // Also waits for row 0 to be bound, since the adapter count can be right before layout
        // creates row views.
        assertTrue("bound", settle { zones()!!.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_zone_name)?.text == "Home" })

        // view
        current()!!.requireView().findViewById<View>(R.id.iv_button_right)!!.performClick()
        assertTrue(settle { current() is GeofenceViewFragment })
        current()!!.requireView().findViewById<View>(R.id.iv_geofence_view_back)!!.performClick()
        // Also waits for row 1's holder, which the delete step uses later.
        assertTrue(settle { current() is GeofenceMainFragment && zones()?.findViewHolderForAdapterPosition(1) != null })

        // register
        (current() as GeofenceMainFragment).requireView().findViewById<View>(R.id.cl_geofence_register_btn)!!.performClick()
        assertTrue(settle { current() is GeofenceModifyFragment })
        var editor = current()!!.requireView()
        editor.findViewById<EditText>(R.id.et_geofence_zone_name)!!.setText("Office")
        editor.findViewById<View>(R.id.tv_geofence_zone_register_btn)!!.performClick()
        // Three zones are the two listed plus Office, and the editor must have returned to the
        // list.
        assertTrue("registered", settle { geofences.size == 3 && current() is GeofenceMainFragment })
        // The new zone takes the latitude passed in the intent; only four characters are compared,
        // so 37.5 and 37.50001 both pass.
        assertEquals("37.5", geofences.last()["lat"].toString().take(4))

        // modify the first zone
        assertTrue(settle { zones()?.findViewHolderForAdapterPosition(0) != null })
        // Tapping a row opens the editor for that zone, prefilled with its name as the next assert
        // checks.
        zones()!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(settle { current() is GeofenceModifyFragment })
        editor = current()!!.requireView()
        assertEquals("Home", editor.findViewById<EditText>(R.id.et_geofence_zone_name)!!.text.toString())
        editor.findViewById<EditText>(R.id.et_geofence_zone_name)!!.setText("Home 2")
        editor.findViewById<View>(R.id.tv_geofence_zone_register_btn)!!.performClick()
        assertTrue("modified", settle { geofences.any { it["name"] == "Home 2" } && current() is GeofenceMainFragment })

        // delete the second zone
        zones()!!.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_zone_delete)!!.performClick()
        // The delete confirmation is looked for in the main fragment's child manager, not the
        // activity's.
        confirmDialog((current() as Fragment).childFragmentManager)
        // Both the server list and the adapter must be back to two zones.
        assertTrue("deleted", settle { geofences.size == 2 && zones()?.adapter?.itemCount == 2 })
    }

    /** The notice page, a web page, the open-source licences and the app version. */
    @Test
    fun pagesAndVersion() {
        val notice = launch<NoticeWebViewActivity>(Intent(app, NoticeWebViewActivity::class.java).putExtra("url", server.url + "notice"))
        // The WebView shadow's lastLoadedUrl records the URL given to loadUrl.
        assertEquals(server.url + "notice", shadowOf(notice.findViewById<WebView>(R.id.wv_layout)!!).lastLoadedUrl)

        val page = launch<WebViewActivity>(
            Intent(app, WebViewActivity::class.java).putExtra("type", "url").putExtra("url", server.url + "terms/1").putExtra("title", "Terms")
        )
        assertEquals(server.url + "terms/1", shadowOf(page.findViewById<WebView>(R.id.wv_layout)!!).lastLoadedUrl)
        assertEquals("Terms", page.findViewById<TextView>(R.id.tv_title)!!.text.toString())

        val licences = launch<OpenSourceLicenseActivity>()
        assertTrue(licences.findViewById<TextView>(R.id.tv_open_source_license_text)!!.text.isNotBlank())

        val version = launch<AppVersionActivity>()
        // The shown text must contain the version string that Utility.AppVersion returns.
        assertTrue(version.findViewById<TextView>(R.id.tv_version_current)!!.text.contains(Utility.AppVersion(version)))
    }
}
