/*
 * Shows a drawable resource as a Compose image by loading it as a bitmap and wrapping it in a
 * painter, passing size, alignment and tint options straight through.
 */
package com.talrevia.dashcam.core.design.components.image

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.imageResource

@Composable
fun DrawableImage(
    @DrawableRes resId: Int,
    modifier: Modifier = Modifier,
    contentDescription: String = "",
    alignment: Alignment = Alignment.Center,
    scale: ContentScale = ContentScale.Fit,
    alpha: Float = 1f,
    colorFilter: ColorFilter? = null,
) {
    // imageResource decodes the resource into a bitmap, so the resource has to be one that decodes
    // as a bitmap.
    val imageBitmap = ImageBitmap.imageResource(id = resId)

    // An alpha of 1f and a null color filter leave the bitmap drawn unchanged.
    Image(
        painter = BitmapPainter(imageBitmap),
        contentDescription = contentDescription,
        modifier = modifier,
        alignment = alignment,
        contentScale = scale,
        alpha = alpha,
        colorFilter = colorFilter,
    )
}
