package com.talrevia.dashcam.core.design.components

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.SubcomposeAsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.size.Size
import com.talrevia.dashcam.core.design.style.body2_2
import com.talrevia.dashcam.core.design.style.gray200
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.title2_2

/**
 * 기본 타이틀 팝업
 */
@Composable
fun DefaultTitlePopup(
    title: String? = "",
    buttonLayout: Int = 1,
    cancelable: Boolean = true,
    contentText: AnnotatedString,
    subText: AnnotatedString? = AnnotatedString(""),
    positiveText: String,
    negativeText: String? = "",
    onPositiveClick: () -> Unit,
    onNegativeClick: () -> Unit = {}
) {
    BasePopup(
        positiveText = positiveText,
        negativeText = negativeText,
        title = title,
        buttonLayout = buttonLayout,
        onPositiveClick = onPositiveClick,
        onNegativeClick = onNegativeClick,
        cancelable = cancelable
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // With no title, the content text becomes the heading and takes the larger title style
            // in gray900. When a title is present, it drops to body style in gray600.
            val (titleStyle, titleColor) = if (title.isNullOrBlank()) {
                MaterialTheme.typography.title2_2 to gray900
            } else {
                MaterialTheme.typography.body2_2 to gray600
            }

            Text(
                color = titleColor,
                text = contentText,
                textAlign = TextAlign.Center,
                style = titleStyle,
            )

            // The default subText is an empty AnnotatedString, which is blank, so by default
            // neither the spacer nor the sub text is shown.
            if (!subText.isNullOrBlank()) {
                Spacer(modifier = Modifier.size(24.dp))
                Text(
                    color = gray500,
                    text = subText,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.body2_2,
                )
            }
        }
    }
}

@Composable
fun EventPopupItem(
    imageUrl: String,
    size: Dp,
    onClick: () -> Unit,
) {

    val context = LocalContext.current

    val imageLoader = ImageLoader.Builder(context)
        .components {
            // API 28 and above decode with the platform ImageDecoder, which also covers animated
            // images. Older devices fall back to Coil's GifDecoder so GIF event images still
            // animate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
        }
        .build()

    // The same rounded gray block is shown while loading and on error, matching the final size, so
    // the layout never shifts.
    val placeHolder: @Composable () -> Unit = {
        Spacer(
            modifier = Modifier
                .size(size)
                .background(
                    color = gray200,
                    shape = RoundedCornerShape(8.dp)
                )
        )
    }

    Box(Modifier.size(size), contentAlignment = Alignment.Center) {
        // Size.ORIGINAL loads the image at its full resolution, and Crop then fills the square box
        // without distortion. Clipping comes before clickable, so the touch ripple keeps the 8dp
        // rounded corners.
        SubcomposeAsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(imageUrl)
                .size(Size.ORIGINAL)
                .build(),
            contentDescription = null,
            imageLoader = imageLoader,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(8.dp))
                .clickable(onClick = onClick),
            loading = {
                placeHolder()
            },
            error = {
                placeHolder()
            },
            contentScale = ContentScale.Crop
        )
    }

}
