/*
 * Runs an in-app ticket purchase screen on Play Billing: it loads ticket products from the server,
 * pairs them with Play product details, runs a price simulation for the selected item and reports
 * purchases back to the server. handleIntent routes each Intent to a handler that reduces State,
 * posts a one-off Effect for the view, or starts a server request through base-class helpers. Init
 * must come first, because later requests read the iccid, charge codes and store country it stores
 * in mutable fields. InitBillingClient must supply the BillingClient before products can be
 * queried or bought. Play reports purchases through onPurchasesUpdated, which restores products if
 * needed and then hands the purchases to processPurchases.
 */
package com.pritabex.dashcamconnected.presentation.iap

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import com.google.gson.Gson
import com.talrevia.dashcam.core.utils.extension.toYnString
import com.skydoves.sandwich.onFailure
import com.skydoves.sandwich.onSuccess
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.model.PurchaseItem
import com.pritabex.dashcamconnected.domain.model.PurchaseSimulationInfo
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.domain.model.TicketProductInfo
import com.pritabex.dashcamconnected.model.PurchaseSuccessInfo
import com.pritabex.dashcamconnected.network.model.request.TicketPurchaseRequest
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.BaseStateViewModel
import com.pritabex.dashcamconnected.presentation.base.UIEffect
import com.pritabex.dashcamconnected.presentation.base.UIIntent
import com.pritabex.dashcamconnected.presentation.base.UIState
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import com.pritabex.dashcamconnected.util.AgeSignalsVerificationManager
import okhttp3.internal.toImmutableList

class PurchaseViewModel : BaseStateViewModel<PurchaseViewModel.Intent, PurchaseViewModel.Effect, PurchaseViewModel.State>(), PurchasesUpdatedListener {
    /**
     * Set only by handleInitBillingClient and cleared in onCleared; while it is null,
     * queryProductDetails returns an empty list and requestBuy does nothing.
     */
    private var billingClient: BillingClient? = null
    /**
     * A blank value stops both the simulation request and onPurchasesUpdated, so Init must have
     * run with a real value before either one.
     */
    private var iccid = ""
    private var currentChargeCode = ""
    private var targetChargeCode = ""
    private var storeCountry = ""

    data class State(
        val products: List<PurchaseItem>,
        val selectedProduct: PurchaseItem?,
        val popupUiState: PopupUiState,
        val simulateQuantity: Int,
        val simulationInfo: PurchaseSimulationInfo,
        val productInfo: TicketProductInfo
    ) : UIState

    sealed interface Intent : UIIntent {
        data class Init(
            val iccid: String, val currentChargeCode: String, val targetChargeCode: String,
            val storeCountry: String
        ) : Intent

        data class InitBillingClient(
            val iccid: String,
            val currentChargeCode: String,
            val targetChargeCode: String,
            val client: BillingClient,
            val defaultCountry: String
        ) : Intent

        data class ShowPopup(val popupUiState: PopupUiState) : Intent

        data class CheckAgeSignals(val info: TicketProductInfo) : Intent

        data class UploadAgeVerificationResult(
            val phoneId: String,
            val isOver18: Boolean?,
            val isParentConsented: Boolean?
        ) : Intent

        data object RequestBuy : Intent

        data object OnClickBuy : Intent

        data class OnClickItem(val item: PurchaseItem) : Intent

        /**
         * dummyQuantity is passed unchanged as the quantity for the server-side price simulation
         * of the selected product.
         */
        data class InitSimulation(val dummyQuantity: Int) : Intent

        data object ClearSimulationInfo : Intent
    }

    sealed interface Effect : UIEffect {
        data object PurchaseFail : Effect

        data class PurchaseSuccess(val info: PurchaseSuccessInfo) : Effect

        data class StartBillingFlow(
            val client: BillingClient,
            val params: BillingFlowParams
        ) : Effect

        /**
         * Each string is a TicketPurchaseRequest serialized to JSON by processPurchases, so the
         * view can store purchases that are not yet complete.
         */
        data class SavePendingPurchases(
            val purchases: List<String>
        ) : Effect
    }

    override fun handleIntent(intent: Intent) = when (intent) {
        is Intent.Init -> this.initPurchase(intent)
        is Intent.InitBillingClient -> this.handleInitBillingClient(intent)
        is Intent.InitSimulation -> this.initSimulation(intent)
        is Intent.OnClickItem -> this.onClickItem(intent)
        is Intent.OnClickBuy -> this.showPurchaseInformation()
        is Intent.ShowPopup -> this.showPopup(intent)
        is Intent.RequestBuy -> this.requestBuy()
        is Intent.ClearSimulationInfo -> this.clearSimulationInfo()
        is Intent.CheckAgeSignals -> checkAgeSignals(intent)
        is Intent.UploadAgeVerificationResult -> this.uploadAgeVerificationResult(intent)
    }

    /**
     * The verify callback always uploads the raw result first, whatever it holds. Products are
     * loaded only when both flags are non-null and parent consent is true. When consent is false,
     * the RequireApprovalAge popup is shown, and any null flag shows UnknownAge.
     */
    private fun checkAgeSignals(signals: Intent.CheckAgeSignals) {
        val verificationManager = AgeSignalsVerificationManager()
        verificationManager.verify { result ->
            intent(
                Intent.UploadAgeVerificationResult(
                    result.phoneId,
                    result.isOver18,
                    result.isParentConsented
                )
            )
            val over18 = result.isOver18
            val parentConsented = result.isParentConsented
            when {
                // The value of isOver18 is only checked for null here; the branch itself depends
                // only on isParentConsented.
                over18 != null && parentConsented != null -> {
                    when (parentConsented) {
                        true -> loadingRequest { loadTicketProductsCoroutine(signals) }

                        false -> intent(Intent.ShowPopup(PopupUiState.RequireApprovalAge))
                    }
                }

                else -> intent(Intent.ShowPopup(PopupUiState.UnknownAge(false)))
            }
        }
    }

    private fun clearSimulationInfo() {
        reduce(ResetSimulationInfoReducer)
    }

    private fun showPurchaseInformation() {
        intent(Intent.ShowPopup(PopupUiState.PurchaseInformation))
    }

    /**
     * simulateQuantity starts at 1, and the simulation and product info start with empty strings
     * and lists until the server fills them.
     */
    override fun initialState(): State {
        return State(
            products = emptyList(),
            selectedProduct = null,
            popupUiState = PopupUiState.None,
            simulateQuantity = 1,
            simulationInfo = PurchaseSimulationInfo(false, "", "", "", ""),
            productInfo = TicketProductInfo("", false, false, emptyList())
        )
    }

    private fun onClickItem(item: Intent.OnClickItem) {
        reduce(SelectItemReducer(item))
    }

    private fun initPurchase(init: Intent.Init) {
        iccid = init.iccid
        currentChargeCode = init.currentChargeCode
        targetChargeCode = init.targetChargeCode
        storeCountry = init.storeCountry

        // Product loading comes before the Play query, because the Play product IDs come from the
        // server's ticket list.
        loadTicketProducts(iccid, storeCountry) { products -> request { fetchProductsCoroutine(products) } }
    }

    /**
     * Only the client is stored here; the iccid, charge codes and country in this intent reach the
     * listener as part of the whole intent, not these fields.
     */
    private fun handleInitBillingClient(client: Intent.InitBillingClient) {
        client.client.startConnection(BillingClientStartListener(client, this))

        billingClient = client.client
    }

    private fun initSimulation(simulation: Intent.InitSimulation) {
        requestPurchaseSimulation(simulation.dummyQuantity)
    }

    /**
     * Server IDs are lowercased both when querying and when matching, so a server ID "TICKET_A"
     * matches Play product "ticket_a". Products Play does not return are dropped, and results keep
     * the server's order.
     */
    internal suspend fun queryProductDetails(products: List<TicketProductInfo.TicketProduct>): List<PurchaseItem> {
        val queryProducts = products.map { info ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(info.id.lowercase())
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        }

        if (queryProducts.isEmpty()) {
            return emptyList()
        }

        val queryParams = QueryProductDetailsParams.newBuilder()
            .setProductList(queryProducts.toImmutableList())
            .build()

        return billingClient?.queryProductDetails(queryParams)?.let { result ->
            val responseCode = result.billingResult.responseCode
            val details = result.productDetailsList ?: emptyList()

            if (responseCode == BillingClient.BillingResponseCode.OK) {
                return@let products.mapNotNull { info ->
                    details.firstOrNull { it.productId == info.id.lowercase() }?.let {
                        PurchaseItem(info, it)
                    }
                }
            } else {
                // list error
                return emptyList()
            }
        } ?: emptyList() // null Billing Client

    }

    /**
     * It returns silently if there is no client yet or no product is selected. The flow is not
     * launched here: StartBillingFlow hands client and params to the view, because launching the
     * billing flow needs an Activity.
     */
    private fun requestBuy() {
        val client = billingClient ?: return
        val productDetails = currentState.selectedProduct ?: return

        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails.detail)
                .build()
        )

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .setIsOfferPersonalized(true)
            .build()

        postSideEffect(Effect.StartBillingFlow(client, billingFlowParams))
    }

    private fun showPopup(popup: Intent.ShowPopup) {
        reduce(ShowPopupReducer(popup))
    }

    private fun uploadAgeVerificationResult(result: Intent.UploadAgeVerificationResult) {
        request { postAgeVerifyCoroutine(result) }
    }

    /**
     * Delegates to the overload that takes iccid first. The callback consumes the Play purchase
     * token and then posts PurchaseSuccess with the stored charge codes and the simulation info
     * the callback receives.
     */
    private fun requestPurchase(name: String, token: String, id: String, quantity: Int, price: String) {
        requestPurchase(iccid, token, id, quantity, price) { simulationInfo ->
            handleConsume(billingClient, token)
            postSideEffect(
                Effect.PurchaseSuccess(
                    PurchaseSuccessInfo(
                        currentChargeCode,
                        targetChargeCode,
                        name,
                        quantity,
                        simulationInfo,
                        price
                    )
                )
            )
        }
    }

    /**
     * Both guards turn the progress state off before leaving, so the loading indicator does not
     * stay on when there is no selected product or no iccid.
     */
    private fun requestPurchaseSimulation(dummyQuantity: Int) = loadingRequest {
        val purchase = currentState.selectedProduct ?: return@loadingRequest setProgressState(
            false
        )
        if (iccid.isBlank()) {
            return@loadingRequest setProgressState(false)
        }

        val response = purchaseClient.getPurchaseSimulation(
            iccid,
            purchase.info.id,
            dummyQuantity
        )

        response.onSuccess {
            // "0000" applies the result to State, and "2401" emits DuplicatedLogin. Any other code
            // becomes a server error whose text falls back to the code: code "9001" with an empty
            // message shows "error: 9001".
            when (data.code) {
                "0000" -> {
                    setProgressState(false)
                    reduce(ApplySimulationResultReducer(data))
                }

                "2401" -> {
                    setProgressState(false)
                    emitEvent(ViewModelEvent.DuplicatedLogin)
                }

                else -> {
                    val errorMessage = if (data.message.isNotEmpty()) {
                        data.message
                    } else {
                        "error: ${data.code}"
                    }
                    emitEvent(
                        ViewModelEvent.ServerError(
                            ServerErrorMessage.Text(
                                errorMessage
                            )
                        )
                    )

                    setProgressState(false)
                }
            }

        }
        .onFailure {
            // error
            handleRequestFailure(true)
        }
    }

    /**
     * Age verification is asked for only when targetChargeCode is "105" or "106". onLoaded runs
     * only after the product list is stored.
     */
    private fun loadTicketProducts(
        iccid: String,
        storeCountry: String,
        onLoaded: ((products: List<TicketProductInfo.TicketProduct>) -> Unit)? = null
    ) = loadingRequest {
        val isAgeNeedVerification = targetChargeCode == "105" || targetChargeCode == "106"
        // fetchTicketProducts is itself a loadingRequest, so this call nests one loading request
        // inside another.
        fetchTicketProducts(iccid, isAgeNeedVerification, storeCountry, onLoaded)
    }

    private fun fetchTicketProducts(
        iccid: String,
        isAgeNeedVerification: Boolean,
        storeCountry: String,
        onLoaded: ((products: List<TicketProductInfo.TicketProduct>) -> Unit)? = null
    ) = loadingRequest {
        val response = purchaseClient.getTicketProducts(
            iccid,
            isAgeNeedVerification.toYnString(),
            storeCountry
        )

        // The same code handling as the simulation request applies here. Code "0000" carries the
        // product result, "2401" emits DuplicatedLogin, and other codes show the server message or
        // "error: <code>".
        response.onSuccess {
            when (data.code) {
                "0000" -> {
                    val ticketProductResult = data.result.asDomain()
                    // When minor consent must be shown, the products are not stored and onLoaded
                    // is skipped. The loaded result rides along in the popup state instead, so the
                    // purchase path pauses at that popup.
                    if (ticketProductResult.isShowMinorConsent) {
                        setProgressState(false)
                        intent(Intent.ShowPopup(PopupUiState.RequireCheckPurchaseMinorConsent(ticketProductResult)))
                    } else {
                        reduce(SetTicketInfoReducer(ticketProductResult))
                        onLoaded?.invoke(ticketProductResult.products)
                    }
                }

                "2401" -> {
                    setProgressState(false)
                    emitEvent(ViewModelEvent.DuplicatedLogin)
                }

                else -> {
                    val errorMessage = if (data.message.isNotEmpty()) {
                        data.message
                    } else {
                        "error: ${data.code}"
                    }
                    emitEvent(
                        ViewModelEvent.ServerError(
                            ServerErrorMessage.Text(
                                errorMessage
                            )
                        )
                    )

                    setProgressState(false)
                }
            }
        }
        .onFailure {
            // error
            handleRequestFailure(true)
        }
    }

    /**
     * The checks run in order, so a null or empty list shows the network-error toast even when the
     * response code is not OK; only a non-empty list with a non-OK code posts PurchaseFail.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        if (purchases.isNullOrEmpty()) {
            // error message
            showToast(R.string.network_error)
            return
        }

        if (iccid.isBlank()) {
            showToast(R.string.network_error)
            return
        }

        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            postSideEffect(Effect.PurchaseFail)
            return
        }

        // An empty product list means prices and names cannot be found, so the products are
        // fetched again and the purchases are handed to the restore routine instead of being
        // processed here.
        if (currentState.products.isEmpty()) {
            val isAgeNeedVerification = targetChargeCode == "105" || targetChargeCode == "106"
            fetchTicketProducts(iccid, isAgeNeedVerification, storeCountry) { productInfos ->
                request { restorePurchasesCoroutine(productInfos, purchases) }
            }
            return
        }

        processPurchases(currentState.products, purchases)
    }

    /**
     * Only the first product ID of each purchase is used. A purchase whose product is not in the
     * list is skipped entirely, because there is no price for it. A missing name becomes an empty
     * string.
     */
    internal fun processPurchases(products: List<PurchaseItem>, purchases: List<Purchase>) {
        val pendingPurchases = mutableListOf<String>()
        purchases.forEach { purchase ->
            val productId = purchase.products
                .firstOrNull() ?: return@forEach

            // The price comes from the matching item for the purchase's quantity, so two units are
            // priced by price(2), not by the unit price.
            val price = products.firstOrNull {
                it.detail.productId == productId
            }?.price(purchase.quantity) ?: return@forEach

            val purchaseName = products.firstOrNull {
                it.detail.productId == productId
            }?.info?.name ?: ""
            // pending purchases (state 2 and 4) are saved instead of being sent
            if (purchase.purchaseState != Purchase.PurchaseState.PENDING
                && purchase.purchaseState != 4) {
                requestPurchase(
                    purchaseName,
                    purchase.purchaseToken, productId, purchase.quantity, price
                )
            } else {
                TicketPurchaseRequest(
                    iccid,
                    purchase.purchaseToken,
                    productId,
                    purchase.quantity,
                    price
                ).run {
                    // The same request fields sent for a finished purchase are serialized here, so
                    // a saved entry can later be sent in the same form.
                    val json = Gson().toJson(this)
                    pendingPurchases.add(json)
                }
            }
        }
        // This is posted after every call, even when the list is empty, so the view receives the
        // full set of pending purchases from each update.
        postSideEffect(Effect.SavePendingPurchases(pendingPurchases))
    }

    /**
     * The connection is ended and the field cleared after the base cleanup, so no later billing
     * call can use a closed client.
     */
    override fun onCleared() {
        super.onCleared()

        billingClient?.endConnection()
        billingClient = null
    }
}
