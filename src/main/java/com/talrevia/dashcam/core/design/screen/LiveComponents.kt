/*
 * Composable building blocks for a live-view screen: a fixed-height header showing a location
 * title and time, and three pop-up panels that each end in a map pin icon. One panel shows front
 * and rear image thumbnails, one is a tappable tooltip for requesting an image, and one offers
 * front and rear video cards. Each panel passes the caller's callbacks straight through, and the
 * video panel reports which camera was tapped as a front/rear Boolean. All state comes from
 * parameters, apart from one remembered interaction source.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.LiveTooltip
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.image.ThumbnailImage
import com.talrevia.dashcam.core.design.style.body2
import com.talrevia.dashcam.core.design.style.caption1
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray400
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.title2
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.design.utils.dpToSp
import com.talrevia.dashcam.core.design.utils.getResourceHeight
import com.talrevia.dashcam.core.design.utils.withAlpha

/**
 * Draws an 80dp white header with a bottom divider. When title is null, the inner area stays blank
 * and timeText is not shown either.
 */
@Composable
fun LiveDetailHeader(title: String?, timeText: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
            .background(white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives this column everything the 80dp outer column has left after the 1dp
        // divider, so the text block is centred in about 79dp.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // Both rows sit inside the null check, so a missing title hides the time line too.
            title?.let {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    DrawableImage(R.drawable.conre_ic_list_location)
                    Spacer(Modifier.width(4.dp))
                    // Uses title, which the let has already narrowed to non-null; long titles are
                    // cut to one line with an ellipsis.
                    Text(
                        text = title,
                        color = gray900,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.title2,
                    )
                }

                Spacer(Modifier.height(4.dp))

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Invisible icon keeps the time text aligned with the title.
                    DrawableImage(
                        resId = R.drawable.conre_ic_list_location,
                        modifier = Modifier.alpha(0f),
                    )
                    Spacer(Modifier.width(4.dp))
                    // Set in the lighter gray400 and body2 style, one line with ellipsis, indented
                    // by the hidden icon and 4dp spacer to match the title.
                    Text(
                        text = timeText,
                        color = gray400,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.body2,
                    )
                }
            }
        }

        HorizontalDivider(
            thickness = 1.dp,
            color = gray100,
        )
    }
}

/**
 * Fixed 210dp panel with the front and rear thumbnails on a dark, 90% opaque rounded backdrop,
 * followed by a map pin.
 */
@Composable
fun LiveImageContent(
    modifier: Modifier = Modifier,
    frontUri: String,
    rearUri: String,
    frontCount: Int,
    rearCount: Int,
    onClickThumbnail: (front: Boolean) -> Unit,
    onClickDownloadImage: (front: Boolean) -> Unit,
) {
    // The width is applied before the caller's modifier, so anything the caller chains in comes
    // after the 210dp width.
    Column(
        modifier = Modifier
            .width(210.dp)
            .then(modifier),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(gray900.withAlpha(0.9f), RoundedCornerShape(10.dp))
                .padding(4.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            ThumbnailImage(
                uris = listOf(frontUri).filter { it.isNotBlank() },
                textRes = R.string.front_image,
                isSelected = true,
                onClickImage = onClickThumbnail,
                onClickDownloadButton = onClickDownloadImage,
            )

            // Both thumbnails share the same callbacks, so callers depend on ThumbnailImage to
            // supply the front/rear Boolean.
            ThumbnailImage(
                uris = listOf(rearUri).filter { it.isNotBlank() },
                textRes = R.string.rear_image,
                isSelected = false,
                onClickImage = onClickThumbnail,
                onClickDownloadButton = onClickDownloadImage,
            )
        }

        Spacer(Modifier.height(8.dp))

        DrawableImage(R.drawable.conre_ic_map_pin)
    }
}

/**
 * Tooltip plus pin that asks for an image. Taps work only while count is above zero, so a count of
 * 0 makes both pieces inert.
 */
@Composable
fun LiveImageRequestContent(
    tooltipMessage: String,
    count: Int,
    onClick: () -> Unit,
) {
    val enabled = count > 0
    // remember keeps a single interaction source across recompositions. The same instance is
    // handed to both clickable targets.
    val interactionSource = remember { MutableInteractionSource() }
    // One clickable modifier with no ripple, reused on the tooltip and the pin, so tapping either
    // one calls onClick once.
    val cardModifier = Modifier
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = onClick,
        )

    Column(
        modifier = Modifier.width(280.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        LiveTooltip(
            message = tooltipMessage,
            modifier = Modifier
                .fillMaxWidth()
                .then(cardModifier),
        )

        Spacer(Modifier.height(8.dp))

        DrawableImage(
            resId = R.drawable.conre_ic_map_pin,
            modifier = cardModifier,
        )
    }
}

/**
 * 210dp panel with availability text and front/rear video cards on a dark, 80% opaque backdrop,
 * ending in a pin or a blank space of the same height.
 */
@Composable
fun LiveVideoContent(
    modifier: Modifier = Modifier,
    isRearEnabled: Boolean,
    showPin: Boolean = true,
    availableCount: Int,
    availableText: String,
    remainTimeText: String,
    monitoringFrontText: String,
    monitoringRearText: String,
    onClickCard: (front: Boolean) -> Unit,
) {
    // Any positive availableCount enables the front card. The rear card also needs isRearEnabled,
    // so for example count 2 with isRearEnabled false enables only the front card.
    val isEnabled = availableCount > 0

    // The caller's modifier comes before the 210dp width here, which is the opposite order from
    // LiveImageContent.
    Column(
        modifier = Modifier
            .then(modifier)
            .width(210.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(gray900.withAlpha(0.8f), RoundedCornerShape(8.dp))
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            // Blank texts are left out. The 4dp gap is only added after availableText when that
            // text is shown, while the 12dp gap before the cards is always added.
            if (availableText.isNotBlank()) {
                Text(
                    text = availableText,
                    color = white,
                    style = MaterialTheme.typography.body2.copy(
                        lineHeight = dpToSp(18),
                    ),
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(4.dp))
            }
            if (remainTimeText.isNotBlank()) {
                Text(
                    text = remainTimeText,
                    color = white,
                    style = MaterialTheme.typography.caption1,
                )
            }

            Spacer(Modifier.height(12.dp))

            LiveVideoCard(
                isFront = true,
                enabled = isEnabled,
                text = monitoringFrontText,
                onClick = onClickCard,
            )

            Spacer(Modifier.height(12.dp))

            LiveVideoCard(
                isFront = false,
                enabled = isEnabled && isRearEnabled,
                text = monitoringRearText,
                onClick = onClickCard,
            )
        }

        Spacer(Modifier.height(8.dp))

        // When showPin is false, a spacer the height of the pin drawable keeps the panel the same
        // total height, so switching the pin off does not shift the layout.
        if (showPin) {
            DrawableImage(R.drawable.conre_ic_map_pin)
        } else {
            Spacer(
                Modifier.height(
                    getResourceHeight(R.drawable.conre_ic_map_pin),
                ),
            )
        }
    }
}

/**
 * One camera card. The Boolean passed to onClick tells the caller which camera was tapped.
 */
@Composable
private fun LiveVideoCard(
    isFront: Boolean,
    enabled: Boolean,
    text: String,
    onClick: (front: Boolean) -> Unit,
) {
    // When disabled, the Card ignores clicks and is faded to 60% alpha. When enabled, it shows at
    // full opacity.
    Card(
        onClick = { onClick(isFront) },
        modifier = Modifier
            .fillMaxWidth()
            .alpha(if (enabled) 1f else 0.6f),
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(gray50),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 24.dp,
                    vertical = 14.dp,
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Shows the front or rear car icon according to isFront.
            DrawableImage(
                if (isFront) R.drawable.conre_ic_car_front else R.drawable.conre_ic_car_rear,
            )

            // The weighted spacer takes up the free width, pushing the text to the card's end
            // edge, away from the icon.
            Spacer(Modifier.weight(1f))

            Text(
                text = text,
                color = gray600,
                style = MaterialTheme.typography.body2,
                textAlign = TextAlign.Center,
            )
        }
    }
}
