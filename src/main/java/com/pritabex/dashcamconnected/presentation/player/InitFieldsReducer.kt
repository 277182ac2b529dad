/*
 * Builds the player state from an Init intent by copying its fields and marking initialisation
 * finished.
 */
package com.pritabex.dashcamconnected.presentation.player

internal class InitFieldsReducer(
    private val intent: PlayerViewModel.Intent.Init
) : (PlayerViewModel.State) -> PlayerViewModel.State {
    /**
     * Unlike InitReducer, fileSize keeps its previous value and isDownloaded is always false, so
     * no file check runs here.
     */
    override fun invoke(s: PlayerViewModel.State) = s.copy(
        uuid = intent.uuid,
        url = intent.url,
        playType = intent.playType,
        fileName = intent.fileName,
        logId = intent.logId,
        cameraType = intent.cameraType,
        filePath = intent.filePath,
        isStreaming = intent.isStreaming,
        isDownloaded = false,
        retryTimeMillis = intent.retryTimeMillis,
        isFinishInit = true,
        isLive = intent.isLive
    )
}
