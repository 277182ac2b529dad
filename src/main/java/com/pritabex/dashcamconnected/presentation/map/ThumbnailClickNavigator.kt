package com.pritabex.dashcamconnected.presentation.map

import com.pritabex.dashcamconnected.domain.enums.CameraType
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.util.encode

/**
 * 주행/주차 목록 썸네일 클릭 시 화면 이동
 */
internal class ThumbnailClickNavigator(
    private val thumbnail: MapHistoryViewModel.Intent.OnClickThumbnail,
    private val url: String,
    private val model: MapHistoryViewModel,
    private val filePath: String,
    private val fileName: String,
) : (Long) -> Unit {
    override operator fun invoke(contentLength: Long) {
        // Any thumbnail that is not front is treated as the rear camera.
        val cameraType = if (thumbnail.isFront) CameraType.FRONT else CameraType.REAR
        // Plays the local file at filePath when the model finds it complete for contentLength;
        // otherwise it streams url. A cached file of a different length, such as a partial
        // download, is treated as absent.
        val isCached = model.isCachedVideoComplete(fileName, contentLength)
        val param = NavScreen.VideoPlayer(
            uuid = thumbnail.iccid,
            url = url.encode(),
            playType = if (isCached) "file" else "web",
            fileName = fileName,
            filePath = filePath,
            logId = thumbnail.item.logId,
            cameraType = cameraType.code,
            isLive = model.currentState.isLiveHistory,
        )
        // Navigation is posted as a side effect rather than stored in State. A clip not cached
        // in full first asks to download, with the server size; the popup goes through intent()
        // so it is set by the same reducer as any other ShowPopup.
        if (isCached) model.postSideEffect(MapHistoryViewModel.Effect.NavigateVideoScreen(param))
        else model.intent(MapHistoryViewModel.Intent.ShowPopup(PopupUiState.ConfirmDownload(param, contentLength)))
    }
}
