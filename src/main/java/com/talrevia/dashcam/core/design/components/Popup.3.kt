package com.talrevia.dashcam.core.design.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.style.body2_2
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.utils.dpToSp

/**
 * Shows a popup with a header image and three numbered notices. Notices 1 and 2 show the connect
 * icon inline after their first "(".
 */
@Composable
fun BlackboxNotiPopupContent(
    titleText: String,
    positiveText: String,
    noticeText1: String,
    noticeText2: String,
    noticeText3: String,
    onClickConfirm: () -> Unit,
) {
    // Placeholder sizes take sp, so the 22dp icon size is converted before use.
    val connectIconSize = 22.dpToSp()
    // The "connectIcon" key must match the id passed to appendInlineContent below. Both notice
    // texts share this one map.
    val inlineContent = mapOf(
        "connectIcon" to InlineTextContent(
            placeholder = Placeholder(
                width = connectIconSize,
                height = connectIconSize,
                placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter,
            ),
            children = {
                Icon(
                    imageVector = NaviDashCamIcon.Blackbox,
                    contentDescription = null,
                    modifier = Modifier.padding(horizontal = 1.dp),
                )
            },
        ),
    )

    BasePopup(
        titleText = titleText,
        positiveText = positiveText,
        onClickConfirm = onClickConfirm,
        content = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // FillWidth scales the image to the popup width and keeps its aspect ratio.
                DrawableImage(
                    id = R.drawable.img_popup_bb_noti,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth,
                )
                Spacer(Modifier.height(24.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // alignByBaseline lines the number prefix up with the first line of the
                    // wrapped notice text. It overrides the row's Top alignment for this child.
                    Text(
                        text = "1. ",
                        modifier = Modifier.alignByBaseline(),
                        style = MaterialTheme.typography.body2_2,
                        color = gray600,
                    )

                    // The connect icon is placed right after the first "(" of the notice text
                    val annotatedString = buildAnnotatedString {
                        // When noticeText1 has no "(", indexOf returns -1, so iconIndex is 0 and
                        // the icon goes before the first character.
                        val iconIndex = noticeText1.indexOf("(") + 1
                        append(noticeText1, 0, iconIndex)
                        appendInlineContent("connectIcon")
                        append(noticeText1, iconIndex, noticeText1.lastIndex)
                        // The trailing newline leaves an empty line under this item, which
                        // separates it from the next notice.
                        append('\n')
                    }

                    Text(
                        text = annotatedString,
                        modifier = Modifier.alignByBaseline(),
                        style = MaterialTheme.typography.body2_2,
                        color = gray600,
                        inlineContent = inlineContent,
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        text = "2. ",
                        modifier = Modifier.alignByBaseline(),
                        style = MaterialTheme.typography.body2_2,
                        color = gray600,
                    )

                    val annotatedString = buildAnnotatedString {
                        // As in the first notice, a missing "(" makes iconIndex 0 and puts the
                        // icon at the very start.
                        val iconIndex = noticeText2.indexOf("(") + 1
                        append(noticeText2, 0, iconIndex)
                        appendInlineContent("connectIcon")
                        append(noticeText2, iconIndex, noticeText2.lastIndex)
                        append('\n')
                    }

                    Text(
                        text = annotatedString,
                        modifier = Modifier.alignByBaseline(),
                        style = MaterialTheme.typography.body2_2,
                        color = gray600,
                        inlineContent = inlineContent,
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        text = "3. ",
                        modifier = Modifier.alignByBaseline(),
                        style = MaterialTheme.typography.body2_2,
                        color = gray600,
                    )

                    // The third notice has no inline icon and no trailing newline, so nothing is
                    // added below the last item.
                    Text(
                        text = noticeText3,
                        modifier = Modifier.alignByBaseline(),
                        style = MaterialTheme.typography.body2_2,
                        color = gray600,
                    )
                }
            }
        },
    )
}
