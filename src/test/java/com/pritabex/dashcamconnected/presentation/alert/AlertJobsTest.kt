/*
 * Drives the shock history, shock detail and my-drive view models against ServerStandIn, asserting
 * on view-model state and on the server's stored records. Each test gets a fresh server and a
 * returning member's preferences in @Before. Asynchronous results are awaited with
 * EntryHarness.settle, which runs the main looper until a condition holds. One-off effects are
 * gathered by a collector launched on a shared scope that @After cancels before the server stops.
 * The last test composes a single shock row in a bare activity and fires its click actions.
 */
package com.pritabex.dashcamconnected.presentation.alert

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import com.pritabex.dashcamconnected.domain.enums.VideoDeviceType
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness.settle
import com.pritabex.dashcamconnected.presentation.mydrive.MyDriveViewModel
import com.pritabex.dashcamconnected.testserver.ServerStandIn
import com.talrevia.dashcam.core.design.model.ShockHistoryUiData
import com.talrevia.dashcam.core.design.screen.ShockHistoryItem
import com.talrevia.dashcam.core.design.state.BottomSheetUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/** Shock history, shock detail and my drive, through their view models against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AlertJobsTest {
    private lateinit var server: ServerStandIn
    /**
     * With Unconfined, launch runs the collector up to its first suspension before returning, so
     * it is subscribed before the next intent is sent. SupervisorJob keeps one failing collector
     * from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)

    @Before
    fun start() {
        // The server must be started first, because returningMember stores server.state.watched as
        // the member's dashcam.
        server = ServerStandIn.startForApp()
        EntryHarness.returningMember(server)
    }

    @After
    fun stop() {
        scope.cancel()
        server.stop()
    }

    /**
     * Only effects emitted from this call onward are recorded, so it must come before the intent
     * under test. The list is copy-on-write because emissions can append on another thread while
     * settle reads it on the test thread.
     */
    private fun <E> effects(flow: Flow<E>): List<E> =
        CopyOnWriteArrayList<E>().also { list -> scope.launch { flow.collect { list += it } } }

    /**
     * Returns null once the server no longer holds that logId, which is how deletion is detected.
     */
    private fun shock(logId: String) = server.state.shocks.find { it["logId"] == logId }

    /** Shocks and geofence events listed from the server; one deleted; a remote play requested. */
    @Test
    fun shockHistory() {
        val iccid = server.state.watched
        // The expected list size is the server's shock count for the watched dashcam.
        val count = server.state.shocks.count { it["iccid"] == iccid }
        val vm = ShockHistoryViewModel()
        val effects = effects(vm.sideEffect)
        vm.intent(ShockHistoryViewModel.Intent.Init(iccid, "", true))
        assertTrue("listed", settle { vm.currentState.shockHistories?.size == count && vm.currentState.geofenceHistories.isNotEmpty() })

        val first = vm.currentState.shockHistories!!.first().history
        vm.intent(ShockHistoryViewModel.Intent.OnRequestDelete(iccid, "", listOf(first)))
        // Both the server record and the view model's list must drop the entry: a count of 3 must
        // become 2.
        assertTrue("deleted", settle { shock(first.logId) == null && vm.currentState.shockHistories?.size == count - 1 })

        vm.intent(ShockHistoryViewModel.Intent.OnRequestRemotePlay("S1002"))
        // Effects are compared by equality, so the expected effect must carry the same id that was
        // requested.
        assertTrue("remote play", settle { ShockHistoryViewModel.Effect.RequestRemotePlay("S1002") in effects })
    }

    /** A shock opened from its push: pin and address, thumbnails, upload to the cloud, share menu. */
    @Test
    fun shockDetail() {
        val vm = ShockHistoryDetailViewModel()
        vm.intent(ShockHistoryDetailViewModel.Intent.InitFromPush(server.state.watched, "S1001", server.state.member["clientKey"].toString()))
        assertTrue("loaded", settle { vm.currentState.selectedShockHistory.logId == "S1001" && vm.currentState.frontList.isNotEmpty() })
        // Links that start with the server URL show they were decrypted into addresses the server
        // serves.
        assertTrue("links decrypted", vm.currentState.frontList.first().startsWith(server.url))
        assertEquals("1 Harbor Road", vm.currentState.selectedShockHistory.address)
        assertEquals(37.5665, vm.currentState.selectedShockHistory.lat, 1e-6)

        vm.intent(ShockHistoryDetailViewModel.Intent.UploadVideo("S1001", VideoDeviceType.REAR, ""))
        // The server marks the rear (backward) clip with "U" when it receives the upload request.
        assertTrue("upload requested", settle { shock("S1001")?.get("stateBackward") == "U" })

        vm.intent(ShockHistoryDetailViewModel.Intent.OnClickShare)
        assertTrue("share menu", settle { (vm.bottomSheetUiState.value as? BottomSheetUiState.Show)?.items?.size == 2 })
    }

    /** A day's drives with their calendar dates, the month, one drive's route, then delete one and all. */
    @Test
    fun myDrive() {
        val iccid = server.state.watched
        val drives = server.state.drives.filter { it["iccid"] == iccid }
        val day = drives.first()["day"].toString()
        val vm = MyDriveViewModel()
        vm.intent(MyDriveViewModel.Intent.Init(iccid, false, false, day))
        assertTrue("daily", settle { vm.currentState.myDriveDailyInfo.isNotEmpty() && day in vm.currentState.availableDailyDates })

        vm.intent(MyDriveViewModel.Intent.RequestMonthlyInfo(iccid, day.take(6)))
        assertTrue("monthly", settle { vm.currentState.myDriveMonthlyInfo.isNotEmpty() })

        // Subscribed here, after loading, so the NavigateDetail sent by OnClickDetail is caught.
        val effects = effects(vm.sideEffect)
        vm.intent(MyDriveViewModel.Intent.OnClickDetail(iccid, vm.currentState.myDriveDailyInfo.first()))
        assertTrue("route", settle { vm.currentState.detailRoute.isNotEmpty() && effects.any { it is MyDriveViewModel.Effect.NavigateDetail } })

        vm.intent(MyDriveViewModel.Intent.OnClickEnterMyDriveEdit(iccid, drives.first()["drivingId"].toString()))
        // Edit mode lists every drive of the dashcam, so the list must match the server's count
        // for that iccid.
        assertTrue("all drives", settle { vm.currentState.myDriveAllInfo.size == drives.size })
        val picked = vm.currentState.myDriveAllInfo.first()
        // Selects the picked drive (true), so the delete request that follows removes only that
        // one.
        vm.intent(MyDriveViewModel.Intent.OnClickDailyEditItem(picked, true))
        vm.intent(MyDriveViewModel.Intent.RequestDeleteDailyInfos(iccid))
        assertTrue("one deleted", settle { server.state.drives.none { it["drivingId"] == picked.drivingId } })

        // Selects every drive, so the second delete leaves none for this dashcam on the server.
        vm.intent(MyDriveViewModel.Intent.OnSelectEditAll)
        vm.intent(MyDriveViewModel.Intent.RequestDeleteDailyInfos(iccid))
        assertTrue("all deleted", settle { server.state.drives.none { it["iccid"] == iccid } })
    }

    /** A shock whose rear thumbnail the server has not yet: the detail asks again until the server has it. */
    @Test
    fun shockDetailReloadsUntilThumbnail() {
        val s = shock("S1001")!!
        val thumb = s["thumbUrlBackward"]
        // The seeded record is changed in place, so the server serves a blank rear thumbnail to
        // the first load.
        s["thumbUrlBackward"] = ""
        val vm = ShockHistoryDetailViewModel()
        vm.intent(ShockHistoryDetailViewModel.Intent.InitFromPush(server.state.watched, "S1001", server.state.member["clientKey"].toString()))
        assertTrue("loaded", settle { vm.currentState.selectedShockHistory.logId == "S1001" })
        // Restored only after the first load, so the new URL can only appear if the view model
        // asks again.
        s["thumbUrlBackward"] = thumb
        // The 12000 ms limit, above settle's default of 8000, leaves room for the reload.
        assertTrue("reloaded", settle(12000) { vm.currentState.selectedShockHistory.thumbUrlBackward.startsWith(server.url) })
    }

    /** A playable row outside edit mode, where remote play is supported, shows the play button, which plays it. */
    @Test
    fun shockRowPlayButton() {
        var played = 0
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        screen.get().setContent {
            ShockHistoryItem(
                data = ShockHistoryUiData("S1001", "20261214101500", "1 Harbor Road", "1", true),
                isEditMode = false, isSelected = false, list = emptyList(), onRemotePlay = { played++ },
                onSwipe = {}, onLongPress = {}, onCheckChange = {}, onDelete = {},
            )
        }
        // Fires every click action in every window. Every callback except onRemotePlay does
        // nothing, so played counts only clicks that reach remote play.
        EntryHarness.nodes().mapNotNull { it.config.getOrNull(SemanticsActions.OnClick)?.action }.forEach { it() }
        // Closes the activity so its pending Compose work doesn't run into the next test.
        EntryHarness.end(listOf(screen))
        assertEquals(1, played)
    }
}
