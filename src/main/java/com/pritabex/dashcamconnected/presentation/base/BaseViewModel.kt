/*
 * Gives screen view models shared network clients, a one-shot event stream and helpers that run
 * requests off the main thread and sort server replies by their code. Requests start through
 * request or loadingRequest, which launch on Dispatchers.IO in viewModelScope, and loadingRequest
 * turns progress on first. suspendOnResponse and requestPurchase turn progress off on every branch
 * except the success branch of suspendOnResponse, which leaves that to onSuccess. Outcomes other
 * than success reach the UI as ViewModelEvent values pushed into eventFlow. Pending store
 * purchases are replayed through requestPurchase, and each one the server accepts is then consumed
 * in the billing client.
 */
package com.pritabex.dashcamconnected.presentation.base

import androidx.annotation.CallSuper
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.consumePurchase
import com.talrevia.dashcam.core.design.base.BaseUiViewModel
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.suspendOnFailure
import com.skydoves.sandwich.suspendOnSuccess
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.model.PurchaseSimulationInfo
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.network.client.AppClient
import com.pritabex.dashcamconnected.network.client.BlackboxClient
import com.pritabex.dashcamconnected.network.client.BlackboxHistoryClient
import com.pritabex.dashcamconnected.network.client.CarClient
import com.pritabex.dashcamconnected.network.client.DomainClient
import com.pritabex.dashcamconnected.network.client.GeofenceClient
import com.pritabex.dashcamconnected.network.client.MembersClient
import com.pritabex.dashcamconnected.network.client.MyDriveClient
import com.pritabex.dashcamconnected.network.client.PurchaseClient
import com.pritabex.dashcamconnected.network.client.SendGridClient
import com.pritabex.dashcamconnected.network.entry.EntryBase
import com.pritabex.dashcamconnected.network.model.request.TicketPurchaseRequest
import com.pritabex.dashcamconnected.network.model.response.BaseResponse
import com.pritabex.dashcamconnected.network.model.response.PurchaseSimulationResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

open class BaseViewModel : BaseUiViewModel() {

    /**
     * Each client is built on first access only, through a private Lazy, and the same instance is
     * reused for the life of the view model; the getters just read its value.
     */
    private val blackboxHistoryClientLazy = lazy { BlackboxHistoryClient() }
    val blackboxHistoryClient: BlackboxHistoryClient get() = blackboxHistoryClientLazy.value

    private val geofenceClientLazy = lazy { GeofenceClient() }
    protected val geofenceClient: GeofenceClient get() = geofenceClientLazy.value

    private val domainClientLazy = lazy { DomainClient() }
    protected val domainClient: DomainClient get() = domainClientLazy.value

    private val appClientLazy = lazy { AppClient() }
    val appClient: AppClient get() = appClientLazy.value

    private val blackboxClientLazy = lazy { BlackboxClient() }
    val blackboxClient: BlackboxClient get() = blackboxClientLazy.value

    private val membersClientLazy = lazy { MembersClient() }
    val membersClient: MembersClient get() = membersClientLazy.value

    private val myDriveClientLazy = lazy { MyDriveClient() }
    val myDriveClient: MyDriveClient get() = myDriveClientLazy.value

    private val carClientLazy = lazy { CarClient() }
    val carClient: CarClient get() = carClientLazy.value

    private val purchaseClientLazy = lazy { PurchaseClient() }
    val purchaseClient: PurchaseClient get() = purchaseClientLazy.value

    private val sendGridClientLazy = lazy { SendGridClient() }
    protected val sendGridClient: SendGridClient get() = sendGridClientLazy.value

    /**
     * With no replay and one extra slot, an event sent while nobody collects is not kept for later
     * collectors. In a burst only the newest undelivered event survives because the oldest is
     * dropped, so tryEmit never suspends or fails here.
     */
    private val eventFlow: MutableSharedFlow<ViewModelEvent> = MutableSharedFlow(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    val event: SharedFlow<ViewModelEvent> get() = eventFlow.asSharedFlow()

    /**
     * Yields an empty string when the list is null or empty, or when get("message") on the first
     * element returns null.
     */
    protected fun <E : EntryBase> getMessage(list: ArrayList<E>?): String {
        return list?.firstOrNull()?.get("message") ?: ""
    }

    /**
     * The block runs on the IO dispatcher and is cancelled with viewModelScope when the view model
     * is cleared; the returned Job lets a caller cancel or join this one request.
     */
    protected fun request(block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch(context = Dispatchers.IO, block = block)
    }

    protected suspend inline fun <T : BaseResponse> suspendOnResponse(
        response: ApiResponse<out T>,
        noinline customFailure: ((T) -> Boolean)? = null,
        noinline showFailureError: (() -> Boolean)? = null,
        onSuccess: suspend (T) -> Unit,
    ) {
        response.suspendOnSuccess {
            // A reply code of "0000" hands the body to onSuccess, "2401" emits DuplicatedLogin,
            // and any other code is treated as a server error.
            when (data.code) {
                "0000" -> { onSuccess(data) }

                "2401" -> {
                    setProgressState(false)
                    emitEvent(ViewModelEvent.DuplicatedLogin)
                }

                else -> {
                    // customFailure lets a caller take over a failing code: returning true only
                    // hides progress and sends no event, while false or a null lambda falls
                    // through to the generic error.
                    if (customFailure?.invoke(data) == true) {
                        setProgressState(false)
                    } else {
                        // An empty server message is replaced by the code, so code "1234" with
                        // message "" yields "error: 1234".
                        when (data.message.isEmpty()) {
                            true -> "error: ${data.code}"
                            else -> data.message
                        }.let {
                            emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(it)))
                        }
                        setProgressState(false)
                    }
                }
            }

        }.suspendOnFailure {
            // Reached on transport or HTTP failure; a null showFailureError counts as true, and a
            // lambda returning false suppresses the network_error event.
            handleRequestFailure(showFailureError?.invoke() ?: true)
        }
    }

    /**
     * Progress is switched on with message before block starts, so block or the response helpers
     * it calls must switch it off again.
     */
    protected fun loadingRequest(message: String = "", block: suspend CoroutineScope.() -> Unit): Job {
        return request {
            setProgressState(true, message)
            block()
        }
    }

    /**
     * Overrides must call super so that progress is still cleared and the network_error event
     * still goes out.
     */
    @CallSuper
    open fun handleRequestFailure(showErrorMessage: Boolean = true) {
        setProgressState(false)
        if (showErrorMessage) {
            emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.StringResource(R.string.network_error)))
        }
    }

    protected fun requestPurchase(
        iccid: String,
        purchaseToken: String,
        productId: String,
        quantity: Int,
        price: String,
        onFinished: suspend (PurchaseSimulationInfo) -> Unit,
    ): Job {
        // Handles codes like suspendOnResponse but offers no customFailure, and on success clears
        // progress before onFinished runs.
        return loadingRequest {
            val request = TicketPurchaseRequest(
                iccid = iccid,
                purchaseId = purchaseToken,
                productId = productId,
                quantity = quantity,
                price = price,
            )
            val response = purchaseClient.postTicketPurchase(request)

            response.suspendOnSuccess {
                when (data.code) {
                    "0000" -> {
                        // The success body is cast to PurchaseSimulationResponse to reach result,
                        // which asDomain maps before it is passed to onFinished.
                        val result = (data as PurchaseSimulationResponse).result
                        setProgressState(false)
                        onFinished(result.asDomain())
                    }

                    "2401" -> {
                        setProgressState(false)
                        emitEvent(ViewModelEvent.DuplicatedLogin)
                    }

                    else -> {
                        when (data.message.isEmpty()) {
                            true -> "error: ${data.code}"
                            else -> data.message
                        }.let {
                            emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(it)))
                        }
                        setProgressState(false)
                    }
                }
            }.suspendOnFailure {
                handleRequestFailure(showErrorMessage = true)
            }
        }
    }

    /**
     * Returns tryEmit's result, which with the DROP_OLDEST buffer above is always true.
     */
    fun emitEvent(event: ViewModelEvent): Boolean {
        return eventFlow.tryEmit(event)
    }

    protected fun processPendingPurchases(
        billingClient: BillingClient?,
        list: List<TicketPurchaseRequest>,
    ) {
        // Each request launches its own job, so the purchases run concurrently and each one
        // toggles progress on its own. A purchase is consumed only after a "0000" reply.
        list.forEach { request ->
            requestPurchase(
                request.iccid, request.purchaseId, request.productId, request.quantity, request.price,
            ) {
                handleConsume(billingClient, request.purchaseId)
            }
        }
    }

    protected suspend fun handleConsume(billingClient: BillingClient?, purchaseId: String) {
        // A blank token returns before any billing call. A null billingClient turns both calls
        // into no-ops, and the consume result is not checked before the connection is ended.
        if (purchaseId.isBlank()) return
        billingClient?.consumePurchase(ConsumeParams.newBuilder().setPurchaseToken(purchaseId).build())
        billingClient?.endConnection()
    }

}
