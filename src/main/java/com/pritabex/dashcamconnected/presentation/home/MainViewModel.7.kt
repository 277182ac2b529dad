package com.pritabex.dashcamconnected.presentation.home

import com.android.billingclient.api.BillingClient
import com.pritabex.dashcamconnected.BaseActivity
import com.pritabex.dashcamconnected.model.MainInfo
import com.pritabex.dashcamconnected.network.model.request.AppConfigModifyRequest
import com.pritabex.dashcamconnected.network.model.request.TicketPurchaseRequest
import com.pritabex.dashcamconnected.presentation.base.BaseStateViewModel
import com.pritabex.dashcamconnected.presentation.base.UIIntent

/**
 * Starts from State.EMPTY, so the screen has a defined state before any intent is handled.
 */
class MainViewModel : BaseStateViewModel<MainViewModel.Intent, MainViewModel.Effect, MainViewModel.State>(State.EMPTY) {

    // Intents that the home screen sends to the view model.
    sealed interface Intent : UIIntent {
        /**
         * onFinish defaults to null, so callers may omit it. Lambdas compare by reference, so two
         * RequestMain values with different callbacks are never equal.
         */
        data class RequestMain(val iccid: String, val clientKey: String, val onFinish: (() -> Unit)? = null) : Intent
        data class RequestChangeDevice(val iccid: String, val clientKey: String) : Intent
        data class RequestDongleList(val iccid: String) : Intent
        data object RequestBlackboxPowerOff : Intent
        data object OnClickPowerOff : Intent
        data object OnClickLive : Intent
        /**
         * The checkbox state travels with the popup info, so each button reports both.
         */
        data class OnClickNotiPopupPositive(val adminPopupInfo: MainInfo.AdminPopupInfo,val isChecked : Boolean) :
            Intent
        data class OnClickNotiPopupNegative(val adminPopupInfo: MainInfo.AdminPopupInfo,val isChecked : Boolean) :
            Intent
        data class RequestConfigModify(val body : AppConfigModifyRequest) : Intent
        data object OnRegisterFirstDongle : Intent
        data object OnClickNavigateAppReview : Intent
        data object OnClickNotSendAppReview : Intent
        data class OnClickLaunchAppReview(val activity: BaseActivity) : Intent
        /**
         * The BillingClient is passed in with the requests rather than held by the view model.
         */
        data class RequestPendingPurchases(val client: BillingClient, val requests: List<TicketPurchaseRequest>) :
            Intent
    }

}
