/*
 * Drives the shock and geofence history screen as an intent-driven state holder: the UI sends
 * Intent values, handleIntent routes each one to a single private handler, and handlers change the
 * one State through reduce and report actions as Effect or ViewModelEvent. Network calls go
 * through blackboxHistoryClient inside loadingRequest, and every response is branched on its code
 * the same way: "0000" proceeds, "2401" emits DuplicatedLogin, and any other code shows a server
 * error, with both non-success codes clearing progress. Init is the entry point: it clears the
 * badge and starts the shock load, which may then start the geofence load. requestShockImage,
 * requestUploadVideo and updateShockImage are called directly instead of through Intent, and they
 * share the shockImage slot of State.
 */
package com.pritabex.dashcamconnected.presentation.alert

import androidx.lifecycle.viewModelScope
import com.skydoves.sandwich.onError
import com.skydoves.sandwich.onFailure
import com.skydoves.sandwich.suspendOnSuccess
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.enums.ShockHistoryTab
import com.pritabex.dashcamconnected.domain.enums.VideoDeviceType
import com.pritabex.dashcamconnected.network.model.request.HistoryRemoveRequest
import com.pritabex.dashcamconnected.domain.model.GeofenceHistoryInfo
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.domain.model.ShockHistoryInfo
import com.pritabex.dashcamconnected.domain.model.ShockImageInfo
import com.pritabex.dashcamconnected.domain.model.ShocksInfo
import com.pritabex.dashcamconnected.enums.Charge
import com.pritabex.dashcamconnected.enums.ChargeName
import com.pritabex.dashcamconnected.enums.ChargeTier
import com.pritabex.dashcamconnected.enums.ChargeType
import com.pritabex.dashcamconnected.enums.DriveStatus
import com.pritabex.dashcamconnected.enums.SuspendMode
import com.pritabex.dashcamconnected.model.DongleInfo
import com.pritabex.dashcamconnected.model.ShockImageUiData
import com.pritabex.dashcamconnected.network.model.response.BaseResponse
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.BaseStateViewModel
import com.pritabex.dashcamconnected.presentation.base.UIEffect
import com.pritabex.dashcamconnected.presentation.base.UIIntent
import com.pritabex.dashcamconnected.presentation.base.UIState
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import com.pritabex.dashcamconnected.presentation.home.MainActivity
import kotlinx.coroutines.launch

class ShockHistoryViewModel : BaseStateViewModel<ShockHistoryViewModel.Intent, ShockHistoryViewModel.Effect, ShockHistoryViewModel.State>() {

    /**
     * Every case here has one branch in handleIntent, and because the interface is sealed the when
     * there must cover them all, so adding a case without a handler does not compile.
     */
    sealed interface Intent : UIIntent {
        /**
         * isSupportGeofence only decides whether geofence history is requested after the shock
         * list loads; it is not kept in State.
         */
        data class Init(val iccid: String, val clientKey: String, val isSupportGeofence: Boolean) : Intent

        /**
         * iccid, clientKey, shock history가 load된 후, 호출할 람다
         */
        data class RequestShockHistories(val iccid: String, val clientKey: String, val onSuccess: () -> Unit) : Intent
        /**
         * Carries no arguments because the geofence history endpoint is called without iccid or
         * clientKey.
         */
        data object RequestGeofenceHistories : Intent
        data class OnClickItem(val info: ShockHistoryInfo, val clientKey: String) : Intent
        data object OnClickDelete : Intent
        /**
         * Only the logId of each entry is sent to the server; iccid and clientKey are used
         * afterwards to reload the shock list once the delete succeeds.
         */
        data class OnRequestDelete(
            val iccid: String,
            val clientKey: String,
            val infoList: List<ShockHistoryInfo>
        ) : Intent

        /**
         * No clientKey is needed, since the reload of geofence history after a successful delete
         * takes none.
         */
        data class OnRequestDeleteGeofence(
            val iccid: String, val infoList: List<GeofenceHistoryInfo>
        ): Intent

        data class OnChangeEditMode(val isEditMode: Boolean) : Intent
        data class OnChangeSelectedTab(val tab: ShockHistoryTab): Intent
        data object DismissPopup : Intent
        /**
         * mainDongle is checked for connection, suspend mode and drive status before any popup
         * opens, and logId is carried into that popup.
         */
        data class OnClickRemotePlay(val logId: String, val mainDongle: DongleInfo) : Intent
        /**
         * Forwards logId unchanged as Effect.RequestRemotePlay; none of the dongle checks from
         * OnClickRemotePlay are repeated here.
         */
        data class OnRequestRemotePlay(val logId: String) : Intent
        data class OnClickGeofenceItem(val message: String) : Intent
        data class ShowPopup(val popupUiState: PopupUiState) : Intent
    }

    /**
     * shockHistories starts as null while geofenceHistories starts as an empty list, and no reduce
     * block in this class sets either one directly; they change only through the loaded reducers
     * passed to reduce. In this class motionImageUris and savedFilePath are set only in
     * initialState.
     */
    data class State(
        val shocksInfo: ShocksInfo,
        val shockHistories: List<ShockHistoryItem>?,
        val geofenceHistories: List<GeofenceHistoryItem>,
        val shockImage: ShockImageUiData,
        val selectedTab: ShockHistoryTab,
        val isEditMode: Boolean,
        val popupUiState: PopupUiState,
        val motionImageUris: List<String>,
        val frontList: List<String>,
        val rearList: List<String>,
        val savedFilePath: String,
        val selectedShockHistory: ShockHistoryInfo?
    ): UIState

    /**
     * Posted with postSideEffect, while toasts, duplicated login and server errors go out through
     * emitEvent instead.
     */
    sealed interface Effect : UIEffect {
        data object RemoveBadge : Effect
        data object NavigateToDetailScreen : Effect
        data class RequestRemotePlay(val logId: String) : Effect
        /**
         * isHide receives the edit-mode flag itself, so entering edit mode sends true and leaving
         * it sends false.
         */
        data class ToggleBottomMenu(val isHide: Boolean) : Effect
    }

    private fun initialize(init: Intent.Init) {
        // ShockHistory 화면 진입 시 need Badge 해제
        postSideEffect(Effect.RemoveBadge)
        // The shock load is issued as an intent, so it goes through the same handleIntent path as
        // a RequestShockHistories sent from outside.
        intent(
            Intent.RequestShockHistories(
                iccid = init.iccid,
                clientKey = init.clientKey,
            ) {
                // When isSupportGeofence is false, geofence history is never requested on entry
                // and geofenceHistories keeps its empty initial list.
                if (init.isSupportGeofence) {
                    intent(Intent.RequestGeofenceHistories)
                }
            }
        )
    }

    override fun handleIntent(intent: Intent) {
        when (intent) {
            is Intent.Init -> initialize(intent)
            is Intent.RequestShockHistories -> requestShockHistories(intent)
            is Intent.RequestGeofenceHistories -> reloadGeofenceHistories()
            is Intent.OnClickItem -> clickItem(intent)
            is Intent.OnClickDelete -> clickDelete()
            is Intent.OnRequestDelete -> requestDelete(intent)
            is Intent.OnRequestDeleteGeofence -> requestDeleteGeofence(intent)
            is Intent.OnChangeEditMode -> changeEditMode(intent)
            is Intent.OnChangeSelectedTab -> changeSelectedTab(intent)
            is Intent.DismissPopup -> dismissPopup()
            is Intent.OnClickRemotePlay -> clickRemotePlay(intent)
            is Intent.OnRequestRemotePlay -> requestRemotePlay(intent)
            is Intent.OnClickGeofenceItem -> clickGeofenceItem(intent)
            is Intent.ShowPopup -> showPopup(intent)
        }
    }

    /**
     * The message is shown as given in a Confirm popup; nothing else about the geofence item is
     * stored.
     */
    private fun clickGeofenceItem(intent: Intent.OnClickGeofenceItem) = reduce {
        copy(
            popupUiState = PopupUiState.Confirm(intent.message)
        )
    }

    private fun showPopup(intent: Intent.ShowPopup) = reduce {
        copy(popupUiState = intent.popupUiState)
    }

    /**
     * Passes the intent's onSuccess through to loadShocks; other callers of loadShocks leave it as
     * the empty default.
     */
    private fun requestShockHistories(
        intent: Intent.RequestShockHistories
    ) {
        loadShocks(intent.iccid, intent.clientKey, intent.onSuccess)
    }

    private fun changeSelectedTab(intent: Intent.OnChangeSelectedTab) = reduce {
        copy(selectedTab = intent.tab)
    }

    private fun dismissPopup() = reduce {
        copy(popupUiState = PopupUiState.None)
    }

    /**
     * The state flag and the effect carry the same value, e.g. OnChangeEditMode(true) sets
     * isEditMode to true and posts ToggleBottomMenu(true).
     */
    private fun changeEditMode(intent: Intent.OnChangeEditMode) {
        reduce {
            copy(isEditMode = intent.isEditMode)
        }
        postSideEffect(Effect.ToggleBottomMenu(intent.isEditMode))
    }

    private fun clickItem(intent: Intent.OnClickItem) = viewModelScope.launch {
        // Each list holds a single URL, e.g. an item with forward URL F and backward URL B gives
        // frontList [F] and rearList [B]; selectedShockHistory is set in the same reduce, before
        // the navigation effect is posted.
        reduce {
            copy(
                frontList = listOf(intent.info.dataUrlForward),
                rearList = listOf(intent.info.dataUrlBackward),
                selectedShockHistory = intent.info
            )
        }

        postSideEffect(Effect.NavigateToDetailScreen)
    }

    /**
     * Only opens the delete confirmation; the actual delete happens when OnRequestDelete or
     * OnRequestDeleteGeofence arrives.
     */
    private fun clickDelete() = reduce {
        copy(popupUiState = PopupUiState.ConfirmDelete)
    }

    private fun clickRemotePlay(
        intent: Intent.OnClickRemotePlay
    ) {
        // 서버 연결 끊긴 상태
        if (!intent.mainDongle.isConnected) {
            emitEvent(ViewModelEvent.ToastResource(R.string.live_unconnected))
            return
        }
        // Suspend Mode에 따른 진입 불가
        val suspendToastRes: Int? = when (intent.mainDongle.suspendMode) {
            SuspendMode.DISABLED -> null
            SuspendMode.LOW_POWER -> R.string.cant_use_suspend_low
            SuspendMode.ULTRA_LOW_POWER -> R.string.cant_use_low_battery
            else -> return
        }
        suspendToastRes?.let {
            emitEvent(ViewModelEvent.ToastResource(it))
            return
        }
        // 녹화부 보고 메시지만 수정
        val recordingStateRes: Int = when (intent.mainDongle.driveStatus) {
            DriveStatus.ALWAYS -> R.string.dialog_request_remote_play
            else -> R.string.dialog_request_remote_play_not_always

        }

        reduce {
            copy(
                popupUiState = PopupUiState.ConfirmRemotePlay(
                    message = recordingStateRes,
                    logId = intent.logId
                )
            )
        }
    }

    private fun requestRemotePlay(intent: Intent.OnRequestRemotePlay) {
        postSideEffect(Effect.RequestRemotePlay(logId = intent.logId))
    }

    /**
     * On "0000", deleteLogs runs this callback, which shows a toast and reloads the shock list
     * with the default empty onSuccess, so geofence history is not refreshed after a shock delete.
     */
    private fun requestDelete(
        intent: Intent.OnRequestDelete
    ) {
        deleteLogs(intent.infoList.map { it.logId }) {
            emitEvent(ViewModelEvent.ToastResource(R.string.toast_history_remove))
            loadShocks(intent.iccid, intent.clientKey)
        }
    }

    /**
     * Works like requestDelete for geofence entries: on success it reloads only geofence history
     * and leaves the shock list as it was.
     */
    private fun requestDeleteGeofence(
        intent: Intent.OnRequestDeleteGeofence
    ) {
        deleteGeofences(intent.infoList.map { it.logId }) {
            emitEvent(ViewModelEvent.ToastResource(R.string.toast_history_remove))
            loadGeofenceHistories()
        }

    }

    private fun reloadGeofenceHistories() {
        loadGeofenceHistories()
    }

    /**
     * Every field gets a placeholder of empty strings, zeros and empty lists, and the same Charge
     * placeholder appears in shocksInfo and inside shockImage's info. selectedTab is read from
     * MainActivity.initialSelectedTab each time this state is built.
     */
    override fun initialState(): State {
        return State(
            shocksInfo = ShocksInfo(
                listOf(), 0, 0, 0, "", 0, "", 0, "",
                Charge("", ChargeName.WIFI, ChargeType.LEGACY, ChargeTier.FREE, "101"),
                0
            ),
            shockHistories = null,
            geofenceHistories = listOf(),
            shockImage = ShockImageUiData(
                "", "", "",
                ShockImageInfo(
                    ShockHistoryInfo(
                        "", "", 0.0, 0.0, "", false, "", "", "", "", "", "", "", "", "", "",
                        0, 0, 0, 0, 0, listOf()
                    ),
                    Charge("", ChargeName.WIFI, ChargeType.LEGACY, ChargeTier.FREE, "101"),
                    0, 0, 0, "", 0, "", 0, "", 0
                )
            ),
            selectedTab = MainActivity.initialSelectedTab,
            isEditMode = false,
            popupUiState = PopupUiState.None,
            motionImageUris = listOf(),
            frontList = listOf(),
            rearList = listOf(),
            savedFilePath = "",
            selectedShockHistory = null
        )
    }

    /**
     * Only the "0000" branch hands off to ShocksLoadedReducer; the "2401" and other-code branches
     * clear progress themselves, and if data is not a BaseResponse nothing in the block runs. An
     * empty server message becomes "error: " plus the code, e.g. code "9999" with an empty message
     * shows "error: 9999".
     */
    private fun loadShocks(iccid: String, clientKey: String, onSuccess: () -> Unit = {}) = loadingRequest {
        // A failed ApiResponse skips this block and goes to handleRequestFailure(true) through
        // onFailure.
        blackboxHistoryClient.getShocks(iccid).suspendOnSuccess {
            when (val result = data) {
                is BaseResponse -> when (result.code) {
                    "0000" -> {
                        // onSuccess runs inside the reducer, after the new state is built. In Init
                        // this is what issues the geofence request, so that request only goes out
                        // after a "0000" shock response.
                        reduce(ShocksLoadedReducer(result, this@ShockHistoryViewModel, onSuccess))
                    }
                    "2401" -> {
                        setProgressState(false)
                        emitEvent(ViewModelEvent.DuplicatedLogin)
                    }
                    else -> {
                        emitEvent(ViewModelEvent.ServerError(message = ServerErrorMessage.Text(result.message.ifEmpty { "error: ${result.code}" })))
                        setProgressState(false)
                    }
                }
            }
        }.onFailure { handleRequestFailure(true) }
    }

    /**
     * Branches on the response code in the same way as loadShocks but takes no onSuccess, so on
     * "0000" GeofenceHistoriesLoadedReducer builds the new state and nothing is chained after the
     * geofence load.
     */
    private fun loadGeofenceHistories() = loadingRequest {
        blackboxHistoryClient.getGeofenceHistory().suspendOnSuccess {
                when (val result = data) {
                    is BaseResponse -> when (result.code) {
                        "0000" -> {
                            reduce(GeofenceHistoriesLoadedReducer(result, this@ShockHistoryViewModel))
                        }
                        "2401" -> {
                            setProgressState(false)
                            emitEvent(ViewModelEvent.DuplicatedLogin)
                        }
                        else -> {
                            emitEvent(ViewModelEvent.ServerError(message = ServerErrorMessage.Text(result.message.ifEmpty { "error: ${result.code}" })))
                            setProgressState(false)
                        }
                    }
                }
        }.onFailure { handleRequestFailure(true) }
    }

    /**
     * Unlike the loaders, the "0000" branch neither reduces state nor calls setProgressState; it
     * only invokes onSuccess, which in requestDelete starts a new loadShocks.
     */
    private fun deleteLogs(
        ids: List<String>,
        onSuccess: () -> Unit
    ) = loadingRequest {
        blackboxHistoryClient.postRemoveShocks(HistoryRemoveRequest(ids)).suspendOnSuccess {
            when (val result = data) {
                is BaseResponse -> when (result.code) {
                    "0000" -> {
                        onSuccess.invoke()
                    }
                    "2401" -> {
                        setProgressState(false)
                        emitEvent(ViewModelEvent.DuplicatedLogin)
                    }
                    else -> {
                        setProgressState(false)
                        emitEvent(ViewModelEvent.ServerError(message = ServerErrorMessage.Text(result.message.ifEmpty { "error: ${result.code}" })))
                    }
                }
            }
        }.onFailure { handleRequestFailure(true) }
    }

    /**
     * Has the same shape as deleteLogs but calls the geofence removal endpoint; the ids come from
     * GeofenceHistoryInfo.logId.
     */
    private fun deleteGeofences(
        ids: List<String>,
        onSuccess: () -> Unit
    ) = loadingRequest {
        blackboxHistoryClient.postRemoveGeofenceHistory(HistoryRemoveRequest(ids)).suspendOnSuccess {
            when (val result = data) {
                is BaseResponse -> when (result.code) {
                    "0000" -> {
                        onSuccess.invoke()
                    }
                    "2401" -> {
                        setProgressState(false)
                        emitEvent(ViewModelEvent.DuplicatedLogin)
                    }
                    else -> {
                        setProgressState(false)
                        emitEvent(ViewModelEvent.ServerError(message = ServerErrorMessage.Text(result.message.ifEmpty { "error: ${result.code}" })))
                    }
                }
            }
        }.onFailure { handleRequestFailure(true) }
    }

    /**
     * On "0000", progress is cleared, shockImage is updated, and then onSuccess receives the info
     * that asDomain built from the response using clientKey. Other codes never call onSuccess.
     */
    fun requestShockImage(
        logId: String,
        type: String,
        clientKey: String,
        onSuccess: (ShockImageInfo) -> Unit
    ) = loadingRequest {
        blackboxHistoryClient.getShockImage(logId).suspendOnSuccess {
            when (val result = data) {
                is BaseResponse -> when (result.code) {
                    "0000" -> {
                        // Progress is cleared here before the state update and the callback,
                        // whereas the "0000" branch of loadShocks makes no setProgressState call
                        // of its own.
                        setProgressState(false)
                        // This starts from currentState.shockImage, so frontFileName and rearFileName
                        // carry over from the earlier state; only type and info are replaced.
                        val shockImage = currentState.shockImage.copy(
                            type = type,
                            info = result.result.asDomain(clientKey)
                        )
                        reduce { copy(shockImage = shockImage) }
                        onSuccess(shockImage.info)
                    }
                    "2401" -> {
                        setProgressState(false)
                        emitEvent(ViewModelEvent.DuplicatedLogin)
                    }
                    else -> {
                        // When SendingWaitPredicate matches the response, progress is cleared
                        // and no server error is emitted.
                        if (SendingWaitPredicate(this@ShockHistoryViewModel)(result)) {
                            setProgressState(false)
                            return@suspendOnSuccess
                        }
                        emitEvent(ViewModelEvent.ServerError(message = ServerErrorMessage.Text(result.message.ifEmpty { "error: ${result.code}" })))
                        setProgressState(false)
                    }
                }
            }
        }.onFailure {
            handleRequestFailure(true)
        }
    }

    /**
     * fallback is handed to UploadVideo as onExpired, and onSuccess passes through unchanged, with
     * VideoDeviceType.ALL as the device type.
     */
    fun requestUploadVideo(
        logId: String,
        fallback: () -> Unit,
        onSuccess: () -> Unit
    ) = loadingRequest {
        UploadVideo(logId, VideoDeviceType.ALL, this@ShockHistoryViewModel, onExpired = fallback, onSuccess = onSuccess)
    }

    /**
     * This rebuilds the selected shock from string extras. A missing or unparsable extra falls
     * back to "" or 0, e.g. "lat" = "abc" gives lat 0.0. imageType and both thumb states are
     * always empty, isReliable is always false, and channelCount comes from the "channelNum"
     * extra.
     */
    fun updateShockImage(intent: android.content.Intent) {
        // The count extras parse the same way, e.g. "downCntForward" = "3" gives 3, while "3.5" or
        // a missing extra gives 0.
        val info = ShockHistoryInfo(
            logId = intent.getStringExtra("logId") ?: "",
            address = intent.getStringExtra("addr") ?: "",
            lat = intent.getStringExtra("lat")?.toDoubleOrNull() ?: 0.0,
            lng = intent.getStringExtra("lng")?.toDoubleOrNull() ?: 0.0,
            time = intent.getStringExtra("time") ?: "",
            isReliable = false,
            iconType = intent.getStringExtra("iconType") ?: "",
            dataUrlForward = intent.getStringExtra("dataUrlForward") ?: "",
            dataUrlBackward = intent.getStringExtra("dataUrlBackward") ?: "",
            stateForward = intent.getStringExtra("stateForward") ?: "",
            stateBackward = intent.getStringExtra("stateBackward") ?: "",
            imageType = "",
            thumbUrlForward = intent.getStringExtra("thumbUrlForward") ?: "",
            thumbUrlBackward = intent.getStringExtra("thumbUrlBackward") ?: "",
            thumbStateForward = "",
            thumbStateBackward = "",
            downloadCountForward = intent.getStringExtra("downCntForward")?.toIntOrNull() ?: 0,
            maxDownloadCountForward = intent.getStringExtra("downCntForwardMax")?.toIntOrNull() ?: 0,
            downloadCountBackward = intent.getStringExtra("downCntBackward")?.toIntOrNull() ?: 0,
            maxDownloadCountBackward = intent.getStringExtra("downCntBackwardMax")?.toIntOrNull() ?: 0,
            channelCount = intent.getStringExtra("channelNum")?.toIntOrNull() ?: 0,
            sosNickNameList = listOf()
        )

        // fileNameForward is stored in frontFileName and fileNameRear in rearFileName. type stays
        // empty until requestShockImage sets it.
        val shockImageUiData = ShockImageUiData(
            type = "",
            frontFileName = intent.getStringExtra("fileNameForward") ?: "",
            rearFileName = intent.getStringExtra("fileNameRear") ?: "",
            info = ShockImageInfo(
                info,
                Charge("", ChargeName.WIFI, ChargeType.LEGACY, ChargeTier.FREE, "101"),
                intent.getStringExtra("upReqCntFree")?.toIntOrNull() ?: 0,
                intent.getStringExtra("upReqCntMax")?.toIntOrNull() ?: 0,
                intent.getStringExtra("sosCntLimit")?.toIntOrNull() ?: 0,
                "",
                intent.getStringExtra("bigCollisionCntLimit")?.toIntOrNull() ?: 0,
                "",
                0,
                "",
                0
            )
        )

        // Replaces shockImage as a whole, dropping any earlier type and info;
        // selectedShockHistory, frontList and rearList are left unchanged.
        reduce { copy(shockImage = shockImageUiData) }
    }
}
