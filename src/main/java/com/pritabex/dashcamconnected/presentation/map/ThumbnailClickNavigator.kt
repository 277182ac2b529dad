package com.pritabex.dashcamconnected.presentation.map

import com.pritabex.dashcamconnected.domain.enums.CameraType
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.util.encode

/**
 * 주행/주차 목록 썸네일 클릭 시 화면 이동
 */
internal class ThumbnailClickNavigator(
    private val thumbnail: MapHistoryViewModel.Intent.OnClickThumbnail,
    private val url: String,
    private val model: MapHistoryViewModel,
    private val filePath: String,
    private val thumbnailUrl: String,
) : (Long) -> Unit {
    override operator fun invoke(contentLength: Long) {
        // Any thumbnail that is not front is treated as the rear camera.
        val cameraType = if (thumbnail.isFront) CameraType.FRONT else CameraType.REAR
        // Plays the local file at filePath when the model finds it complete for contentLength;
        // otherwise it streams url.
        val param = NavScreen.VideoPlayer(
            uuid = thumbnail.iccid,
            url = url.encode(),
            playType = if (model.isCachedVideoComplete(filePath, contentLength)) "file" else "web",
            filePath = filePath,
            logId = thumbnail.item.logId,
            cameraType = cameraType.code,
            isLive = model.currentState.isLiveHistory,
        )
        // Navigation is posted as a side effect rather than stored in State.
        model.postSideEffect(MapHistoryViewModel.Effect.NavigateVideoScreen(param))
    }
}
