package com.pritabex.dashcamconnected.presentation.home

import com.android.billingclient.api.BillingClient
import com.talrevia.dashcam.core.utils.location.LocationUtil
import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.enums.PopupOptionType
import com.pritabex.dashcamconnected.domain.enums.ServicePopupType
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.enums.ChargeTier
import com.pritabex.dashcamconnected.model.DongleInfo
import com.pritabex.dashcamconnected.model.MainInfo
import com.pritabex.dashcamconnected.network.model.request.AppReviewRequest
import com.pritabex.dashcamconnected.network.model.response.BaseResponse
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.appreview.AppReviewHelper
import com.pritabex.dashcamconnected.presentation.base.BaseStateViewModel
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import com.pritabex.dashcamconnected.util.AgeSignalsVerificationManager
import com.pritabex.dashcamconnected.util.Utility
import kotlinx.coroutines.Job
import kotlinx.serialization.json.Json
import java.util.Calendar

class MainViewModel : BaseStateViewModel<MainViewModel.Intent, MainViewModel.Effect, MainViewModel.State>(State()) {
    // 프리미엄 무료 기간 안내 팝업 표시 여부 — 1회 표시 후 해제
    private var isFirmwareUpdateShown: Boolean = false

    // #region Intent 전용 변수

    private var firmwarePushPending: Boolean = false
    private var monthlyReportPushPending: Boolean = false
    private var shockHistoryPushPending: Boolean = false
    private var isShockHistoryDetail: Boolean = false

    /**
     * pushIccid is shared by the firmware, monthly report and shock history push handlers, so the
     * last push stored wins.
     */
    private var pushIccid: String = ""
    private var shockLogId: String = ""
    private var firmwareResult: String = ""
    private var monthlyReportMonth: String = ""
    private var monthlyReportUrl: String = ""
    /**
     * Holds "PARKING" until a shock history push supplies a tab.
     */
    private var pendingShockType: String = "PARKING"

    // 서비스/관리자 팝업은 한 번만 표시
    private var shouldShowAdminPopups: Boolean = true
    private var shouldShowServicePopups: Boolean = true

    // #endregion

    // #region 이외의 클래스 변수

    private var pendingDriveContent: String = ""

    private var billingClient: BillingClient? = null

    private var appReviewHelper: AppReviewHelper? = null

    private var locationUtil: LocationUtil? = null

    var popupQueue: MutableList<PopupUiState> = ArrayList()

    // #endregion

    private val ageSignalsVerificationManager = AgeSignalsVerificationManager()

    /**
     * Arms the premium-free notice for the next showTicketInformationPopup on a Cat4 dongle.
     */
    private fun enablePremiumFreeCheck() {
        isFirmwareUpdateShown = true
    }

    private fun handleRequestChangeDevice(device: Intent.RequestChangeDevice) {
        requestChangeDevice(device.iccid, device.clientKey)
    }

    private fun handleRequestConfigModify(modify: Intent.RequestConfigModify) {
        requestConfigModify(modify.body)
    }

    private fun handleRequestDongleList(list: Intent.RequestDongleList) {
        requestDongleList(list.iccid)
    }

    private fun handleRequestMain(main: Intent.RequestMain) {
        // A blank iccid means no device is registered. The register view is shown and no main
        // request is made.
        if (main.iccid.isBlank()) {
            intent(Intent.UpdateVisibleDeviceRegister(true))
            return
        }
        intent(Intent.UpdateVisibleDeviceRegister(false))
        requestMain(main.iccid, main.clientKey, {}, main.onFinish)
    }

    private fun handleRequestPendingPurchases(purchases: Intent.RequestPendingPurchases) {
        processPendingPurchases(purchases.client, purchases.requests)
    }

    private fun handleRequestRefresh(refresh: Intent.RequestRefresh) {
        request {
            requestMain(refresh.iccid, refresh.clientKey, {}, refresh.onFinish)
        }
    }

    private fun handleRequestRegisterPromotionCode(code: Intent.RequestRegisterPromotionCode) {
        requestRegisterPromotionCode(code.code, code.iccid)
    }

    private fun handleRetryFirmwareUpdate(update: Intent.RetryFirmwareUpdate) {
        // Unknown iccids are ignored without a toast.
        val info = currentState.dongleList.firstOrNull { it.iccid == update.iccid } ?: return
        val extStatus = info.suspendMode.extStatus
        val connected = info.isConnected
        // "01"이 아니면 서스펜드 상태
        val isActive = extStatus == "01"
        // Connection is checked before suspend state, so a disconnected dongle always gets the
        // unconnected toast, whatever its extStatus.
        if (!connected) {
            showToast(R.string.live_unconnected)
        } else if (!isActive) {
            showToast(Utility.getSuspendToast(extStatus))
        } else {
            requestDownloadFirmware(update.iccid)
        }
    }

    private fun handleSendAppReview(review: Intent.SendAppReview) {
        sendAppReview(false, review.content)
        // The toast is shown right away, before the review request completes.
        showToast(R.string.app_review_complete)
    }

    private fun handleShowPopupList(list: Intent.ShowPopupList) {
        var servicePopups: List<PopupUiState> = emptyList()
        var adminPopups: List<PopupUiState> = emptyList()
        var eventPopupItems: List<MainInfo.EventPopupInfo.EventPopupItem> = emptyList()

        // Service popups are built only on the first ShowPopupList call, because the flag is
        // cleared below. Later calls add no service popups.
        if (shouldShowServicePopups) {
            // 숨김 기한이 지난 팝업만 표시
            servicePopups = list.newServicePopup
                .filter {
                    val key = it.idx.toString()
                    !list.showPopupList.containsKey(key) ||
                        Calendar.getInstance().timeInMillis > (list.showPopupList[key] ?: 0L)
                }
                .mapNotNull { info ->
                    when (info.type) {
                        ServicePopupType.PREMIUM_FREE_EXPIRED -> PopupUiState.ExpiredPremiumFree
                        ServicePopupType.EXPIRING_SOON -> PopupUiState.AlmostExpireTicket(info.serviceEndDt, info.optionType)
                        ServicePopupType.EXPIRED -> PopupUiState.DongleExpired(currentState.mainInfo.dongleInfo)
                        else -> null
                    }
                }
            shouldShowServicePopups = false
        }

        if (shouldShowAdminPopups) {
            adminPopups = list.newPopupList
                .filter {
                    val key = it.idx.toString()
                    !list.showPopupList.containsKey(key) ||
                        Calendar.getInstance().timeInMillis > (list.showPopupList[key] ?: 0L)
                }
                .map { PopupUiState.WebPopup(it) }

            // Event popup items are filtered against eventPopupList, a separate map from the one
            // used for admin popups, with the same hide-until rule.
            eventPopupItems = list.newEventPopup?.items
                ?.filter {
                    val key = it.idx.toString()
                    !list.eventPopupList.containsKey(key) ||
                        Calendar.getInstance().timeInMillis > (list.eventPopupList[key] ?: 0L)
                }
                ?: emptyList()
            shouldShowAdminPopups = false
        }

        // Queue order is service popups, then admin web popups, then one EventPopup holding every
        // surviving event item.
        val popups = (servicePopups + adminPopups).toMutableList()
        if (eventPopupItems.isNotEmpty()) {
            val optionType = list.newEventPopup?.optionType ?: PopupOptionType.NOTHING
            val info = MainInfo.EventPopupInfo(optionType, eventPopupItems)
            popups.addAll(listOf(PopupUiState.EventPopup(info)))
        }
        popups.forEach { enqueuePopup(it) }
    }

    private fun handleShowPopup(popup: Intent.ShowPopup) {
        enqueuePopup(popup.popup)
    }

    private fun handleShowPurchaseSuccessPopup(popup: Intent.ShowPurchaseSuccessPopup) {
        enqueuePopup(PopupUiState.PurchaseSuccess(popup.info))
    }

    private fun handleUpdateBadgeState(state: Intent.UpdateBadgeState) {
        val visibleMyMenuBadge = state.isVisibleMyMenuBadge
        val shockCount = state.shockCount
        // A negative count is clamped to 0 for both the state and SyncBadgeCount. For example, -3
        // syncs as 0 and hides the badge.
        val badgeCount = shockCount.coerceAtLeast(0)
        reduce {
            copy(
                shockCount = badgeCount,
                isVisibleShockBadge = shockCount > 0,
                isVisibleMyMenuBadge = visibleMyMenuBadge,
            )
        }
        postSideEffect(Effect.SyncBadgeCount(badgeCount))
    }

    private fun handleUpdateFirmwarePushData(data: Intent.UpdateFirmwarePushData) {
        pushIccid = data.iccid
        firmwareResult = data.result
        firmwarePushPending = true
    }

    private fun handleUpdateMonthlyReportPushData(data: Intent.UpdateMonthlyReportPushData) {
        pushIccid = data.iccid
        monthlyReportMonth = data.month
        monthlyReportUrl = data.url
        monthlyReportPushPending = true
    }

    private fun handleUpdateRequireCheckAgeSignals(signals: Intent.UpdateRequireCheckAgeSignals) {
        ageSignalsVerificationManager.setRequireCheckAgeSignals(signals.isRequireCheckAgeSignals)
    }

    private fun handleUpdateSelectedMenu(menu: Intent.UpdateSelectedMenu) {
        reduce { copy(selectedMenu = menu.menu) }
    }

    private fun handleUpdateShockHistoryPushData(data: Intent.UpdateShockHistoryPushData) {
        shockHistoryPushPending = true
        pushIccid = data.iccid
        shockLogId = data.logId
        pendingShockType = data.tab
        isShockHistoryDetail = data.isDetail
    }

    private fun handleUploadAgeVerificationResult(result: Intent.UploadAgeVerificationResult) {
        request {
            appClient.postAgeVerification(result.body)
        }
    }

    private fun handleUpdateVisibleDeviceRegister(register: Intent.UpdateVisibleDeviceRegister) {
        if (register.isVisible) {
            // ClearConfigs is posted before the register view becomes visible.
            postSideEffect(Effect.ClearConfigs)
            reduce { copy(isVisibleDeviceRegister = true) }
        } else {
            reduce { copy(isVisibleDeviceRegister = false) }
        }
    }

    private fun postAppReview(
        isAuto: Boolean,
        reviewContent: String = "",
        onSuccess: (() -> Unit)? = null,
        onEncodeReviewBody: ((AppReviewRequest) -> Unit)? = null,
    ): Job = request {
        val body = AppReviewRequest(currentState.mainInfo.dongleInfo.iccid, isAuto, reviewContent)
        // 전송 실패 시 리뷰 내용을 보관
        val onError: (BaseResponse) -> Boolean = {
            onEncodeReviewBody?.invoke(body)
            true
        }
        val onFailure: () -> Boolean = {
            onEncodeReviewBody?.invoke(body)
            false
        }
        val response = appClient.postAppReview(body)
        if (response is ApiResponse.Success) {
            val data: BaseResponse = response.data
            val code = data.code
            // "0000" is success and "2401" is a duplicated login. The same codes are used in
            // requestBlackboxPowerOff.
            if (code == "0000") {
                onSuccess?.invoke()
            } else if (code == "2401") {
                setProgressState(false)
                emitEvent(ViewModelEvent.DuplicatedLogin)
            } else if (onError(data)) {
                setProgressState(false)
            } else {
                val message = data.message.ifEmpty { "error: $code" }
                emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(message)))
                setProgressState(false)
            }
        }
        if (response is ApiResponse.Failure) {
            handleRequestFailure(onFailure())
        }
    }

    private fun sendAppReview(isAuto: Boolean, reviewContent: String = "") {
        postAppReview(
            isAuto = isAuto,
            reviewContent = reviewContent,
            onSuccess = null,
            onEncodeReviewBody = { request ->
                try {
                    // The JSON is handed to SaveAppReview so an unsent review is kept. If encoding
                    // throws, the trace is printed and nothing is saved.
                    val json = Json.encodeToString(AppReviewRequest.serializer(), request)
                    postSideEffect(Effect.SaveAppReview(json))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
        )
    }

    /**
     * Changing device reuses requestMain under the loading indicator, with no-op callbacks.
     */
    private fun requestChangeDevice(iccid: String, clientKey: String): Job = loadingRequest {
        requestMain(iccid, clientKey, {}, {})
    }

    private fun requestBlackboxPowerOff(): Job = loadingRequest {
        val response = blackboxClient.postBlackboxPowerOff()
        if (response is ApiResponse.Success) {
            val data: BaseResponse = response.data
            val code = data.code
            if (code == "0000") {
                setProgressState(false)
                showToast(R.string.dialog_request_blackbox_off)
            } else if (code == "2401") {
                setProgressState(false)
                emitEvent(ViewModelEvent.DuplicatedLogin)
            } else {
                val message = data.message.ifEmpty { "error: $code" }
                emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(message)))
                setProgressState(false)
            }
        }
        if (response is ApiResponse.Failure) {
            handleRequestFailure(true)
        }
    }

    private fun showTicketInformationPopup(info: DongleInfo) {
        // Only Cat4 dongles get a ticket popup. Returning here leaves isFirmwareUpdateShown set
        // for a later call.
        if (!info.charge.isCat4) {
            return
        }
        enqueuePopup(
            if (isFirmwareUpdateShown && info.charge.isPremium && info.charge.tier == ChargeTier.FREE) {
                PopupUiState.PremiumFreeInformation(info)
            } else {
                PopupUiState.TicketInformation(info)
            },
        )
        // The flag is cleared after any enqueued popup, so the premium-free notice appears at most
        // once per enablePremiumFreeCheck.
        isFirmwareUpdateShown = false
    }
}
