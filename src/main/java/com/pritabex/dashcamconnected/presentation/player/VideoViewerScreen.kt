/*
 * Shows one dashcam video, either a live stream or a recorded file, and links the player's events
 * to PlayerViewModel through intents and side effects. VideoViewerScreen reads the navigation
 * arguments into an Init intent. It collects the model's one-shot effects for sharing, rotation,
 * opening settings, ending live play and media scanning. It also keeps the activity's requested
 * orientation in step with the two orientation lock flags in state. PlayerScreen adds the
 * permission and download popups over VideoViewerContent, which hosts the player and header. The
 * file-level helpers build share URIs and check storage permission before each RequestDownload
 * intent.
 */
package com.pritabex.dashcamconnected.presentation.player

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.OptIn
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.navigation.NavBackStackEntry
import com.talrevia.dashcam.core.design.components.ConnectedBackHandler
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.components.ExoPlayerView
import com.talrevia.dashcam.core.design.screen.VideoDownloadIndicator
import com.talrevia.dashcam.core.design.screen.VideoPlayerHeader
import com.talrevia.dashcam.core.design.style.black
import com.talrevia.dashcam.core.utils.DebugMsg
import com.pritabex.dashcamconnected.BaseActivity
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.enums.CameraType
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.ui.helper.ShareHelper
import com.pritabex.dashcamconnected.util.PermissionUtil
import com.pritabex.dashcamconnected.util.decode
import com.pritabex.dashcamconnected.util.Utility
import java.io.File

/**
 * 동영상 재생
 */
@SuppressLint("SourceLockedOrientationActivity")
@Composable
fun VideoViewerScreen(
    entry: NavBackStackEntry,
    onConnectUiState: (BaseViewModel) -> Unit,
    onBack: () -> Unit,
    onExit: (() -> Unit)? = null,
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // The cast throws ClassCastException unless the hosting context is a BaseActivity; orientation
    // requests and the permission helper depend on it.
    val baseActivity = context as BaseActivity
    val viewModel: PlayerViewModel = viewModel()
    val state = viewModel.state.collectAsStateWithLifecycle()

    // Returning from the app settings screen retries the download only when the storage
    // permission is now granted (or not needed on API 33 and above).
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            requestDownload(context, viewModel::intent)
        }
    }

    // Shared by the system back handler, the header back button and both live-ending effects, so
    // every exit cancels any running download and forces portrait before onBack leaves the screen.
    val handleBack = {
        viewModel.intent(PlayerViewModel.Intent.CancelDownload)
        baseActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        onBack()
    }

    ConnectedBackHandler {
        handleBack()
    }

    PlayerScreen(
        state = state.value,
        onIntent = viewModel::intent,
        onBack = handleBack,
    )

    // Keyed on Unit, so the effect collector starts once and lives as long as this composition;
    // each effect is handled in the order the model emits it.
    LaunchedEffect(Unit) {
        viewModel.sideEffect.collect { sideEffect ->
            when (sideEffect) {
                PlayerViewModel.Effect.ShareVideo -> {
                    // Reads state.value at the moment the effect arrives, so the file name is
                    // whatever the model holds then, not the value from when the screen first
                    // composed.
                    shareVideo(context, state.value.fileName)
                }

                // Flips the forced orientation and sets the matching lock. For example, in
                // portrait it requests sensor landscape, sets the landscape lock to true and
                // clears the portrait lock. The configuration collector below then sees the
                // landscape lock set and leaves the request alone.
                PlayerViewModel.Effect.ScreenRotate -> {
                    val baseActivity = context as BaseActivity
                    if (baseActivity.resources.configuration.orientation == ORIENTATION_PORTRAIT) {
                        baseActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        viewModel.intent(PlayerViewModel.Intent.ChangeOrientationPortraitLock(false))
                        viewModel.intent(PlayerViewModel.Intent.ChangeOrientationLandscapeLock(true))
                    } else {
                        baseActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                        viewModel.intent(PlayerViewModel.Intent.ChangeOrientationPortraitLock(true))
                        viewModel.intent(PlayerViewModel.Intent.ChangeOrientationLandscapeLock(false))
                    }
                }

                PlayerViewModel.Effect.GoAppSettings -> {
                    val intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", (context as BaseActivity).packageName, null)
                    )
                    // The result comes back to the launcher above, which retries the download only
                    // if permission is now available.
                    launcher.launch(intent)
                }

                // Both live-ending effects show the same toast and leave through handleBack, so
                // any download is cancelled and portrait is restored.
                PlayerViewModel.Effect.ExitLiveDurationOver, PlayerViewModel.Effect.FinishLive -> {
                    viewModel.showToast(context.getString(R.string.quit_live_play))
                    handleBack()
                }

                is PlayerViewModel.Effect.ScanMedia -> {
                    // The file is passed with null MIME types, so the scanner infers the type from
                    // the path; the callback receives the scanned path and content URI.
                    MediaScannerConnection.scanFile(
                        context,
                        arrayOf(sideEffect.filePath),
                        null,
                        ::onMediaScanned
                    )
                }

                else -> {}
            }
        }
    }

    // Hands the view model to the caller once, when the screen first enters composition.
    LaunchedEffect(Unit) {
        onConnectUiState(viewModel)
    }

    LaunchedEffect(Unit) {
        val args = entry.arguments
        // getString returns null for a missing key, so absent text arguments become the literal
        // "empty". Only present values go through decode().
        val url = args?.getString("url")?.decode() ?: "empty"
        val filePath = args?.getString("filePath")?.decode() ?: "empty"
        viewModel.intent(
            PlayerViewModel.Intent.Init(
                uuid = args?.getString("uuid") ?: "empty",
                url = url,
                playType = args?.getString("playType") ?: "empty",
                fileName = args?.getString("fileName") ?: "empty",
                logId = args?.getString("logId") ?: "empty",
                cameraType = args?.getString("cameraType") ?: "empty",
                isStreaming = args?.getBoolean("isStreaming") == true,
                filePath = filePath,
                retryTimeMillis = args?.getLong("retrySec") ?: 15 * 1000L,
                isLive = args?.getBoolean("isLive") == true
            )
        )
    }

    // Keyed on the configuration, so a changed configuration restarts the effect and the flow
    // delivers the current orientation. A physical rotation is followed only while the matching
    // lock is off; a rotation the user forced with the rotate button stays in place.
    LaunchedEffect(configuration) {
        snapshotFlow { configuration.orientation }
            .collect { orientation ->
                if (orientation == ORIENTATION_LANDSCAPE) {
                    if (!state.value.orientationLandscapeLocked) {
                        baseActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        viewModel.intent(PlayerViewModel.Intent.ChangeOrientationPortraitLock(false))
                    }
                } else {
                    if (!state.value.orientationPortraitLocked) {
                        baseActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        viewModel.intent(PlayerViewModel.Intent.ChangeOrientationLandscapeLock(false))
                    }
                }
            }
    }

    // onExit is reported only when the model marks playback as successful. Cancelling the download
    // and restoring portrait here also covers exits that skip handleBack.
    DisposableEffect(Unit) {
        onDispose {
            if (viewModel.isSuccessPlay) {
                onExit?.invoke()
            }
            viewModel.intent(PlayerViewModel.Intent.CancelDownload)
            baseActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}

@OptIn(UnstableApi::class)
@Composable
private fun PlayerScreen(
    state: PlayerViewModel.State,
    onIntent: (PlayerViewModel.Intent) -> Unit,
    onBack: () -> Unit
) {

    val context = LocalContext.current

    // Only the two popup states below draw a dialog; every other popup state shows nothing here.
    when (state.popupUiState) {
        is PopupUiState.PermissionDenied -> {
            val msg =
                stringResource(id = R.string.permission_denied_message_1) + "\n" + stringResource(
                    id = R.string.permission_denied_message_2
                )
            val descText = stringResource(id = R.string.go_permission_settings)
            DefaultTitlePopup(
                contentText = msg,
                positiveText = descText,
                negativeText = stringResource(id = R.string.no),
                onPositiveClick = {
                    onIntent(PlayerViewModel.Intent.DismissPopup)
                    onIntent(PlayerViewModel.Intent.GoAppSettings)
                },
                onNegativeClick = {
                    onIntent(PlayerViewModel.Intent.DismissPopup)
                }
            )
        }

        is PopupUiState.NeedDownloadForShare -> {
            val msg =
                stringResource(id = R.string.need_video_download) + "\n" + stringResource(id = R.string.want_download)
            val descText = stringResource(id = R.string.download)
            DefaultTitlePopup(
                contentText = msg,
                positiveText = descText,
                negativeText = stringResource(id = R.string.cancel),
                onPositiveClick = {
                    onIntent(PlayerViewModel.Intent.DismissPopup)
                    requestDownload(context, onIntent)
                },
                onNegativeClick = {
                    onIntent(PlayerViewModel.Intent.DismissPopup)
                }
            )
        }

        else -> {}
    }

    VideoViewerContent(state, onIntent, onBack)
}

@UnstableApi
@Composable
private fun VideoViewerContent(
    state: PlayerViewModel.State,
    onIntent: (PlayerViewModel.Intent) -> Unit,
    onBack: () -> Unit,
) {

    val context = LocalContext.current

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = black
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(it)
        ) {
            // In inspection mode, as in an IDE preview, the player is skipped and only the
            // indicator and header are drawn.
            if (!LocalInspectionMode.current) {
                // The player is created only after Init has filled the state, so it never starts
                // with the "empty" placeholders.
                if (state.isFinishInit) {
                    val url =
                        if (state.isDownloaded && state.playType == "file") state.filePath else state.url
                    ExoPlayerView(
                        videoUri = url,
                        monitoringText = stringResource(id = R.string.live_monitoring) + " (%s)",
                        isLive = state.isStreaming,
                        liveWindowMillis = 2 * 60 * 1000L,
                        modifier = Modifier
                            .fillMaxSize()
                            .pointerInput(state.isVisibleMenu) {
                                detectTapGestures(
                                    onTap = {
                                        onIntent(PlayerViewModel.Intent.ChangeMenuVisibility(!state.isVisibleMenu))
                                    }
                                )
                            },
                        onVisibleProgress = { isVisible ->
                            onIntent(PlayerViewModel.Intent.ChangeProgressVisibility(isVisible))
                        },
                        controlsVisible = state.isVisibleMenu,
                        downloadEnabled = state.isDownloaded,
                        onPlaybackStateChanged = { playerState ->
                            DebugMsg.d(
                                "video",
                                "onPlaybackStateChanged = ${state.isFinishInit}, $playerState"
                            )
                            if (state.isStreaming) {
                                if (playerState == Player.STATE_BUFFERING) {
                                    onIntent(PlayerViewModel.Intent.OnErrorWhenStreaming(true))
                                } else if (playerState == Player.STATE_READY) {
                                    onIntent(PlayerViewModel.Intent.UpdateSuccessState(true))
                                    onIntent(PlayerViewModel.Intent.OnErrorWhenStreaming(false))
                                }
                            }
                        },
                        onPlayerError = { position, playerError ->
                            DebugMsg.d(
                                "video",
                                "onPlayerError = ${state.isFinishInit}, $position, ${playerError.message} ${playerError.errorCodeName} ${playerError.localizedMessage}"
                            )
                            playerError.printStackTrace()
                            if (state.isStreaming) {
                                // The threshold is 2 * 60 * 1000 - 10 = 119990 ms, just inside the
                                // 120000 ms live window. An error at position 119995 ends the live
                                // view, while one at 60000 only raises the streaming error flag.
                                // Either way, success is then set to false.
                                if (position > (2 * 60 * 1000L) - 10) {
                                    onIntent(PlayerViewModel.Intent.ExitLiveDurationOver)
                                } else {
                                    onIntent(PlayerViewModel.Intent.OnErrorWhenStreaming(true))
                                }
                            }
                            onIntent(PlayerViewModel.Intent.UpdateSuccessState(false))
                        },
                        onHttpError = { position, code ->
                            DebugMsg.d("video", "onResponseError = ${state.isFinishInit}, $position, $code")
                            onIntent(PlayerViewModel.Intent.UpdateSuccessState(false))
                            if (code == 403) {
                                onIntent(PlayerViewModel.Intent.RetryStreaming(position))
                            }
                        },
                        onClickShare = {
                            onIntent(PlayerViewModel.Intent.OnClickShare)
                        },
                        onClickDownload = {
                            requestDownload(context, onIntent)
                        },
                        onProgress = { duration ->
                            if (state.isStreaming) {
                                // Uses the same 119990 ms limit as onPlayerError, so a stream that
                                // reaches the end of the two-minute window exits without waiting
                                // for an error.
                                if (duration >= (2 * 60 * 1000L) - 10) {
                                    onIntent(PlayerViewModel.Intent.ExitLiveDurationOver)
                                }
                            }
                        }
                    )
                }
            }

            VideoDownloadIndicator(
                percent = state.progressDownload,
                isLoading = state.isVisibleProgress
            )

            val title =
                if (state.cameraType == CameraType.FRONT.code) stringResource(id = R.string.live_monitoring_title_front) else stringResource(
                    id = R.string.live_monitoring_title_rear
                )

            // Streaming video takes the live monitoring title for its camera and recorded video
            // takes the front or rear video title. Any cameraType other than FRONT.code, including
            // "empty", falls to the rear text.
            val text: String
            if (state.isStreaming) {
                text = if (state.cameraType == CameraType.FRONT.code) {
                    stringResource(id = R.string.live_monitoring_title_front)
                } else {
                    stringResource(id = R.string.live_monitoring_title_rear)
                }
            } else {
                text = if (state.cameraType == CameraType.FRONT.code) {
                    stringResource(id = R.string.front_video)
                } else {
                    stringResource(id = R.string.rear_video)
                }
            }
            VideoPlayerHeader(
                isHeaderVisible = state.isVisibleMenu,
                downloadable = state.isStreaming,
                titleText = text,
                onBack = onBack,
                onClickRotate = {
                    onIntent(PlayerViewModel.Intent.OnClickRotate)
                }
            )
        }
    }
}

/**
 * Builds the path as the external storage root, then the Pictures directory, then one of two
 * subfolders chosen by Utility.isFCA(), then the file name. The list holds exactly one entry,
 * which may be null if no URI could be made.
 */
private fun shareVideo(context: Context, fileName: String) {
    val filePath = Environment.getExternalStorageDirectory()
        .toString() + "/" + Environment.DIRECTORY_PICTURES + if (Utility.isFCA()) "/Connected/" else "/PritabexConnected/"
    val uriList = arrayListOf<Uri?>()
    uriList.add(getFileUri(context, filePath + fileName))
    ShareHelper.shareVideo(context, uriList)
}

/**
 * The authority is the application package name plus ".fileprovider". A null path throws at the !!
 * and a file outside the provider's configured roots makes getUriForFile throw; both are caught,
 * and null is returned.
 */
private fun getFileUri(context: Context, filePath: String?): Uri? {
    return try {
        val file = File(filePath!!)
        FileProvider.getUriForFile(
            context,
            context.applicationContext.packageName + ".fileprovider",
            file
        )
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Below API 33, the storage permission outcome comes from PermissionUtil.execute, called with the
 * context's class name and "STORAGE", and the context must be a BaseActivity or the cast throws.
 * From API 33 on, no check is made and isGranted stays true. RequestDownload is sent in every
 * case, so the model decides what to do when permission is denied.
 */
private fun requestDownload(
    context: Context,
    onIntent: (PlayerViewModel.Intent) -> Unit
) {
    var isGranted = true
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        val activity = context as BaseActivity
        val permissions =
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val permissionUtil = PermissionUtil(activity, permissions)
        isGranted = permissionUtil.execute(context.javaClass.simpleName, "STORAGE", null, null)
    }
    onIntent(PlayerViewModel.Intent.RequestDownload(isGranted))
}

private fun onMediaScanned(path: String?, uri: Uri?) {

}
