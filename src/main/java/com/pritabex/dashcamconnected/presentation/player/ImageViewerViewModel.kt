/*
 * Holds the state of an image viewer screen and turns user intents into state changes or one-shot
 * effects through BaseStateViewModel. handleIntent routes each Intent: Init stores the image URIs,
 * the two lock intents set orientation flags, DismissPopup clears the popup, and Rotate and
 * Download post effects for the view to carry out. Each state change goes through reduce with
 * copy, so it replaces only its own field. Init has to arrive before Download, because the save
 * choice reads the stored URIs.
 */
package com.pritabex.dashcamconnected.presentation.player

import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.BaseStateViewModel
import com.pritabex.dashcamconnected.presentation.base.UIEffect
import com.pritabex.dashcamconnected.presentation.base.UIIntent
import com.pritabex.dashcamconnected.presentation.base.UIState
import com.pritabex.dashcamconnected.ui.helper.FileCopyHelper
import com.pritabex.dashcamconnected.ui.helper.FileDownloadHelper
import com.pritabex.dashcamconnected.ui.helper.SaveImageHelper

class ImageViewerViewModel :
    BaseStateViewModel<ImageViewerViewModel.Intent, ImageViewerViewModel.Effect, ImageViewerViewModel.State>() {

    /**
     * The two lock flags are set independently, so both can be true at once.
     */
    data class State(
        val uris: List<String>,
        val popupUiState: PopupUiState,
        val orientationLandscapeLocked: Boolean,
        val orientationPortraitLocked: Boolean,
    ) : UIState

    sealed interface Intent : UIIntent {
        data class Init(val uris: List<String>) : Intent
        data object OnClickRotate : Intent
        data object OnClickDownload : Intent

        data object DismissPopup : Intent

        data class ChangeOrientationLandscapeLock(val isLocked: Boolean) : Intent
        data class ChangeOrientationPortraitLock(val isLocked: Boolean) : Intent
    }

    sealed interface Effect : UIEffect {
        data object ScreenRotate : Effect

        data class SaveImage(val helper: SaveImageHelper, val uris: List<String>) : Effect
    }

    /**
     * With no URIs yet, a Download intent sent before Init posts nothing.
     */
    override fun initialState(): State {
        return State(
            uris = emptyList(),
            popupUiState = PopupUiState.None,
            orientationLandscapeLocked = false,
            orientationPortraitLocked = false
        )
    }

    override fun handleIntent(intent: Intent) {
        when (intent) {
            is Intent.Init -> {
                initialize(intent)
            }
            is Intent.ChangeOrientationLandscapeLock -> {
                applyLandscapeLock(intent)
            }
            is Intent.ChangeOrientationPortraitLock -> {
                applyPortraitLock(intent)
            }
            Intent.DismissPopup -> {
                dismissPopup()
            }
            Intent.OnClickDownload -> {
                downloadImages()
            }
            Intent.OnClickRotate -> {
                rotateScreen()
            }
        }
    }

    private fun applyLandscapeLock(intent: Intent.ChangeOrientationLandscapeLock) {
        reduce {
            copy(orientationLandscapeLocked = intent.isLocked)
        }
    }

    private fun applyPortraitLock(intent: Intent.ChangeOrientationPortraitLock) {
        reduce {
            copy(orientationPortraitLocked = intent.isLocked)
        }
    }

    // Several images are copied, a single image is downloaded.
    private fun downloadImages() {
        // Reads the state at call time. Two URIs give FileCopyHelper with both, one URI gives
        // FileDownloadHelper with that URI, and none returns without an effect.
        val uris = currentState.uris
        val helper: SaveImageHelper
        // The effect gets its own new list, filled from the state list.
        val saveUris = ArrayList<String>()
        if (uris.size > 1) {
            helper = FileCopyHelper()
            saveUris.addAll(uris)
        } else if (uris.size == 1) {
            helper = FileDownloadHelper()
            // Since the size is exactly 1 here, firstOrNull always finds an element.
            uris.firstOrNull()?.let { saveUris.add(it) }
        } else {
            return
        }
        postSideEffect(Effect.SaveImage(helper, saveUris))
    }

    /**
     * Rotation is an effect and not state, so the view performs it and no flag changes.
     */
    private fun rotateScreen() {
        postSideEffect(Effect.ScreenRotate)
    }

    private fun dismissPopup() {
        reduce {
            copy(popupUiState = PopupUiState.None)
        }
    }

    /**
     * Replaces the whole URI list and keeps the lock flags and popup, even when Init is sent
     * again.
     */
    private fun initialize(intent: Intent.Init) {
        reduce {
            copy(uris = intent.uris)
        }
    }
}
