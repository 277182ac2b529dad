/*
 * Compose pieces for media thumbnails, built on Coil image loading. AnimatedImage stacks every
 * image and, on a timer, raises the current one above the rest with z-index. VideoFrameImage draws
 * a single frame of a video by giving Coil a video frame decoder. ThumbnailImage chooses among
 * these and a plain Coil image from the uri count and an "mp4" suffix, then lays a label bar, an
 * optional download button and an optional play icon over a 16:9 card. Both click callbacks
 * receive the caller's isSelected value unchanged.
 */
package com.talrevia.dashcam.core.design.components.image

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.decode.VideoFrameDecoder
import coil.request.ImageRequest
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.style.Black
import com.talrevia.dashcam.core.design.style.Body2
import com.talrevia.dashcam.core.design.style.Gray200
import com.talrevia.dashcam.core.design.style.White
import com.talrevia.dashcam.core.design.utils.withAlpha
import kotlinx.coroutines.delay

/**
 * Composes one Image per uri, each with its own Coil painter, so all of them load at once and none
 * is removed when the frame changes. Only z-index differs: the current image gets 0 and the others
 * get -1. Every image shares the caller's modifier, so in a Box they overlap exactly.
 */
@Composable
fun AnimatedImage(
    fileUris: List<String>,
    modifier: Modifier = Modifier,
    interval: Int = 500,
    contentDescription: String?,
    scale: ContentScale = ContentScale.Fit,
) {
    // Held with remember, so the index survives recomposition. It starts at 0, which means the
    // first uri is shown before the first tick.
    var currentIndex by remember { mutableIntStateOf(0) }

    // Cycles through the images; the current one is drawn on top.
    LaunchedEffect(fileUris) {
        while (true) {
            delay(interval.toLong())
            // The index wraps around with a modulo. With 3 uris, index 2 becomes (2 + 1) % 3 = 0.
            // ThumbnailImage calls this only when there are at least two uris.
            currentIndex = (currentIndex + 1) % fileUris.size
        }
    }

    fileUris.forEachIndexed { index, uri ->
        Image(
            painter = rememberAsyncImagePainter(uri),
            contentDescription = contentDescription,
            contentScale = scale,
            modifier = modifier
                .zIndex(if (index == currentIndex) 0f else -1f)
        )
    }
}

@Composable
fun ThumbnailImage(
    uris: List<String>,
    @StringRes textRes: Int,
    isSelected: Boolean = true,
    showDownloadButton: Boolean = true,
    showPlayButton: Boolean = false,
    onClickImage: (Boolean) -> Unit,
    onClickDownloadButton: (Boolean) -> Unit,
) {
    // An empty list draws nothing, not even the card.
    if (uris.isEmpty()) return

    Card(
        onClick = {
            onClickImage.invoke(isSelected)
        },
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(16 / 9f),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = Gray200
        ),
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            when {
                uris.size > 1 -> {
                    AnimatedImage(
                        fileUris = uris,
                        modifier = Modifier.fillMaxSize(),
                        contentDescription = null,
                        scale = ContentScale.Crop
                    )
                }

                else -> {
                    // With one uri, a case-insensitive "mp4" ending selects the video frame
                    // decoder. For example, "clip.MP4" goes to VideoFrameImage, and any other uri
                    // goes to a plain async image.
                    uris.firstOrNull()?.let { uri ->
                        if (uri.endsWith("mp4", ignoreCase = true)) {
                            VideoFrameImage(
                                data = uri,
                                modifier = Modifier.fillMaxSize(),
                                contentDescription = null,
                                scale = ContentScale.Crop
                            )
                        } else {
                            Image(
                                painter = rememberAsyncImagePainter(uri),
                                contentDescription = null,
                                contentScale = ContentScale.Crop,
                                modifier = Modifier.fillMaxSize()
                            )
                        }
                    }
                }
            }
            // A 30dp strip pinned to the bottom fades from clear to 40% black, so the white label
            // stays readable on light images.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(30.dp)
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Black.withAlpha(0f),
                                Black.withAlpha(0.4f)
                            )
                        )
                    )
                    .align(Alignment.BottomCenter)
            ) {
                Text(
                    text = stringResource(textRes),
                    color = White,
                    style = MaterialTheme.typography.Body2,
                    modifier = Modifier.align(Alignment.Center)
                )
                if (showDownloadButton) {
                    // Remembered inside the condition, so the interaction source exists only while
                    // the button is shown.
                    val interactionSource = remember { MutableInteractionSource() }
                    // This inner clickable handles taps on the icon, so those taps invoke
                    // onClickDownloadButton instead of the card's onClick.
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = 4.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = ripple(bounded = true),
                                onClick = { onClickDownloadButton.invoke(isSelected) }
                            )
                    ) {
                        Icon(
                            modifier = Modifier.padding(4.dp),
                            painter = BitmapPainter(ImageBitmap.imageResource(R.drawable.conre_ic_download)),
                            contentDescription = null,
                            tint = White
                        )
                    }
                }
            }

            // Composed last in the centered Box, so the play icon draws above the image and the
            // label strip.
            if (showPlayButton) {
                DrawableImage(R.drawable.conre_btn_play)
            }
        }
    }
}

/**
 * The decoder factory always returns a VideoFrameDecoder whatever the source, so data must point
 * to a video. The value is passed unchanged to Coil's data(), and the request is rebuilt on every
 * recomposition.
 */
@Composable
fun VideoFrameImage(
    data: Any?,
    modifier: Modifier = Modifier,
    contentDescription: String?,
    scale: ContentScale = ContentScale.Fit,
) {
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(data)
            .decoderFactory { result, options, _ ->
                VideoFrameDecoder(result.source, options)
            }
            .build(),
        contentDescription = contentDescription,
        contentScale = scale,
        modifier = modifier
    )
}
