/*
 * Finishes a video save after a one-second pause, reporting the outcome through the
 * PlayerViewModel's events, state reducer and side effects; both outcomes set progressDownload
 * back to -1.
 */
package com.pritabex.dashcamconnected.presentation.player

import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import kotlinx.coroutines.delay

/**
 * Result handler for save operation
 */
internal suspend fun SaveResultDelay(
    result: Boolean,
    model: PlayerViewModel,
    dest: String,
    videoName: String
) {
    delay(1000)
    
    if (result) {
        model.emitEvent(ViewModelEvent.ToastResource(R.string.toast_video_save_complete))
        // The state update and media scan wait for the size callback, so isDownloaded turns true
        // only once the size is known; the scan path is built from getSaveDirectory() and
        // videoName rather than dest.
        model.fetchFileSize(dest) { size ->
            model.reduce {
                copy(
                    fileSize = size,
                    isDownloaded = true,
                    progressDownload = -1,
                )
            }
            model.postSideEffect(
                PlayerViewModel.Effect.ScanMedia(
                    model.getSaveDirectory() + "/" + videoName,
                )
            )
        }
    } else {
        model.emitEvent(ViewModelEvent.ToastResource(R.string.video_download_failed_try_again))
        // Even on failure the flag follows the disk, so a file already at the save path still
        // counts as downloaded.
        model.reduce {
            copy(
                isDownloaded = model.checkFileExists(
                    model.getSaveDirectory().plus('/').plus(videoName),
                ),
                progressDownload = -1,
            )
        }
    }
}
