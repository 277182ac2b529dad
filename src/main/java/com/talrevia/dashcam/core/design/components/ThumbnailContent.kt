package com.talrevia.dashcam.core.design.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.image.ThumbnailImage
import com.talrevia.dashcam.core.design.style.Gray900
import com.talrevia.dashcam.core.design.utils.getResourceHeight
import com.talrevia.dashcam.core.design.utils.withAlpha

@Composable
fun ThumbnailContent(
    modifier: Modifier = Modifier,
    frontUris: List<String>,
    rearUris: List<String>,
    isShock: Boolean = false,
    frontIndex: Int,
    rearIndex: Int,
    showDownloadImage: Boolean = true,
    frontSelected: Boolean = false,
    rearSelected: Boolean = false,
    isEnabled: Boolean = true,
    onClickThumbnail: (Boolean) -> Unit,
    onClickDownloadImage: (Boolean) -> Unit,
) {
    // The fixed 210 dp width comes before the caller's modifier, so size modifiers passed in are
    // measured inside that width.
    Column(
        modifier = Modifier.width(210.dp).then(modifier),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = Gray900.withAlpha(.9f), RoundedCornerShape(10.dp)
                )
                .padding(4.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Blank entries are dropped before the list is passed on, so the list may be shorter
            // than frontUris. For example, ["a", " ", "b"] arrives as ["a", "b"]. The callbacks get
            // isSelected, which marks the front image (true) or the rear one (false).
            ThumbnailImage(
                uris = frontUris.filter { it.isNotBlank() },
                textRes = R.string.front_image,
                isSelected = true,
                showDownloadButton = isEnabled,
                onClickImage = onClickThumbnail,
                onClickDownloadButton = onClickDownloadImage
            )

            // The rear list goes through the same uris parameter, and isSelected = false is what
            // marks this image as the rear one.
            ThumbnailImage(
                uris = rearUris.filter { it.isNotBlank() },
                textRes = R.string.rear_image,
                isSelected = false,
                showDownloadButton = isEnabled,
                onClickImage = onClickThumbnail,
                onClickDownloadButton = onClickDownloadImage
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        // The drawable is picked even when it is hidden, because the spacer below takes its height
        // from it.
        val id = if (isShock) R.drawable.conre_ic_map_pin_shock else R.drawable.conre_ic_map_pin
        if (showDownloadImage) {
            DrawableImage(resId = id)
        } else {
            // This keeps the column the same height whether or not the pin is drawn.
            Spacer(modifier = Modifier.height(getResourceHeight(id)))
        }
    }
}
