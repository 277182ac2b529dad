/*
 * Drives the live dashcam screen: it turns UI intents into server calls, State updates and one-off
 * Effects for the map and the video player. Init stores the dongle settings, loads the car
 * position with a progress indicator, then starts a polling loop that refreshes the position every
 * delayTime milliseconds. A stream start waits the delay the server returns, then posts
 * PlayLiveStream. On-demand results, a stream stop or viewModel clearing cancel that wait.
 * streamJob and pollJob each hold at most one running coroutine; the cancel helpers null them so a
 * later start can launch a new one.
 */
package com.pritabex.dashcamconnected.presentation.live

import androidx.compose.ui.graphics.toArgb
import com.google.android.gms.maps.model.CameraPosition
import com.talrevia.dashcam.core.design.state.ProgressUiState
import com.talrevia.dashcam.core.design.state.TooltipUiState
import com.talrevia.dashcam.core.design.style.lightColorScheme
import com.skydoves.sandwich.onFailure
import com.skydoves.sandwich.onSuccess
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.enums.VideoDeviceType
import com.pritabex.dashcamconnected.domain.model.CarPositionInfo
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.domain.model.StreamingStartInfo
import com.pritabex.dashcamconnected.enums.DriveStatus
import com.pritabex.dashcamconnected.model.DongleInfo
import com.pritabex.dashcamconnected.network.model.request.DeviceTypeRequest
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.BaseStateViewModel
import com.pritabex.dashcamconnected.presentation.base.UIEffect
import com.pritabex.dashcamconnected.presentation.base.UIIntent
import com.pritabex.dashcamconnected.presentation.base.UIState
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class LiveViewModel : BaseStateViewModel<LiveViewModel.Intent, LiveViewModel.Effect, LiveViewModel.State>() {

    /*
     *****************************************************************************************************
     *                                          - Data -                                                 *
     *****************************************************************************************************
     */

    private var streamJob: Job? = null
    /**
     * Holds the single polling coroutine; startPolling treats a non-null value as "already
     * running", so stopPolling must null it before polling can restart.
     */
    private var pollJob: Job? = null
    /**
     * Set by Init and later passed to loadingRequest while a delayed stream start is pending; it
     * stays empty until Init arrives.
     */
    private var requestText: String = ""


    /*
     *****************************************************************************************************
     *                                          - Private Method -                                       *
     *****************************************************************************************************
     */

    private fun onInit(intent: Intent.Init) {
        requestText = intent.requestText
        // sendTime becomes delayTime, the polling interval in milliseconds, so it should be set
        // before startPolling reads it.
        reduce { copy(driveStatus = intent.dongle.driveStatus, delayTime = intent.sendTime, isShowBanner = intent.dongle.isPremiumOverIn14Days) }
        // Only this first load passes true and shows progress; later refreshes from polling, drive
        // status changes and stream stop run silently.
        requestCarPosition(true)
        startPolling()
    }

    private fun onOnDemandFailure() {
        setProgressState(false)

        // Drops any pending delayed stream start so PlayLiveStream is not posted after the
        // on-demand result has arrived.
        cancelStreamJob()

        showToast(R.string.live_on_demand_image_fail)
    }

    private fun onOnDemandSuccess() {
        setProgressState(false)

        cancelStreamJob()
    }

    private fun onChangeDriveStatus(intent: Intent.ReceiveChangeDriveStatus) {
        reduce { copy(driveStatus = intent.status) }
        // Refreshes the position at once so the map matches the new status without waiting for the
        // next polling cycle.
        requestCarPosition()
    }

    private fun onShareClicked() = shareMapLocation()

    /**
     * Centers the map on the last loaded car position at zoom 17; before the first successful load
     * this is whatever getPosition returns for the empty initial CarPositionInfo.
     */
    private fun moveCameraToCarPosition() {
        val carPosition = CameraPosition.builder()
            .target(currentState.carPositionInfo.getPosition())
            .zoom(17f)
            .build()
        postSideEffect(Effect.AnimateCamera(carPosition))
    }

    private fun onRequestStartStream(intent: Intent.RequestStartStream) {
        val type = if (intent.isFront) VideoDeviceType.FRONT else VideoDeviceType.REAR

        // delaySecCont is in seconds, so a value of 5 gives 5000 ms of wait before playback; the
        // product stays an Int.
        requestStreamingStart(type, intent.clientKey) { info ->
            val startDelayMs = info.delaySecCont * 1000
            startDelayedStream(info, startDelayMs, type)
        }
    }

    private fun onRequestStopStream() = requestStreamingStop { requestCarPosition() }

    private fun onDismissPopup() = reduce { copy(popupUiState = PopupUiState.None) }

    private fun onClickHistory(intent: Intent.OnClickHistory) {
        // Codes "107" and "108" open history; every other code, including an empty one, shows the
        // upgrade popup instead.
        when (intent.code) {
            "107", "108" -> postSideEffect(Effect.NavigateHistory)
            else -> reduce { copy(popupUiState = PopupUiState.LiveHistoryUpgradeCharge) }
        }
    }

    private fun onUpdateBannerVisibility(intent: Intent.UpdateBannerVisibility) {
        reduce { copy(isShowBanner = intent.isVisible) }
    }

    /**
     * 차량 현재 위치 정보(CarPositionResponse)를 요청해 화면 상태로 변환하여 적용
     *
     * - API 요청: blackboxClient.postCarPosition()을 통해 서버에서 최신 위치 정보를 조회
     * - 성공: 응답을 도메인 모델(CarPositionInfo)로 변환해 State에 반영
     * - 실패(Failed): 에러 타입( 코드 2401 - 중복 로그인, 서버 오류)에 따라 사용자 메시지 효과 발행
     */
    private fun requestCarPosition(showProgress: Boolean = false) = request {
        // Progress is turned off again in each server-code branch; on a transport failure it is
        // left to handleRequestFailure.
        if (showProgress) setProgressState(true)

        blackboxClient.postCarPosition().let { response ->
            response.onSuccess {
                // "0000" is success and "2401" is duplicated login; any other code is reported as
                // a server error.
                when (data.code) {
                    "0000" -> {
                        setProgressState(false)
                        val carPositionInfo = data.asDomain()
                        // isFinishInit flips to true only here, after the first successful
                        // position response, and stays true afterwards.
                        reduce { copy(isFinishInit = true, carPositionInfo = carPositionInfo) }
                    }

                    "2401" -> {
                        setProgressState(false)
                        emitEvent(ViewModelEvent.DuplicatedLogin)
                    }

                    else -> {
                        // An empty server message falls back to the code, so code "5000" with no
                        // message is shown as "error: 5000".
                        val serverMessage = data.message.ifEmpty { "error: ${data.code}" }
                        val message = ServerErrorMessage.Text(serverMessage)
                        emitEvent(ViewModelEvent.ServerError(message))
                        setProgressState(false)
                    }
                }
            }

            // Network or HTTP failures bypass the code switch entirely and go to the shared
            // failure handler.
            response.onFailure { handleRequestFailure(true) }
        }
    }

    /**
     * 현재 지도(State)에 표시된 차량 위치 정보(carPositionInfo)를 기반으로
     * 외부 앱에서 위치를 공유할 수 있도록 SideEffect 발행
     */
    private fun shareMapLocation() = with(currentState.carPositionInfo) {
        // Passes lat and lng on as strings, exactly as stored in the state.
        postSideEffect(Effect.OpenShareMapLocation(lat, lng))
    }

    private fun requestStreamingStart(
        type: VideoDeviceType,
        clientKey: String,
        onStarted: (StreamingStartInfo) -> Unit
    ) = loadingRequest {
        // The request tells the server which camera to stream, front or rear.
        blackboxClient.postStreamingStart(DeviceTypeRequest(type)).let { response ->
            response.onSuccess {
                when (data.code) {
                    "0000" -> {
                        setProgressState(false)
                        // clientKey from the intent is merged into the domain model here and
                        // stored in State before the caller's callback runs.
                        val streamStartInfo = data.asDomain(clientKey)
                        reduce { copy(streamStartInfo = streamStartInfo) }
                        // Runs only on code "0000", so the delayed playback is scheduled only
                        // after a successful start response.
                        onStarted(streamStartInfo)
                    }

                    "2401" -> {
                        setProgressState(false)
                        emitEvent(ViewModelEvent.DuplicatedLogin)
                    }

                    else -> {
                        val serverMessage = data.message.ifEmpty { "error: ${data.code}" }
                        emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(serverMessage)))
                        setProgressState(false)
                    }
                }
            }

            response.onFailure { handleRequestFailure(true) }
        }
    }

    private fun requestStreamingStop(onSuccess: () -> Unit) = loadingRequest {
        blackboxClient.postStreamingStop().let { response ->
            response.onSuccess {
                when (data.code) {
                    "0000" -> {
                        setProgressState(false)
                        // The callback is the caller's follow-up, here a silent position refresh,
                        // and runs only on code "0000".
                        onSuccess()
                    }

                    "2401" -> {
                        setProgressState(false)
                        emitEvent(ViewModelEvent.DuplicatedLogin)
                    }

                    else -> {
                        val serverMessage = data.message.ifEmpty { "error: ${data.code}" }
                        emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(serverMessage)))
                        setProgressState(false)
                    }
                }
            }

            response.onFailure { handleRequestFailure(true) }
        }
    }

    // 주행 상태가 ALWAYS이고 진행 표시가 없을 때 delayTime 주기로 차량 위치 갱신
    private fun startPolling() {
        // Guards against a second Init starting a parallel polling loop.
        if (pollJob != null) return

        pollJob = request {
            // The first tick waits a full interval, because Init has already loaded the position
            // once.
            delay(currentState.delayTime)
            while (true) {
                // Skips a tick while any progress indicator is showing, so polling never overlaps
                // a visible request, or whenever drive status is not ALWAYS, including the initial
                // UNKNOWN.
                if (progressUiState.value is ProgressUiState.Dismiss && currentState.driveStatus == DriveStatus.ALWAYS) {
                    requestCarPosition()
                }

                // delayTime is read again on each cycle, so a changed value takes effect from the
                // next wait.
                delay(currentState.delayTime)
            }
        }
    }

    private fun startDelayedStream(
        info: StreamingStartInfo,
        startDelayMs: Int,
        type: VideoDeviceType,
    ) {
        // Any earlier pending start is cancelled, so only the latest stream request can reach
        // playback.
        cancelStreamJob()

        streamJob = loadingRequest(requestText) {
            // Waiting here keeps the progress indicator up for the server-requested delay before
            // the player is told to start.
            delay(startDelayMs.toLong())

            if (isActive) {
                setProgressState(false)
                cancelStreamJob()
                // retrySecCont is converted from seconds to milliseconds, so 3 becomes 3000L for
                // the player's retry interval.
                postSideEffect(Effect.PlayLiveStream(info.dataUrl, info.retrySecCont * 1000L, type))
            }
        }
    }

    private fun stopPolling() {
        pollJob?.cancel()
        pollJob = null
    }

    /**
     * Internal so the screen can cancel a pending delayed start; calling it with nothing pending
     * does nothing.
     */
    internal fun cancelStreamJob() {
        streamJob?.cancel()
        streamJob = null
    }

    /*
     *****************************************************************************************************
     *                                          - Override -                                             *
     *****************************************************************************************************
     */

    override fun onCleared() {
        // Both coroutines are cancelled before the base class clears the rest.
        cancelStreamJob()
        stopPolling()
        super.onCleared()
    }

    /**
     * Every Intent subtype maps to exactly one handler; tooltip intents go straight to base-class
     * helpers.
     */
    override fun handleIntent(intent: Intent) {
        when (intent) {
            is Intent.Init -> onInit(intent)
            is Intent.ShowTooltip -> showTooltip(intent.tooltipState)
            Intent.DismissTooltip -> dismissTooltip()
            Intent.DismissPopup -> onDismissPopup()
            is Intent.OnClickHistory -> onClickHistory(intent)
            Intent.OnCLickShare -> onShareClicked()
            Intent.OnClickLocation -> moveCameraToCarPosition()
            is Intent.RequestStartStream -> onRequestStartStream(intent)
            Intent.ReceiveOnDemandSuccess -> onOnDemandSuccess()
            Intent.ReceiveOnDemandFailure -> onOnDemandFailure()
            is Intent.ReceiveChangeDriveStatus -> onChangeDriveStatus(intent)
            Intent.RequestStopStream -> onRequestStopStream()
            is Intent.NavigatePurchaseScreen -> postSideEffect(Effect.NavigatePurchase)
            is Intent.UpdateBannerVisibility -> onUpdateBannerVisibility(intent)
        }
    }

    /**
     * Placeholder values: empty car and stream info, UNKNOWN drive status (which keeps polling
     * idle) and a 30000 ms interval until Init replaces it.
     */
    override fun initialState(): State = State(
        isFinishInit = false,
        statusBarColor = lightColorScheme.primary.toArgb(),
        carPositionInfo = CarPositionInfo("", "", "", false, "", 0, 0),
        streamStartInfo = StreamingStartInfo("", "", 0.0, 0.0, 0, 0, 0),
        driveStatus = DriveStatus.UNKNOWN,
        popupUiState = PopupUiState.None,
        delayTime = 30000L,
        isShowBanner = false,
    )

    /*
     *****************************************************************************************************
     *                                          - State, Intent, Effect -                                *
     *****************************************************************************************************
     */

    data class State(
        val isFinishInit: Boolean,
        val statusBarColor: Int,
        val carPositionInfo: CarPositionInfo,
        val streamStartInfo: StreamingStartInfo,
        val driveStatus: DriveStatus,
        val popupUiState: PopupUiState,
        val delayTime: Long,
        val isShowBanner: Boolean,
    ) : UIState

    sealed interface Intent : UIIntent {
        data class ShowTooltip(val tooltipState: TooltipUiState) : Intent
        data object DismissTooltip : Intent
        data object DismissPopup : Intent
        /**
         * sendTime is the polling interval in milliseconds and replaces the 30000 ms default.
         */
        data class Init(val dongle: DongleInfo, val requestText: String, val sendTime: Long) : Intent
        data object OnCLickShare : Intent
        data object OnClickLocation : Intent
        data object ReceiveOnDemandSuccess : Intent
        data object ReceiveOnDemandFailure : Intent
        data class ReceiveChangeDriveStatus(val status: DriveStatus) : Intent
        /**
         * isFront picks the FRONT camera when true and REAR otherwise.
         */
        data class RequestStartStream(val isFront: Boolean, val clientKey: String) : Intent
        data object RequestStopStream : Intent
        /**
         * code is a string compared against "107" and "108" by onClickHistory.
         */
        data class OnClickHistory(val code: String) : Intent
        data object NavigatePurchaseScreen : Intent
        data class UpdateBannerVisibility(val isVisible: Boolean) : Intent
    }

    /**
     * Effects are one-off commands for the screen, separate from the persistent State.
     */
    sealed interface Effect : UIEffect {
        data class AnimateCamera(val position: CameraPosition) : Effect

        data class OpenShareMapLocation(val lat: String, val lng: String) : Effect

        /**
         * retrySec is already in milliseconds despite its name, because the seconds value is
         * multiplied by 1000L before this is built.
         */
        data class PlayLiveStream(val url: String, val retrySec: Long, val type: VideoDeviceType) :
            Effect

        data object NavigateHistory : Effect
        data object NavigatePurchase : Effect
    }
}
