package com.pritabex.dashcamconnected.presentation.home

import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.google.android.gms.maps.model.LatLng
import com.talrevia.dashcam.core.utils.DebugMsg
import com.talrevia.dashcam.core.utils.location.LocationUtil
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.enums.NoticePopupType
import com.pritabex.dashcamconnected.domain.enums.PopupOptionType
import com.pritabex.dashcamconnected.enums.CarStatus
import com.pritabex.dashcamconnected.enums.DriveStatus
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.appreview.AppReviewHelper
import com.pritabex.dashcamconnected.presentation.base.BaseStateViewModel
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.util.Utility
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class MainViewModel @Inject constructor(
) : BaseStateViewModel<MainViewModel.Intent, MainViewModel.Effect, MainViewModel.State>() {

    private var billingClient: BillingClient? = null
    private var appReviewHelper: AppReviewHelper? = null
    var location: LocationUtil? = null
    private fun handleLaunchAppReview(event: Intent.OnClickLaunchAppReview) {
        intent(Intent.DismissPopup)
        toggleProgress(true)
        showToast(R.string.app_review_complete)

        // The review flow starts 500 ms after the dismiss. If InitReviewHelper never ran, nothing
        // is launched and only the toast shows.
        request {
            delay(500)
            appReviewHelper?.launchInAppReview(event.activity)
        }
    }

    private fun handleDriveStatusClick() {
        when (currentState.mainInfo.dongleInfo.driveStatus) {
            DriveStatus.PARKING, DriveStatus.ALWAYS -> {
                if (currentState.mainInfo.dongleInfo.carStatus == CarStatus.UPDATING_MODULE) {
                    showToast(R.string.can_use_after_module_update)
                    return
                }
                // A blank extStatus counts as "01". Any other code shows the matching suspend
                // toast instead of opening Live.
                if(currentState.mainInfo.dongleInfo.suspendMode.extStatus.ifBlank { "01" } != "01") {
                    val toastMessage = Utility.getSuspendToast(currentState.mainInfo.dongleInfo.suspendMode.extStatus)
                    showToast(toastMessage)
                } else {
                    postSideEffect(Effect.Navigate(NavScreen.Live))
                }
            }

            DriveStatus.FIRM_UPDATE_START, DriveStatus.FIRM_UPDATE_END -> {
                showToast(R.string.can_use_after_module_update)
            }

            else -> {}
        }
    }

    private fun handleAppReviewNavigate() {
        intent(Intent.DismissPopup)
        postSideEffect(Effect.Navigate(NavScreen.AppReview))
    }

    private fun handleDismissAppReview() {
        intent(Intent.DismissPopup)
        toggleProgress(false)
    }

    private fun handleNotiPopupNegative(event: Intent.OnClickNotiPopupNegative) {
        // TYPE01 has no dismiss path, because its negative button exits the app. Types not listed
        // leave the popup open.
        when (event.adminPopupInfo.notiType) {
            NoticePopupType.TYPE01 -> postSideEffect(Effect.ExitApp)
            NoticePopupType.TYPE02, NoticePopupType.TYPE04, NoticePopupType.TYPE06, NoticePopupType.TYPE07, NoticePopupType.TYPE08, NoticePopupType.TYPE_EXTENSION -> {
                if (event.isChecked) postSideEffect(Effect.SaveCheckedPopup(event.adminPopupInfo))
                intent(Intent.DismissPopup)
            }
            else -> {}
        }

    }

    private fun handleNotiPopupPositive(event: Intent.OnClickNotiPopupPositive) {
        val adminPopupInfo = event.adminPopupInfo
        event.adminPopupInfo.let { popupInfo ->
            when (event.adminPopupInfo.notiType) {
                NoticePopupType.TYPE01 -> {
                    postSideEffect(Effect.OpenGoogleStore)
                }

                NoticePopupType.TYPE02 -> {
                    postSideEffect(Effect.OpenGoogleStore)
                    if (event.isChecked) postSideEffect(Effect.SaveCheckedPopup(adminPopupInfo))
                }

                NoticePopupType.TYPE03 -> {
                    postSideEffect(Effect.ExitApp)
                }

                NoticePopupType.TYPE04 -> {
                    if (event.isChecked) postSideEffect(Effect.SaveCheckedPopup(adminPopupInfo))
                    postSideEffect(Effect.LaunchWebView(adminPopupInfo.callUrl))
                }

                NoticePopupType.TYPE05 -> {
                    if (event.isChecked) postSideEffect(Effect.SaveCheckedPopup(adminPopupInfo))
                }

                NoticePopupType.TYPE06 -> {
                    if (event.isChecked) postSideEffect(Effect.SaveCheckedPopup(adminPopupInfo))
                    postSideEffect(Effect.LaunchWebView(adminPopupInfo.callUrl))
                }
                NoticePopupType.TYPE07 -> {
                    postSideEffect(Effect.Navigate(NavScreen.NoticeWebScreen(adminPopupInfo.callUrl)))
                }

                NoticePopupType.TYPE_EXTENSION -> {
                    if (event.isChecked) postSideEffect(Effect.SaveCheckedPopup(adminPopupInfo))
                    intent(Intent.NavigatePurchaseScreen(adminPopupInfo.dongle.chargeCode))
                }

                else -> {}
            }
        }
        // The popup is dismissed after every positive click, whatever its type.
        intent(Intent.DismissPopup)
    }

    private fun handleParkingPositionClick() {
        // While disconnected the screen always opens. While connected it is blocked only in
        // ALWAYS.
        if (!currentState.mainInfo.dongleInfo.isConnected()) {
            postSideEffect(Effect.Navigate(NavScreen.ParkingPosition))
        } else {
            if (currentState.mainInfo.dongleInfo.driveStatus == DriveStatus.ALWAYS) {
                showToast(R.string.cant_use_driving_state)
            } else {
                postSideEffect(Effect.Navigate(NavScreen.ParkingPosition))
            }
        }
    }

    private fun handleLiveClick() {
        when (currentState.mainInfo.dongleInfo.driveStatus) {
            DriveStatus.PARKING -> {
                if (!currentState.mainInfo.dongleInfo.isConnected()) {
                    showToast(R.string.live_unconnected)
                } else {
                    if (currentState.mainInfo.dongleInfo.carStatus == CarStatus.UPDATING_MODULE) {
                        showToast(R.string.can_use_after_module_update)
                    } else {
                        if(currentState.mainInfo.dongleInfo.suspendMode.extStatus.ifBlank { "01" } != "01") {
                            val toastMessage = Utility.getSuspendToast(currentState.mainInfo.dongleInfo.suspendMode.extStatus)
                            showToast(toastMessage)
                        } else {
                            enqueuePopup(PopupUiState.BlackboxOff)
                        }
                    }
                }
            }
            DriveStatus.ALWAYS -> {
                if (currentState.mainInfo.dongleInfo.carStatus == CarStatus.UPDATING_MODULE) {
                    showToast(R.string.can_use_after_module_update)
                } else {
                    showToast(R.string.cant_use_driving_state)
                }
            }
            DriveStatus.FIRM_UPDATE_START, DriveStatus.FIRM_UPDATE_END -> {
                showToast(R.string.can_use_after_module_update)
            }
            else -> {}
        }
    }

    private fun handleCloseBottomEventPopup(intentMain: Intent.CloseBottomEventPopup) {
        // Choices are saved only when the box is checked and at least one index exists. Either way
        // the popup is dismissed.
        if(intentMain.isChecked && intentMain.idxList.isNotEmpty()){

            val forever = when (intentMain.optionType) {
                // The expiry is stored in epoch millis. FOREVER uses Long.MAX_VALUE so the popup
                // never comes back. Other options use now plus addDate days, so addDate 7 gives
                // this moment one week ahead.
                PopupOptionType.FOREVER -> Long.MAX_VALUE
                else -> {
                    val calendar = Calendar.getInstance().apply {
                        add(Calendar.DATE, intentMain.optionType.addDate)
                    }
                    calendar.timeInMillis
                }
            }

            // Each index is passed through toInt() before becoming a key, so all keys are whole
            // numbers. Indexes that become the same key collapse into one entry with the same
            // expiry.
            val eventMap = intentMain.idxList.map { index->
                index.toInt().toString()
            }.associateWith {
                forever
            }
            postSideEffect(Effect.SaveCheckedEventPopup(eventMap))
            intent(Intent.DismissPopup)
        }else{
            intent(Intent.DismissPopup)
        }
    }

    private fun handleContinueUpdateMain(intentMain: Intent.ContinueUpdateMain) {
        val mainResponse = intentMain.info
        if(isFirmwareUpdateShown){
            showChargePopup(mainResponse.dongleInfo)
        }
        //본딧가와 ICCID 가 다를때 팝업 노출

        if(mainResponse.dongleInfo.iccid != intentMain.previousIccid){
            iccidChanged = true
            postSideEffect(Effect.ShowMainPopups(
                admin = mainResponse.adminPopup,
                event = mainResponse.eventPopup,
                servicePopups = mainResponse.servicePopup
            ))
        }
        // State is updated before the effects are posted, so handlers of these effects read the
        // new mainInfo. onFinish runs last, after progress is turned off.
        reduce { copy(mainInfo = mainResponse) }
        postSideEffect(Effect.UpdateMainInfoData(mainResponse))
        postSideEffect(Effect.UpdateBadgeState)
        setProgressState(false)
        intentMain.onFinish?.invoke()
    }

    private fun handleInit(intent: Intent.Init) {
        location = intent.location
        if (intent.isLoggedIn) {
            val iccid = intent.iccid
            val clientKey = intent.clientKey
            intent(
                Intent.RequestMain(
                    iccid = iccid,
                    clientKey = clientKey
                ) {
                    // The dongle list is requested only from the main request's completion
                    // callback, never in parallel with it.
                    intent(Intent.RequestDongleList(iccid))
                }
            )
        } else {
            postSideEffect(Effect.LaunchLoginActivity)
        }
    }

    private fun handleInitReviewHelper(intent: Intent.InitReviewHelper){
        appReviewHelper = intent.helper
    }

    private fun handleNavigatePurchaseScreen(intent: Intent.NavigatePurchaseScreen){
        // An expired dongle on an LTE charge opens the USIM purchase page in the browser. Every
        // other case opens the Purchase screen.
        if (currentState.mainInfo.dongleInfo.isExpired() && currentState.mainInfo.dongleInfo.charge.isLte()) {
            postSideEffect(Effect.LaunchInAppBrowser(currentState.mainInfo.dongleInfo.usimPurchaseUrl))
        } else {
            postSideEffect(Effect.Navigate(NavScreen.Purchase(currentState.mainInfo.dongleInfo.iccid, intent.code, currentState.mainInfo.dongleInfo.charge.code)))
        }
    }

    private fun handleNavigatePushMenu(intentMain: Intent.NavigatePushMenu){
        postSideEffect(Effect.NavigatePushMenu(intentMain.item))
    }

    /**
     * startConnection is asynchronous. Purchases are queried only once setup finishes.
     */
    private fun handleFetchPendingPurchases(intentMain: Intent.FetchPendingPurchases) {
        val billingClient = intentMain.client

        val listener = object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                /* ───── 1) 이전에 쌓인 진행 중 구매 ───── */
                this@MainViewModel.billingClient = intentMain.client

                billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                ) { _, purchases ->

                    DebugMsg.d("purchase", "response purchases: $purchases")

                    // Only PURCHASED tokens are restored. Pending or other states are dropped
                    // here.
                    val completed = purchases
                        .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                        .map { it.purchaseToken }

                    // With nothing to restore, the connection is closed at once. Otherwise the
                    // client stays connected and is handed over with the tokens.
                    if (completed.isEmpty()) {
                        billingClient.endConnection()
                    } else {
                        postSideEffect(Effect.RestoreSavedPendingPurchases(intentMain.client, completed))
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        }
        billingClient.startConnection(listener)
    }

    fun clearState() = reduce { State() }

    fun connectEvent(vm: BaseViewModel) {
        // Each collector runs in viewModelScope, so all three stop when this ViewModel is cleared.
        viewModelScope.launch {
            vm.collectEvents(this@MainViewModel)
        }
        viewModelScope.launch {
            vm.collectProgress(this@MainViewModel)
        }
        viewModelScope.launch {
            vm.collectToasts(this@MainViewModel)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The client is ended and both references are dropped, so the cleared ViewModel holds no
        // billing connection or helper.
        billingClient?.endConnection()
        billingClient = null
        appReviewHelper = null
    }

    fun removeMyMenuBadge() {
        reduce { copy(showMyMenuBadge = false) }
    }

    fun removeShockHistoryBadge() {
        reduce { copy(showShockHistoryBadge = false) }
    }

    fun requestCarLocation(iccid: String, message: String, onSuccess: () -> Unit, onFinish: () -> Unit): Job = loadingRequest(message ) {
        requestCarLocationLambda(iccid, onFinish, onSuccess)
    }

    fun requestDownloadFirmware(iccid: String): Job = loadingRequest() {
        downloadFirmwareLambda(iccid)
    }

    var selectedMenuRoute: String = ""
        private set
    private var isFirmwareUpdateShown = false

    private var iccidChanged: Boolean = true
    private val popupQueue = mutableListOf<PopupUiState>()

    private fun showNextPopup() {
        // The queue is first in, first out. When it is empty, next is None, so this call also
        // clears the popup currently shown.
        val next = if (popupQueue.isNotEmpty()) popupQueue.removeAt(0) else PopupUiState.None
        request {
            // The current popup is cleared first and the next one is set 500 ms later, so two
            // popups never show back to back in one state update.
            reduce { copy(popupUiState = PopupUiState.None) }
            delay(500L)
            reduce { copy(popupUiState = next) }
        }
    }

    fun setMyPosition(myPosition: LatLng) {
        reduce { copy(myPosition = myPosition) }
    }
}
