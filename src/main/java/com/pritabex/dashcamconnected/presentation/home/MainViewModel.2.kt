package com.pritabex.dashcamconnected.presentation.home

import com.skydoves.sandwich.onFailure
import com.skydoves.sandwich.onSuccess
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.enums.EventLinkType
import com.pritabex.dashcamconnected.domain.model.BottomNavBarMenu
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.network.model.request.AppConfigModifyRequest
import com.pritabex.dashcamconnected.network.model.request.MainRequest
import com.pritabex.dashcamconnected.network.model.response.BaseResponse
import com.pritabex.dashcamconnected.network.model.response.DongleListResponse
import com.pritabex.dashcamconnected.network.model.response.MainResponse
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.appreview.AppReviewHelper
import com.pritabex.dashcamconnected.presentation.base.BaseStateViewModel
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import com.pritabex.dashcamconnected.util.AgeSignalsVerificationManager
import com.pritabex.dashcamconnected.util.encode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class MainViewModel : BaseStateViewModel<MainViewModel.Intent, MainViewModel.Effect, MainViewModel.State>() {

    private var firmwarePushPending = false
    private var isPushDataPending = false
    private var appReviewHelper: AppReviewHelper? = null
    private var isShockPushPending = false
    private var shockPushFlag = false
    private var firmwarePushData = ""
    private var monthlyReportPushData = ""
    private var firmwareResult = ""
    private var bottomEventUrl = ""
    private var pendingDriveContent = ""
    private var pendingShockType = "PARKING"
    private val popupQueue = mutableListOf<PopupUiState>()
    private val ageSignalsVerificationManager = AgeSignalsVerificationManager()

    private fun refreshMainInfo() {
        powerOffBlackbox()
    }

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
                    // An empty server message is replaced by the code, for example "error: 1234",
                    // so the error text is never blank.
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

    private fun requestDongleList(iccid: String): Job = request {
        val response = appClient.getDongleList()
        response.onSuccess {
            val code = data.code
            when {
                code == "0000" -> {
                    // Sorting happens before mapping, so the comparator sees the raw entries. The
                    // order is determined relative to the given iccid.
                    val result = (data as DongleListResponse)
                        .result
                        .dongleList
                        .sortedWith(DongleIccidComparator(iccid))
                        .map { it.asDomain() }

                    reduce(SetDongleListReducer(result, this@MainViewModel))
                    // The count posted is the full list size, with nothing filtered out.
                    postSideEffect(Effect.UpdateRegisteredCount(result.size))
                }

                code == "2401" -> {
                    setProgressState(false)
                    emitEvent(ViewModelEvent.DuplicatedLogin)
                }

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

    private fun verifyAgeAndContinue(check: Intent.CheckAgeVerification) {
        ageSignalsVerificationManager.verify { result ->

            // 연령 인증 실패
            if (result.isOver18 == null || result.isParentConsented == null) {
                showPopup(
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
                showPopup(
                    PopupUiState.RequireApprovalAge,
                )

                return@verify
            }

            // The result is uploaded before the main update continues. A false isOver18 with
            // consent still takes this path.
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

    private fun requestMainData(
        mainRequestKey: String,
        mappingKey: String,
        onFilteredError: () -> Unit,
        onFinish: () -> Unit,
    ): Job =
        loadingRequest {
            // Both coordinates are read on the main dispatcher. If either is null or blank, the
            // request is dropped with only the progress indicator cleared.
            val lat = withContext(Dispatchers.Main) { FetchLatitude(this@MainViewModel).invoke() }
            val lon = withContext(Dispatchers.Main) { FetchLongitude(this@MainViewModel).invoke() }

            if (lat.isNullOrBlank() || lon.isNullOrBlank()) {
                setProgressState(false)
                return@loadingRequest
            }

            // The ICCID is captured before the request, so the continuation receives the
            // previously selected device even after the state changes.
            val beforeDongleInfo = currentState.mainInfo.dongleInfo.iccid

            val payload = MainRequest(
                mainRequestKey,
                lat,
                lon,
            )

            val response = appClient.postMain(payload)
            val invalidAccessBundleCallback = ResponseCallbackFilter(onFilteredError)
            response.onSuccess {
                val code = data.code
                when {
                    code == "0000" -> {
                        val result = (data as MainResponse).result.asDomain(mappingKey)

                        // With age verification required, the main update is deferred to the popup
                        // flow and carries the same result and onFinish.
                        if (result.isShowAgeVerification) {
                            showPopup(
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

                    // This check runs after the "0000" and "2401" branches. On a match it calls
                    // onFilteredError as a side effect before returning true.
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

    private fun requestDeviceSetting(
        serialNo: String,
        iccId: String,
    ): Job = loadingRequest(
        callback = PostPromotionCode(
            code = iccId,
            serialNo = serialNo,
            viewModel = this,
        ),
    )

    private fun ResponseCallbackFilter(filter: () -> Unit): (BaseResponse) -> Boolean {
        return {
            val code = it.code
            val message = it.message

            // This matches code "8499", or any message containing "invalid access bundle",
            // whatever the code.
            if (code == "8499" || message.contains("invalid access bundle")) {
                filter()
                true
            } else {
                false
            }
        }
    }

    private fun isDongleListFailure(data: BaseResponse): Boolean {
        val code = data.code
        val message = data.message

        // This returns true for code "8499" or for any message containing "invalid dongle".
        return code == "8499" ||
            message.contains("invalid dongle") ||
            message.contains("invalid dongle pairing info")
    }

    private fun handlePendingPushActions(actions: Intent.CheckPendingPushActions) {
        // The branch order sets the priority: a pending shock push is handled before firmware, and
        // firmware before drive data. Only one is handled per call.
        when {
            isShockPushPending -> {
                // All three push kinds are matched against firmwarePushData. On a mismatch the
                // device change is requested and the pending flag stays set, so the same action
                // can run again on a later call.
                if (currentState.mainInfo.dongleInfo.iccid != firmwarePushData) {
                    intent(Intent.RequestChangeDevice(firmwarePushData, actions.clientKey))
                    return
                }

                intent(
                    Intent.NavigatePushMenu(
                        BottomNavBarMenu.ShockHistory(
                            monthlyReportPushData,
                            shockPushFlag,
                            pendingShockType,
                        ),
                    ),
                )

                // These reset to the same defaults the fields start with.
                pendingShockType = "PARKING"
                isShockPushPending = false
                shockPushFlag = false
            }

            firmwarePushPending -> {
                if (currentState.mainInfo.dongleInfo.iccid != firmwarePushData) {
                    intent(Intent.RequestChangeDevice(firmwarePushData, actions.clientKey))
                    return
                }

                intent(Intent.NavigatePushMenu(BottomNavBarMenu.Blackbox(false, firmwareResult, firmwarePushData)))
                firmwarePushPending = false
            }

            isPushDataPending -> {
                if (currentState.mainInfo.dongleInfo.iccid != firmwarePushData) {
                    intent(Intent.RequestChangeDevice(firmwarePushData, actions.clientKey))
                    return
                }

                intent(Intent.Navigate(NavScreen.MyDrive(bottomEventUrl, pendingDriveContent.encode(), "")))
                isPushDataPending = false
            }
        }
    }

    private fun handleAppReviewRequest(review: Intent.CheckRequestAppReview) {
        requestAppReview(
            review.body.isPositive,
            review.body.content,
            { postSideEffect(Effect.RemoveSavedAppReview) },
        )
    }

    private fun showPopup(popup: PopupUiState) {
        // A popup whose type is already queued or already on screen is dropped, so each popup type
        // appears at most once at a time.
        if (popupQueue.any { it::class == popup::class }) return
        if (currentState.popupUiState::class == popup::class) return

        popupQueue.add(popup)

        // A new popup is shown only when nothing is on screen; otherwise it waits in the queue.
        if (currentState.popupUiState == PopupUiState.None) {
            // Sorting is skipped for a single entry. The head of the queue after sorting is shown
            // first.
            if (popupQueue.size > 1) {
                popupQueue.sortWith(PopupPriorityComparator())
            }

            reduce { copy(popupUiState = popupQueue.removeAt(0)) }
        }
    }

    private fun checkAppReviewPopup() {
        appReviewHelper?.checkShowPopup()
    }

    /**
     * Only the payload strings are cleared. The pending flags are left as they are.
     */
    private fun clearPendingNavigation() {
        firmwarePushData = ""
        monthlyReportPushData = ""
        firmwareResult = ""
        bottomEventUrl = ""
        pendingDriveContent = ""
    }

    private fun dismissAppReviewStep() {
        // AppReviewStep2 is queued while the current popup is still on screen, so it waits in the
        // queue instead of replacing that popup. The dismiss comes after it.
        showPopup(PopupUiState.AppReviewStep2)
        intent(Intent.DismissPopup)
        appReviewHelper?.updateShowDialogDate(true)
    }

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

}
