/*
 * Backs a detail screen for one history record. It fetches the record's image info from the server
 * and fills front and rear image lists, either from zip archives or from single thumbnail URLs. It
 * then turns taps, share, download, upload and remote-play requests into state changes, one-shot
 * Effects or toast events, depending on upload state codes, charge code and dongle status. Every
 * Intent enters through handleIntent, which routes it to a handler lambda; handlers change State
 * through reduce. Handlers also share the mutable fields mainDongle, autoDownloadEnabled,
 * autoDownloadCount and successShowThumbnail. Init or InitFromPush must come first: they turn on
 * auto-download, Init sets mainDongle, and the lists later handlers read stay empty until a load
 * completes.
 */
package com.pritabex.dashcamconnected.presentation.alert

import android.os.Environment
import android.text.TextUtils
import com.talrevia.dashcam.core.design.components.bottomsheet.BottomSheetItem
import com.talrevia.dashcam.core.design.state.BottomSheetUiState
import com.talrevia.dashcam.core.utils.DebugMsg
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.suspendOnSuccess
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.enums.VideoDeviceType
import com.pritabex.dashcamconnected.domain.enums.VideoStatus
import com.pritabex.dashcamconnected.domain.model.ShockHistoryInfo
import com.pritabex.dashcamconnected.domain.model.ShockImageInfo
import com.pritabex.dashcamconnected.domain.model.VideoDownloadCountInfo
import com.pritabex.dashcamconnected.domain.enums.CameraType
import com.pritabex.dashcamconnected.enums.Charge
import com.pritabex.dashcamconnected.enums.ChargeName
import com.pritabex.dashcamconnected.enums.ChargeTier
import com.pritabex.dashcamconnected.enums.ChargeType
import com.pritabex.dashcamconnected.enums.DriveStatus
import com.pritabex.dashcamconnected.enums.SuspendMode
import com.pritabex.dashcamconnected.model.DongleInfo
import com.pritabex.dashcamconnected.network.model.request.VideoDownloadCountRequest
import com.pritabex.dashcamconnected.network.model.response.BaseResponse
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.BaseStateViewModel
import com.pritabex.dashcamconnected.presentation.base.UIEffect
import com.pritabex.dashcamconnected.presentation.base.UIIntent
import com.pritabex.dashcamconnected.presentation.base.UIState
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import com.pritabex.dashcamconnected.ui.helper.FileCopyHelper
import com.pritabex.dashcamconnected.ui.helper.FileDownloadHelper
import com.pritabex.dashcamconnected.ui.helper.SaveImageHelper
import com.pritabex.dashcamconnected.util.useZipInputStream
import java.io.File
import java.io.IOException
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class ShockHistoryDetailViewModel : BaseStateViewModel<ShockHistoryDetailViewModel.Intent, ShockHistoryDetailViewModel.Effect, ShockHistoryDetailViewModel.State>() {

    /**
     * Fetches the record for logId, after an optional delay, and stores its domain form. It then
     * runs checkAutoDownload before onLoaded, so a delayed reload may already be scheduled when
     * the caller's callback runs. Server error codes show the network toast, while thrown
     * exceptions only hide the progress indicator.
     */
    private fun loadShockImage(
        logId: String,
        cameraType: String,
        clientKey: String,
        delayMS: Long = 0L,
        onLoaded: (ShockImageInfo) -> Unit = {}
    ): Job =
        request {
            // Only the auto-download retry passes a delay; every other caller uses the default 0
            // and fetches at once.
            if (delayMS > 0L) {
                delay(delayMS)
            }

            val result = blackboxHistoryClient.getShockImage(logId)

            handleApiResponse(
                response = result,
                onError = { _, _ ->
                    showToast(R.string.network_error)
                },
                onIoException = { setProgressState(false) },
                onException = { setProgressState(false) },
                onSuccess = { response ->
                    val data = response.result.asDomain(clientKey)
                    reduce {
                        // Both fields come from the same response, so later handlers that read
                        // selectedShockHistory see the refreshed states and URLs.
                        copy(shockImage = data, selectedShockHistory = data.shock)
                    }
                    checkAutoDownload(data, clientKey)
                    onLoaded(data)
                }
            )
        }

    /**
     * Downloads up to two zip archives and splits their entry names into front and rear lists. The
     * forward archive is skipped when its URL is blank. The backward download starts only after
     * the forward one has finished, because both run in sequence inside one coroutine. A failed
     * download contributes an empty list rather than aborting.
     */
    private val loadVideoLists: (String, String, Int) -> Job = { urlForward, urlBackward, channelCount ->
        loadingRequest {
            val forwardList: List<String> = withContext(Dispatchers.IO) {
                if (urlForward.isBlank()) {
                    emptyList()
                } else {
                    downloadZipEntries(urlForward)
                }
            }

            val backwardList: List<String> = withContext(Dispatchers.IO) {
                // The backward archive is read only when channelCount is exactly 2 and the URL is
                // present; with one channel, any backward URL is ignored.
                if (channelCount == 2 && urlBackward.isNotBlank()) {
                    downloadZipEntries(urlBackward)
                } else {
                    emptyList()
                }
            }

            // Order here does not decide front or rear; reduceShockImageLists sorts each entry by
            // its name suffix.
            reduceShockImageLists(forwardList + backwardList)
        }
    }

    private val uploadVideoRequest: (String, VideoDeviceType, () -> Unit, () -> Unit) -> Job = { logId, deviceType, action, completion ->
        loadingRequest {
            // Code 4003 (expired) reloads the record; success shows the sending-wait toast.
            UploadVideo(logId, deviceType, this@ShockHistoryDetailViewModel, onExpired = completion, onSuccess = action)
        }
    }

    /**
     * Posts the count request for VideoDeviceType.ALL. Only on success is the result stored and
     * action invoked; a failure leaves state unchanged and skips action.
     */
    private val requestDownloadCount: (logId: String, clientKey: String, action: () -> Unit) -> Job = { logId, clientKey, action ->
        request {
            blackboxClient.postVideoDownloadCount(VideoDownloadCountRequest(logId, VideoDeviceType.ALL)).suspendOnSuccess {
                reduce {
                    copy(videoDownloadCountInfo = data.asDomain())
                }
                action.invoke()
            }
        }
    }

    /**
     * Example: "clip_01f.jpg" uppercases to "CLIP_01F.JPG", and the part before ".JPG" is
     * "CLIP_01F", whose last letter F sends it to frontList. "clip_01r.jpg" ends in R and goes to
     * rearList, as would any name without the suffix.
     */
    private val reduceShockImageLists: (List<String>) -> Unit = { lists ->
        val frontList = mutableListOf<String>()
        val backList = mutableListOf<String>()

        // An entry whose name ends with "F" before ".JPG" is a front camera image, everything else is rear.
        lists.forEach { entry ->
            when (entry.uppercase(Locale.ENGLISH).split(".JPG")[0].last().toString()) {
                "F" -> frontList += entry
                else -> backList += entry
            }
        }

        reduce {
            // Both lists are replaced wholesale, so entries from an earlier load do not survive a
            // new one.
            copy(frontList = frontList, rearList = backList)
        }
        setProgressState(false)
    }

    /**
     * Decides whether the server has not yet supplied every URL. Image-type records check the data
     * URLs and other records check the thumbnail URLs; the backward URL matters only with two
     * channels. Example: a two-channel video record with a forward thumbnail but a blank backward
     * one counts as incomplete and schedules a reload.
     */
    internal val checkAutoDownload: (ShockImageInfo, String) -> Unit = { imageInfo, clientKey ->
        val shouldDownload = when {
            imageInfo.shock.isImageType -> {
                imageInfo.shock.dataUrlForward.isBlank() || (imageInfo.shock.channelCount == "2".toIntOrNull() && imageInfo.shock.dataUrlBackward.isBlank())
            }
            else -> {
                imageInfo.shock.thumbUrlForward.isBlank() || (imageInfo.shock.channelCount == "2".toIntOrNull() && imageInfo.shock.thumbUrlBackward.isBlank())
            }
        }

        if (shouldDownload) {
            // Each reload runs through loadShockImage again, which calls this check on its own
            // result. Retries therefore chain every DOWNLOAD_DELAY_MS until the URLs are present
            // or the counter reaches the cap. Retries pass no onLoaded, so they refresh shockImage
            // and selectedShockHistory but leave frontList and rearList untouched.
            if (autoDownloadEnabled && autoDownloadCount < MAX_AUTO_DOWNLOAD_COUNT) {
                loadShockImage(imageInfo.shock.logId, "04", clientKey, DOWNLOAD_DELAY_MS)
                autoDownloadCount++
            }
        }
    }

    /**
     * Runs as the onLoaded callback of the initial loads. It may warn about the upload limit, then
     * fills the image lists, then records whether a thumbnail exists.
     */
    internal val handleLoadedImage: (ShockImageInfo) -> Unit = { imageInfo ->
        val maxCount = when (imageInfo.shock.iconType) {
            "03" -> imageInfo.sosCntLimit
            "01" -> imageInfo.bigCollisionCntLimit
            else -> -1
        }

        if (maxCount > 0 && imageInfo.shock.stateForward == "P") {
            // The limit comes from sosCntLimit for icon type "03" and bigCollisionCntLimit for
            // "01". Any other icon type, or a limit of 0, skips the toast even when the forward
            // state is "P".
            postSideEffect(Effect.ShowCantVideoUploadToast(maxCount))
        }

        if (imageInfo.shock.isMotion) {
            // Motion records get their lists asynchronously from the zip archives, so the lists
            // are still empty for a while after this returns.
            loadVideoLists(imageInfo.shock.dataUrlForward, imageInfo.shock.dataUrlBackward, imageInfo.shock.channelCount)
        } else {
            // Each list always gets exactly one entry, even a blank URL.
            // handleRequestDownloadImage then takes its single-entry branch for such a record.
            reduce {
                copy(
                    frontList = listOf(imageInfo.shock.thumbUrlForward),
                    rearList = listOf(imageInfo.shock.thumbUrlBackward)
                )
            }
        }

        if (imageInfo.shock.hasThumbnail) {
            // Only ever set to true here; nothing shown resets it, and the screen reads it through
            // isSuccessShowThumbnail.
            successShowThumbnail = true
        }
    }

    /**
     * Picks which upload popup to show from the remaining free requests and from which URLs exist.
     * hasImage needs both thumbnails, while hasVideo needs either data URL.
     */
    private val updateUploadPopup: (ShockImageInfo, CameraType) -> Unit = { imageInfo, cameraType ->
        val freeCount = imageInfo.upReqCntFree
        val maxCount = imageInfo.upReqCntMax
        val hasImage = imageInfo.shock.thumbUrlForward.isNotBlank() && imageInfo.shock.thumbUrlBackward.isNotBlank()
        val hasVideo = imageInfo.shock.dataUrlForward.isNotBlank() || imageInfo.shock.dataUrlBackward.isNotBlank()
        reduce {
            // Example: freeCount 2 with both thumbnails and no data URL gives ThumbnailUpload.
            // freeCount 2 with a forward data URL gives ConfirmUploadVideo. freeCount 0 always
            // gives the count-over popup, whatever URLs exist.
            copy(
                popupUiState = if (freeCount > 0) {
                    // Thumbnail upload popup, otherwise confirm upload video popup
                    if (hasImage && !hasVideo) {
                        PopupUiState.ThumbnailUpload
                    } else {
                        PopupUiState.ConfirmUploadVideo(cameraType == CameraType.FRONT, imageInfo.charge.isPremium, freeCount, maxCount)
                    }
                } else {
                    // Upload video count over popup
                    PopupUiState.UploadVideoCountOver(R.string.cant_video_play_and_download, maxCount)
                }
            )
        }
    }

    /**
     * Chooses the tap response from the upload state of the tapped camera side. States C and R
     * open the player or an upload popup depending on icon type. U and T show toasts, while F and
     * P set a popup. Any other state, including blank, does nothing.
     */
    internal val handleShockImageAction: (ShockImageInfo, CameraType) -> Unit = { imageInfo, cameraType ->
        val (state, dataUrl) = if (cameraType == CameraType.FRONT) {
            Pair(imageInfo.shock.stateForward, imageInfo.shock.dataUrlForward)
        } else {
            Pair(imageInfo.shock.stateBackward, imageInfo.shock.dataUrlBackward)
        }

        when (state) {
            "C", "R" -> {
                // For icon type "02", both C and R are treated alike: a missing data URL leads to
                // the upload popup and an existing one opens the player.
                if (TextUtils.equals(imageInfo.shock.iconType, "02")) {
                    if (dataUrl.isEmpty()) {
                        updateUploadPopup(imageInfo, cameraType)
                    } else {
                        navigateToPlayer(imageInfo.shock, cameraType)
                    }
                } else {
                    // For other icon types, a C record opens the player without checking dataUrl,
                    // and an R record only shows the sending-wait toast.
                    when (state) {
                        "R" -> emitEvent(ViewModelEvent.ToastResource(R.string.toast_sending_wait))
                        "C" -> navigateToPlayer(imageInfo.shock, cameraType)
                    }
                }
            }
            "U" -> emitEvent(ViewModelEvent.ToastResource(R.string.toast_sending_wait))
            "F" -> reduce { copy(popupUiState = PopupUiState.SimpleMessage(R.string.could_file_upload_fail)) }
            "T" -> emitEvent(ViewModelEvent.ToastResource(R.string.upload_fail_no_file))
            "P" -> reduce { copy(popupUiState = PopupUiState.PayOver(imageInfo.upReqCntMax, imageInfo.shock.iconType)) }
        }
    }

    /**
     * Stores the dongle before anything else, because handleOnClickThumbnail reads its charge
     * code. It then shows the passed record immediately, before the server copy replaces it.
     */
    private val handleInitShockHistory: (Intent.Init) -> Unit = { intent ->
        mainDongle = intent.mainDongle

        reduce {
            copy(
                selectedShockHistory = intent.selectedShockHistory
            )
        }

        autoDownloadEnabled = true
        loadShockImage(intent.selectedShockHistory.logId, "04", intent.clientKey) { handleLoadedImage(it) }
    }

    /**
     * A blank iccid makes this a no-op: no load runs and auto-download stays off. Unlike Init,
     * this path never sets mainDongle.
     */
    private val handleInitFromPush: (Intent.InitFromPush) -> Unit = { intent ->
        if (intent.iccid.isNotBlank()) {
            autoDownloadEnabled = true
            loadShockImage(intent.pushLogId, "03", intent.clientKey) { handleLoadedImage(it) }
        }
    }

    private val handleRequestNavigatePermissionSetting: (Intent.NavigateToPermissionSettings) -> Unit = {
        postSideEffect(Effect.NavigateToPermissionSettings)
    }

    /**
     * Decides between the image viewer, playing a local copy, or asking the server about the
     * tapped side. Motion records and the listed charge codes always use the viewer with the
     * current front or rear list. Otherwise a local file whose size matches the remote length
     * plays as "file"; failing that, the record is reloaded and handleShockImageAction decides.
     */
    private val handleOnClickThumbnail: (Intent.OnClickThumbnail) -> Job = { intent ->
        loadingRequest {
            val imageInfo = currentState.selectedShockHistory
            val mustPlay = listOf("105", "106")
            // With no dongle set, the code is "", which matches neither listed value.
            val isPlayInfo = mainDongle?.charge?.code ?: ""
            val hasMustPlay = mustPlay.contains(isPlayInfo)

            if (imageInfo.isMotion || hasMustPlay) {
                val imageUrls = if (intent.isFront) currentState.frontList else currentState.rearList
                DebugMsg.d("url", "${currentState.frontList}, ${currentState.rearList}")
                setProgressState(false)
                postSideEffect(Effect.NavigateToImageViewer(imageUrls))
            } else {
                val cameraType = if (intent.isFront) CameraType.FRONT else CameraType.REAR
                val dataUrl = if (intent.isFront) imageInfo.dataUrlForward else imageInfo.dataUrlBackward
                val dataFileName = if (intent.isFront) currentState.shockImage.shock.dataFileNameForward else currentState.shockImage.shock.dataFileNameBackward
                // This makes a network request on every tap of a non-motion record, before the
                // local file is checked.
                val fileSize = fetchContentLength(dataUrl)
                if (isFileDownloaded(dataFileName, fileSize)) {
                    setProgressState(false)
                    postSideEffect(Effect.NavigateToPlayer(dataUrl, dataFileName, "file", picturesFolder() + dataFileName, imageInfo.logId, cameraType))
                } else {
                    // A combined state of "C" lets the reload run even when the dashcam reports no
                    // connection.
                    if (resolveConnected(intent.isConnected)) {
                        loadShockImage(imageInfo.logId, cameraType.code, intent.clientKey) { handleShockImageAction(it, cameraType) }
                    } else {
                        showToast(R.string.check_dashcam_connection)
                    }
                    // The progress indicator is hidden as soon as the reload is launched, not when
                    // it finishes, because loadShockImage runs as its own job.
                    setProgressState(false)
                }
            }
        }
    }

    /**
     * Checks run in order: no connection, ultra-low power, then low power each show their own
     * toast. DISABLED continues to the confirmation popup. Any other suspend mode returns without
     * any feedback.
     */
    private val handleRequestRemotePlay: (Intent.OnClickRemotePlay) -> Unit = handleRequestRemotePlay@{ intent ->
        val alert = when {
            !intent.mainDongle.isConnected -> ViewModelEvent.ToastResource(R.string.live_unconnected)
            intent.mainDongle.suspendMode == SuspendMode.ULTRA_LOW_POWER -> ViewModelEvent.ToastResource(R.string.cant_use_low_battery)
            intent.mainDongle.suspendMode == SuspendMode.LOW_POWER -> ViewModelEvent.ToastResource(R.string.cant_use_suspend_low)
            intent.mainDongle.suspendMode == SuspendMode.DISABLED -> null
            else -> return@handleRequestRemotePlay
        }

        if (alert != null) {
            emitEvent(alert)
            return@handleRequestRemotePlay
        }

        // The popup text depends only on whether driveStatus is ALWAYS; every other status shares
        // one message.
        val messageResId = when (intent.mainDongle.driveStatus) {
            DriveStatus.ALWAYS -> R.string.dialog_request_remote_play
            else -> R.string.dialog_request_remote_play_not_always
        }

        reduce { copy(popupUiState = PopupUiState.ConfirmRemotePlay(intent.logId, messageResId)) }
    }

    /**
     * Forwards the logId to the screen without any of the dongle checks that
     * handleRequestRemotePlay applies.
     */
    private val handleRequestRemotePushPlay: (Intent.OnRequestRemotePlay) -> Unit = { intent ->
        postSideEffect(Effect.RequestRemotePlay(intent.logId))
    }

    /**
     * No onLoaded is given, so only shockImage and selectedShockHistory refresh and the image
     * lists keep their old content. checkAutoDownload still runs but schedules retries only if an
     * init intent enabled it.
     */
    private val handleRequestHistoryDetail: (Intent.RequestHistoryDetail) -> Unit = { intent ->
        loadShockImage(intent.logId, "03", intent.clientKey, 0L)
    }

    /**
     * Motion records share the zip-derived lists under type "url_list"; others share the two
     * thumbnail URLs under "url", one per side.
     */
    private val handleShareImage: () -> Unit = {
        val imageInfo = currentState.selectedShockHistory

        if (imageInfo.isMotion) {
            postSideEffect(Effect.NavigateShareImage("url_list", currentState.frontList, currentState.rearList))
        } else {
            postSideEffect(Effect.NavigateShareImage("url", listOf(imageInfo.thumbUrlForward), listOf(imageInfo.thumbUrlBackward)))
        }
    }

    /**
     * With a thumbnail the user picks between sharing the image and sharing the location; without
     * one, location sharing starts directly. The location item captures lat and lng at the moment
     * the sheet is built.
     */
    private val handleRequestSheetMenu: () -> Unit = {
        val imageInfo = currentState.selectedShockHistory
        if (imageInfo.hasThumbnail) {
            val items = listOf(
                BottomSheetItem(
                    title = R.string.share_car_image,
                    onClick = handleShareImage
                ),
                BottomSheetItem(
                    title = R.string.share_car_location,
                    onClick = { postSideEffect(Effect.ShowShareLocation(imageInfo.lat, imageInfo.lng)) }
                )
            )

            showBottomSheet(
                BottomSheetUiState.Show(
                    items = items,
                    title = R.string.share,
                    isInvokeOnClickAfterDismiss = true
                )
            )

        } else {
            postSideEffect(Effect.ShowShareLocation(imageInfo.lat, imageInfo.lng))
        }
    }

    /**
     * Chooses the helper from the size of the tapped side's list. More than one entry goes to
     * FileCopyHelper with all entries, and exactly one goes to FileDownloadHelper. An empty list
     * returns without any effect.
     */
    private val handleRequestDownloadImage: (Intent.RequestDownloadImage) -> Unit = handleRequestDownloadImage@{ intent ->
        val imageList = if (intent.isFront) currentState.frontList else currentState.rearList
        val saveHelper: SaveImageHelper

        val list = ArrayList<String>()
        when {
            imageList.size > 1 -> {
                saveHelper = FileCopyHelper()
                imageList.let { list.addAll(it) }
            }
            imageList.size == 1 -> {
                saveHelper = FileDownloadHelper()
                imageList.firstOrNull()?.let { list.add(it) }
            }
            else -> return@handleRequestDownloadImage
        }

        postSideEffect(Effect.SaveImage(saveHelper, list))
    }

    /**
     * The success callback shows the sending-wait toast, and the expired callback reloads the
     * record with code "04" and no onLoaded.
     */
    private val handleUploadVideoRequest: (Intent.UploadVideo) -> Unit = { intent ->
        uploadVideoRequest(
            intent.logId,
            intent.deviceType,
            { emitEvent(ViewModelEvent.ToastResource(R.string.toast_sending_wait)) },
            { loadShockImage(intent.logId, "04", intent.clientKey) }
        )
    }

    private val handleUpdateBannerVisibility: (Intent.UpdateBannerVisibility) -> Unit = {
        reduce { copy(isShowBanner = it.isVisible) }
    }

    private val handleNavigatePurchaseScreen: () -> Unit = {
        postSideEffect(Effect.NavigatePurchaseScreen)
    }

    /**
     * Clears whichever popup is showing; handlers set popups only through popupUiState, so this
     * covers all of them.
     */
    private fun dismissPopup() {
        reduce { copy(popupUiState = PopupUiState.None) }
    }

    /**
     * Bridges the callback-style request into a suspend call, so loadVideoLists waits here until
     * the request has resumed the continuation. A successful download yields the entry list
     * produced by useZipInputStream, and a failure while reading yields an empty list.
     */
    internal suspend fun downloadZipEntries(zipUrl: String): List<String> =
        suspendCoroutine { continuation ->
            request {
                blackboxClient.downloadZipFile(zipUrl).run {
                    if (this is ApiResponse.Success) {
                        data.byteStream().useZipInputStream(
                            zipUrl,
                            onSuccess = { continuation.resume(it) },
                            onFailure = { continuation.resume(emptyList()) }
                        )
                    }

                    // On a network failure the caller still gets an empty list, and this path also
                    // hides progress and shows the network toast.
                    if (this is ApiResponse.Failure<*>) {
                        continuation.resume(emptyList())
                        setProgressState(false)
                        showToast(R.string.network_error)
                    }
                }

            }
        }

    /**
     * Returns 0 for a blank URL or an IOException. Otherwise it issues a blocking GET through a
     * new OkHttpClient and returns the body's declared length, closing the response through use.
     */
    private suspend fun fetchContentLength(url: String): Long {
        if (url.isBlank()) return 0

        return try {
            val client = OkHttpClient()
            val request = Request.Builder().url(url).build()
            // OkHttp reports -1 when the length is unknown, and a missing body gives 0.
            client.newCall(request).execute().use { it.body?.contentLength() ?: 0L }
        } catch (e: IOException) {
            e.printStackTrace()
            0L
        }
    }

    /**
     * Resolved once on first use; the trailing slash lets picturesFolder() + fileName form a path
     * directly, as the local-play effect does.
     */
    private val picturesFolderPathLazy: Lazy<String> = lazy {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path + "/"
    }

    private fun picturesFolder(): String = picturesFolderPathLazy.value

    /**
     * True only when the name is non-empty, the pictures folder exists, and a file of that name
     * there has exactly fileSize bytes.
     */
    private fun isFileDownloaded(fileName: String, fileSize: Long): Boolean {
        if (fileName.isEmpty()) return false

        val parentFile = File(picturesFolder())
        DebugMsg.d("video", parentFile.toString())
        if (!parentFile.exists()) return false

        // File drops the trailing slash from its path, so the separator has to be added back.
        val file = File(parentFile.toString() + "/" + fileName)
        if (file.exists()) {
            DebugMsg.d("video", "${file.path}, ${file.length()}, ${currentState.frontFileSize}")
            // Example: a local file of 1,048,576 bytes matches only a remote length of exactly
            // 1,048,576. A remote length of -1 never matches, so such a file is never reported as
            // downloaded.
            return file.length() == fileSize
        }

        return false
    }

    private val noOp: (Boolean, String) -> Unit = { _, _ -> }

    /**
     * Code "0000" goes to onSuccess and "2401" to the duplicated login event. Any other server
     * code, or an HTTP error's status, goes to onError; a thrown IOException to onIoException and
     * any other exception to onException.
     */
    private suspend fun <T : BaseResponse> handleApiResponse(
        response: ApiResponse<T>,
        onError: (code: Int, message: String) -> Unit = { _, _ -> },
        onIoException: () -> Unit = {},
        onException: () -> Unit = {},
        onSuccess: suspend (T) -> Unit,
    ) {
        when (response) {
            is ApiResponse.Success -> when (response.data.code) {
                "0000" -> onSuccess(response.data)
                "2401" -> {
                    setProgressState(false)
                    emitEvent(ViewModelEvent.DuplicatedLogin)
                }
                else -> onError(response.data.code.toIntOrNull() ?: -1, response.data.message)
            }
            is ApiResponse.Failure.Error -> onError((response.payload as? retrofit2.Response<*>)?.code() ?: -1, response.toString())
            is ApiResponse.Failure.Exception -> if (response.throwable is IOException) onIoException() else onException()
        }
    }

    /**
     * Merges the two per-camera upload states into one code. With one channel the forward state is
     * used as is.
     */
    private val resolveStateCode: () -> String = {
        val imageInfo = currentState.selectedShockHistory
        val forwardState = imageInfo.stateForward
        val backwardState = imageInfo.stateBackward

        var resultState = forwardState

        if (imageInfo.channelCount == "2".toIntOrNull()) {
            // Priority runs F (both), P, T, C, U (either), then R (both). Example: forward "C"
            // with backward "P" gives "P". Forward "R" with backward "F" matches no rule and falls
            // back to the forward "R".
            resultState = when {
                TextUtils.equals(forwardState, "F") && TextUtils.equals(backwardState, "F") -> "F"
                TextUtils.equals(forwardState, "P") || TextUtils.equals(backwardState, "P") -> "P"
                TextUtils.equals(forwardState, "T") || TextUtils.equals(backwardState, "T") -> "T"
                TextUtils.equals(forwardState, "C") || TextUtils.equals(backwardState, "C") -> "C"
                TextUtils.equals(forwardState, "U") || TextUtils.equals(backwardState, "U") -> "U"
                TextUtils.equals(forwardState, "R") && TextUtils.equals(backwardState, "R") -> "R"
                else -> forwardState
            }
        }

        resultState
    }

    /**
     * Only the merged state matters here, so a two-channel record whose other side outranks C,
     * such as P, still needs a live connection.
     */
    private val resolveConnected: (Boolean) -> Boolean = { isConnected ->
        if (resolveStateCode() == "C") true else isConnected
    }

    /**
     * Requests web playback with no local path, unlike the local branch of handleOnClickThumbnail,
     * which passes "file" and a path under the pictures folder.
     */
    private val navigateToPlayer: (ShockHistoryInfo, CameraType) -> Unit = { imageInfo, cameraType ->
        postSideEffect(
            Effect.NavigateToPlayer(
                url = if (cameraType == CameraType.FRONT) imageInfo.dataUrlForward else imageInfo.dataUrlBackward,
                fileName = if (cameraType == CameraType.FRONT) imageInfo.dataFileNameForward else imageInfo.dataFileNameBackward,
                playType = "web",
                path = null,
                logId = imageInfo.logId,
                cameraType = cameraType
            )
        )
    }

    /**
     * Set to true only by Init and by InitFromPush with a non-blank iccid. Until then,
     * checkAutoDownload never schedules a reload.
     */
    private var autoDownloadEnabled = false

    /**
     * Counts scheduled reloads across the ViewModel's lifetime; nothing shown resets it, so a
     * second Init gets no new retries once the cap is reached.
     */
    private var autoDownloadCount = 0

    private var successShowThumbnail = false

    internal var isLoaded = false

    /**
     * Written only by Init and read only for its charge code when a thumbnail is tapped.
     */
    private var mainDongle: DongleInfo? = null

    fun isSuccessShowThumbnail() = successShowThumbnail

    /**
     * Every case is routed by handleIntent; the three init-like intents carry the clientKey that
     * loadShockImage passes to asDomain.
     */
    sealed interface Intent : UIIntent {
        data class Init(val selectedShockHistory: ShockHistoryInfo, val mainDongle: DongleInfo, val clientKey: String) : Intent
        data class InitFromPush(val iccid: String, val pushLogId: String, val clientKey: String) : Intent
        data object NavigateToPermissionSettings : Intent
        data class OnClickThumbnail(val isFront: Boolean, val isConnected: Boolean, val clientKey: String) : Intent
        data class RequestDownloadImage(val isFront: Boolean) : Intent
        data object OnClickShare : Intent
        data object DismissPopup : Intent
        data class UploadVideo(val logId: String, val deviceType: VideoDeviceType, val clientKey: String) : Intent
        data class OnRequestRemotePlay(val logId: String) : Intent
        data class OnClickRemotePlay(val logId: String, val mainDongle: DongleInfo) : Intent
        data class RequestHistoryDetail(val logId: String, val clientKey: String) : Intent
        data class UpdateBannerVisibility(val isVisible: Boolean) : Intent
        data object NavigatePurchaseScreen : Intent
    }

    /**
     * One-shot instructions for the screen, sent with postSideEffect; toasts and the
     * duplicated-login signal travel separately as ViewModelEvents through emitEvent.
     */
    sealed interface Effect : UIEffect {
        data class NavigateToPlayer(val url: String, val fileName: String, val playType: String, val path: String?, val logId: String, val cameraType: CameraType) : Effect
        data class NavigateToImageViewer(val uris: List<String>) : Effect
        data object NavigateToPermissionSettings : Effect
        data class NavigateShareImage(val type: String, val frontUris: List<String>, val rearUris: List<String>) : Effect
        data class ShowShareLocation(val lat: Double, val lng: Double) : Effect
        data class ShowCantVideoUploadToast(val maxCount: Int) : Effect
        data class SaveImage(val helper: SaveImageHelper, val uris: List<String>) : Effect
        data object NavigatePurchaseScreen : Effect
        data class RequestRemotePlay(val logId: String) : Effect
    }

    /**
     * frontList and rearList are replaced together by every load path, and thumbnail taps, sharing
     * and image download all read them.
     */
    data class State(
        val selectedShockHistory: ShockHistoryInfo,
        val videoActionType: String,
        val shockImage: ShockImageInfo,
        val videoDownloadCountInfo: VideoDownloadCountInfo,
        val popupUiState: PopupUiState,
        val frontFileSize: Long,
        val rearFileSize: Long,
        val frontList: List<String>,
        val rearList: List<String>,
        val isShowBanner: Boolean,
        val downloadingItems: ArrayList<String> = arrayListOf(),
        val downloadedItems: ArrayList<String> = arrayListOf(),
    ) : UIState

    /**
     * Starts with empty lists, no popup and the banner hidden, so early taps on a motion record
     * open the viewer with an empty list.
     */
    override fun initialState(): State = State(
        selectedShockHistory = ShockHistoryInfo("", "", 0.0, 0.0, "", false, "", "", "", "", "", "", "", "", "", "", 0, 0, 0, 0, 0, emptyList()),
        videoActionType = "",
        shockImage = ShockImageInfo(
            ShockHistoryInfo("", "", 0.0, 0.0, "", false, "", "", "", "", "", "", "", "", "", "", 0, 0, 0, 0, 0, emptyList()),
            Charge("", ChargeName.WIFI, ChargeType.LEGACY, ChargeTier.FREE, "101"),
            0, 0, 0, "", 0, "", 0, "", 0
        ),
        videoDownloadCountInfo = VideoDownloadCountInfo(0, 0, 0, VideoStatus.PAY_OVER, VideoStatus.PAY_OVER),
        popupUiState = PopupUiState.None,
        frontFileSize = 0L,
        rearFileSize = 0L,
        frontList = emptyList(),
        rearList = emptyList(),
        isShowBanner = false,
    )

    /**
     * With these values at most six delayed reloads run, each 5,000 ms after the load that found
     * missing URLs. Without network time, the last one starts about 30,000 ms after the first
     * load.
     */
    companion object {
        private const val MAX_AUTO_DOWNLOAD_COUNT = 6
        private const val DOWNLOAD_DELAY_MS = 5_000L
    }

    /**
     * Several handlers return a Job, which is dropped here, so intents never wait for or cancel
     * earlier requests.
     */
    override fun handleIntent(intent: Intent) {
        when (intent) {
            is Intent.Init -> handleInitShockHistory(intent)
            is Intent.InitFromPush -> handleInitFromPush(intent)
            is Intent.NavigateToPermissionSettings -> handleRequestNavigatePermissionSetting(intent)
            is Intent.OnClickThumbnail -> handleOnClickThumbnail(intent)
            is Intent.OnClickRemotePlay -> handleRequestRemotePlay(intent)
            is Intent.RequestDownloadImage -> handleRequestDownloadImage(intent)
            is Intent.OnClickShare -> handleRequestSheetMenu()
            is Intent.DismissPopup -> dismissPopup()
            is Intent.UploadVideo -> handleUploadVideoRequest(intent)
            is Intent.OnRequestRemotePlay -> handleRequestRemotePushPlay(intent)
            is Intent.RequestHistoryDetail -> handleRequestHistoryDetail(intent)
            is Intent.UpdateBannerVisibility -> handleUpdateBannerVisibility(intent)
            is Intent.NavigatePurchaseScreen -> handleNavigatePurchaseScreen()
        }
    }
}
