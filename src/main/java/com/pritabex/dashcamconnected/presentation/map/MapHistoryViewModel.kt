/*
 * Drives the map history screen by turning each Intent into either a State change or a one-shot
 * Effect. handleIntent sends every intent to one handler. Some handlers reduce State: edit mode,
 * selection, popups and loaded history. Others post an Effect: camera moves, image saving, sharing
 * and navigation. Init picks either live history, fetched here through carClient and mapped to
 * domain items, or recorded parking history, and only the live path sets isLiveHistory, which
 * later decides which delete request runs. Video thumbnails first request the server content
 * length and pass this view model along, which exposes isCachedVideoComplete for comparing a
 * cached file against that size.
 */
package com.pritabex.dashcamconnected.presentation.map

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.talrevia.dashcam.core.design.components.bottomsheet.BottomSheetItem
import com.talrevia.dashcam.core.design.state.BottomSheetUiState
import com.talrevia.dashcam.core.utils.DebugMsg
import com.skydoves.sandwich.suspendOnFailure
import com.skydoves.sandwich.suspendOnSuccess
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.model.HistoryInfo
import com.pritabex.dashcamconnected.domain.model.LiveHistoryInfo
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.BaseStateViewModel
import com.pritabex.dashcamconnected.presentation.base.UIEffect
import com.pritabex.dashcamconnected.presentation.base.UIIntent
import com.pritabex.dashcamconnected.presentation.base.UIState
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import com.pritabex.dashcamconnected.ui.helper.FileCopyHelper
import com.pritabex.dashcamconnected.ui.helper.FileDownloadHelper
import com.pritabex.dashcamconnected.ui.helper.SaveImageHelper
import java.io.File
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class MapHistoryViewModel : BaseStateViewModel<MapHistoryViewModel.Intent, MapHistoryViewModel.Effect, MapHistoryViewModel.State>() {

    /**
     * Built lazily on first use, so the encoded video path and the cache check both resolve
     * against the same folder value.
     */
    private val cacheDir by lazy(PictureFolderPathProvider)

    override fun handleIntent(intent: Intent) {
        // Kotlin requires this when over the sealed Intent type to be exhaustive, so each new
        // Intent subtype needs a branch here.
        when (intent) {
            is Intent.Init -> handleInit(intent)
            is Intent.ChangeEditMode -> handleEditModeChange(intent)
            Intent.OnClickSelectedAll -> toggleSelectAll()
            is Intent.OnChangeSelectedItem -> handleSelectedItemChange(intent)
            is Intent.UpdateCameraPosition -> handleUpdateCameraPosition(intent)
            is Intent.OnClickDownloadImage -> handleDownloadImage(intent)
            is Intent.OnClickShare -> handleShare(intent)
            is Intent.OnClickThumbnail -> handleThumbnailClick(intent)
            is Intent.RequestDeleteItems -> handleDeleteItems(intent)
            is Intent.RequestDeleteItem -> handleDeleteItem(intent)
            is Intent.ShowPopup -> handleShowPopup(intent)
            Intent.DismissPopup -> dismissPopup()
            // Only opens the confirm popup; the actual deletion comes later through
            // RequestDeleteItems or RequestDeleteItem.
            Intent.OnClickDeleteItems -> showDeleteConfirmPopup()
        }
    }

    private fun handleEditModeChange(intent: Intent.ChangeEditMode) {
        // Leaving edit mode also clears the selection and the select-all flag, so entering edit
        // mode again starts with nothing selected.
        if (!intent.isEdit) reduce { copy(isEditMode = intent.isEdit, isSelectedAll = false, selectedItems = emptyList()) }
        else reduce { copy(isEditMode = intent.isEdit) }
    }

    private fun handleSelectedItemChange(intent: Intent.OnChangeSelectedItem) =
        reduce {
            // List plus appends even when the item is already present, and minus removes only the
            // first equal entry, so the result depends on HistoryInfo equality.
            copy(selectedItems = if (intent.isSelected) selectedItems + intent.item else selectedItems - intent.item)
        }

    private fun toggleSelectAll() {
        // The flag is read before reduce so the new value is the inverse of the state at call
        // time; selecting all takes the whole historyList, and deselecting empties the list.
        val selectAll = !currentState.isSelectedAll
        reduce { copy(isSelectedAll = selectAll, selectedItems = if (selectAll) historyList else emptyList()) }
    }

    private fun handleUpdateCameraPosition(intent: Intent.UpdateCameraPosition) {
        // The zoom is fixed at 17 whatever the current map zoom is; only the target comes from the
        // intent.
        val position = CameraPosition.fromLatLngZoom(intent.position, 17f)
        postSideEffect(Effect.AnimateCamera(position))
    }

    private fun handleDownloadImage(intent: Intent.OnClickDownloadImage) {
        val type = intent.isFront

        // Picks one URL by camera side, so the list built here holds exactly one entry.
        val urls: List<String> = listOf(if (type) intent.info.frontUrl else intent.info.rearUrl)


        val strategy: SaveImageHelper
        val imageUrls = mutableListOf<String>()

        // More than one URL uses FileCopyHelper, exactly one uses FileDownloadHelper, and an empty
        // list returns without posting anything.
        when {
            urls.size > 1 -> {
                strategy = FileCopyHelper()
                imageUrls.addAll(urls)
            }

            urls.size == 1 -> {
                strategy = FileDownloadHelper()
                urls.firstOrNull()?.let(imageUrls::add)
            }

            else -> return
        }

        postSideEffect(Effect.SaveImage(helper = strategy, uris = imageUrls))
    }

    private fun handleShare(intent: Intent.OnClickShare) {
        // Without a thumbnail, only the location can be shared, so it is posted directly and no
        // sheet is shown.
        if (!intent.info.hasThumbnail) {
            postSideEffect(
                Effect.ShowShareLocation(
                    lat = intent.info.lat.toString(),
                    lng = intent.info.lng.toString()
                )
            )
        } else {
            // With a thumbnail, a sheet offers image or location sharing; both click lambdas
            // capture intent.info, so they use the item as it was when Share was tapped.
            showBottomSheet(
                BottomSheetUiState.Show(
                    title = R.string.share,
                    items = listOf(
                        BottomSheetItem(title = R.string.share_car_image,
                            onClick = {
                                postSideEffect(
                                    Effect.NavigateShareImage(
                                        frontUris = listOf(intent.info.frontUrl),
                                        rearUris = listOf(intent.info.rearUrl)
                                    )
                                )
                            }),
                        BottomSheetItem(title = R.string.share_car_location,
                            onClick = {
                                postSideEffect(
                                    Effect.ShowShareLocation(
                                        lat = intent.info.lat.toString(),
                                        lng = intent.info.lng.toString()
                                    )
                                )
                            })
                    ),
                    isInvokeOnClickAfterDismiss = true
                )
            )
        }
    }

    private fun handleThumbnailClick(intent: Intent.OnClickThumbnail) {
        // The suffix check is case-sensitive: "clip.mp4" takes the video path, while "clip.MP4"
        // falls through to the image branch.
        if (intent.item.imageUrl.endsWith(".mp4")) {
            val url = intent.item.imageUrl
            // The last path segment becomes the file name, for example ".../media/clip.mp4" gives
            // "clip.mp4".
            val fileName = url.split("/").lastOrNull() ?: ""
            // The folder and the name are joined with no separator added, then fully URL-encoded
            // in UTF-8, so slashes become %2F and the path can travel as a single route argument.
            val encodedPath = URLEncoder.encode(cacheDir + fileName, StandardCharsets.UTF_8.toString())

            // The content-length request and the follow-up navigation are handed to
            // ThumbnailClickNavigator together with this view model and the encoded path.
            requestWithSizeCallback(url, ThumbnailClickNavigator(intent, url, this, encodedPath, fileName))
        } else {
            val type = intent.isFront
            val url = if (type) intent.item.frontUrl else intent.item.rearUrl
            // Images need no size check; the front or rear URL is chosen by isFront and opened
            // directly.
            postSideEffect(Effect.NavigateImageScreen(url = url))
        }
    }

    // True when the cached file exists and has the same size as on the server.
    internal fun isCachedVideoComplete(fileName: String, serverSize: Long): Boolean {
        // An empty name would otherwise resolve to the folder itself.
        if (fileName.isEmpty()) return false

        val dir = File(cacheDir)
        DebugMsg.d("video", dir.toString())
        // A missing folder means nothing has been cached yet.
        if (!dir.exists()) return false

        val file = File("$dir/$fileName")
        // The comparison is exact: a server size of 1048576 matches only a local length of
        // 1048576, while a partial file of 500000 bytes returns false.
        return file.exists() && file.length() == serverSize
    }

    private fun requestWithSizeCallback(
        fileName: String,
        onSuccess: (Long) -> Unit = {}
    ) = request {
        // Builds the fetcher with a callback that forwards the fetched size, then invokes it at
        // once with (); the default onSuccess ignores the size.
        ContentLengthFetcher(fileName) { size ->
            onSuccess(size)
        }()
    }

    private fun showDeleteConfirmPopup() {
        // Goes back through the intent path with ShowPopup(ConfirmDelete); handleShowPopup is the
        // branch that stores it in popupUIState.
        intent(Intent.ShowPopup(PopupUiState.ConfirmDelete))
    }

    private fun handleDeleteItems(intent: Intent.RequestDeleteItems) {
        // isLiveHistory becomes true only after a successful live fetch, so after a failed live
        // init the deletes go to the recorded path.
        if (currentState.isLiveHistory) deleteLiveHistoryItems(intent.items) else deleteRecordedItems(intent.items)
    }

    private fun handleDeleteItem(intent: Intent.RequestDeleteItem) {
        if (currentState.isLiveHistory) deleteLiveHistoryItems(listOf(intent.info)) else deleteRecordedItems(listOf(intent.info))
    }

    private fun handleShowPopup(intent: Intent.ShowPopup) = reduce { copy(popupUIState = intent.popup) }

    private fun dismissPopup() = reduce { copy(popupUIState = PopupUiState.None) }

    private fun handleInit(intent: Intent.Init) {
        // The live path uses only clientKey, while the recorded path also needs iccid.
        if (intent.isLive) requestLiveHistory(intent.clientKey)
        else loadHistory(intent.iccid, intent.clientKey)
    }

    private fun requestLiveHistory(clientKey: String) = loadingRequest {
        carClient.requestLiveHistory()
            .suspendOnSuccess {
                val code = data.code
                // "0000" loads the list and marks init finished, "2401" emits DuplicatedLogin, and
                // any other code emits a server error; each branch turns progress off itself.
                if (code == "0000") {
                    setProgressState(false)
                    val history: List<LiveHistoryInfo> =
                        data.liveRecord.map { it.asDomain(clientKey) }
                    reduce { copy(historyList = history, isFinishInit = true, isLiveHistory = true) }
                } else if (code == "2401") {
                    setProgressState(false)
                    emitEvent(ViewModelEvent.DuplicatedLogin)
                } else {
                    val errorMessage =
                        data.message.ifEmpty { "error: $code" }.let(ServerErrorMessage::Text)
                    emitEvent(ViewModelEvent.ServerError(errorMessage))
                    setProgressState(false)
                }
            }
            .suspendOnFailure { handleRequestFailure(true) }
    }

    private fun deleteLiveHistoryItems(items: List<HistoryInfo>) =
        loadingRequest { RemoveHistoryRequestAction(items, this@MapHistoryViewModel)() }

    private fun loadHistory(iccid: String, clientKey: String) =
        loadingRequest { FetchParkingHistory(iccid, clientKey) }

    private fun deleteRecordedItems(items: List<HistoryInfo>) =
        loadingRequest { RemoveParkingHistory(items) }

    /**
     * Starts empty, outside edit mode and marked as not live until Init loads data.
     */
    override fun initialState(): State = State(
        historyList = emptyList(),
        isFinishInit = false,
        isLiveHistory = false,
        isEditMode = false,
        isSelectedAll = false,
        selectedItems = emptyList(),
        popupUIState = PopupUiState.None
    )

    /**
     * selectedItems is kept separately from historyList; select-all copies the list and edit-mode
     * exit clears it.
     */
    data class State(
        val historyList: List<HistoryInfo>,
        val isFinishInit: Boolean,
        val isLiveHistory: Boolean,
        val isEditMode: Boolean,
        val isSelectedAll: Boolean,
        val selectedItems: List<HistoryInfo>,
        val popupUIState: PopupUiState
    ) : UIState

    /**
     * Every action the screen can send; each is handled by exactly one branch in handleIntent.
     */
    sealed interface Intent : UIIntent {
        data class Init(
            val iccid: String,
            val clientKey: String,
            val isLive: Boolean
        ) : Intent

        data class ChangeEditMode(val isEdit: Boolean) : Intent

        data class OnChangeSelectedItem(
            val isSelected: Boolean,
            val item: HistoryInfo
        ) : Intent

        data object OnClickSelectedAll : Intent

        data class UpdateCameraPosition(
            val position: LatLng
        ) : Intent

        data class OnClickDownloadImage(
            val isFront: Boolean,
            val info: HistoryInfo
        ) : Intent

        data class OnClickShare(val info: HistoryInfo) : Intent

        data class OnClickThumbnail(
            val isFront: Boolean,
            val item: HistoryInfo,
            val iccid: String
        ) : Intent

        data class RequestDeleteItems(val items: List<HistoryInfo>) : Intent

        data class RequestDeleteItem(val info: HistoryInfo) : Intent

        data class ShowPopup(val popup: PopupUiState) : Intent

        data object DismissPopup : Intent

        data object OnClickDeleteItems : Intent
    }

    /**
     * One-shot actions posted through postSideEffect for the screen to carry out, unlike State,
     * which persists.
     */
    sealed interface Effect : UIEffect {
        data class AnimateCamera(val position: CameraPosition) : Effect

        data class SaveImage(
            val helper: SaveImageHelper,
            val uris: List<String>
        ) : Effect

        data class NavigateShareImage(
            val frontUris: List<String>,
            val rearUris: List<String>
        ) : Effect

        data class NavigateImageScreen(
            val url: String
        ) : Effect

        data class ShowShareLocation(
            val lat: String,
            val lng: String
        ) : Effect

        data class NavigateVideoScreen(
            val route: NavScreen.VideoPlayer
        ) : Effect
    }
}
