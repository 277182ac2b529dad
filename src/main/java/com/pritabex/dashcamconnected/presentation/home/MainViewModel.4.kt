package com.pritabex.dashcamconnected.presentation.home

import com.android.billingclient.api.BillingClient
import com.talrevia.dashcam.core.design.components.navigation.NavItem
import com.talrevia.dashcam.core.utils.location.LocationUtil
import com.pritabex.dashcamconnected.domain.model.BottomNavBarMenu
import com.pritabex.dashcamconnected.model.MainInfo
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.appreview.AppReviewHelper
import com.pritabex.dashcamconnected.presentation.base.BaseStateViewModel
import com.pritabex.dashcamconnected.presentation.base.UIEffect
import com.pritabex.dashcamconnected.util.AgeSignalsVerificationManager

class MainViewModel :
    BaseStateViewModel<MainViewModel.Intent, MainViewModel.Effect, MainViewModel.State>() {

    /**
     * Each intent goes to exactly one handler. Some share a plain action with no handler of their
     * own: DismissPopup calls showNextPopup directly, RequestBlackboxPowerOff only refreshes main
     * info, and OnRegisterFirstDongle only enables the premium free check.
     */
    override fun handleIntent(intent: Intent) {
        when (intent) {
            is Intent.Init -> handleInit(intent)
            is Intent.InitReviewHelper -> handleInitReviewHelper(intent)
            is Intent.UpdateSelectedMenu -> handleSelectedMenu(intent)
            is Intent.ShowPopup -> handleShowPopup(intent)
            is Intent.DismissPopup -> showNextPopup()
            is Intent.RetryFirmwareUpdate -> handleRetryFirmwareUpdate(intent)
            is Intent.UpdateFirmwarePushData -> handleFirmwarePushData(intent)
            is Intent.NavigatePushMenu -> handleNavigatePushMenu(intent)
            is Intent.UpdateMonthlyReportPushData -> handleMonthlyReportPushData(intent)
            is Intent.UpdateShockHistoryPushData -> handleShockHistoryPushData(intent)
            is Intent.RequestRefresh -> handleRefresh(intent)
            is Intent.RequestMain -> handleRequestMain(intent)
            is Intent.RequestDongleList -> handleDongleList(intent)
            is Intent.UpdateVisibleDeviceRegister -> handleVisibleDeviceRegister(intent)
            is Intent.OnClickLive -> handleDriveStatusClick()
            is Intent.OnCLickParking -> handleParkingPositionClick()
            is Intent.OnClickPowerOff -> handleLiveClick()
            is Intent.OnClickNotiPopupPositive -> handleNotiPopupPositive(intent)
            is Intent.OnClickNotiPopupNegative -> handleNotiPopupNegative(intent)
            is Intent.Navigate -> postSideEffect(Effect.Navigate(intent.screen))
            is Intent.RequestConfigModify -> handleConfigModify(intent)
            is Intent.RequestBlackboxPowerOff -> refreshMainInfo()
            is Intent.RequestChangeDevice -> handleChangeDevice(intent)
            is Intent.FetchPendingPurchases -> handleFetchPendingPurchases(intent)
            is Intent.RequestPendingPurchases -> handlePendingPurchases(intent)
            is Intent.NavigatePurchaseScreen -> handleNavigatePurchaseScreen(intent)
            is Intent.ShowPurchaseSuccessPopup -> handleShowPurchaseSuccessPopup(intent)
            is Intent.ShowPopupList -> handleShowPopupList(intent)
            is Intent.CloseBottomEventPopup -> handleCloseBottomEventPopup(intent)
            is Intent.ClickBottomEventPopup -> handleBottomEventClick(intent)
            is Intent.OnRegisterFirstDongle -> enablePremiumFreeCheck()
            is Intent.OnClickLaunchAppReview -> handleLaunchAppReview(intent)
            is Intent.OnClickBad -> dismissAppReviewStep()
            is Intent.OnClickNavigateAppReview -> handleAppReviewNavigate()
            is Intent.OnClickNotSendAppReview -> handleDismissAppReview()
            is Intent.SendAppReview -> handleSendAppReview(intent)
            is Intent.CheckShowReviewPopup -> checkAppReviewPopup()
            is Intent.CheckRequestAppReview -> handleAppReviewRequest(intent)
            is Intent.UpdateBadgeState -> handleUpdateBadgeState(intent)
            is Intent.RequestRegisterPromotionCode -> handleRegisterPromotionCode(intent)
            is Intent.CheckPendingPushActions -> handlePendingPushActions(intent)
            is Intent.ClearPushData -> clearPendingNavigation()
            is Intent.CheckAgeVerification -> verifyAgeAndContinue(intent)
            is Intent.ContinueUpdateMain -> handleContinueUpdateMain(intent)
            is Intent.UploadAgeVerificationResult -> handleUploadAgeVerificationResult(intent)
            is Intent.UpdateRequireCheckAgeSignals -> handleRequireCheckAgeSignals(intent)
        }
    }

    /**
     * These plain fields are not part of State, so changes to them are never pushed to observers.
     * They hold lifecycle flags and pending data for the handlers.
     */
    private var isInitialized: Boolean = false
    private var isRefreshing: Boolean = false
    /**
     * Null until a client is assigned. Handlers must allow for it being absent.
     */
    private var billingClient: BillingClient? = null
    private var appReviewHelper: AppReviewHelper? = null
    private var locationUtil: LocationUtil? = null
    private var isMainLoaded: Boolean = false
    private var isPushPending: Boolean = false
    private var isReviewChecked: Boolean = false
    var selectedMenuRoute: String = ""
    private var firmwarePushData: String = ""
    private var monthlyReportPushData: String = ""
    private var firmwareResult: String = ""
    private var bottomEventUrl: String = ""
    private var pendingDriveContent: String = ""
    /**
     * Starts as "PARKING" until another drive state is assigned.
     */
    private var driveState: String = "PARKING"
    private var isFirstLaunch: Boolean = true
    private var canShowPopup: Boolean = true
    /**
     * Typed as a read-only List but backed by a mutable list, so callers see it as read-only;
     * changing the queue through this reference means assigning a new list.
     */
    var popupQueue: List<PopupUiState> = mutableListOf()

    /**
     * Each view model instance creates its own manager.
     */
    private val ageSignalsVerificationManager = AgeSignalsVerificationManager()

    /**
     * Starting state before anything is loaded: default main info, no dongles, no popup or
     * navigation target, Home selected, config not loaded, and no age check required or launched.
     */
    override fun initialState(): State {
        return State(
            mainInfo = MainInfo.DEFAULT,
            dongleList = emptyList(),
            configLoaded = false,
            hasUnreadMessage = false,
            unreadPromotionCount = 0,
            popup = PopupUiState.None,
            navigateTo = null,
            requireCheckAgeSignals = false,
            selectedMenu = BottomNavBarMenu.Home,
            isAgeVerificationLaunched = false
        )
    }

    /**
     * One-off events for the UI, posted through postSideEffect rather than held in State.
     */
    sealed interface Effect : UIEffect {
        data class Navigate(val screen: NavItem) : Effect
        data class LaunchWebView(val callUrl: String) : Effect
        data class NavigatePushMenu(val item: NavItem) : Effect
        data object LaunchLoginActivity : Effect
        data class LaunchInAppBrowser(val url: String) : Effect
        data object OpenGoogleStore : Effect
        data class SaveAppReview(val content: String) : Effect

        data object CheckAppReview : Effect
        data object RemoveSavedAppReview : Effect
        data object ExitApp : Effect
        data object ClearConfigs : Effect

        /**
         * Carries a non-null BillingClient, so it can only be posted after the nullable
         * billingClient field has been given a value.
         */
        data class RestoreSavedPendingPurchases(
            val client: BillingClient,
            val finishPendingPurchases: List<String>
        ) : Effect
    }
}
