package com.pritabex.dashcamconnected.presentation.alert

import android.os.Environment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.talrevia.dashcam.core.design.base.BaseUiViewModel
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.model.ShockHistoryInfo
import com.pritabex.dashcamconnected.domain.model.ShockImageInfo
import com.pritabex.dashcamconnected.network.model.response.ShockImageResponse
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import com.pritabex.dashcamconnected.util.Utility
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.launch

class ShockHistoryDetailViewModel @Inject constructor(
    private val shockHistoryUseCase: ShockHistoryUseCase,
    private val shockThumbnailUseCase: ShockDetailUseCase,
    savedStateHandle: SavedStateHandle,
) : BaseUiViewModel<ShockHistoryDetailViewModel.State, ShockHistoryDetailViewModel.Intent>(State()) {

    data class State(
        val selectedShockHistory: ShockHistoryInfo? = null,
        val shockInterProcessorCommand: String? = null,
        val selectedShockHistoryEntity: ShockImageInfo? = null,
        val progressBannerState: BannerUiState? = null,
        val popupState: PopupUiState = PopupUiState.None,
        val seekToMs: Long = 0L,
        val duration: Long = 0L,
        val selectedFrontVideoUris: List<String> = emptyList(),
        val selectedBackwardVideoUris: List<String> = emptyList(),
        val isBannerVisible: Boolean = false,
    )

    sealed class Intent {
        data class Init(val selectedShockHistory: ShockHistoryInfo) : Intent()
        data class InsertOrUpdateShockImageInfo(val shockInfo: ShockImageInfo) : Intent()
        data class RequestThumbVideoURIs(
            val shockInfo: ShockImageInfo,
            val onVideoUris: (List<String>) -> Unit
        ) : Intent()

        object ShowUploadFailed : Intent()

        data class OnClickRemotePlay(val logId: Int) : Intent()
        data class ShowPayOver(val shockInfo: ShockImageInfo) : Intent()
        data class UpdateBannerVisibility(val isVisible: Boolean) : Intent()
        data class ShowToast(val messageRes: Int) : Intent()
        data class ConfirmShockVideoUpload(
            val requestThumbVideoURIs: Boolean,
            val shockImageInfo: ShockImageInfo
        ) : Intent()

        object ClearPopup : Intent()
    }

    /**
     * The path ends with a slash so a file name can be appended directly. Its folder depends on
     * Utility.isFCA().
     */
    val picturesFolderPath: String by lazy {
        "${Environment.getExternalStorageDirectory()}/${Environment.DIRECTORY_PICTURES}${if (Utility.isFCA()) "/Connected/" else "/PritabexConnected/"}"
    }

    override suspend fun handleIntent(intent: Intent) {
        when (intent) {
            Intent.ClearPopup -> reduce { copy(popupState = PopupUiState.None) }
            Intent.ShowUploadFailed -> reduce { copy(popupState = PopupUiState.SimpleMessage(R.string.could_file_upload_fail)) }

            is Intent.Init -> reduce {
                val selectedShockHistory = intent.selectedShockHistory
                // Motion events show the data URL, others the thumbnail. For example, isMotion
                // with channelCount 1 gives the front data URL but the backward thumbnail.
                val selectedFrontImageUrl = if (selectedShockHistory.isMotion) selectedShockHistory.dataUrlForward else selectedShockHistory.thumbUrlForward
                // The backward data URL is used only when there is more than one channel.
                val selectedBackwardImageUrl = if (selectedShockHistory.isMotion && selectedShockHistory.channelCount > 1) selectedShockHistory.dataUrlBackward else selectedShockHistory.thumbUrlBackward

                copy(
                    selectedShockHistory = selectedShockHistory,
                    selectedFrontVideoUris = listOf(selectedFrontImageUrl),
                    selectedBackwardVideoUris = listOf(selectedBackwardImageUrl)
                )
            }
            is Intent.ShowToast -> emitEvent(ViewModelEvent.ToastResource(intent.messageRes))
            is Intent.InsertOrUpdateShockImageInfo -> handleInsertOrUpdateShockImageInfo(intent.shockInfo)
            is Intent.RequestThumbVideoURIs -> handleRequestThumbVideoURIs(intent.shockInfo, intent.onVideoUris)
            is Intent.ConfirmShockVideoUpload -> handleConfirmShockVideoUpload(intent)

            is Intent.UpdateBannerVisibility -> reduce { copy(isBannerVisible = intent.isVisible) }
            is Intent.OnClickRemotePlay -> {
                // Without a selected history there is no icon type, so the click is ignored.
                val iconType = getState().selectedShockHistory?.iconType ?: return
                reduce { copy(popupState = PopupUiState.ConfirmRemotePlay(intent.logId, iconType)) }
            }
            is Intent.ShowPayOver -> showPayOver(intent.shockInfo)
        }
    }

    private suspend fun handleConfirmShockVideoUpload(intent: Intent.ConfirmShockVideoUpload) {
        val requestThumbVideoURIs = intent.requestThumbVideoURIs
        val shockImageInfo = intent.shockImageInfo

        // last() waits for the final emission and throws if the flow emits nothing. onUiError is
        // empty, so errors are not shown from here.
        val streamResult = streamDeviceCommand(
            CheckUploadCountCommand(shockImageInfo.shock.logId),
            onUiError = {}
        ).last()

        // With no response data, no popup is shown.
        val checkUploadCountVideo = streamResult.responseData ?: return

        val hasUploadCount = checkUploadCountVideo.uploadCount > 0
        val isUploadLimitExceeded = checkUploadCountVideo.isUploadLimitExceeded
        val currentUploadCount = checkUploadCountVideo.currentUploadCount
        val areBothChannelUploadCountsAvailable = checkUploadCountVideo.areBothChannelUploadCountsAvailable
        val currentMaxUpReqCount = checkUploadCountVideo.currentMaxUpReqCount

        // If currentUploadCount is 0 or less, the count-over popup is shown. Otherwise the
        // thumbnail upload popup needs both channel counts available, an uploadCount above 0 and
        // the limit not exceeded.
        reduce {
            copy(
                popupState = if (currentUploadCount > 0) {
                    // Thumbnail upload popup, otherwise confirm upload video popup
                    if (areBothChannelUploadCountsAvailable && hasUploadCount && !isUploadLimitExceeded) {
                        PopupUiState.ThumbnailUpload
                    } else {
                        PopupUiState.ConfirmUploadVideo(requestThumbVideoURIs, areBothChannelUploadCountsAvailable, currentUploadCount, currentMaxUpReqCount)
                    }
                } else {
                    // Upload video count over popup
                    PopupUiState.UploadVideoCountOver(R.string.cant_video_play_and_download, currentMaxUpReqCount)
                }
            )
        }
    }

    // Resumes with an empty list when the request fails.
    private suspend fun requestThumbVideoUris(shockImageInfo: ShockImageInfo): List<String> =
        suspendCoroutine { continuation ->
            shockThumbnailUseCase.requestThumbVideoUris(
                shockImageInfo,
                { uris: List<String> ->
                    continuation.resume(uris)
                    // suspendCoroutine throws if resumed twice, so at most one of these callbacks
                    // may run, and only once.
                    setProgressState(false)
                },
                {
                    // A failure resumes with an empty list, which the caller treats the same as
                    // "no URIs".
                    continuation.resume(emptyList())
                    setProgressState(false)
                    showToast(R.string.network_error)
                }
            )
        }

    private suspend fun handleRequestThumbVideoURIs(shockImageInfo: ShockImageInfo, onVideoUris: (List<String>) -> Unit) {
        val uris = requestThumbVideoUris(shockImageInfo)
        // With an empty list the callback is never called, and the state falls back to the
        // thumbnail URLs.
        if (uris.isNotEmpty()) {
            onVideoUris(uris)
        } else {
            showThumbnails(shockImageInfo)
        }
    }

    private fun showThumbnails(shockImageInfo: ShockImageInfo) {
        reduce {
            copy(
                selectedFrontVideoUris = listOf(shockImageInfo.shock.thumbUrlForward),
                selectedBackwardVideoUris = listOf(shockImageInfo.shock.thumbUrlBackward)
            )
        }
    }

    private fun showPayOver(shockInfo: ShockImageInfo) {
        reduce { copy(popupState = PopupUiState.PayOver(shockInfo.upReqCntMax, shockInfo.shock.iconType)) }
    }

    private fun handleInsertOrUpdateShockImageInfo(shockInfo: ShockImageInfo) {
        // The completion callback is empty, so the outcome is not reflected in the state.
        shockHistoryUseCase.insertOrUpdateShockImageInfo(shockInfo) {}
    }

    private fun loadShockImageInfo(selectedShockHistory: ShockHistoryInfo, command: String?) {
        viewModelScope.launch {
            val info = shockHistoryUseCase.requestShockImageInfo(selectedShockHistory) { response: ShockImageResponse ->
                val isSendingWait = response.code == "4003"
                if (isSendingWait) {
                    emitEvent(ViewModelEvent.ToastResource(R.string.toast_sending_wait))
                }
                isSendingWait
            } ?: return@launch

            reduce {
                val shock = info.shock
                // Same URL choice as Init, applied to the refreshed shock.
                val selectedFrontImageUrl = if (shock.isMotion) shock.dataUrlForward else shock.thumbUrlForward
                val selectedBackwardImageUrl = if (shock.isMotion && shock.channelCount > 1) shock.dataUrlBackward else shock.thumbUrlBackward
                copy(
                    selectedShockHistory = info.shock,
                    shockInterProcessorCommand = command,
                    selectedShockHistoryEntity = info,
                    selectedFrontVideoUris = listOf(selectedFrontImageUrl),
                    selectedBackwardVideoUris = listOf(selectedBackwardImageUrl)
                )
            }
        }
    }

    init {
        // Init runs first so the screen shows the route's history straight away.
        // loadShockImageInfo then replaces it with the server copy, or leaves it as is if that
        // load returns null.
        val args = savedStateHandle.toRoute<AppRoute.ShockHistoryDetail>()
        dispatch(Intent.Init(args.selectedShockHistory))
        loadShockImageInfo(args.selectedShockHistory, args.shockInterProcessorCommand)
    }

}
