package com.pritabex.dashcamconnected.presentation.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.text.AutoSizeText
import com.talrevia.dashcam.core.design.style.bottomTab
import com.talrevia.dashcam.core.design.style.caption
import com.talrevia.dashcam.core.design.style.caption1_2
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.gray800
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.design.utils.withAlpha
import com.talrevia.dashcam.core.utils.time.fullDateFormat
import com.talrevia.dashcam.core.utils.time.parseOrNull
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.model.ShockHistoryInfo
import com.pritabex.dashcamconnected.util.angledGradientBackground
import com.pritabex.dashcamconnected.util.decode
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.format
import kotlinx.datetime.format.FormatStringsInDatetimeFormats
import kotlinx.datetime.format.byUnicodePattern

@OptIn(FormatStringsInDatetimeFormats::class)
@Composable
private fun SosCard(
    info: ShockHistoryInfo,
    onClick: () -> Unit,
) {
    // "01" is a driving impact, "03" an SOS request; any other type shows no card
    val iconRes = when (info.iconType) {
        "01" -> R.drawable.conre_ic_event_shock
        "03" -> R.drawable.conre_ic_event_sos
        else -> R.drawable.conre_ic_event_location
    }

    // These early returns run before anything is emitted, so any other iconType leaves the card
    // out entirely. Keep them above the Column, or a card without a title would still be drawn.
    val titleRes = when (info.iconType) {
        "01" -> R.string.setting_push_bump_drive
        "03" -> R.string.settings_sos
        else -> return
    }
    val descRes = when (info.iconType) {
        "01" -> R.string.home_sos_banner_desc_driving_impact
        "03" -> R.string.home_sos_banner_desc_sos
        else -> return
    }
    val notifyIconRes = when (info.iconType) {
        "01" -> R.drawable.conre_ic_shock_notify
        "03" -> R.drawable.conre_ic_sos_notify
        else -> return
    }

    // The clip comes before the gradient so the gradient is cut to the 8dp rounded corners. The
    // padding is last, so it insets the content inside the gradient instead of around it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable(onClick = onClick)
            .clip(RoundedCornerShape(8.dp))
            .angledGradientBackground(
                colors = listOf(
                    Color(0xFF3B64E1).compositeOver(white).withAlpha(0.3f),
                    Color(0xFFFFC559).compositeOver(Color(0xFFA5916B)).withAlpha(0.3f),
                ),
                angle = 30f
            )
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The weight gives the text column whatever width remains after the 16dp spacer and
            // notify icon, so long text wraps and never pushes the icon off the right edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    DrawableImage(iconRes = iconRes)
                    Spacer(modifier = Modifier.width(2.dp))
                    AutoSizeText(
                        text = stringResource(titleRes),
                        sizeDp = MaterialTheme.typography.caption.fontSize,
                        maxLines = 1,
                        style = MaterialTheme.typography.caption,
                        color = gray800
                    )
                }
                Spacer(modifier = Modifier.height(8.dp))
                AutoSizeText(
                    text = stringResource(descRes),
                    sizeDp = MaterialTheme.typography.caption1_2.fontSize,
                    maxLines = 3,
                    style = MaterialTheme.typography.caption1_2,
                    color = gray600
                )
            }
            Spacer(modifier = Modifier.width(16.dp))
            DrawableImage(iconRes = notifyIconRes)
        }

        Spacer(modifier = Modifier.height(10.dp))

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (info.sosNickNameList.isNotEmpty()) {
                // Blank entries are skipped, so empty names never produce an empty tag. Each tag
                // is followed by an 8dp gap, including the last one.
                for (encoded in info.sosNickNameList) {
                    if (encoded.isBlank()) continue
                    HomeSosNameTag(name = encoded.decode())
                    Spacer(modifier = Modifier.width(8.dp))
                }
            }

            // This weighted spacer pushes the date box to the far right of the row, whatever the
            // number of name tags.
            Spacer(modifier = Modifier.weight(1f))

            Box(
                modifier = Modifier
                    .background(gray900.withAlpha(0.7f), RoundedCornerShape(4.dp))
                    .padding(start = 8.dp, top = 2.dp, end = 9.dp, bottom = 2.dp),
                contentAlignment = Alignment.Center
            ) {
                // If info.time does not parse with fullDateFormat, the box still shows its dark
                // background and padding but no text.
                LocalDateTime.parseOrNull(info.time, fullDateFormat)?.let {
                    // The label and the date are joined by a newline, so maxLines = 2 leaves one
                    // line for each.
                    AutoSizeText(
                        text = stringResource(R.string.recent_accidents) + "\n" + it.format(
                            LocalDateTime.Format {
                                // This shows a two-digit year, month and day separated by dots,
                                // with no time part.
                                byUnicodePattern("yy.MM.dd")
                            }),
                        sizeDp = MaterialTheme.typography.bottomTab.fontSize,
                        maxLines = 2,
                        style = MaterialTheme.typography.bottomTab,
                        color = white,
                        textAlign = Alignment.Center
                    )
                }
            }
        }
    }
}
