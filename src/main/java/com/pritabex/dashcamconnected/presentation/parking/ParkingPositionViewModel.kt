/*
 * Drives a parking position screen that loads the latest parking record, shows how long the car
 * has been parked, and turns map, share, download and history taps into one-shot effects for the
 * view. Init stores the format strings and starts the request. A successful response fills State
 * and, when the record has an occurrence time, starts a one-second ticker that rewrites the
 * elapsed-time text. The format fields and timerJob are shared between the response handler, the
 * ticker and formatParkingTime. Init must arrive before any time text is built, and every
 * record-based action reads only the first history entry and does nothing when the list is empty.
 */
package com.pritabex.dashcamconnected.presentation.parking

import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.talrevia.dashcam.core.design.components.bottomsheet.BottomSheetItem
import com.talrevia.dashcam.core.design.state.BottomSheetUiState
import com.talrevia.dashcam.core.utils.time.fullDateFormat
import com.skydoves.sandwich.onFailure
import com.skydoves.sandwich.onSuccess
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.model.ParkingHistoryInfo.ParkingHistory
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.network.model.request.ParkingHistoryRequest
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.BaseStateViewModel
import com.pritabex.dashcamconnected.presentation.base.UIEffect
import com.pritabex.dashcamconnected.presentation.base.UIIntent
import com.pritabex.dashcamconnected.presentation.base.UIState
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import com.pritabex.dashcamconnected.ui.helper.FileCopyHelper
import com.pritabex.dashcamconnected.ui.helper.FileDownloadHelper
import com.pritabex.dashcamconnected.ui.helper.SaveImageHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

// 주차 위치 화면 뷰모델
class ParkingPositionViewModel : BaseStateViewModel<ParkingPositionViewModel.Intent, ParkingPositionViewModel.Effect, ParkingPositionViewModel.State>() {

    sealed interface Intent : UIIntent {
        // 초기화
        data class Init(
            val iccid: String,
            val clientKey: String,
            val chargeCode: String,
            val defaultAddress: String,
            val parkingPastTimeFormat: String,
            val timeFormat: String,
            val timeDayFormat: String
        ) : Intent

        // 팝업 표시
        data class ShowPopup(val popup: PopupUiState) : Intent

        // 팝업 닫기
        data object DismissPopup : Intent

        // 이력 보기 클릭
        data object OnClickHistory : Intent

        // 공유 클릭
        data object OnClickShare : Intent

        // 이미지 다운로드 클릭
        data class OnClickDownloadImage(val isFront: Boolean) : Intent

        // 썸네일 클릭
        data class OnClickThumbnail(val uris: List<String>) : Intent

        // 내 위치 표시 클릭
        data class OnClickMyLocation(val carPosition: LatLng) : Intent

        // 차량 위치 표시 클릭
        data class OnClickCarLocation(val carPosition: LatLng) : Intent

        // 내 위치 마커 표시
        data class ShowMyPositionMarker(val myPosition: LatLng?) : Intent

        // 위치 표시 줌 인아웃 후 중앙 이동하기
        data class DrawPolyline(val myPosition: LatLng) : Intent

        // 타이머 종료
        data object StopTimer : Intent

        // 토스트 표시
        data class ShowToast(val msg: String) : Intent
    }

    /**
     * isFinishInit turns true only after a "0000" response and also keeps the ticker loop running,
     * while parkingHistoryList's first entry feeds share, download, polyline and thumbnail data.
     */
    data class State(
        val chargeCode: String,
        val isFinishInit: Boolean,
        val parkingTimeText: String,
        val isVisibleHistory: Boolean,
        val isVisibleThumbnail: Boolean,
        val isShowingMyLocation: Boolean,
        val parkingHistoryList: List<ParkingHistory>,
        val popupUiState: PopupUiState,
        val myPosition: LatLng?
    ) : UIState

    /**
     * Effects go out through postSideEffect rather than State, so the view handles each one once,
     * such as a camera move or navigation, instead of re-rendering it.
     */
    sealed interface Effect : UIEffect {
        // 주차 위치로 지도 이동
        data class MoveToParkingLocation(val position: LatLng) : Effect

        // 위치 공유 이동
        data class ShowShareLocation(val lat: Double, val lng: Double) : Effect

        // 이미지 다운로드 처리
        data class SaveImage(val helper: SaveImageHelper, val uris: List<String>) : Effect

        // 이미지 공유 네비게이션
        data class NavigateShareImage(val frontUris: List<String>, val rearUris: List<String>) : Effect

        // 이력 화면 네비게이션
        data object NavigateHistory : Effect

        // 이미지 뷰어 네비게이션
        data class NavigateImageViewer(val uris: List<String>) : Effect

        // 위치 권한 확인
        data object CheckLocationPermission : Effect

        // 주차 이력 폴리라인 중앙 정렬
        data class ZoomToFitPolyline(val myPosition: LatLng, val carPosition: LatLng, val isMoveCamera: Boolean = true) : Effect
    }

    /**
     * These four format strings are only filled by initialize, and formatParkingTime reads three
     * of them, so any time text built before Init uses the initial values.
     */
    private var defaultAddress: String = ""
    private var parkingPastTimeFormat: String = ""
    private var timeFormat: String = ""
    private var timeDayFormat: String = ""
    /**
     * Holds the running ticker so startTimer can replace it and stopTimer or onCleared can cancel
     * it.
     */
    private var timerJob: Job? = null

    override fun initialState(): State {
        return State(
            // 초기에는 빈 값으로 둔다.
            chargeCode = "",
            isFinishInit = false,
            parkingTimeText = "",
            isVisibleHistory = false,
            isVisibleThumbnail = false,
            isShowingMyLocation = false,
            parkingHistoryList = emptyList(),
            popupUiState = PopupUiState.None,
            myPosition = null
        )
    }

    override fun handleIntent(intent: Intent) {
        when (intent) {
            is Intent.Init -> initialize(intent)
            is Intent.ShowPopup -> showPopup(intent)
            is Intent.DismissPopup -> dismissPopup()
            is Intent.OnClickHistory -> postSideEffect(Effect.NavigateHistory)
            is Intent.OnClickShare -> showShareOptions()
            is Intent.OnClickDownloadImage -> downloadImage(intent)
            is Intent.OnClickThumbnail -> postSideEffect(Effect.NavigateImageViewer(intent.uris))
            is Intent.OnClickMyLocation -> onClickMyLocation(intent)
            is Intent.OnClickCarLocation -> moveToCarLocation(intent)
            is Intent.ShowMyPositionMarker -> showMyPositionMarker(intent)
            is Intent.DrawPolyline -> drawPolyline(intent)
            is Intent.StopTimer -> stopTimer()
            is Intent.ShowToast -> showToast(intent.msg)
        }
    }

    /**
     * The formats are stored before the request starts because the response handler formats the
     * time text with them right away.
     */
    private fun initialize(intent: Intent.Init) {
        defaultAddress = intent.defaultAddress
        parkingPastTimeFormat = intent.parkingPastTimeFormat
        timeFormat = intent.timeFormat
        timeDayFormat = intent.timeDayFormat
        requestParkingHistory(intent.iccid, intent.clientKey, intent.chargeCode)
    }

    private fun requestParkingHistory(iccid: String, clientKey: String, chargeCode: String) = loadingRequest {
        // Only the iccid and the lastOne flag go into the request, while clientKey is used later
        // in asDomain and chargeCode is copied into State on success.
        val request = ParkingHistoryRequest(iccid = iccid, lastOne = "T")
        val response = carClient.requestParkingHistory(request)
        response.onSuccess {
            // The "0000" code fills State, "2401" raises a duplicated-login event, and any other
            // code becomes a server error. Each branch clears the progress indicator.
            when (data.code) {
                // 성공
                "0000" -> {
                    setProgressState(false)
                    val domain = this.data.result.asDomain(clientKey)
                    val parkingHistoryList = domain.parkingHistoryInfo
                    val occurDt = parkingHistoryList.firstOrNull()?.occurDt

                    // A missing or blank occurrence time leaves the screen without a ticker and
                    // fills both placeholders of the past-time format with "--".
                    if (occurDt.isNullOrBlank()) {

                        reduce { // 주차 상태가 아닌 경우
                            val initialTimeText = String.format(parkingPastTimeFormat, "--", "--")
                            copy(
                                isFinishInit = true,
                                chargeCode = chargeCode,
                                parkingTimeText = initialTimeText,
                                parkingHistoryList = parkingHistoryList
                            )
                        }

                    } else {
                        // The stored time has no zone and is read in the device's current zone.
                        // For example, an occurrence 3,700 seconds before now gives elapsedSeconds
                        // 3700 (integer division drops the milliseconds).
                        val occurDateTime = LocalDateTime.parse(occurDt, fullDateFormat)
                        val occurInstant = occurDateTime.toInstant(TimeZone.currentSystemDefault())
                        val currentInstant = Clock.System.now()
                        val elapsedSeconds = (currentInstant.toEpochMilliseconds() - occurInstant.toEpochMilliseconds()) / 1000
                        reduce {
                            val initialTimeText = formatParkingTime(elapsedSeconds)
                            copy(
                                isFinishInit = true,
                                chargeCode = chargeCode,
                                parkingTimeText = initialTimeText,
                                parkingHistoryList = parkingHistoryList
                            )
                        }
                        // The ticker gets the raw string and parses it again itself, so its count
                        // starts from the clock at launch rather than from the value computed
                        // here.
                        startTimer(occurDt)
                    }
                }
                // 중복 로그인
                "2401" -> {
                    setProgressState(false)
                    emitEvent(ViewModelEvent.DuplicatedLogin)
                }
                else -> {
                    // An empty server message is replaced with the code, so code "1234" with no
                    // message shows "error: 1234".
                    val serverMessage = data.message.ifEmpty {
                        "error: ${data.code}"
                    }
                    emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(serverMessage)))
                    setProgressState(false)
                }
            }
        }
        response.onFailure {
            // Transport-level failures, as opposed to non-"0000" codes, are handed to the base
            // class handler.
            handleRequestFailure(true)
        }
    }

    private fun showPopup(intent: Intent.ShowPopup) = reduce {
        copy(popupUiState = intent.popup)
    }

    private fun showMyPositionMarker(intent: Intent.ShowMyPositionMarker) = reduce {
        // A null position both clears the marker position and sets isShowingMyLocation to false,
        // which onClickMyLocation uses as its toggle.
        copy(isShowingMyLocation = intent.myPosition != null, myPosition = intent.myPosition)
    }

    private fun navigateShareImage() {
        // With no history there is nothing to share, so no navigation is posted.
        val parkingHistory = currentState.parkingHistoryList.firstOrNull() ?: return
        postSideEffect(
            Effect.NavigateShareImage(
                frontUris = listOf(parkingHistory.frontUrl),
                rearUris = listOf(parkingHistory.rearUrl)
            )
        )
    }

    private fun showShareOptions() {
        val parkingHistory = currentState.parkingHistoryList.firstOrNull() ?: return
        // Only an explicit false skips the sheet and shares the location directly; any other value
        // opens a two-option sheet.
        if (parkingHistory.hasThumbnail == false) {
            postSideEffect(Effect.ShowShareLocation(lat = parkingHistory.lat, lng = parkingHistory.lng))
        } else {
            // Both sheet actions capture the parkingHistory read here, so they use that entry even
            // if State changes while the sheet is open.
            showBottomSheet(
                BottomSheetUiState.Show(
                    items = listOf(
                        BottomSheetItem(
                            title = R.string.share_car_image,
                            onClick = { navigateShareImage() }
                        ),
                        BottomSheetItem(
                            title = R.string.share_car_location,
                            onClick = { postSideEffect(Effect.ShowShareLocation(lat = parkingHistory.lat, lng = parkingHistory.lng)) }
                        )
                    ),
                    title = R.string.share,
                    isInvokeOnClickAfterDismiss = true
                )
            )
        }
    }

    private fun dismissPopup() = reduce {
        copy(popupUiState = PopupUiState.None)
    }

    private fun downloadImage(intent: Intent.OnClickDownloadImage) {
        val parkImage = currentState.parkingHistoryList.firstOrNull() ?: return
        // The front or rear URL is chosen by the flag, so this list holds exactly one URL.
        val uris: List<String> = listOf(if (intent.isFront) parkImage.frontUrl else parkImage.rearUrl)

        val imageList = mutableListOf<String>()
        val fileDownloadHelper: SaveImageHelper

        // A list of more than one URL uses FileCopyHelper, a single URL uses FileDownloadHelper,
        // and an empty list returns without posting anything.
        when {
            uris.size > 1 -> {
                fileDownloadHelper = FileCopyHelper()
                imageList.addAll(uris)
            }
            uris.size == 1 -> {
                fileDownloadHelper = FileDownloadHelper()
                uris.firstOrNull()?.let { imageList.add(it) }
            }
            else -> {
                return
            }
        }

        postSideEffect(Effect.SaveImage(helper = fileDownloadHelper, uris = imageList))
    }

    private fun onClickMyLocation(intent: Intent.OnClickMyLocation) {
        // Acts as a toggle: once my position is shown, a tap is re-dispatched as a car-location
        // tap and recenters on the car. Otherwise the view is asked to check the location
        // permission first.
        if (currentState.isShowingMyLocation) {
            // 차량 위치로 이동
            intent(Intent.OnClickCarLocation(carPosition = intent.carPosition))
        } else {
            // 내 위치 표시 (권한이 있으면)
            postSideEffect(Effect.CheckLocationPermission)
        }
    }

    private fun moveToCarLocation(intent: Intent.OnClickCarLocation) = postSideEffect(Effect.MoveToParkingLocation(position = intent.carPosition))

    private fun drawPolyline(intent: Intent.DrawPolyline) {
        // Without a parking record there is no car position to fit, so neither the marker nor the
        // zoom effect is produced.
        val currentHistory = currentState.parkingHistoryList.firstOrNull() ?: return
        // 내 위치 표시
        intent(Intent.ShowMyPositionMarker(myPosition = intent.myPosition))
        // 줌 인 아웃 후 중앙 이동
        postSideEffect(Effect.ZoomToFitPolyline(myPosition = intent.myPosition, carPosition = currentHistory.position))
    }


    // 1초마다 주차 경과 시간 갱신
    private fun startTimer(occurDt: String) {
        // A previous ticker is cancelled first, so two loops never write parkingTimeText at the
        // same time.
        stopTimer() // 기존 타이머 중지
        timerJob = viewModelScope.launch {
            val occurDateTime = LocalDateTime.parse(occurDt, fullDateFormat)
            val occurredInstant = occurDateTime.toInstant(TimeZone.currentSystemDefault())
            val currentInstant = Clock.System.now()
            var elapsedSeconds = (currentInstant.toEpochMilliseconds() - occurredInstant.toEpochMilliseconds()) / 1000

            // The loop ends when the job is cancelled or isFinishInit becomes false. The count
            // goes up by one after each delay and is never read from the clock again, so delays
            // longer than a second build up as drift.
            while (isActive && currentState.isFinishInit) {
                reduce {
                    val updatedTimeText = formatParkingTime(elapsedSeconds)
                    copy(parkingTimeText = updatedTimeText)
                }
                delay(1000L) // 1초 대기
                elapsedSeconds++ // 1초 증가
            }
        }
    }

    private fun stopTimer() {
        // Nulling the job after cancel lets a repeated stopTimer call, including the one in
        // startTimer, do nothing.
        timerJob?.cancel()
        timerJob = null
    }

    override fun onCleared() {
        super.onCleared()
        // The ticker is cancelled directly when the ViewModel is cleared, in addition to any
        // cancellation of viewModelScope.
        stopTimer()
    }

    private fun formatParkingTime(seconds: Long): String {
        // From one day up, days and the remaining hours are shown. For example, 90061 s gives 1
        // day, then 90061 % 86400 = 3661 and 3661 / 3600 = 1 hour, with minutes dropped.
        val timeString = if (seconds >= 86400) {
            val days = (seconds / 86400).toInt()
            val hours = ((seconds % 86400) / 3600).toInt()
            String.format(timeDayFormat, days.toString(), hours.toString())
        } else {
            val hours = (seconds / 3600).toInt()
            // A zero minute value is shown as 1. For example, 30 s gives 0 h 1 m and 3,610 s gives
            // 1 h 1 m, while 3,590 s gives 0 h 59 m.
            val minutes = ((seconds % 3600) / 60).toInt().let { if (it == 0) 1 else it }
            // The day format receives its numbers as strings, while this format receives them as
            // Ints, so the two format strings need matching placeholders.
            String.format(timeFormat, hours, minutes)
        }
        // The day or hour text is inserted as the single argument of the past-time format. The
        // blank-occurrence path instead fills that format with two "--" arguments.
        return String.format(parkingPastTimeFormat, timeString)
    }
}
