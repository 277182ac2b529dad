/*
 * Renders the upper part of a shock history detail screen: a fixed-height header with a title row
 * and a time row, and a thumbnail area that shows front and rear images with an optional message
 * banner. Both composables hold no state of their own. The header reads only the nullable
 * ShockHistoryUiData and a preformatted time string. The thumbnail passes its flags, label
 * resources, URI lists and click callbacks on to ThumbnailContent. It shows and hides that block
 * through ConnectedAnimatedVisibility and positions the pieces with ConstraintLayout.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.ConnectedAnimatedVisibility
import com.talrevia.dashcam.core.design.components.ThumbnailContent
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.model.ShockHistoryUiData
import com.talrevia.dashcam.core.design.style.body2
import com.talrevia.dashcam.core.design.style.caption1
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray400
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.title2
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.design.utils.withAlpha

/**
 * Draws an 80dp white header. A null uiData gives an empty title and the default notice icon
 * instead of failing.
 */
@Composable
fun ShockHistoryDetailHeader(
    uiData: ShockHistoryUiData?,
    timeText: String
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
            .background(white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Weight 1f gives this column the 80dp height minus the 1dp divider below it, so 79dp, and
        // the two rows are centered vertically inside that space.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                DrawableImage(R.drawable.conre_ic_list_location)
                Spacer(modifier = Modifier.width(4.dp))
                // The title is limited to one line and ends in an ellipsis, so long text cannot
                // grow the header beyond its fixed height.
                Text(
                    text = uiData?.text.orEmpty(),
                    style = MaterialTheme.typography.title2,
                    color = gray900,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

            Spacer(modifier = Modifier.height(4.dp))

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Maps the iconType code string to a notice icon. Any code not listed, or a null
                // uiData or iconType, falls back to conre_ic_notice_shock.
                val iconRes = when (uiData?.iconType) {
                    "3" -> R.drawable.conre_ic_notice_bigshock
                    "4" -> R.drawable.conre_ic_notice_sos
                    "5" -> R.drawable.conre_ic_notice_ai_warning
                    "6" -> R.drawable.conre_ic_notice_ai_shock
                    "7" -> R.drawable.conre_ic_notice_move
                    else -> R.drawable.conre_ic_notice_shock
                }

                DrawableImage(iconRes)
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = timeText,
                    style = MaterialTheme.typography.body2,
                    color = gray400,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }

        // The divider comes after the weighted column, so it always sits on the bottom edge of the
        // header.
        HorizontalDivider(thickness = 1.dp, color = gray100)
    }
}

/**
 * Shows shock event thumbnails with an optional message banner. The URI lists, label resources and
 * flags go to ThumbnailContent, which draws the images and calls the callbacks with a Boolean
 * argument.
 */
@Composable
fun ShockHistoryDetailThumbnail(
    thumbnailMessage: String,
    showOverlay: Boolean,
    visible: Boolean,
    showTimestamp: Boolean,
    enableSelect: Boolean,
    enableDelete: Boolean,
    @StringRes frontLabelRes: Int,
    @StringRes rearLabelRes: Int,
    frontUris: List<String>,
    rearUris: List<String>,
    onClickThumbnail: (Boolean) -> Unit,
    onClickDownloadImage: (Boolean) -> Unit
) {
    ConnectedAnimatedVisibility(visible = visible) {
        // Draws nothing when both lists are empty. The check runs on the unfiltered lists, so
        // lists holding only blank entries still reach ThumbnailContent, which then gets empty
        // lists after the blank filter below.
        if (frontUris.isEmpty() && rearUris.isEmpty()) return@ConnectedAnimatedVisibility

        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            val (thumbnail, banner) = createRefs()

            // 사진 섬네일
            ThumbnailContent(
                modifier = Modifier.constrainAs(thumbnail) {
                    // The thumbnail is centered in the parent on both axes, and the banner is
                    // placed relative to the thumbnail rather than to the parent.
                    linkTo(
                        top = parent.top,
                        bottom = parent.bottom
                    )
                    linkTo(
                        start = parent.start,
                        end = parent.end
                    )
                },
                frontUris = frontUris.filter { uri -> uri.isNotBlank() },
                rearUris = rearUris.filter { uri -> uri.isNotBlank() },
                isShock = true,
                frontIndex = frontLabelRes,
                rearIndex = rearLabelRes,
                showDownloadImage = showOverlay,
                frontSelected = showTimestamp,
                rearSelected = enableSelect,
                isEnabled = enableDelete,
                onClickThumbnail = onClickThumbnail,
                onClickDownloadImage = onClickDownloadImage
            )

            // The banner appears only for a non-blank message, so empty or whitespace-only text
            // hides it completely.
            if (thumbnailMessage.isNotBlank()) {
                Box(
                    modifier = Modifier
                        .heightIn(min = 36.dp)
                        .background(gray900.withAlpha(0.9f), RoundedCornerShape(8.dp))
                        .padding(horizontal = 20.dp, vertical = 9.dp)
                        .constrainAs(banner) {
                            // The banner's bottom edge sits 8dp above the thumbnail's top edge, so
                            // the message shows above the images instead of covering them.
                            bottom.linkTo(thumbnail.top, 8.dp)
                            start.linkTo(thumbnail.start)
                            end.linkTo(thumbnail.end)
                            // fillToConstraints stretches the banner across the width between its
                            // start and end links, which matches the thumbnail's width.
                            width = Dimension.fillToConstraints
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = thumbnailMessage,
                        style = MaterialTheme.typography.caption1,
                        color = white,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}
