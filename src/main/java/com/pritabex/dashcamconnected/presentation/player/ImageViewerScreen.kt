/*
 * Shows a list of image URIs in a full-screen horizontal pager, with a top bar holding back,
 * rotate and download actions. The actions become ImageViewerViewModel intents. The view model
 * answers through side effects, which the LaunchedEffect at the end turns into Activity
 * orientation changes and image saving with a result toast. Back, from the button or the system,
 * forces portrait and then calls onBack.
 */
package com.pritabex.dashcamconnected.presentation.player

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.talrevia.dashcam.core.design.R as DesignR
import com.talrevia.dashcam.core.design.base.SpecificUiComponent
import com.talrevia.dashcam.core.design.components.ConnectedBackHandler
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.style.black
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.presentation.player.ImageViewerDownloadIconLambda.DrawDownloadIcon

/**
 * 이미지 보기: the given images side by side in a pager, with back, rotate and download.
 */
@Composable
fun ImageViewerScreen(
    uris: List<String>,
    onConnectUiState: (BaseViewModel) -> Unit,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so it survives
    // recomposition and the orientation changes this screen triggers.
    val viewModel: ImageViewerViewModel = viewModel()
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Leaving restores portrait, as the video player does.
    val handleBack = {
        (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        onBack()
    }
    // Routing system back through handleBack means it also restores portrait before leaving.
    ConnectedBackHandler { handleBack() }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(black),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            DrawableImage(
                resId = DesignR.drawable.conre_btn_back_white_nor,
                modifier = Modifier.clickable { handleBack() }
            )
            Spacer(modifier = Modifier.weight(1f))
            // Rotate only sends an intent; the actual orientation change happens when the
            // ScreenRotate effect comes back.
            DrawableImage(
                resId = DesignR.drawable.conre_btn_rotate_nor,
                modifier = Modifier.clickable { viewModel.intent(ImageViewerViewModel.Intent.OnClickRotate) }
            )
            Row(
                modifier = Modifier
                    .padding(start = 12.dp)
                    .clickable { viewModel.intent(ImageViewerViewModel.Intent.OnClickDownload) }
            ) {
                DrawDownloadIcon()
            }
        }

        // The page count comes from the view model's state, not from the uris parameter. The
        // lambda is read again on use, so the count follows the state as it changes.
        val pagerState = rememberPagerState { state.uris.size }
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) { page ->
            AsyncImage(
                model = state.uris[page],
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
        }
    }

    SpecificUiComponent(viewModel)

    // The view model is handed over and the images set once per entry; collect never returns, so
    // it comes last.
    LaunchedEffect(Unit) {
        // The parent receives the view model before Init is sent.
        onConnectUiState(viewModel)
        viewModel.intent(ImageViewerViewModel.Intent.Init(uris))
        // collect suspends for as long as the composable stays on screen. It is cancelled with the
        // effect, so nothing after it would run.
        viewModel.sideEffect.collect { effect ->
            when (effect) {
                ImageViewerViewModel.Effect.ScreenRotate -> {
                    // If the context is not an Activity, this effect is skipped. return@collect
                    // leaves only this lambda, so collection goes on.
                    val activity = context as? Activity ?: return@collect
                    // From portrait, the screen switches to sensor landscape and the locks are set
                    // to portrait false and landscape true. From any other orientation, it goes
                    // back to sensor portrait with the locks reversed.
                    if (activity.resources.configuration.orientation == ORIENTATION_PORTRAIT) {
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        viewModel.intent(ImageViewerViewModel.Intent.ChangeOrientationPortraitLock(false))
                        viewModel.intent(ImageViewerViewModel.Intent.ChangeOrientationLandscapeLock(true))
                    } else {
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                        viewModel.intent(ImageViewerViewModel.Intent.ChangeOrientationPortraitLock(true))
                        viewModel.intent(ImageViewerViewModel.Intent.ChangeOrientationLandscapeLock(false))
                    }
                }

                is ImageViewerViewModel.Effect.SaveImage -> {
                    // The callback picks the complete or fail string from isSuccess and shows it
                    // through the view model's toast.
                    effect.helper.doSaveImage(context, effect.uris) { isSuccess ->
                        viewModel.showToast(
                            context.getString(
                                if (isSuccess) R.string.toast_image_save_complete else R.string.toast_image_save_fail
                            )
                        )
                    }
                }
            }
        }
    }
}
