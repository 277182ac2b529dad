package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.model.MainInfo
import com.pritabex.dashcamconnected.model.PurchaseSuccessInfo
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.BaseStateViewModel
import com.pritabex.dashcamconnected.presentation.base.UIIntent
import java.util.HashMap

class MainViewModel: BaseStateViewModel<MainViewModel.Intent, MainViewModel.Effect, MainViewModel.State>() {

    // Intent types that carry requests, popup data and badge or push updates.
    sealed interface Intent: UIIntent {

        data class ShowPopup(
            val popup: PopupUiState
        ) : Intent

        /**
         * The three maps must be java.util.HashMap, not any Map. Only the event popup is a single
         * nullable value; admin and service popups come as lists that may be empty.
         */
        data class ShowPopupList(
            val showPopupList: HashMap<String, Long>,
            val eventPopupList: HashMap<String, Long>,
            val servicePopupList: HashMap<String, Long>,
            val newPopupList: List<MainInfo.AdminPopupInfo>,
            val newEventPopup: MainInfo.EventPopupInfo?,
            val newServicePopup: List<MainInfo.ServicePopupInfo>
        ): Intent

        data class UpdateBadgeState(
            val shockCount: Int,
            val isVisibleMyMenuBadge: Boolean
        ): Intent

        data class UpdateFirmwarePushData(
            val isNewIntent: Boolean,
            val iccid: String,
            val result: String
        ) : Intent

        data class ShowPurchaseSuccessPopup(val info: PurchaseSuccessInfo) : Intent

        /**
         * iccid and clientKey are plain strings carried even when isLoggedIn is false; this type
         * does not tie them to the login flag.
         */
        data class RequestRefresh(
            val isLoggedIn: Boolean,
            val iccid: String,
            val clientKey: String
        ) : Intent

        data class SendAppReview(
            val content: String
        ) : Intent

        data class RequestRegisterPromotionCode(
            val code: String,
            val iccid: String
        ) : Intent

        data class RetryFirmwareUpdate(val iccid: String) : Intent

    }
}
