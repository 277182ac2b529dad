/*
 * Builds the member-info area of a menu screen: a gray full-width root column and a tappable card
 * that shows an icon, a one-line title with an arrow, and a one-line subtitle.
 * MemberInfoContentRoot only lays out whatever children the caller passes in its ColumnScope
 * lambda. MemberInfoCard takes all its data as parameters and keeps no state. When isLoading is
 * true, fading placeholders cover the icon, the title row and the subtitle. A null title hides the
 * card's inner content.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.eygraber.compose.placeholder.PlaceholderHighlight
import com.eygraber.compose.placeholder.material3.fade
import com.eygraber.compose.placeholder.material3.placeholder
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.text.AutoSizeText
import com.talrevia.dashcam.core.design.style.body2
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.title3
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.design.utils.mirror

@Composable
fun MemberInfoContentRoot(
    content: @Composable ColumnScope.() -> Unit
) {
    // Centers each child horizontally and insets it by 16dp on both sides over the gray50
    // background.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(gray50)
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) { content() }
}

@Composable
fun MemberInfoCard(
    title: String?,
    @DrawableRes iconRes: Int,
    snsTypeText: String,
    isLoading: Boolean = false,
    onClick: () -> Unit
) {
    // The alpha is added after background(white) in this chain, so it only affects what is drawn
    // inside. With a null title, the white padded box still shows while the icon and texts are
    // drawn transparent. They still take up space, and the card still calls onClick when tapped.
    var cardModifier = Modifier
        .background(white)
        .padding(vertical = 12.dp, horizontal = 8.dp)
        .fillMaxWidth()

    // 제목이 없으면 내용을 숨김
    cardModifier = cardModifier
        .alpha(if (title == null) 0f else 1f)

    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
    ) {
        Row(
            modifier = cardModifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The icon has a fixed 48dp size, so the loading placeholder covers the same area
            // whether or not the image has loaded.
            DrawableImage(
                resId = iconRes, modifier = Modifier
                    .size(48.dp)
                    .placeholder(
                        visible = isLoading,
                        highlight = PlaceholderHighlight.fade(),
                    )
            )

            Column(
                modifier = Modifier
                    .padding(end = 8.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The placeholder sits on the whole row, so during loading the title and the arrow
                // are covered together as one block.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .placeholder(
                            visible = isLoading,
                            highlight = PlaceholderHighlight.fade()
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // weight(1f, false) lets the title take up to the width left beside the arrow
                    // without forcing it to fill that width. A short title keeps the arrow right
                    // next to it, and a long one shrinks to fit on one line.
                    Box(
                        modifier = Modifier
                            .height(26.dp)
                            .weight(1f, false),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // A null title becomes an empty string here, so nothing is drawn while the
                        // alpha above already hides the row.
                        AutoSizeText(
                            text = title ?: "",
                            modifier = Modifier,
                            color = gray900,
                            fontSize = MaterialTheme.typography.title3.fontSize,
                            maxLines = 1,
                            style = MaterialTheme.typography.title3,
                        )
                    }
                    // Color.Unspecified keeps the drawable's own colors instead of tinting them
                    // with the content color.
                    Icon(
                        painter = painterResource(id = R.drawable.conre_ic_arrow_small_right_nor),
                        contentDescription = null,
                        modifier = Modifier.mirror(),
                        tint = Color.Unspecified
                    )
                }

                AutoSizeText(
                    text = snsTypeText,
                    modifier = Modifier.placeholder(
                        visible = isLoading,
                        highlight = PlaceholderHighlight.fade()
                    ),
                    color = gray500,
                    fontSize = MaterialTheme.typography.body2.fontSize,
                    maxLines = 1,
                    style = MaterialTheme.typography.body2
                )
            }
        }
    }
}
