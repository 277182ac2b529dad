/*
 * Checks how PurchaseViewModel starts the purchase screen: InitBillingClient connects billing,
 * reads the store country, asks the server for products and matches them with the store's
 * listings. One test uses a real BillingClient, which finds no store here, and expects the network
 * error toast with no product request sent. The other uses OkBilling, a BillingClient subclass
 * that answers each call it drives at once with OK, a store country of US and listings under
 * lowercase ids. Each test gets a fresh server, a returning member whose over18Yn is Y and a new
 * PurchaseViewModel.
 */
package com.pritabex.dashcamconnected.presentation.iap

import android.app.Activity
import com.android.billingclient.api.*
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness.settle
import com.pritabex.dashcamconnected.testserver.ServerStandIn
import com.talrevia.dashcam.core.design.state.ProgressUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Purchase, as the purchase screen starts it: InitBillingClient, billing's answer, then the products. */
@RunWith(RobolectricTestRunner::class)
class PurchaseJobTest {
    private lateinit var server: ServerStandIn
    private lateinit var buy: PurchaseViewModel
    /**
     * The query string is cut off before matching the path, so requests to app/ticket/products are
     * counted whatever their parameters; for example "…/app/ticket/products?storeCountry=US"
     * counts.
     */
    private fun productRequests() = server.requests.filter { it.substringBefore('?').endsWith("app/ticket/products") }

    @Before
    fun start() {
        server = ServerStandIn.startForApp()
        server.state.member["over18Yn"] = "Y"
        EntryHarness.returningMember(server)
        buy = PurchaseViewModel()
    }

    @After
    fun stop() = server.stop()

    /** Billing as the host answers it (unavailable): the start ends in the network error, no products asked. */
    @Test
    fun billingUnavailableEndsInNetworkError() {
        val events = ArrayList<ViewModelEvent>()
        // Collecting on Main.immediate starts before InitBillingClient, so the toast is not
        // missed.
        MainScope().launch(Dispatchers.Main.immediate) { buy.event.collect { events += it } }
        // The same builder as the purchase screen; here the client finds no store.
        val client = BillingClient.newBuilder(EntryHarness.app).setListener(buy)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build()
        buy.intent(PurchaseViewModel.Intent.InitBillingClient(server.state.watched, "B01", "P01", client, "KR"))
        assertTrue(settle { ViewModelEvent.ToastResource(R.string.network_error) in events })
        // The condition never holds, so this only waits 300 ms so that a late product request
        // would be caught.
        settle(300) { false }
        assertTrue(productRequests().isEmpty())
    }

    /** Billing answering OK (test-only): the store country asks the server, whose ids match the store's lowercase ids. */
    @Test
    fun storeCountryProductsMatchedByLowercaseId() {
        // The country passed in the intent is KR, while OkBilling's store says US, so the request
        // below shows which one is used.
        buy.intent(PurchaseViewModel.Intent.InitBillingClient(server.state.watched, "B01", "P01", OkBilling("US"), "KR"))
        assertTrue(settle { buy.currentState.products.isNotEmpty() })
        // Exactly one product request was made, and it named the store's country, not the one
        // given in the intent.
        assertTrue(productRequests().single().contains("storeCountry=US"))
        // Of the four listings OkBilling returns, only these two ids end up as products, in this
        // order.
        assertEquals(listOf("LTE_PREMIUM_1M", "LTE_PREMIUM_12M"), buy.currentState.products.map { it.info.id })
        // The product keeps the store's listing, whose id is lowercase, while info.id stays in the
        // server's uppercase.
        assertEquals("lte_premium_12m", buy.currentState.products.last().detail.productId)
        // The progress indicator is dismissed once loading has finished.
        assertTrue(settle { buy.progressUiState.value == ProgressUiState.Dismiss })
    }

    /** A store that is open, in [country], listing every product under its lowercase id (and one the server lacks). */
    private class OkBilling(country: String) : BillingClient() {
        /**
         * The one OK result that every answer below returns.
         */
        private val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        /**
         * BillingConfig has no public constructor, so the one taking a JSON string is opened
         * through reflection to give the store's countryCode.
         */
        private val config = BillingConfig::class.java.getDeclaredConstructor(String::class.java)
            .apply { isAccessible = true }.newInstance("""{"countryCode":"$country"}""")
        /**
         * ProductDetails is built the same way, from JSON for a one-time product at 9,000,000
         * micros, that is 9 in USD.
         */
        private fun listing(id: String) = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
            .apply { isAccessible = true }.newInstance(
                """{"productId":"$id","type":"inapp","title":"$id","name":"$id","description":"$id",""" +
                    """"oneTimePurchaseOfferDetails":{"formattedPrice":"USD 9","priceAmountMicros":9000000,""" +
                    """"priceCurrencyCode":"USD","offerIdToken":"offer-$id"}}"""
            )
        /**
         * Calls the listener at once on the calling thread, so the setup has already finished when
         * startConnection returns.
         */
        override fun startConnection(l: BillingClientStateListener) = l.onBillingSetupFinished(ok)
        override fun getBillingConfigAsync(p: GetBillingConfigParams, l: BillingConfigResponseListener) =
            l.onBillingConfigResponse(ok, config)
        /**
         * Lists the two server products and two more under lowercase ids, so matching must ignore
         * case and drop what the server does not have.
         */
        override fun queryProductDetailsAsync(p: QueryProductDetailsParams, l: ProductDetailsResponseListener) =
            l.onProductDetailsResponse(ok, listOf("lte_premium_12m", "lte_basic_1m", "lte_premium_1m", "other").map(::listing))
        /**
         * Ready and connected at all times.
         */
        override fun isReady() = true
        override fun getConnectionState() = BillingClient.ConnectionState.CONNECTED
        override fun endConnection() {}
        override fun isFeatureSupported(f: String): BillingResult = TODO()
        override fun launchBillingFlow(a: Activity, p: BillingFlowParams): BillingResult = TODO()
        override fun showAlternativeBillingOnlyInformationDialog(a: Activity, l: AlternativeBillingOnlyInformationDialogListener): BillingResult = TODO()
        override fun showExternalOfferInformationDialog(a: Activity, l: ExternalOfferInformationDialogListener): BillingResult = TODO()
        override fun showInAppMessages(a: Activity, p: InAppMessageParams, l: InAppMessageResponseListener): BillingResult = TODO()
        override fun acknowledgePurchase(p: AcknowledgePurchaseParams, l: AcknowledgePurchaseResponseListener) { TODO() }
        override fun consumeAsync(p: ConsumeParams, l: ConsumeResponseListener) { TODO() }
        override fun createAlternativeBillingOnlyReportingDetailsAsync(l: AlternativeBillingOnlyReportingDetailsListener) { TODO() }
        override fun createExternalOfferReportingDetailsAsync(l: ExternalOfferReportingDetailsListener) { TODO() }
        override fun isAlternativeBillingOnlyAvailableAsync(l: AlternativeBillingOnlyAvailabilityListener) { TODO() }
        override fun isExternalOfferAvailableAsync(l: ExternalOfferAvailabilityListener) { TODO() }
        override fun queryPurchaseHistoryAsync(p: QueryPurchaseHistoryParams, l: PurchaseHistoryResponseListener) { TODO() }
        override fun queryPurchaseHistoryAsync(t: String, l: PurchaseHistoryResponseListener) { TODO() }
        override fun queryPurchasesAsync(p: QueryPurchasesParams, l: PurchasesResponseListener) { TODO() }
        override fun queryPurchasesAsync(t: String, l: PurchasesResponseListener) { TODO() }
        override fun querySkuDetailsAsync(p: SkuDetailsParams, l: SkuDetailsResponseListener) { TODO() }
    }
}
