/*
 * Builds the Compose pieces of a device list: a section header, a spacer-and-divider block, and
 * one card per device. DongleListItem turns its strings, flags and callbacks into a card. The card
 * has a nickname, an annotated date line, a number line with a charge tag, a stacked info caption,
 * an optional status line and a side column of icon buttons. Tapping the card calls
 * onClickDeviceChange unless the card is disabled; the icon buttons call their own callbacks. None
 * of the composables keeps state, so each draws only from its arguments and the current
 * MaterialTheme, and callers change the display by passing new values.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.ChargeNameTag
import com.talrevia.dashcam.core.design.components.button.DrawableImageButton
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.text.AutoSizeText
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.mainBlue
import com.talrevia.dashcam.core.design.style.subRed
import com.talrevia.dashcam.core.design.style.getBody2_1
import com.talrevia.dashcam.core.design.style.getBody2_2
import com.talrevia.dashcam.core.design.style.getCaption1_2
import com.talrevia.dashcam.core.design.style.getTitle2_1
import com.talrevia.dashcam.core.design.style.getTitle2_2

/**
 * Stacks, top to bottom, an optional 1dp line, a 10dp shaded band, a 1dp line and 80dp of blank
 * space. Without the top line the block is 1 + 10 + 1 + 80... rather 10 + 1 + 80 = 91dp tall, and
 * with it 92dp.
 */
@Composable
fun DongleListDivider(showTopDivider: Boolean) {
    Column(
        Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (showTopDivider) {
            HorizontalDivider(thickness = 1.dp, color = gray100)
        }
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(10.dp)
                .background(Color(0xFFF7F8F9))
        )
        HorizontalDivider(
            thickness = 1.dp,
            color = gray100
        )
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
        )
    }
}

/**
 * Puts 24dp above and 16dp below the title and indents it 16dp from the start. The default style
 * is read from the theme each time the header is composed without an explicit style.
 */
@Composable
fun DongleListHeader(
    headerTitleText: String,
    style: TextStyle = MaterialTheme.typography.getTitle2_1()
) {
    Column(
        Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(24.dp))
        Text(
            text = headerTitleText,
            modifier = Modifier
                .padding(start = 16.dp),
            color = gray900,
            style = style
        )
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * Only remainDays decides the colour of the days text, while remainDaysStr is what is shown, so
 * callers must keep the two consistent. hasUpdate drives both the "new" badge and the reload
 * button.
 */
@Composable
fun DongleListItem(
    isDisabled: Boolean,
    hasUpdate: Boolean,
    date: String,
    remainDaysStr: String,
    remainDays: Int,
    nickname: String,
    ctn: String,
    chargeName: String,
    blackboxInfoText: String,
    dongleInfoText: String,
    speedgunInfoText: String,
    statusText: String,
    onClickDeviceChange: () -> Unit,
    onClickSetting: () -> Unit,
    onClickUpdate: () -> Unit,
    additionalContent: @Composable () -> Unit,
) {
    // The threshold is inclusive, and zero or negative counts are also red. For example, 30 days
    // gives subRed and 31 gives gray500.
    val remainDaysColor = if (remainDays <= 30) subRed else gray500
    // Only the separator and the days part get their own span colours. The date part has no span,
    // so it takes the gray600 colour passed to AutoSizeText below. For example, date "A" and days
    // "B" render as "A | B", with "A" in gray600, " | " in gray500 and "B" in the chosen colour.
    val remainDaysStrAnnotated = buildAnnotatedString {
        append(date)
        withStyle(SpanStyle(color = gray500)) {
            append(" | ")
        }
        withStyle(SpanStyle(color = remainDaysColor)) {
            append(remainDaysStr)
        }
    }
    // The click handler is attached even when the card is disabled, so taps on a disabled card are
    // still received. Only the onClickDeviceChange call is skipped.
    Column(
        Modifier
            .fillMaxWidth()
            .clickable(
                onClick = {
                    if (isDisabled) return@clickable
                    onClickDeviceChange()
                }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 11.dp, end = 11.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) gives this column all the width left after the 8dp spacer and the button
            // column. A long nickname is therefore cut to one line with an ellipsis instead of
            // pushing the buttons out of the row.
            Column(
                Modifier
                    .padding(top = 5.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = nickname,
                    color = gray900,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.getTitle2_2()
                )
                Spacer(Modifier.height(10.dp))
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    DrawableImage(resId = R.drawable.conre_ic_blackbox_info_date)
                    Spacer(Modifier.width(4.dp))
                    // The same getBody2_2 style supplies both the style and the explicit fontSize.
                    val style = MaterialTheme.typography.getBody2_2()
                    AutoSizeText(
                        text = remainDaysStrAnnotated,
                        color = gray600,
                        fontSize = MaterialTheme.typography.getBody2_2().fontSize,
                        maxLines = 1,
                        style = style
                    )
                }
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    DrawableImage(resId = R.drawable.conre_ic_blackbox_info_dev)
                    Spacer(Modifier.width(4.dp))
                    val style = MaterialTheme.typography.getBody2_2()
                    Text(
                        text = ctn,
                        color = gray600,
                        style = style
                    )
                    Spacer(Modifier.width(8.dp))
                    ChargeNameTag(chargeName = chargeName)
                }
                Spacer(Modifier.height(5.dp))
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The blackbox text is always added, even when it is blank. The dongle and
                    // speedgun texts are added only when they are not blank. For example, blackbox
                    // "A", dongle "" and speedgun "C" join to "A\nC", which is two lines. A blank
                    // blackbox text leaves an empty first line.
                    val infoList = java.util.ArrayList<String>()
                    infoList.add(blackboxInfoText)

                    if (dongleInfoText.isNotBlank()) {
                        infoList.add(dongleInfoText)
                    }
                    if (speedgunInfoText.isNotBlank()) {
                        infoList.add(speedgunInfoText)
                    }

                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            text = infoList.joinToString("\n"),
                            color = gray500,
                            style = MaterialTheme.typography.getCaption1_2()
                        )
                        // The badge sits after the whole caption block and is shifted 5dp upward.
                        if (hasUpdate) {
                            Spacer(Modifier.width(4.dp))
                            DrawableImage(
                                resId = R.drawable.conre_icon_badge_new,
                                modifier = Modifier
                                    .offset(y = (-5).dp)
                            )
                        }
                    }
                }
                // This 6dp gap is kept even when the status line below is skipped.
                Spacer(Modifier.height(6.dp))
                // A blank statusText removes the status line entirely, so the card gets shorter by
                // that line's height.
                if (statusText.isNotBlank()) {
                    Text(
                        text = statusText,
                        color = mainBlue,
                        style = MaterialTheme.typography.getBody2_1()
                    )
                }
            }
            Spacer(Modifier.width(8.dp))
            // The settings button is always present. The reload button below it appears only when
            // hasUpdate is true, so this column is one or two buttons tall.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                DrawableImageButton(
                    resId = R.drawable.conre_ic_setting_nor,
                    values = PaddingValues(5.dp),
                    onClick = { onClickSetting() }
                )
                if (hasUpdate) {
                    DrawableImageButton(
                        resId = R.drawable.conre_ic_reload,
                        values = PaddingValues(5.dp),
                        onClick = { onClickUpdate() }
                    )
                }
            }
        }
        // The extra content is placed inside the clickable column but outside the padded row. It
        // therefore spans the full width, sits between the card body and the bottom divider, and
        // shares the card's click area.
        additionalContent()
        // The closing divider is drawn for every card, so consecutive cards are separated by
        // exactly one 1dp line.
        HorizontalDivider(
            thickness = 1.dp,
            color = gray100
        )
    }
}
