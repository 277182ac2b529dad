/*
 * Shows front and rear camera images in selectable three-column grids and shares the chosen ones.
 * The screen keeps no selection of its own: taps are sent as intents to ShareImageViewModel, and
 * the grids redraw from its state, which is only filled after the one-time Init intent in
 * LaunchedEffect. On Share the path forks on type: for "url_list" the selected strings are treated
 * as local file paths and turned into FileProvider content URIs. Otherwise the first selected
 * front and rear links are downloaded one after another and the resulting URIs are shared.
 * Download callbacks are turned into suspending calls, so a failed download comes back as null
 * instead of an exception.
 */
package com.pritabex.dashcamconnected.presentation.share

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.rememberAsyncImagePainter
import com.talrevia.dashcam.core.design.R as DesignR
import com.talrevia.dashcam.core.design.components.button.PrimaryButton
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.text.InfoTextBox
import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.design.style.caption
import com.talrevia.dashcam.core.design.style.gray200
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.title2
import com.talrevia.dashcam.core.design.style.white
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.network.controller.RequestHelper
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.ui.helper.ShareHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@Composable
fun ShareImageScreen(
    type: String,
    frontUris: List<String>,
    rearUris: List<String>,
    onConnectedUiState: (BaseViewModel) -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    val viewModel: ShareImageViewModel = viewModel()
    // state is a delegated State, so each read, including those inside click lambdas and the
    // launched coroutine, sees the value current at that moment rather than the value from the
    // last recomposition.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Tied to this composition, so a download coroutine started here is cancelled when the screen
    // leaves composition.
    val scope = rememberCoroutineScope()

    // Toggles one URI: if it is already in selectedUris it is unselected, otherwise it is
    // selected. For example, tapping a selected front image sends UnSelectUri for it. The change
    // only shows once the view model emits new state.
    fun onImageClick(uri: String) {
        if (state.selectedUris.contains(uri)) {
            viewModel.intent(ShareImageViewModel.Intent.UnSelectUri(uri))
        } else {
            viewModel.intent(ShareImageViewModel.Intent.SelectUri(uri))
        }
    }

    Scaffold(
        topBar = {
            TopBar(
                title = stringResource(R.string.share_car_image),
                onBackClick = onBack
            )
        }
    ) { paddingValues ->
        Column(Modifier.background(color = white).padding(paddingValues)) {
            // Sections are drawn from the view model's lists, not from the frontUris and rearUris
            // parameters, so both stay hidden until Init has been processed.
            if (state.frontUris.isNotEmpty()) {
                ShareImageSection(
                    title = stringResource(R.string.front_image),
                    uris = state.frontUris,
                    selectedUris = state.selectedUris,
                    onImageClick = ::onImageClick
                )
            }
            if (state.rearUris.isNotEmpty()) {
                ShareImageSection(
                    title = stringResource(R.string.rear_image),
                    uris = state.rearUris,
                    selectedUris = state.selectedUris,
                    onImageClick = ::onImageClick
                )
            }
            Spacer(Modifier.height(24.dp))
            Column(Modifier.padding(horizontal = 20.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    DrawableImage(resId = DesignR.drawable.conre_ic_info)
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = stringResource(R.string.information_use),
                        style = MaterialTheme.typography.caption,
                        color = gray500
                    )
                }
                Spacer(modifier = Modifier.height(8.dp))
                InfoTextBox(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.share_notice),
                    values = PaddingValues(12.dp),
                    alignment = Alignment.CenterStart,
                    style = MaterialTheme.typography.caption
                )
            }
            // The weight pushes the Share button to the bottom of the Column, below the notice.
            Spacer(Modifier.weight(1f))
            Box(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 16.dp)) {
                PrimaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.share)
                ) {
                    // With nothing selected, the user gets a toast and no conversion, download or
                    // progress indicator is started.
                    if (state.selectedUris.isEmpty()) {
                        viewModel.showToast(context.getString(R.string.share_no_selected_image))
                        return@PrimaryButton
                    }
                    // In this branch each selected string is used directly as a file path. Each
                    // path goes through toContentUri and no network request is made.
                    if (type == "url_list") {
                        ShareHelper.shareImage(context, ArrayList(state.selectedUris.map {
                            it.toContentUri(context)
                        }))
                    } else {
                        // Runs on the IO dispatcher because the two downloads suspend in sequence.
                        // The progress flag is raised before the first request and cleared by
                        // whichever callback ends the sequence.
                        scope.launch(Dispatchers.IO) {
                            viewModel.setProgressState(true)
                            // Only the first front URI and the first rear URI that appear in the
                            // selection are passed on, so at most two images are downloaded even
                            // when more are selected. A side with no selected image gets an empty
                            // string and is skipped.
                            shareSelectedImages(
                                context = context,
                                list = state.selectedUris,
                                frontUri = state.frontUris.firstOrNull { it in state.selectedUris }.orEmpty(),
                                rearUri = state.rearUris.firstOrNull { it in state.selectedUris }.orEmpty(),
                                onSuccess = {
                                    viewModel.setProgressState(false)
                                    ShareHelper.shareImage(context, it)
                                },
                                onFailure = {
                                    viewModel.setProgressState(false)
                                    viewModel.showToast(context.getString(R.string.network_error))
                                }
                            )
                        }
                    }
                }
            }
        }
    }
    // Keyed on Unit, so it runs once per entry into composition. It first hands the view model to
    // onConnectedUiState, then seeds it with the initial URI lists. Later changes to the
    // parameters do not re-run it.
    LaunchedEffect(Unit) {
        onConnectedUiState(viewModel)
        viewModel.intent(ShareImageViewModel.Intent.Init(frontUris, rearUris))
    }
}

@Composable
private fun ShareImageSection(
    title: String,
    uris: List<String>,
    selectedUris: List<String>,
    onImageClick: (String) -> Unit
) {
    // A fixed 56dp header row with the section title aligned to the start.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.title2,
            color = gray900
        )
    }
    // Three fixed columns with 3dp gaps between cells. Each cell reports its own URI back through
    // onImageClick.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(3.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        content = {
            items(uris) {
                ShareImageGridItem(
                    uri = it,
                    selected = selectedUris.contains(it),
                    onClick = { onImageClick(it) }
                )
            }
        }
    )
}

@Composable
private fun ShareImageGridItem(
    uri: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    Card(
        modifier = Modifier.size(118.dp),
        shape = RoundedCornerShape(2.dp),
        onClick = onClick,
        colors = CardDefaults.cardColors(containerColor = gray200)
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            // Coil loads the image from the URI string asynchronously. Crop fills the square cell
            // and trims any overflow.
            Image(
                painter = rememberAsyncImagePainter(uri),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            DrawableImage(
                modifier = Modifier
                    .padding(8.dp)
                    .align(Alignment.TopEnd),
                resId = if (selected) {
                    DesignR.drawable.conre_selection_checkbox_sel
                } else {
                    DesignR.drawable.conre_selection_checkbox_nor
                }
            )
        }
    }
}

// Downloads the selected front image, then the selected rear image, one after another.
private suspend fun shareSelectedImages(
    context: Context,
    list: List<String>,
    frontUri: String,
    rearUri: String,
    onSuccess: (ArrayList<Uri>) -> Unit,
    onFailure: () -> Unit
) {
    // Arguments run in order and each download suspends until its callback fires, so the rear
    // request only starts after the front one ends. Only the first selected front and rear URI
    // are passed; a side is skipped when its URI is blank or not selected.
    val downloadedUris = listOfNotNull(
        if (frontUri.isBlank() || !list.contains(frontUri)) null else downloadImage(context, frontUri),
        if (rearUri.isBlank() || !list.contains(rearUri)) null else downloadImage(context, rearUri)
    )
    // One successful download is enough to share. For example, if the front download returns a Uri
    // and the rear returns null, a one-item list is shared. The failure path, with its network
    // error toast, is taken only when neither side produced a Uri.
    if (downloadedUris.isNotEmpty()) {
        onSuccess(ArrayList(downloadedUris))
    } else {
        onFailure()
    }
}

/**
 * suspendCoroutine turns the callback request into a suspending call. Success resumes with the
 * downloaded Uri and failure resumes with null. The callback must invoke exactly one of the two
 * lambdas, and only once, because a second resume throws.
 */
private suspend fun downloadImage(context: Context, link: String): Uri? =
    suspendCoroutine { continuation ->
        RequestHelper.requestShockImageZip(
            link,
            ShockImageZipCallback(context, { continuation.resume(it) }, { continuation.resume(null) }),
            hashMapOf("camChannel" to "1"),
            ".jpg"
        )
    }

/**
 * Treats the receiver as a file path. The authority is the package name plus ".fileprovider",
 * which must match a provider declared for this app. getUriForFile throws when the file is outside
 * the provider's configured paths. That exception is caught here, logged, and turned into a null
 * result.
 */
internal fun String.toContentUri(context: Context): Uri? {
    return try {
        val file = File(this)
        FileProvider.getUriForFile(context, "${context.applicationContext.packageName}.fileprovider", file)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
