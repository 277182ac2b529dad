/*
 * Builds the player state from an Init intent plus a byte position, asking the view model whether
 * the file is already complete.
 */
package com.pritabex.dashcamconnected.presentation.player

internal class InitReducer(
    private val intent: PlayerViewModel.Intent.Init,
    private val model: PlayerViewModel,
    private val position: Long
) : (PlayerViewModel.State) -> PlayerViewModel.State {
    /**
     * position fills fileSize and is passed with fileName to model.isFileComplete, whose result
     * becomes isDownloaded; the other fields come from the intent.
     */
    override fun invoke(s: PlayerViewModel.State) = s.copy(
        uuid = intent.uuid,
        url = intent.url,
        playType = intent.playType,
        fileName = intent.fileName,
        logId = intent.logId,
        cameraType = intent.cameraType,
        filePath = intent.filePath,
        fileSize = position,
        isStreaming = intent.isStreaming,
        isDownloaded = model.isFileComplete(intent.fileName, position),
        retryTimeMillis = intent.retryTimeMillis,
        isFinishInit = true,
        isLive = intent.isLive
    )
}
