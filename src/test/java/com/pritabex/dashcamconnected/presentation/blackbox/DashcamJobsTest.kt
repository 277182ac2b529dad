/*
 * Exercises dashcam management, registration, live streaming, map history, parking, download
 * counting and image saving through their view models and helpers against ServerStandIn. Each test
 * starts a fresh server and a returning member. Results are awaited by polling with settle and
 * checked either on view-model state, on the server's stored records, or on whether the server
 * received requests on a path. Activities a test opens are added to screens, so @After closes them
 * through EntryHarness.end before the server stops. The Wi-Fi test drives the composed register
 * screen and feeds the barcode scanner's callback directly.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import com.pritabex.dashcamconnected.testutil.field
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.pritabex.dashcamconnected.InfoProviderActivity
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness.app
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness.settle
import com.pritabex.dashcamconnected.presentation.live.LiveViewModel
import com.pritabex.dashcamconnected.presentation.map.MapHistoryViewModel
import com.pritabex.dashcamconnected.presentation.parking.ParkingPositionViewModel
import com.pritabex.dashcamconnected.presentation.player.PlayerViewModel
import com.pritabex.dashcamconnected.testserver.ServerStandIn
import com.pritabex.dashcamconnected.testutil.ComposeNodes
import com.pritabex.dashcamconnected.ui.helper.FileDownloadHelper
import com.pritabex.dashcamconnected.ui.helper.SaveImageHelper
import com.pritabex.dashcamconnected.util.getClientKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import java.io.File

/** The dashcam, live, map, parking and player jobs, through their view models against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class DashcamJobsTest {
    private lateinit var server: ServerStandIn
    /**
     * Activities opened by a test are kept here so stop can close them whatever state they are in.
     */
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun start() {
        server = ServerStandIn.startForApp()
        EntryHarness.returningMember(server)
    }

    @After
    fun stop() {
        EntryHarness.end(screens)
        server.stop()
    }

    /**
     * True once the server has received at least one request on that path.
     */
    private fun requested(path: String) = server.requested(path) > 0

    /**
     * Shared setup: it loads the dashcam list for the watched dashcam and fails the test if the
     * list never fills.
     */
    private fun loadedManage(): BlackboxManageViewModel = BlackboxManageViewModel().also { vm ->
        vm.intent(BlackboxManageViewModel.Intent.Init(server.state.watched))
        assertTrue("dashcam list", settle { vm.currentState.dongleList.isNotEmpty() })
    }

    /** The registered dashcams listed, one renamed, one removed. */
    @Test
    fun dashcamListRenameRemove() {
        val vm = loadedManage()
        assertEquals(server.state.dongles.size, vm.currentState.dongleList.size)
        val iccid = vm.currentState.dongleList.last().iccid
        vm.intent(BlackboxManageViewModel.Intent.ChangeNickname(iccid, "Workcar"))
        // Checked on the server's stored record, not on the view model, so the rename must have
        // reached the server.
        assertTrue("renamed", settle { server.state.dongle(iccid)?.get("nickname") == "Workcar" })
        vm.intent(BlackboxManageViewModel.Intent.RemoveBlackbox(iccid))
        assertTrue("removed", settle { server.state.dongle(iccid) == null })
    }

    /** A firmware update requested; after a failure push the retry popup is set for that dashcam. */
    @Test
    fun firmwareUpdate() {
        val vm = loadedManage()
        val iccid = server.state.watched
        vm.intent(BlackboxManageViewModel.Intent.RequestUpdateFirmware(iccid))
        // The server stores "R" as the download status once it receives the firmware update
        // request.
        assertTrue("requested", settle { server.state.dongle(iccid)?.get("blackboxNewVersionDownloadStatus") == "R" })
        vm.intent(BlackboxManageViewModel.Intent.ShowFirmwareUpdateFailPopup(iccid))
        // Asserted without settle, so this intent must set the popup before it returns.
        assertEquals(PopupUiState.FirmwareUpdateFail(iccid), vm.currentState.popupUiState)
    }

    /** An LTE dashcam registered by its number; an unknown number is refused. */
    @Test
    fun registerLteByNumber() {
        val vm = BlackboxRegisterViewModel()
        vm.intent(BlackboxRegisterViewModel.Intent.OnChangeInputCtn("BC-0000-X"))
        vm.intent(BlackboxRegisterViewModel.Intent.RequestRegisterByCtn("N", "KR"))
        // For the unknown number, the test only checks that the auth endpoint was called.
        assertTrue(settle { requested("nba/auth") })
        val before = server.state.dongles.size
        vm.intent(BlackboxRegisterViewModel.Intent.OnChangeInputCtn("BC-1003-C"))
        vm.intent(BlackboxRegisterViewModel.Intent.RequestRegisterByCtn("N", "KR"))
        assertTrue("registered", settle { server.state.dongles.any { it["bbCtn"] == "BC-1003-C" } })
        // Exactly one dashcam is added: with 3 before, 4 must follow.
        assertEquals(before + 1, server.state.dongles.size)
    }

    /** A promotion code entered for a dashcam extends its service. */
    @Test
    fun promotionCode() {
        val vm = loadedManage()
        val iccid = vm.currentState.dongleList.first().iccid
        // The previous end date is captured so that any change to it counts as an extension.
        val end = server.state.dongle(iccid)?.get("serviceEndDt")
        vm.intent(BlackboxManageViewModel.Intent.RequestRegisterPromotionCode("WELCOME30", iccid))
        assertTrue("extended", settle { server.state.dongle(iccid)?.get("serviceEndDt") != end })
    }

    /** Live position requested, a stream started and stopped. */
    @Test
    fun liveStartStop() {
        // The live view model starts from a dashcam object as the management list delivers it, not
        // from a bare iccid.
        val dongle = loadedManage().currentState.dongleList.first { it.iccid == server.state.watched }
        val vm = LiveViewModel()
        vm.intent(LiveViewModel.Intent.Init(dongle, "loading", 30000L))
        assertTrue("position", settle { vm.currentState.isFinishInit })
        vm.intent(LiveViewModel.Intent.RequestStartStream(true, app.getClientKey()))
        // The server holds a non-null streaming value only while a stream is running.
        assertTrue("started", settle { server.state.streaming != null })
        vm.intent(LiveViewModel.Intent.RequestStopStream)
        assertTrue("stopped", settle { server.state.streaming == null })
    }

    /** The live history on a map listed and one record deleted. */
    @Test
    fun liveHistoryListDelete() {
        val vm = MapHistoryViewModel()
        vm.intent(MapHistoryViewModel.Intent.Init(server.state.watched, app.getClientKey(), true))
        assertTrue("listed", settle { vm.currentState.historyList.isNotEmpty() })
        // Counted after listing, so the deletion must bring it down by exactly one.
        val count = server.state.liveRecords.size
        vm.intent(MapHistoryViewModel.Intent.RequestDeleteItem(vm.currentState.historyList.first()))
        assertTrue("deleted", settle { server.state.liveRecords.size == count - 1 })
    }

    /** The last parked place. */
    @Test
    fun parkingPosition() {
        val vm = ParkingPositionViewModel()
        // Labels and date formats come from the app's resources; each pair of formats is joined by
        // a space.
        vm.intent(
            ParkingPositionViewModel.Intent.Init(
                server.state.watched, app.getClientKey(), "P01",
                app.getString(R.string.pritabex_address), app.getString(R.string.parking_past_time),
                app.getString(R.string.time_hour_format) + " " + app.getString(R.string.time_minute_format),
                app.getString(R.string.day_format) + " " + app.getString(R.string.time_hour_format),
            )
        )
        assertTrue("parked", settle { vm.currentState.parkingHistoryList.isNotEmpty() })
        assertEquals("1 Harbor Road", vm.currentState.parkingHistoryList.first().address)
    }

    /** A clip's download counted on the server. */
    @Test
    fun videoDownloadCounted() {
        var counted = false
        // Only the first callback sets counted; the second does nothing here.
        PlayerViewModel().requestVideoDownloadCount("S1001", "01", { counted = true }, {})
        assertTrue("counted", settle { counted })
        // The count must also have been sent to the download endpoint.
        assertTrue(requested("nba/dnObj"))
    }

    /** An image saved from its URL into the app's Pictures folder. */
    @Test
    fun imageSaved() {
        var saved: Boolean? = null
        // The callback receives whether the save succeeded; null means it has not answered yet.
        FileDownloadHelper().doSaveImage(app, listOf(server.url + "files/saved_image.jpg")) { saved = it }
        assertTrue(settle { saved != null })
        // The file is looked for under the last segment of the URL, and it must hold at least one
        // byte.
        assertTrue(saved == true && File(SaveImageHelper.pictureFolder(), "saved_image.jpg").length() > 0)
    }

    /** Registered, then handed back to the registrable list so the next way can register it again. */
    private fun registeredAndReturned(code: String): Boolean {
        // Matches on either serial or MAC, since the Wi-Fi paths register by either code. Returns
        // false until registration shows up, so it can be polled inside settle.
        val d = server.state.dongles.firstOrNull { it["blackboxSn"] == code || it["blackboxMac"] == code } ?: return false
        server.state.dongles.remove(d)
        // Moving the dashcam back to the registrable list lets the next way register the same code
        // again.
        server.state.registrable += d
        return true
    }

    /** A Wi-Fi dashcam registered by scanned barcode, typed barcode and typed MAC; the models come from the server. */
    @Test
    fun registerWifiByBarcodeAndMac() {
        // Added to screens so stop closes it; the register screen is then composed into it.
        val main = Robolectric.buildActivity(InfoProviderActivity::class.java).setup().also { screens += it }.get()
        main.setContent { BlackboxRegisterScreen({}, {}, {}, {}) }
        // The test relies on the screen taking its view model from this activity's store, so both
        // share one instance.
        val vm = ViewModelProvider(main)[BlackboxRegisterViewModel::class.java]
        assertTrue("models", settle { vm.currentState.blackboxModelInfo.wifiList.isNotEmpty() })
        // The Wi-Fi model list must have come from the server's model endpoint.
        assertTrue(requested("nba/modelByReg"))
        vm.intent(BlackboxRegisterViewModel.Intent.DismissPopup)
        val sn = "SN0001003"
        val mac = "00:11:22:33:44:03"

        // Scanned: the decoded barcode handed to the scanner's callback as the camera would.
        vm.intent(BlackboxRegisterViewModel.Intent.ChangeWifiRegScreen(RegisterScreen.SCAN_BARCODE_WIFI))
        var scanner: DecoratedBarcodeView? = null
        // The scanner view appears only after the screen switch is composed, so the window's view
        // tree is polled for it.
        assertTrue("scanner", settle { scanner = ComposeNodes.views(main.window.decorView).filterIsInstance<DecoratedBarcodeView>().firstOrNull(); scanner != null })
        // The decode callback is read by reflection from the barcode view's private field.
        val callback = scanner!!.barcodeView.field("callback") as BarcodeCallback
        // A result with the serial as text, no raw bytes, no result points and CODE_128 format,
        // with no source image.
        callback.barcodeResult(BarcodeResult(Result(sn, null, null, BarcodeFormat.CODE_128), null))
        assertTrue("scanned", settle { registeredAndReturned(sn) })

        // Typed barcode, then typed MAC, each sent with the certification button.
        listOf(RegisterScreen.INPUT_BARCODE to sn, RegisterScreen.MAC to mac).forEach { (screen, code) ->
            vm.intent(BlackboxRegisterViewModel.Intent.ChangeWifiRegScreen(screen))
            // Polled until the field for this screen is composed and the code can be typed in.
            assertTrue("field $screen", settle { ComposeNodes.input(main, code) })
            assertTrue("typed $screen", settle { code in EntryHarness.texts(main) })
            // The certification button is found by its label.
            assertTrue(EntryHarness.click(main, R.string.request_certification))
            assertTrue("registered $screen", settle { registeredAndReturned(code) })
        }
    }
}
