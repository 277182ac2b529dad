package com.pritabex.dashcamconnected

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pritabex.dashcamconnected.dialog.CustomDialog
import com.pritabex.dashcamconnected.dialog.ICustomDialogBtnListener
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness.app
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness.settle
import com.pritabex.dashcamconnected.testserver.ServerStandIn
import com.pritabex.dashcamconnected.ui.custom.swipe.SwipeMenuListView
import com.pritabex.dashcamconnected.ui.recyclerview.MyDriveDeleteViewAdapter
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The older view-binding screens of issue 10, each started by its own intent against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class OlderScreens2JobsTest {
    private lateinit var server: ServerStandIn

    @Before
    fun start() {
        server = ServerStandIn.startForApp()
        EntryHarness.returningMember(server)
    }

    @After
    fun stop() = server.stop()

    private fun requested(path: String) = server.requests.count { it.substringBefore('?').endsWith(path) }

    private inline fun <reified T : Activity> launch(intent: Intent = Intent(app, T::class.java)): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get()

    private fun Any.field(name: String): Any? =
        generateSequence<Class<*>>(javaClass) { it.superclass }.firstNotNullOf { c ->
            c.declaredFields.find { it.name == name }?.apply { isAccessible = true }
        }.get(this)

    /** Opens the swipe menu of the first row and clicks its delete item. */
    private fun swipeDeleteFirstRow(list: SwipeMenuListView) {
        list.smoothOpenMenu(0)
        val row = list.getChildAt(0) as ViewGroup
        val menu = row.getChildAt(0) as ViewGroup
        assertTrue("menu open", menu.visibility == View.VISIBLE)
        menu.getChildAt(0).performClick()
    }

    /** Job 1: the shock list and the geofence tab come from the server; a row swiped open is deleted. */
    @Test
    fun impactAlerts() {
        SharedPreferenceUtil.putBooleanSharedPreference(app, SharedPreferenceUtil.KEY_IS_SUPPORT_GEOFENCE, true)
        val screen = launch<ImpactAlertActivity>()
        val list = screen.findViewById<SwipeMenuListView>(R.id.shock_list_view)!!
        assertTrue("shocks listed", settle { list.expandableListAdapter.groupCount == 2 && list.childCount > 0 })

        swipeDeleteFirstRow(list)
        assertTrue("deleted", settle { requested("shock/remove") == 1 && list.expandableListAdapter.groupCount == 1 })

        screen.findViewById<View>(R.id.tv_alert_tab_geofence)!!.performClick()
        assertTrue("geofence tab", settle { requested("geofence/history") > 0 && list.expandableListAdapter.groupCount == 2 })
    }

    /** Job 4: the live history list comes from the server; a row swiped open is deleted. */
    @Test
    fun liveHistory() {
        val screen = launch<LiveHistoryActivity>()
        val list = screen.findViewById<SwipeMenuListView>(R.id.shock_list_view)!!
        assertTrue("listed", settle { requested("livehistory") > 0 && list.expandableListAdapter.groupCount == 1 && list.childCount > 0 })

        swipeDeleteFirstRow(list)
        assertTrue("deleted", settle { requested("livehistory/remove") == 1 })
    }

    /** Job 4: the parking history list comes from the server (all but the latest record); a row swiped open is deleted. */
    @Test
    fun parkingHistory() {
        val screen = launch<ParkingHistoryActivity>()
        val list = screen.findViewById<SwipeMenuListView>(R.id.shock_list_view)!!
        assertTrue("listed", settle { requested("nod/parkingHistory") > 0 && list.expandableListAdapter.groupCount == 1 && list.childCount > 0 })

        swipeDeleteFirstRow(list)
        assertTrue("deleted", settle { requested("parkingHistory/remove") == 1 })
    }

    /** Job 7: the drive records listed for deletion; one selected and deleted after the confirm button. */
    @Test
    fun myDriveDeleteSelected() {
        val screen = launch<MyDriveDeleteActivity>()
        val adapter = screen.findViewById<RecyclerView>(R.id.rv_drive_list_delete)!!.adapter as MyDriveDeleteViewAdapter
        assertTrue("listed", settle { requested("driving/alllist") > 0 && adapter.itemCount > 0 })
        val before = server.state.drives.size

        adapter.setSelected(0)
        screen.findViewById<View>(R.id.tv_drive_list_delete)!!.performClick()
        assertTrue("confirm shown", settle { screen.supportFragmentManager.findFragmentByTag("tag_remove_list") != null })
        val dialog = screen.supportFragmentManager.findFragmentByTag("tag_remove_list") as CustomDialog
        (dialog.field("btnListener") as ICustomDialogBtnListener).onDialogBtnClick(dialog, 2, false, 0, null)
        assertTrue("deleted", settle { requested("driving/remove") == 1 && server.state.drives.size == before - 1 })
    }
}
