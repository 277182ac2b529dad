package com.pritabex.dashcamconnected.presentation.home

import com.google.android.gms.maps.model.LatLng
import com.talrevia.dashcam.core.design.components.navigation.BottomNavBarMenuItem
import com.pritabex.dashcamconnected.model.DongleInfo
import com.pritabex.dashcamconnected.model.MainInfo
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.BaseStateViewModel
import com.pritabex.dashcamconnected.presentation.base.UIIntent
import com.pritabex.dashcamconnected.presentation.base.UIState

/**
 * Screen data is held in State and requests arrive as Intent, matching the type parameters given
 * to BaseStateViewModel.
 */
class MainViewModel(
) : BaseStateViewModel<MainViewModel.Intent, MainViewModel.Effect, MainViewModel.State>() {
    /**
     * myPosition is the only nullable field, so code reading it must handle null.
     */
    data class State(
        val mainInfo: MainInfo,
        val dongleList: List<DongleInfo>,
        val isVisibleShockHistoryBadge: Boolean,
        val isVisibleMyMenuBadge: Boolean,
        val appBadgeCount: Int,
        val popupUiState: PopupUiState,
        val myPosition: LatLng?,
        val isVisibleDeviceRegister: Boolean,
        val selectedMenu: BottomNavBarMenuItem,
        val isRefreshing: Boolean
    ) : UIState

    /**
     * Sealed, so a when over Intent without an else branch must list every case and stops
     * compiling until a new intent is handled.
     */
    sealed interface Intent : UIIntent {

        data class UpdateMonthlyReportPushData(
            val isNewIntent: Boolean,
            val iccid: String,
            val month: String,
            val url: String
        ) : Intent

        data class UpdateRequireCheckAgeSignals(
            val isRequireCheckAgeSignals: Boolean
        ) : Intent

        data class UpdateSelectedMenu(
            val menu: BottomNavBarMenuItem
        ) : Intent

        data class UpdateShockHistoryPushData(
            val tab: String,
            val iccid: String,
            val logId: String,
            val isDetail: Boolean
        ) : Intent

        data class UpdateVisibleDeviceRegister(
            val isVisible: Boolean
        ) : Intent

        /**
         * Both answers are nullable, so a result may carry either one, both or neither.
         */
        data class UploadAgeVerificationResult(
            val phoneId: String,
            val isOver18: Boolean?,
            val isParentConsented: Boolean?
        ) : Intent
    }
}
