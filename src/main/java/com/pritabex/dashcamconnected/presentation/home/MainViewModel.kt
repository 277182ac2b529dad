/*
 * Runs the home screen as an intent/state/effect loop: every Intent goes through handleIntent to
 * one handler, which either changes the immutable State with reduce, posts a one-shot Effect for
 * the UI to act on, or starts a server call inside request or loadingRequest. Server replies share
 * one pattern: code "0000" applies the result, "2401" ends progress and emits DuplicatedLogin,
 * some codes are filtered quietly, and any other code becomes a ServerError event. Private fields
 * outside State hold the pending push navigation, the popup queue and one-shot flags, and
 * clearState leaves them untouched. Init must run first, because it stores the location and chains
 * RequestMain and then RequestDongleList. Only one popup is visible at a time: enqueuePopup shows
 * or queues it, and DismissPopup moves on to the next one.
 */
package com.pritabex.dashcamconnected.presentation.home

import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.google.android.gms.maps.model.LatLng
import com.pritabex.dashcamconnected.BaseActivity
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.enums.EventLinkType
import com.pritabex.dashcamconnected.domain.enums.NoticePopupType
import com.pritabex.dashcamconnected.domain.enums.PopupOptionType
import com.pritabex.dashcamconnected.domain.enums.ServicePopupType
import com.pritabex.dashcamconnected.domain.model.BottomNavBarMenu
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.enums.CarStatus
import com.pritabex.dashcamconnected.enums.ChargeTier
import com.pritabex.dashcamconnected.enums.DriveStatus
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.model.DongleInfo
import com.pritabex.dashcamconnected.model.MainInfo
import com.pritabex.dashcamconnected.model.PurchaseSuccessInfo
import com.pritabex.dashcamconnected.network.model.request.AppConfigModifyRequest
import com.pritabex.dashcamconnected.network.model.request.AppReviewRequest
import com.pritabex.dashcamconnected.network.model.request.MainRequest
import com.pritabex.dashcamconnected.network.model.request.TicketPurchaseRequest
import com.pritabex.dashcamconnected.network.model.response.BaseResponse
import com.pritabex.dashcamconnected.network.model.response.DongleListResponse
import com.pritabex.dashcamconnected.network.model.response.MainResponse
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.appreview.AppReviewHelper
import com.pritabex.dashcamconnected.presentation.base.BaseStateViewModel
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.presentation.base.UIEffect
import com.pritabex.dashcamconnected.presentation.base.UIIntent
import com.pritabex.dashcamconnected.presentation.base.UIState
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import com.pritabex.dashcamconnected.util.AgeSignalsVerificationManager
import com.pritabex.dashcamconnected.util.Utility
import com.pritabex.dashcamconnected.util.encode
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.onFailure
import com.skydoves.sandwich.onSuccess
import com.talrevia.dashcam.core.design.components.navigation.BottomNavBarMenuItem
import com.talrevia.dashcam.core.design.components.navigation.NavItem
import com.talrevia.dashcam.core.utils.DebugMsg
import com.talrevia.dashcam.core.utils.location.LocationUtil
import java.util.Calendar
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * The nested Intent, Effect and State types are the type arguments of the base class, so
 * handleIntent, postSideEffect and reduce work only with the types declared at the bottom of this
 * class.
 */
class MainViewModel : BaseStateViewModel<MainViewModel.Intent, MainViewModel.Effect, MainViewModel.State>() {

    // 프리미엄 무료 기간 안내 팝업 표시 여부 — 1회 표시 후 해제
    private var isFirmwareUpdateShown: Boolean = false

    // #region Intent 전용 변수

    private var firmwarePushPending: Boolean = false
    /**
     * Each pending flag marks a push that handlePendingPushActions still has to act on. Each call
     * handles only one flag, in a fixed order: shock history, then firmware, then monthly report.
     */
    private var monthlyReportPushPending: Boolean = false
    private var shockHistoryPushPending: Boolean = false
    private var isShockHistoryDetail: Boolean = false

    /**
     * All three push kinds share this field, and each Update*PushData overwrites it. If two kinds
     * are pending together, both are matched against the iccid that arrived last.
     */
    private var pushIccid: String = ""
    private var shockLogId: String = ""
    private var firmwareResult: String = ""
    private var monthlyReportMonth: String = ""
    private var monthlyReportUrl: String = ""
    /**
     * This is the shock tab value used when a shock push gives none of its own, and
     * handlePendingPushActions resets it to "PARKING" after navigating.
     */
    private var pendingShockType: String = "PARKING"

    // 서비스/관리자 팝업은 한 번만 표시
    private var shouldShowAdminPopups: Boolean = true
    /**
     * These flags are cleared on the first ShowPopupList and nothing in this class sets them back
     * to true. From then on, a later ShowPopupList enqueues nothing for the matching group.
     */
    private var shouldShowServicePopups: Boolean = true

    // #endregion

    // #region 이외의 클래스 변수

    private var billingClient: BillingClient? = null

    /**
     * Set only by Intent.InitReviewHelper. Every use is null-safe, so review actions do nothing
     * before that intent arrives.
     */
    private var appReviewHelper: AppReviewHelper? = null

    /**
     * Public and set by Intent.Init. It is kept here for code that receives this view model.
     */
    var location: LocationUtil? = null

    /**
     * Holds popups that are waiting to be shown. The visible popup lives in State.popupUiState and
     * not here, and enqueuePopup keeps at most one entry per popup class across the queue and the
     * visible popup.
     */
    var popupQueue: MutableList<PopupUiState> = ArrayList()

    // #endregion

    private val ageSignalsVerificationManager = AgeSignalsVerificationManager()

    private fun enablePremiumFreeCheck() {
        isFirmwareUpdateShown = true
    }

    private fun handleRequestChangeDevice(device: Intent.RequestChangeDevice) {
        requestChangeDevice(device.iccid, device.clientKey)
    }

    private fun handleRequestConfigModify(modify: Intent.RequestConfigModify) {
        postAppConfigModify(modify.body)
    }

    private fun handleRequestDongleList(list: Intent.RequestDongleList) {
        requestDongleList(list.iccid)
    }

    /**
     * A blank iccid means no device is registered. The register screen is shown, ClearConfigs is
     * posted, no request is sent and onFinish is never called. Otherwise the same iccid is used as
     * both the request key and the mapping key, and filtered errors are ignored.
     */
    private fun handleRequestMain(main: Intent.RequestMain) {
        if (main.iccid.isBlank()) {
            intent(Intent.UpdateVisibleDeviceRegister(true))
            return
        }
        intent(Intent.UpdateVisibleDeviceRegister(false))
        requestMainData(main.iccid, main.clientKey, {}, main.onFinish ?: {})
    }

    private fun handleRequestPendingPurchases(purchases: Intent.RequestPendingPurchases) {
        processPendingPurchases(purchases.client, purchases.requests)
    }

    /**
     * The refresh work runs in RefreshRequestHandler inside request, which receives this view
     * model so it can reach its state and calls.
     */
    private fun handleRequestRefresh(refresh: Intent.RequestRefresh) {
        request {
            RefreshRequestHandler(refresh, this@MainViewModel).invoke()
        }
    }

    private fun handleRequestRegisterPromotionCode(code: Intent.RequestRegisterPromotionCode) {
        requestDeviceSetting(code.code, code.iccid)
    }

    private fun handleRetryFirmwareUpdate(update: Intent.RetryFirmwareUpdate) {
        // The device is looked up in the dongle list, not in the main info. An iccid that is not
        // in the list returns silently, with no toast.
        val info = currentState.dongleList.firstOrNull { it.iccid == update.iccid } ?: return
        val extStatus = info.suspendMode.extStatus
        val connected = info.isConnected
        // 빈 값은 "01"로 보고, "01"이 아니면 서스펜드 상태
        val isActive = extStatus.ifBlank { "01" } == "01"
        // The connection check comes first. A device that is both disconnected and suspended shows
        // only the "unconnected" toast, and the firmware download is requested only when it is
        // connected and its extStatus is "01".
        if (!connected) {
            showToast(R.string.live_unconnected)
        } else if (!isActive) {
            showToast(Utility.getSuspendToast(extStatus))
        } else {
            requestDownloadFirmware(update.iccid)
        }
    }

    private fun handleSendAppReview(review: Intent.SendAppReview) {
        // The review is sent as manual (isAuto false), and the completion toast appears at once,
        // without waiting for the server reply.
        sendAppReview(false, review.content)
        showToast(R.string.app_review_complete)
    }

    /**
     * Each of the three maps is keyed by a popup idx as a string and holds the time, in epoch ms,
     * until which that popup stays hidden. Service popups come first, then admin web popups, then
     * one combined event popup. All of them go through enqueuePopup, so only the first popup of
     * each class is kept. For example, of three admin popups only the first WebPopup is queued.
     */
    private fun handleShowPopupList(list: Intent.ShowPopupList) {
        var servicePopups: List<PopupUiState> = emptyList()
        var adminPopups: List<PopupUiState> = emptyList()
        var eventPopupItems: List<MainInfo.EventPopupInfo.EventPopupItem> = emptyList()

        if (shouldShowServicePopups) {
            // 숨김 기한이 지난 팝업만 표시
            servicePopups = list.newServicePopup
                .filter {
                    // A popup passes when its idx has no entry or the current time is past the
                    // stored time. A null value counts as 0L, so it always passes. For example,
                    // now=1000 with a stored 500 shows the popup, and a stored 2000 hides it.
                    val key = it.idx.toString()
                    !list.servicePopupList.containsKey(key) ||
                        Calendar.getInstance().timeInMillis > (list.servicePopupList[key] ?: 0L)
                }
                .mapNotNull { info ->
                    when (info.type) {
                        ServicePopupType.PREMIUM_FREE_EXPIRED -> PopupUiState.ExpiredPremiumFree
                        ServicePopupType.EXPIRING_SOON -> PopupUiState.AlmostExpireTicket(info.serviceEndDt, info.optionType)
                        // The expired popup takes the dongle info from the current state, not from
                        // the service popup entry. Service popup types other than these three are
                        // dropped by mapNotNull.
                        ServicePopupType.EXPIRED -> PopupUiState.DongleExpired(currentState.mainInfo.dongleInfo)
                        else -> null
                    }
                }
            // Cleared even when nothing passed the filter, so service popups are looked at only on
            // the first ShowPopupList.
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

            // A null event popup or an empty item list leaves eventPopupItems empty, and then no
            // event popup is added below.
            eventPopupItems = list.newEventPopup?.items
                ?.filter {
                    val key = it.idx.toString()
                    !list.eventPopupList.containsKey(key) ||
                        Calendar.getInstance().timeInMillis > (list.eventPopupList[key] ?: 0L)
                }
                ?: emptyList()
            shouldShowAdminPopups = false
        }

        // The order here is the enqueue order. When nothing is visible, the first popup is shown
        // at once and later ones are sorted by priority on the next enqueue.
        val popups = (servicePopups + adminPopups).toMutableList()
        if (eventPopupItems.isNotEmpty()) {
            // The surviving items are wrapped in a single EventPopup that keeps the original
            // option type, or NOTHING when the event info is null.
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

    /**
     * A negative shock count is clamped to 0 for both the state and SyncBadgeCount. For example,
     * shockCount=-3 gives appBadgeCount=0 and a hidden shock badge, and shockCount=4 gives a badge
     * of 4 that is visible.
     */
    private fun handleUpdateBadgeState(state: Intent.UpdateBadgeState) {
        val visibleMyMenuBadge = state.isVisibleMyMenuBadge
        val shockCount = state.shockCount
        val badgeCount = shockCount.coerceAtLeast(0)
        reduce {
            copy(
                appBadgeCount = badgeCount,
                isVisibleShockHistoryBadge = shockCount > 0,
                isVisibleMyMenuBadge = visibleMyMenuBadge,
            )
        }
        postSideEffect(Effect.SyncBadgeCount(badgeCount))
    }

    /**
     * Arms the firmware push for handlePendingPushActions, which later navigates to the blackbox
     * menu with this result once the current device matches iccid.
     */
    private fun handleUpdateFirmwarePushData(data: Intent.UpdateFirmwarePushData) {
        pushIccid = data.iccid
        firmwareResult = data.result
        firmwarePushPending = true
    }

    /**
     * Saves the month and the raw URL. The URL is encoded only when the MyDrive screen is opened
     * in handlePendingPushActions.
     */
    private fun handleUpdateMonthlyReportPushData(data: Intent.UpdateMonthlyReportPushData) {
        pushIccid = data.iccid
        monthlyReportMonth = data.month
        monthlyReportUrl = data.url
        monthlyReportPushPending = true
    }

    private fun handleUpdateRequireCheckAgeSignals(signals: Intent.UpdateRequireCheckAgeSignals) {
        ageSignalsVerificationManager.isRequireCheckAgeSignals = signals.isRequireCheckAgeSignals
    }

    private fun handleUpdateSelectedMenu(menu: Intent.UpdateSelectedMenu) {
        reduce { copy(selectedMenu = menu.menu) }
    }

    /**
     * isDetail and logId choose between the shock history list and one log entry when
     * handlePendingPushActions navigates.
     */
    private fun handleUpdateShockHistoryPushData(data: Intent.UpdateShockHistoryPushData) {
        shockHistoryPushPending = true
        pushIccid = data.iccid
        shockLogId = data.logId
        pendingShockType = data.tab
        isShockHistoryDetail = data.isDetail
    }

    private fun handleUploadAgeVerificationResult(result: Intent.UploadAgeVerificationResult) {
        request {
            UploadAgeVerificationHandler(result, this@MainViewModel).invoke()
        }
    }

    /**
     * ClearConfigs is posted only on the way into the visible state, before the flag changes.
     * Hiding the register screen only flips the flag.
     */
    private fun handleUpdateVisibleDeviceRegister(register: Intent.UpdateVisibleDeviceRegister) {
        if (register.isVisible) {
            postSideEffect(Effect.ClearConfigs)
            reduce { copy(isVisibleDeviceRegister = true) }
        } else {
            reduce { copy(isVisibleDeviceRegister = false) }
        }
    }

    /**
     * The body takes its iccid from the main info current when the coroutine runs.
     * onEncodeReviewBody hands the body back so the caller can store it for a later retry, and
     * both the error-code path and the transport-failure path call it first.
     */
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
        // On transport failure the body is handed back first, and then false is passed to
        // handleRequestFailure.
        val onFailure: () -> Boolean = {
            onEncodeReviewBody?.invoke(body)
            false
        }
        val response = appClient.postAppReview(body)
        if (response is ApiResponse.Success) {
            val data: BaseResponse = response.data
            val code = data.code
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

    /**
     * On any failure the request body is serialized to JSON and posted as SaveAppReview.
     * handleAppReviewRequest later resends a saved body and posts RemoveSavedAppReview once the
     * server answers "0000". A serialization exception is printed and swallowed, so nothing is
     * saved in that case.
     */
    private fun sendAppReview(isAuto: Boolean, reviewContent: String = "") {
        postAppReview(
            isAuto = isAuto,
            reviewContent = reviewContent,
            onSuccess = null,
            onEncodeReviewBody = { request ->
                try {
                    val json = Json.encodeToString(AppReviewRequest.serializer(), request)
                    postSideEffect(Effect.SaveAppReview(json))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
        )
    }

    /**
     * Loads main data for the new device with the iccid as both keys and no onFinish. Unlike Init,
     * no dongle list request follows.
     */
    private fun requestChangeDevice(iccid: String, clientKey: String): Job = loadingRequest {
        requestMainData(iccid, clientKey, {}, {})
    }

    /**
     * Only "0000" shows the power-off toast. Any other code ends progress, either with
     * DuplicatedLogin for "2401" or with a ServerError carrying the server message, or "error:
     * <code>" when the message is empty.
     */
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

    /**
     * Only cat4 charges get a popup, and the flag stays set for other devices. The premium-free
     * variant needs the flag plus a premium charge in the FREE tier, and every other cat4 case
     * gets the plain ticket popup. The flag is cleared after either one.
     */
    private fun showTicketInformationPopup(info: DongleInfo) {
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
        isFirmwareUpdateShown = false
    }

    /**
     * Only sends the blackbox power-off request. It is reached through
     * Intent.RequestBlackboxPowerOff.
     */
    private fun refreshMainInfo() {
        requestBlackboxPowerOff()
    }

    /**
     * Inside the success block, data is the decoded response body. A "0000" reply only ends
     * progress, and nothing from the reply is stored.
     */
    private fun postAppConfigModify(request: AppConfigModifyRequest): Job = request {
        val response = appClient.postAppConfigModify(request)
        response.onSuccess {
            val code = data.code
            when {
                code == "0000" -> {
                    setProgressState(false)
                }

                code == "2401" -> {
                    setProgressState(false)
                    emitEvent(ViewModelEvent.DuplicatedLogin)
                }

                else -> {
                    val message = data.message.ifEmpty { "error: $code" }
                    val error = ServerErrorMessage.Text(message)
                    emitEvent(ViewModelEvent.ServerError(error))
                    setProgressState(false)
                }
            }
        }.onFailure {
            handleRequestFailure(true)
        }
    }

    /**
     * The iccid only builds the comparator that orders the list before it is mapped to domain
     * objects. The count posted in UpdateRegisteredCount is the size of the mapped list, so an
     * empty list posts 0.
     */
    private fun requestDongleList(iccid: String): Job = request {
        val response = appClient.getDongleList()
        response.onSuccess {
            val code = data.code
            when {
                code == "0000" -> {
                    val result = (data as DongleListResponse)
                        .result
                        .dongleList
                        .sortedWith(DongleIccidComparator(iccid))
                        .map { it.asDomain() }

                    reduce(SetDongleListReducer(result, this@MainViewModel))
                    postSideEffect(Effect.UpdateRegisteredCount(result.size))
                }

                code == "2401" -> {
                    setProgressState(false)
                    emitEvent(ViewModelEvent.DuplicatedLogin)
                }

                // Dongle-pairing errors ("8499" or an "invalid dongle" message) end progress
                // quietly instead of raising a server error.
                isDongleListFailure(data) -> {
                    setProgressState(false)
                }

                else -> {
                    val message = data.message.ifEmpty { "error: $code" }
                    val error = ServerErrorMessage.Text(message)
                    emitEvent(ViewModelEvent.ServerError(error))
                    setProgressState(false)
                }
            }
        }.onFailure {
            handleRequestFailure(true)
        }
    }

    /**
     * Needs both age values. If either is null, the unknown-age popup carries the main info, the
     * previous iccid and onFinish so the update can resume later. Consent equal to false shows the
     * approval popup and stops there. In every other case the result is uploaded and the main
     * update continues through ContinueUpdateMain.
     */
    private fun verifyAgeAndContinue(check: Intent.CheckAgeVerification) {
        ageSignalsVerificationManager.verify { result ->

            // 연령 인증 실패
            if (result.isOver18 == null || result.isParentConsented == null) {
                enqueuePopup(
                    PopupUiState.UnknownAgeVerification(
                        check.info,
                        check.previousIccid,
                        check.onFinish,
                    ),
                )

                return@verify
            }

            // 보호자 동의 없음
            if (result.isParentConsented == false) {
                enqueuePopup(
                    PopupUiState.RequireApprovalAge,
                )

                return@verify
            }

            intent(
                Intent.UploadAgeVerificationResult(
                    result.phoneId,
                    result.isOver18,
                    result.isParentConsented,
                ),
            )

            intent(
                Intent.ContinueUpdateMain(
                    check.info,
                    check.previousIccid,
                    check.onFinish,
                ),
            )
        }
    }

    /**
     * mainRequestKey is sent to the server and mappingKey is used only when mapping the reply. If
     * either coordinate is null or blank, progress ends and the method returns without a request,
     * so onFinish is not called.
     */
    private fun requestMainData(
        mainRequestKey: String,
        mappingKey: String,
        onFilteredError: () -> Unit,
        onFinish: () -> Unit,
    ): Job =
        loadingRequest {
            val lat = withContext(Dispatchers.Main) { FetchLatitude(this@MainViewModel) }
            val lon = withContext(Dispatchers.Main) { FetchLongitude(this@MainViewModel) }

            if (lat.isNullOrBlank() || lon.isNullOrBlank()) {
                setProgressState(false)
                return@loadingRequest
            }

            // Captured before the reply is applied, so handleContinueUpdateMain can tell a device
            // switch from a plain refresh. For example, state iccid "A" with a reply for "B" posts
            // ShowMainPopups, while a reply for "A" does not.
            val beforeDongleInfo = currentState.mainInfo.dongleInfo.iccid

            val payload = MainRequest(
                mainRequestKey,
                lat,
                lon,
            )

            val response = appClient.postMain(payload)
            // Built per call from onFilteredError. It is checked only after "0000" and "2401", so
            // it can only take error replies.
            val invalidAccessBundleCallback = ResponseCallbackFilter(onFilteredError)
            response.onSuccess {
                val code = data.code
                when {
                    code == "0000" -> {
                        val result = (data as MainResponse).result.asDomain(mappingKey)

                        // When the server asks for age verification, the update stops at a popup
                        // that carries onFinish. The state is changed only later, through
                        // CheckAgeVerification and then ContinueUpdateMain.
                        if (result.isShowAgeVerification) {
                            enqueuePopup(
                                PopupUiState.RequireCheckAgeVerification(
                                    result,
                                    beforeDongleInfo,
                                    onFinish,
                                ),
                            )
                        } else {
                            handleContinueUpdateMain(
                                Intent.ContinueUpdateMain(
                                    result,
                                    beforeDongleInfo,
                                    onFinish,
                                ),
                            )
                        }
                    }

                    code == "2401" -> {
                        setProgressState(false)
                        emitEvent(ViewModelEvent.DuplicatedLogin)
                    }

                    invalidAccessBundleCallback(data) -> {
                        setProgressState(false)
                    }

                    else -> {
                        val message = data.message.ifEmpty { "error: $code" }
                        val error = ServerErrorMessage.Text(message)

                        emitEvent(ViewModelEvent.ServerError(error))
                        setProgressState(false)
                    }
                }
            }.onFailure {
                handleRequestFailure(true)
            }
        }

    /**
     * serialNo is passed as the promotion code and iccId as carSecurityUniqueId. The call itself
     * runs in PostPromotionCode under the loading progress.
     */
    private fun requestDeviceSetting(
        serialNo: String,
        iccId: String,
    ): Job = loadingRequest {
        PostPromotionCode(
            viewModel = this@MainViewModel,
            promotionCode = serialNo,
            carSecurityUniqueId = iccId,
        )
    }

    /**
     * Returns a predicate that also has a side effect. For a reply with code "8499", or a message
     * containing "invalid access bundle", it runs filter and returns true. Any other reply returns
     * false and runs nothing.
     */
    private fun ResponseCallbackFilter(filter: () -> Unit): (BaseResponse) -> Boolean {
        return {
            val code = it.code
            val message = it.message

            if (code == "8499" || message.contains("invalid access bundle")) {
                filter()
                true
            } else {
                false
            }
        }
    }

    /**
     * Matches on the exact code or on substrings of the server message, so a change in the message
     * text changes which replies are quiet.
     */
    private fun isDongleListFailure(data: BaseResponse): Boolean {
        val code = data.code
        val message = data.message

        return code == "8499" ||
            message.contains("invalid dongle") ||
            message.contains("invalid dongle pairing info")
    }

    /**
     * Only the first armed flag is handled per call, and the others wait for a later call. A
     * handled push clears only its own flag. clearPendingNavigation empties the saved strings but
     * leaves the flags untouched.
     */
    private fun handlePendingPushActions(actions: Intent.CheckPendingPushActions) {
        when {
            shockHistoryPushPending -> {
                // All three push kinds are matched against pushIccid. On a mismatch the
                // device change is requested and the pending flag stays set, so the same action
                // can run again on a later call.
                if (currentState.mainInfo.dongleInfo.iccid != pushIccid) {
                    intent(Intent.RequestChangeDevice(pushIccid, actions.clientKey))
                    return
                }

                intent(
                    Intent.NavigatePushMenu(
                        BottomNavBarMenu.ShockHistory(
                            shockLogId,
                            isShockHistoryDetail,
                            pendingShockType,
                        ),
                    ),
                )

                // Restores the default tab and the list view so a later shock push without these
                // values does not reuse them.
                pendingShockType = "PARKING"
                shockHistoryPushPending = false
                isShockHistoryDetail = false
            }

            firmwarePushPending -> {
                if (currentState.mainInfo.dongleInfo.iccid != pushIccid) {
                    intent(Intent.RequestChangeDevice(pushIccid, actions.clientKey))
                    return
                }

                // The firmware push always opens the blackbox menu with false as its first
                // argument, and the saved result and iccid.
                intent(Intent.NavigatePushMenu(BottomNavBarMenu.Blackbox(false, firmwareResult, pushIccid)))
                firmwarePushPending = false
            }

            monthlyReportPushPending -> {
                if (currentState.mainInfo.dongleInfo.iccid != pushIccid) {
                    intent(Intent.RequestChangeDevice(pushIccid, actions.clientKey))
                    return
                }

                // The monthly report URL is encoded here before it goes into the route. The last
                // argument is always empty.
                intent(Intent.Navigate(NavScreen.MyDrive(monthlyReportMonth, monthlyReportUrl.encode(), "")))
                monthlyReportPushPending = false
            }
        }
    }

    /**
     * Resends a review body that was saved earlier, with isPositive used as isAuto. No
     * onEncodeReviewBody is passed, so a failed resend is not saved again. Only a "0000" reply
     * removes the saved copy.
     */
    private fun handleAppReviewRequest(review: Intent.CheckRequestAppReview) {
        postAppReview(
            review.body.isPositive,
            review.body.content,
            { postSideEffect(Effect.RemoveSavedAppReview) },
        )
    }

    /**
     * Popups are deduplicated by class, not by content. When nothing is visible the queue is
     * sorted by PopupPriorityComparator and its head is shown. For example, with nothing visible
     * and queue [X], X is shown at once, while Y and Z added while X is visible just wait.
     * showNextPopup takes the head without sorting, so the priority order is applied only here.
     */
    private fun enqueuePopup(popup: PopupUiState) {
        if (popupQueue.any { it::class == popup::class }) return
        if (currentState.popupUiState::class == popup::class) return

        popupQueue.add(popup)

        if (currentState.popupUiState == PopupUiState.None) {
            if (popupQueue.size > 1) {
                popupQueue.sortWith(PopupPriorityComparator())
            }

            val next = popupQueue.removeAt(0)
            reduce { copy(popupUiState = next) }
        }
    }

    /**
     * Does nothing until InitReviewHelper has set the helper.
     */
    private fun checkAppReviewPopup() {
        appReviewHelper?.checkShowPopup()
    }

    /**
     * Only the saved push strings are emptied. The pending flags and pendingShockType stay as they
     * were.
     */
    private fun clearPendingNavigation() {
        pushIccid = ""
        shockLogId = ""
        firmwareResult = ""
        monthlyReportMonth = ""
        monthlyReportUrl = ""
    }

    /**
     * AppReviewStep2 is enqueued while the current popup is still visible, so it is only queued.
     * The DismissPopup that follows then shows the queue head, which is Step2 when nothing else
     * was waiting. The helper then records that the dialog was shown.
     */
    private fun dismissAppReviewStep() {
        enqueuePopup(PopupUiState.AppReviewStep2)
        intent(Intent.DismissPopup)
        appReviewHelper?.updateShowDialogDate(true)
    }

    /**
     * WEB_VIEW opens the in-app notice screen and BROWSER posts LaunchWebView. Other link types do
     * nothing, and no branch dismisses the popup.
     */
    private fun handleBottomEventClick(popup: Intent.ClickBottomEventPopup) {
        when (popup.linkType) {
            EventLinkType.WEB_VIEW -> {
                postSideEffect(Effect.Navigate(NavScreen.NoticeWebScreen(popup.linkUrl)))
            }

            EventLinkType.BROWSER -> {
                postSideEffect(Effect.LaunchWebView(popup.linkUrl))
            }

            else -> Unit
        }
    }

    private fun handleLaunchAppReview(event: Intent.OnClickLaunchAppReview) {
        intent(Intent.DismissPopup)
        setProgressState(true)
        showToast(R.string.app_review_complete)

        // The review flow starts 500 ms after the dismiss; the progress ends when its request
        // completes. If InitReviewHelper never ran, nothing is launched and the progress ends then.
        request {
            delay(500)
            appReviewHelper?.launchInAppReview(event.activity)?.addOnCompleteListener { setProgressState(false) }
                ?: setProgressState(false)
        }
    }

    /**
     * Handles Intent.OnClickLive. For parking or always-on devices a module update blocks first,
     * then any extStatus other than "01" shows the suspend toast, and only then does the Live
     * screen open. A blank extStatus counts as "01". Connection is not checked here.
     */
    private fun handleDriveStatusClick() {
        when (currentState.mainInfo.dongleInfo.driveStatus) {
            DriveStatus.PARKING, DriveStatus.ALWAYS -> {
                if (currentState.mainInfo.dongleInfo.carStatus == CarStatus.UPDATING_MODULE) {
                    showToast(R.string.can_use_after_module_update)
                    return
                }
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
        setProgressState(false)
    }

    /**
     * TYPE01 exits the app. The listed types save the popup when the checkbox is set and then
     * dismiss it. Any other type, such as TYPE03 or TYPE05, does nothing and the popup stays
     * visible.
     */
    private fun handleNotiPopupNegative(event: Intent.OnClickNotiPopupNegative) {
        when (event.adminPopupInfo.notiType) {
            NoticePopupType.TYPE01 -> postSideEffect(Effect.ExitApp)
            NoticePopupType.TYPE02, NoticePopupType.TYPE04, NoticePopupType.TYPE06, NoticePopupType.TYPE07, NoticePopupType.TYPE08, NoticePopupType.TYPE_EXTENSION -> {
                if (event.isChecked) postSideEffect(Effect.SaveCheckedPopup(event.adminPopupInfo))
                intent(Intent.DismissPopup)
            }
            else -> {}
        }

    }

    /**
     * Every type ends with DismissPopup below, including TYPE03, which also posts ExitApp. TYPE01,
     * TYPE03 and TYPE07 never save the checkbox, and types not listed here only dismiss.
     */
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
        intent(Intent.DismissPopup)
    }

    /**
     * A disconnected device always opens the parking position screen. A connected one is blocked
     * only while driveStatus is ALWAYS.
     */
    private fun handleParkingPositionClick() {
        if (!currentState.mainInfo.dongleInfo.isConnected) {
            postSideEffect(Effect.Navigate(NavScreen.ParkingPosition))
        } else {
            if (currentState.mainInfo.dongleInfo.driveStatus == DriveStatus.ALWAYS) {
                showToast(R.string.cant_use_driving_state)
            } else {
                postSideEffect(Effect.Navigate(NavScreen.ParkingPosition))
            }
        }
    }

    /**
     * Handles Intent.OnClickPowerOff. A parked, connected, non-updating and unsuspended device
     * gets the BlackboxOff popup instead of a direct request. The power-off call goes out only
     * through Intent.RequestBlackboxPowerOff.
     */
    private fun handleLiveClick() {
        when (currentState.mainInfo.dongleInfo.driveStatus) {
            DriveStatus.PARKING -> {
                if (!currentState.mainInfo.dongleInfo.isConnected) {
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
        // The dismissal runs on both paths, and only a checked close with at least one idx saves
        // hide-until times.
        if(intentMain.isChecked && intentMain.idxList.isNotEmpty()){

            // FOREVER stores Long.MAX_VALUE, which the now > stored test in handleShowPopupList
            // never passes. Other options store now plus addDate days in ms. For example, addDate
            // 1 hides the popups until the same time tomorrow.
            val forever = when (intentMain.optionType) {
                PopupOptionType.FOREVER -> Long.MAX_VALUE
                else -> {
                    val calendar = Calendar.getInstance().apply {
                        add(Calendar.DATE, intentMain.optionType.addDate)
                    }
                    calendar.timeInMillis
                }
            }

            // Each idx becomes a string key, in the same form handleShowPopupList reads back from
            // eventPopupList, and every key gets the same hide-until time.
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

    /**
     * The ticket popup is offered only while the first-dongle flag is armed. Admin, event and
     * service popups are sent to the UI only when the device changed, and the UI is expected to
     * return them as ShowPopupList. After that come the state update, the main-info and badge
     * effects, the end of progress and finally onFinish, which Init uses to request the dongle
     * list.
     */
    private fun handleContinueUpdateMain(intentMain: Intent.ContinueUpdateMain) {
        val mainResponse = intentMain.info
        if(isFirmwareUpdateShown){
            showTicketInformationPopup(mainResponse.dongleInfo)
        }
        //본딧가와 ICCID 가 다를때 팝업 노출

        if(mainResponse.dongleInfo.iccid != intentMain.previousIccid){
            iccidChanged = true
            postSideEffect(Effect.ShowMainPopups(
                popupList = mainResponse.adminPopup,
                eventPopup = mainResponse.eventPopup,
                servicePopup = mainResponse.servicePopup
            ))
        }
        reduce { copy(mainInfo = mainResponse) }
        postSideEffect(Effect.UpdateMainInfoData(mainResponse))
        postSideEffect(Effect.UpdateBadgeState)
        setProgressState(false)
        intentMain.onFinish?.invoke()
    }

    /**
     * A logged-in start loads the main data and, through onFinish, the dongle list for the same
     * iccid. A blank iccid shows the register screen instead, and then the dongle list is not
     * requested either.
     */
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

    /**
     * An expired LTE device opens its USIM purchase URL in the in-app browser. Every other device
     * opens the Purchase screen with the current iccid, the requested code and the device's
     * current charge code.
     */
    private fun handleNavigatePurchaseScreen(intent: Intent.NavigatePurchaseScreen){
        if (currentState.mainInfo.dongleInfo.isExpired && currentState.mainInfo.dongleInfo.charge.isLte) {
            postSideEffect(Effect.LaunchInAppBrowser(currentState.mainInfo.dongleInfo.usimPurchaseUrl))
        } else {
            postSideEffect(Effect.Navigate(NavScreen.Purchase(currentState.mainInfo.dongleInfo.iccid, intent.code, currentState.mainInfo.dongleInfo.charge.code)))
        }
    }

    private fun handleNavigatePushMenu(intentMain: Intent.NavigatePushMenu){
        postSideEffect(Effect.NavigatePushMenu(intentMain.item))
    }

    /**
     * The client is stored only once setup finishes, so onCleared can end the connection. Only
     * in-app purchases in the PURCHASED state are kept, as tokens. With none, the connection ends
     * at once. Otherwise the connection stays open and the client goes out with the tokens in
     * RestoreSavedPendingPurchases.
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

                    val completed = purchases
                        .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                        .map { it.purchaseToken }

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

    /**
     * Resets State to its defaults. The push data, popup queue, one-shot flags and helpers stay as
     * they are.
     */
    fun clearState() = reduce { State() }

    /**
     * Starts three collectors in viewModelScope that feed events, progress and toasts from vm into
     * this view model. They stop when this view model is cleared, and each call starts three more.
     */
    fun connectEvent(vm: BaseViewModel) {
        viewModelScope.launch {
            CollectEvents(vm, this@MainViewModel)
        }
        viewModelScope.launch {
            CollectProgress(vm, this@MainViewModel)
        }
        viewModelScope.launch {
            CollectToasts(vm, this@MainViewModel)
        }
    }

    /**
     * Ends the billing connection stored by handleFetchPendingPurchases and drops the references
     * to both helpers.
     */
    override fun onCleared() {
        super.onCleared()
        billingClient?.endConnection()
        billingClient = null
        appReviewHelper = null
    }

    fun removeMyMenuBadge() {
        reduce { copy(isVisibleMyMenuBadge = false) }
    }

    fun removeShockHistoryBadge() {
        reduce { copy(isVisibleShockHistoryBadge = false) }
    }

    /**
     * The message is passed to loadingRequest for its progress display. onSuccess and onFinish are
     * handed to requestCarLocationLambda, which does the work.
     */
    fun requestCarLocation(iccid: String, message: String, onSuccess: () -> Unit, onFinish: () -> Unit): Job = loadingRequest(message ) {
        requestCarLocationLambda(iccid, this@MainViewModel, onFinish, onSuccess)
    }

    fun requestDownloadFirmware(iccid: String): Job = loadingRequest() {
        downloadFirmwareLambda(iccid, this@MainViewModel)
    }

    private var iccidChanged: Boolean = true

    /**
     * Takes the queue head as is, or None when the queue is empty. It clears the visible popup
     * first and sets the next one 500 ms later, so the UI closes one dialog before opening
     * another. For example, queue [A] leads to None and then, 500 ms later, A.
     */
    private fun showNextPopup() {
        val next = if (popupQueue.isNotEmpty()) popupQueue.removeAt(0) else PopupUiState.None
        request {
            reduce { copy(popupUiState = PopupUiState.None) }
            delay(500L)
            reduce { copy(popupUiState = next) }
        }
    }

    fun setMyPosition(myPosition: LatLng) {
        reduce { copy(myPosition = myPosition) }
    }

    override fun handleIntent(intent: Intent) {
        // Every Intent subtype has one branch, and a new Intent needs one here. The click names
        // cross over: OnClickLive goes to handleDriveStatusClick and OnClickPowerOff goes to
        // handleLiveClick.
        when (intent) {
            is Intent.Init -> handleInit(intent)
            is Intent.InitReviewHelper -> handleInitReviewHelper(intent)
            is Intent.UpdateSelectedMenu -> handleUpdateSelectedMenu(intent)
            is Intent.ShowPopup -> handleShowPopup(intent)
            is Intent.DismissPopup -> showNextPopup()
            is Intent.RetryFirmwareUpdate -> handleRetryFirmwareUpdate(intent)
            is Intent.UpdateFirmwarePushData -> handleUpdateFirmwarePushData(intent)
            is Intent.NavigatePushMenu -> handleNavigatePushMenu(intent)
            is Intent.UpdateMonthlyReportPushData -> handleUpdateMonthlyReportPushData(intent)
            is Intent.UpdateShockHistoryPushData -> handleUpdateShockHistoryPushData(intent)
            is Intent.RequestRefresh -> handleRequestRefresh(intent)
            is Intent.RequestMain -> handleRequestMain(intent)
            is Intent.RequestDongleList -> handleRequestDongleList(intent)
            is Intent.UpdateVisibleDeviceRegister -> handleUpdateVisibleDeviceRegister(intent)
            is Intent.OnClickLive -> handleDriveStatusClick()
            is Intent.OnCLickParking -> handleParkingPositionClick()
            is Intent.OnClickPowerOff -> handleLiveClick()
            is Intent.OnClickNotiPopupPositive -> handleNotiPopupPositive(intent)
            is Intent.OnClickNotiPopupNegative -> handleNotiPopupNegative(intent)
            is Intent.Navigate -> postSideEffect(Effect.Navigate(intent.screen))
            is Intent.RequestConfigModify -> handleRequestConfigModify(intent)
            is Intent.RequestBlackboxPowerOff -> refreshMainInfo()
            is Intent.RequestChangeDevice -> handleRequestChangeDevice(intent)
            is Intent.FetchPendingPurchases -> handleFetchPendingPurchases(intent)
            is Intent.RequestPendingPurchases -> handleRequestPendingPurchases(intent)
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
            is Intent.RequestRegisterPromotionCode -> handleRequestRegisterPromotionCode(intent)
            is Intent.CheckPendingPushActions -> handlePendingPushActions(intent)
            is Intent.ClearPushData -> clearPendingNavigation()
            is Intent.CheckAgeVerification -> verifyAgeAndContinue(intent)
            is Intent.ContinueUpdateMain -> handleContinueUpdateMain(intent)
            is Intent.UploadAgeVerificationResult -> handleUploadAgeVerificationResult(intent)
            is Intent.UpdateRequireCheckAgeSignals -> handleUpdateRequireCheckAgeSignals(intent)
        }
    }

    var selectedMenuRoute: String = ""

    /**
     * Uses the same values as the State defaults.
     */
    override fun initialState(): State {
        return State(
            mainInfo = MainInfo.DEFAULT,
            dongleList = emptyList(),
            popupUiState = PopupUiState.None,
            selectedMenu = BottomNavBarMenu.Home,
        )
    }


    /**
     * The UI reads only this immutable snapshot. Each change goes through reduce with copy, and
     * popupUiState is the single popup on screen.
     */
    data class State(
        val mainInfo: MainInfo = MainInfo.DEFAULT,
        val dongleList: List<DongleInfo> = emptyList(),
        val isVisibleShockHistoryBadge: Boolean = false,
        val isVisibleMyMenuBadge: Boolean = false,
        val appBadgeCount: Int = 0,
        val popupUiState: PopupUiState = PopupUiState.None,
        val myPosition: LatLng? = null,
        val isVisibleDeviceRegister: Boolean = false,
        val selectedMenu: BottomNavBarMenuItem = BottomNavBarMenu.Home,
        val isRefreshing: Boolean = false
    ) : UIState

    /**
     * Each subtype is routed by handleIntent. Some are sent from inside this class to chain steps,
     * such as RequestMain then RequestDongleList, or CheckAgeVerification then ContinueUpdateMain.
     */
    sealed interface Intent : UIIntent {
        data object ClearPushData : Intent
        /**
         * Carries everything ContinueUpdateMain needs, so the main update can resume after the age
         * check.
         */
        data class CheckAgeVerification(
            val info: MainInfo,
            val previousIccid: String,
            val onFinish: (() -> Unit)?
        ) : Intent
        data class CheckPendingPushActions(val clientKey: String) : Intent
        data class CheckRequestAppReview(val body: AppReviewRequest) : Intent
        data object CheckShowReviewPopup : Intent
    
        data class Init(
            val location: LocationUtil,
            val isLoggedIn: Boolean,
            val iccid: String,
            val clientKey: String,
        ) : Intent

        data class FetchPendingPurchases(val client: BillingClient) : Intent

        data class Navigate(val screen: NavItem) : Intent

        data class NavigatePushMenu(val item: NavItem) : Intent

        data class NavigatePurchaseScreen(val code: String) : Intent

        data class ClickBottomEventPopup(val linkType: EventLinkType, val linkUrl: String) : Intent

        /**
         * When the checkbox is set, each idx becomes a key in SaveCheckedEventPopup, with a
         * hide-until time taken from optionType.
         */
        data class CloseBottomEventPopup(
            val isChecked: Boolean,
            val idxList: List<Int>,
            val optionType: PopupOptionType,
        ) : Intent

        /**
         * previousIccid is the device iccid from before the request. It decides whether the server
         * popups are sent to the UI.
         */
        data class ContinueUpdateMain(
            val info: MainInfo,
            val previousIccid: String,
            val onFinish: (() -> Unit)?,
        ) : Intent

        data object DismissPopup : Intent

        data object OnClickBad : Intent

        data object OnCLickParking : Intent

        data class InitReviewHelper(val helper: AppReviewHelper) : Intent
    
        /**
         * onFinish runs only after the main data has been applied to the state. It is skipped on a
         * blank iccid, when location is missing, and on error replies.
         */
        data class RequestMain(val iccid: String, val clientKey: String, val onFinish: (() -> Unit)? = null) : Intent
        data class RequestChangeDevice(val iccid: String, val clientKey: String) : Intent
        data class RequestDongleList(val iccid: String) : Intent
        data object RequestBlackboxPowerOff : Intent
        data object OnClickPowerOff : Intent
        data object OnClickLive : Intent
        data class OnClickNotiPopupPositive(val adminPopupInfo: MainInfo.AdminPopupInfo,val isChecked : Boolean) :
            Intent
        data class OnClickNotiPopupNegative(val adminPopupInfo: MainInfo.AdminPopupInfo,val isChecked : Boolean) :
            Intent
        data class RequestConfigModify(val body : AppConfigModifyRequest) : Intent
        data object OnRegisterFirstDongle : Intent
        data object OnClickNavigateAppReview : Intent
        data object OnClickNotSendAppReview : Intent
        data class OnClickLaunchAppReview(val activity: BaseActivity) : Intent
        data class RequestPendingPurchases(val client: BillingClient, val requests: List<TicketPurchaseRequest>) :
            Intent
    

        data class ShowPopup(
            val popup: PopupUiState
        ) : Intent

        /**
         * The three maps hold hide-until times in epoch ms keyed by popup idx, and the lists hold
         * the popups the server just returned.
         */
        data class ShowPopupList(
            val showPopupList: HashMap<String, Long>,
            val eventPopupList: HashMap<String, Long>,
            val servicePopupList: HashMap<String, Long>,
            val newPopupList: List<MainInfo.AdminPopupInfo>,
            val newEventPopup: MainInfo.EventPopupInfo?,
            val newServicePopup: List<MainInfo.ServicePopupInfo>
        ): Intent

        /**
         * shockCount drives both the app badge count and the shock history badge, with negative
         * values treated as 0.
         */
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

        /**
         * tab overrides the default "PARKING" shock type until the push is handled.
         */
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
         * Built by verifyAgeAndContinue only after it has checked that both age values are
         * non-null.
         */
        data class UploadAgeVerificationResult(
            val phoneId: String,
            val isOver18: Boolean?,
            val isParentConsented: Boolean?
        ) : Intent
    }

    /**
     * One-shot commands the UI carries out, unlike State, which holds what the screen renders.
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
         * Carries the still-connected billing client and the purchase tokens in the PURCHASED
         * state.
         */
        data class RestoreSavedPendingPurchases(
            val client: BillingClient,
            val finishPendingPurchases: List<String>
        ) : Effect
    
        data class UpdateRegisteredCount(val count: Int) : Effect
        data class UpdateCurrentIccid(val iccid: String) : Effect
        data class UpdateMainInfoData(val mainInfo: MainInfo) : Effect
        data class SyncBadgeCount(val count: Int) : Effect
        data class ShowMainPopups(
            val popupList: List<MainInfo.AdminPopupInfo>,
            val eventPopup: MainInfo.EventPopupInfo?,
            val servicePopup: List<MainInfo.ServicePopupInfo>
        ) : Effect
        data class SaveCheckedPopup(val adminPopupInfo: MainInfo.AdminPopupInfo) : Effect
        /**
         * Maps each event popup idx string to its hide-until time in epoch ms, in the form
         * handleShowPopupList reads back.
         */
        data class SaveCheckedEventPopup(val hashMap: Map<String, Long>) : Effect
        data object UpdateBadgeState : Effect
    }
}
