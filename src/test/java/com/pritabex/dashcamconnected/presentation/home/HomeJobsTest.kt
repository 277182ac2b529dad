/*
 * Drives the home screen's jobs end to end: each test sends intents to MainViewModel (or to
 * PurchaseViewModel, or through an activity's effect collector) and waits with settle until the
 * view model's state or ServerStandIn's recorded state shows the outcome. start gives every test a
 * returning member with over18Yn set to Y, a placed device location and a fresh view model, and
 * stop ends each activity kept in screens before stopping the server. Side effects and events are
 * gathered by collectors launched on Dispatchers.Main.immediate before the intent that should
 * produce them. A BillingClient built here reaches no store, so the tests check the unpaid path
 * and hand billing's answer for a pending purchase straight to the effect collector.
 */
package com.pritabex.dashcamconnected.presentation.home

import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavHostController
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.google.gson.Gson
import com.pritabex.dashcamconnected.InfoProviderActivity
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.enums.NoticePopupType
import com.pritabex.dashcamconnected.domain.model.PurchaseItem
import com.pritabex.dashcamconnected.domain.enums.PopupOptionType
import com.pritabex.dashcamconnected.enums.DriveStatus
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.enums.SuspendMode
import com.pritabex.dashcamconnected.model.MainInfo
import com.pritabex.dashcamconnected.model.PurchaseSuccessInfo
import com.pritabex.dashcamconnected.network.model.request.TicketPurchaseRequest
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness.settle
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import com.pritabex.dashcamconnected.presentation.iap.PurchaseViewModel
import com.pritabex.dashcamconnected.presentation.iap.SideEffectCollector
import com.pritabex.dashcamconnected.testserver.ServerStandIn
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.talrevia.dashcam.core.utils.location.LocationUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** The home jobs, through MainViewModel against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    private lateinit var server: ServerStandIn
    private lateinit var vm: MainViewModel
    /**
     * Every activity a test builds is added here so stop can end them through EntryHarness.end
     * before the server goes down.
     */
    private val screens = ArrayList<ActivityController<*>>()
    /**
     * Read from the server's member map on each access, so it follows any change a test makes; a
     * missing key gives the string "null", since toString is called on a nullable value.
     */
    private val clientKey get() = server.state.member["clientKey"].toString()

    @Before
    fun start() {
        // The server starts first because returningMember and the view model's requests both go to
        // it.
        server = ServerStandIn.startForApp()
        // The adult flag is set before returningMember runs, so the member it sets up carries it.
        server.state.member["over18Yn"] = "Y"
        EntryHarness.returningMember(server)
        EntryHarness.placeDeviceIn("KR", 37.5665, 126.9780)
        // The view model needs a location helper; it is built on the app after the device location
        // is placed, so it sees that position and country.
        vm = MainViewModel().apply { location = LocationUtil(EntryHarness.app) }
    }

    @After
    fun stop() {
        EntryHarness.end(screens)
        server.stop()
    }

    /** A dashcam in PARKING or ALWAYS, connected and not suspended. */
    private fun dongleIn(status: DriveStatus) = vm.reduce {
        copy(mainInfo = MainInfo.DEFAULT.copy(dongleInfo = MainInfo.DEFAULT.dongleInfo.copy(
            driveStatus = status, isConnected = true, suspendMode = SuspendMode.DISABLED)))
    }

    /** The dashboard comes from app/main; pull to refresh asks again. */
    @Test
    fun dashboardAndRefresh() {
        // The watched dashcam's ICCID and the client key are read from the server state, so the
        // dashboard that comes back must carry that ICCID.
        vm.intent(MainViewModel.Intent.RequestMain(server.state.watched, clientKey))
        assertTrue(settle { vm.currentState.mainInfo.dongleInfo.iccid == server.state.watched })
        assertEquals("Family car", vm.currentState.mainInfo.dongleInfo.nickname)
        // Counts app/main requests so far, so the refresh below is proved by the count rising
        // rather than by a fixed number.
        val before = server.requested("app/main")
        vm.intent(MainViewModel.Intent.RequestRefresh(true, server.state.watched, clientKey))
        // Both must hold: the refresh reached app/main again, and isRefreshing was cleared
        // afterwards.
        assertTrue(settle { server.requested("app/main") > before && !vm.currentState.isRefreshing })
    }

    /** No dashcam registered shows the register prompt and asks the server nothing. */
    @Test
    fun noDashcamShowsRegisterPrompt() {
        // An empty ICCID stands for no registered dashcam.
        vm.intent(MainViewModel.Intent.RequestMain("", clientKey))
        // The condition never holds, so the call only lets 500 ms pass, time in which a request to
        // app/main would have shown up.
        settle(500) { false }
        assertTrue(vm.currentState.isVisibleDeviceRegister)
        assertEquals(0, server.requested("app/main"))
    }

    /** Power-off asks for confirmation when parked, is refused while driving, and is sent. */
    @Test
    fun remotePowerOff() {
        dongleIn(DriveStatus.ALWAYS)
        vm.intent(MainViewModel.Intent.OnClickPowerOff)
        // While ALWAYS the intent is refused, so no popup is raised at all.
        assertEquals(PopupUiState.None, vm.currentState.popupUiState)
        dongleIn(DriveStatus.PARKING)
        vm.intent(MainViewModel.Intent.OnClickPowerOff)
        // While PARKING the same intent opens the confirmation popup instead of sending anything.
        assertEquals(PopupUiState.BlackboxOff, vm.currentState.popupUiState)
        // Confirming the popup goes through the same action the screen uses, which sends its
        // request through vm.intent.
        RequestPowerOffAction(vm::intent).invoke()
        // The server records power-off as onOff "0" on the watched dongle.
        assertTrue(settle { server.state.watchedDongle()?.get("onOff") == "0" })
    }

    /** Server popups show once, and not while their hide date lies ahead. */
    @Test
    fun serverPopupsShownOnceAndHidden() {
        // A notice popup with idx 7 and the DAY hide option; its other fields are left empty
        // because the checks below use only idx and the popup itself.
        val popup = MainInfo.AdminPopupInfo(
            7, "Notice", emptyList(), "", "", "", NoticePopupType.TYPE05, "", "", "", "", 1, PopupOptionType.DAY,
            MainInfo.AdminPopupInfo.PopupDongle("", "", 0, "", "", "", ""),
        )
        // Only the first map, the hidden popups keyed by idx as a string, varies between calls;
        // the popup list always holds the one popup.
        fun showList(hidden: HashMap<String, Long>) = vm.intent(MainViewModel.Intent.ShowPopupList(
            hidden, HashMap(), HashMap(), listOf(popup), null, emptyList()))
        // A hide time of Long.MAX_VALUE can never lie in the past, so popup "7" is still hidden
        // and nothing is shown.
        showList(hashMapOf(popup.idx.toString() to Long.MAX_VALUE))
        assertEquals(PopupUiState.None, vm.currentState.popupUiState)

        // A new view model with the same location helper, so nothing recorded by the first call
        // carries into the show-once check.
        val fresh = MainViewModel().apply { location = vm.location }
        vm = fresh
        showList(HashMap())
        assertEquals(PopupUiState.WebPopup(popup), vm.currentState.popupUiState)
        vm.intent(MainViewModel.Intent.DismissPopup)
        // Dismissing may close the popup after a delay, so this waits up to 1500 ms for it to go.
        settle(1500) { vm.currentState.popupUiState == PopupUiState.None }
        showList(HashMap())
        // Waits 700 ms so that a popup shown again late would be caught; the popup was already
        // shown once by this view model, so the same list brings nothing back.
        settle(700) { false }
        assertEquals(PopupUiState.None, vm.currentState.popupUiState)
    }

    /** The home screen's my-blackbox button leads to the my blackbox route. */
    @Test
    fun myBlackboxFromHomeButton() {
        var screen: Any? = null
        // The collector keeps only the last Navigate effect's screen; launched on Main.immediate,
        // it is collecting before the click is sent.
        MainScope().launch(Dispatchers.Main.immediate) {
            vm.sideEffect.collect { if (it is MainViewModel.Effect.Navigate) screen = it.screen }
        }
        // The handler turns the screen's action into an intent on vm, the same path the home
        // screen takes.
        HomeActionHandler(vm::intent).onAction(HomeScreenContent.Action.OnMyBlackboxClick)
        assertTrue(settle { screen == NavScreen.MyBlackbox })
    }

    /** The feedback written on the app review screen is posted. */
    @Test
    fun appReviewPosted() {
        vm.intent(MainViewModel.Intent.SendAppReview("Clear videos"))
        // The server keeps the posted review as a map under the member's "review" key.
        assertTrue(settle { (server.state.member["review"] as? Map<*, *>)?.get("content") == "Clear videos" })
    }

    /** Hide for days: a checked event popup is stored until now + the option's days. */
    @Test
    fun eventPopupHiddenForChosenDays() {
        var saved: Map<String, Long>? = null
        MainScope().launch(Dispatchers.Main.immediate) {
            // Keeps the map carried by SaveCheckedEventPopup, keyed by popup idx as a string, with
            // the time until which it stays hidden.
            vm.sideEffect.collect { if (it is MainViewModel.Effect.SaveCheckedEventPopup) saved = it.hashMap }
        }
        // Checked is true for popup 7 with the WEEK option, so it should be saved hidden.
        vm.intent(MainViewModel.Intent.CloseBottomEventPopup(true, listOf(7), PopupOptionType.WEEK))
        assertTrue(settle { saved != null })
        val until = saved!!.getValue("7")
        // Six days is 6 × 24 × 3600 × 1000 = 518,400,000 ms; the stored time must lie beyond now
        // plus that, which a week's hiding does and a single day's would not.
        assertTrue(until > System.currentTimeMillis() + 6L * 24 * 3600 * 1000)
    }

    /** The store's listing of a product, which billing cannot give here. */
    private fun storeListing(id: String, micros: Long): ProductDetails =
        ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(
            """{"productId":"$id","type":"inapp","title":"$id","name":"$id","description":"$id",""" +
                """"oneTimePurchaseOfferDetails":{"formattedPrice":"USD 99","priceAmountMicros":$micros,""" +
                """"priceCurrencyCode":"USD","offerIdToken":"offer-$id"}}"""
        )

    /**
     * The products come from the server and are matched with billing (unavailable here, so none match);
     * a chosen product's price is simulated; the buy goes to billing and ends unpaid.
     */
    @Test
    fun buyTicketEndsUnpaid() {
        // The purchase side effects need a host activity, so InfoProviderActivity is set up and
        // kept in screens for stop to end.
        val main = Robolectric.buildActivity(InfoProviderActivity::class.java).setup().also { screens += it }.get()
        val iccid = server.state.watched
        // The service end date is kept before buying, so the end of the test can show that the
        // unpaid buy did not move it.
        val end = server.state.dongle(iccid)?.get("serviceEndDt")
        val buy = PurchaseViewModel()
        var paid: PurchaseSuccessInfo? = null
        val events = ArrayList<ViewModelEvent>()
        // Every event is collected, so the network error toast can be looked for after the buy.
        MainScope().launch(Dispatchers.Main.immediate) { buy.event.collect { events += it } }
        MainScope().launch(Dispatchers.Main.immediate) {
            // SideEffectCollector runs the purchase effects on main; its success callback sets
            // paid, so paid staying null means no purchase was completed.
            buy.sideEffect.collect(SideEffectCollector(main, { paid = it }, {}, main))
        }
        // A real BillingClient with buy as its purchases listener; here it finds no store.
        val client = BillingClient.newBuilder(main).setListener(buy)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build()
        // Billing is started before Init asks for the products, the order in which the purchase
        // screen sends them.
        buy.intent(PurchaseViewModel.Intent.InitBillingClient(iccid, "B01", "P01", client, "KR"))
        buy.intent(PurchaseViewModel.Intent.Init(iccid, "B01", "P01", "KR"))
        // The server's product list has arrived once it holds LTE_PREMIUM_12M.
        assertTrue("products", settle { buy.currentState.productInfo.products.any { it.id == "LTE_PREMIUM_12M" } })
        settle(500) { false }
        // After a further 500 ms, billing has still matched none of the server's products with a
        // store listing, so products stays empty.
        assertTrue("billing matched none", buy.currentState.products.isEmpty())

        val premium = buy.currentState.productInfo.products.first { it.id == "LTE_PREMIUM_12M" }
        // The chosen item pairs the server's product with a listing built under its lowercase id
        // at 99,000,000 micros, that is 99 in USD, as billing could not supply one.
        buy.intent(PurchaseViewModel.Intent.OnClickItem(PurchaseItem(premium, storeListing(premium.id.lowercase(), 99_000_000))))
        buy.intent(PurchaseViewModel.Intent.InitSimulation(2))
        // The simulation has finished once it carries a service end date.
        assertTrue("simulated", settle { buy.currentState.simulationInfo.simulationEndDt.isNotEmpty() })

        // Events from the start-up are cleared, so the toast found next comes from the buy alone.
        events.clear()
        buy.intent(PurchaseViewModel.Intent.RequestBuy)
        // The buy goes to a billing client that cannot complete it and ends in the network error
        // toast.
        assertTrue("unpaid", settle { ViewModelEvent.ToastResource(R.string.network_error) in events })
        assertNull(paid)
        // No purchase reached app/ticket/purchase, so the server's service end date must stay as
        // it was.
        assertTrue(server.requested("app/ticket/purchase") == 0)
        assertEquals(end, server.state.dongle(iccid)?.get("serviceEndDt"))
    }

    /** A purchase kept pending is re-sent from home once billing reports it finished. */
    @Test
    fun pendingPurchaseResentFromHome() {
        // MainActivity is only created, not resumed, because the test needs its view model and a
        // context, not a drawn screen.
        val main = Robolectric.buildActivity(MainActivity::class.java).create().also { screens += it }.get()
        val iccid = server.state.watched
        val end = server.state.dongle(iccid)?.get("serviceEndDt")
        // A purchase saved as pending, keyed by the token the effect below names as finished.
        val pending = TicketPurchaseRequest(iccid, "token-pending", "LTE_PREMIUM_1M", 1, "USD 9")
        // Stored as a Gson JSON string in the pending purchase list, the form in which the app
        // keeps pending purchases.
        SharedPreferenceUtil.putArraySharedPreference(main, SharedPreferenceKeys.KEY_PENDING_PURCHASES, listOf(Gson().toJson(pending)))
        val client = BillingClient.newBuilder(main).setListener { _, _ -> }
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build()
        // Billing's answer that the pending purchase has finished: given here, as billing is unavailable.
        val finished = MainViewModel.Effect.RestoreSavedPendingPurchases(client, listOf("token-pending"))
        MainScope().launch(Dispatchers.Main.immediate) {
            // The collector gets the activity's own view model intent and state, so the effect is
            // handled as on the home screen, which re-sends the saved purchase to the server.
            MainEffectCollector(main, NavHostController(main), main.viewModel::intent, mutableStateOf(true),
                mutableStateOf(main.viewModel.currentState)).emit(finished)
        }
        // The re-sent purchase is recorded on the server with the token as its orderId.
        assertTrue("re-sent", settle { server.state.purchases.any { it["orderId"] == "token-pending" } })
        // The accepted purchase moves the dashcam's service end date.
        assertTrue(server.state.dongle(iccid)?.get("serviceEndDt") != end)
        // Once sent, the purchase is taken off the saved pending list.
        assertTrue(SharedPreferenceUtil.getArraySharedPreference(main, SharedPreferenceKeys.KEY_PENDING_PURCHASES).isEmpty())
    }
}
