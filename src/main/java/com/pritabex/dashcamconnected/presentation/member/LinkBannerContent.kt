/*
 * Draws a link banner: a background image fills the space, with a caption and a title stacked at
 * the left and an icon pushed to the right. The function is an extension on ColumnScope held in an
 * object, so it can only be called inside a Column. The caller's constraints set the banner's
 * size, because the outer Box fills whatever it is given. Layering comes from call order inside
 * the Box: the image is drawn first and the Row over it.
 */
package com.pritabex.dashcamconnected.presentation.member

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.style.caption1_2
import com.talrevia.dashcam.core.design.style.gray400
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.title2_1
import com.pritabex.dashcamconnected.R

object LinkBannerContent {
    @Composable
    fun ColumnScope.BannerContent() {
        // Vertical centering of the content comes from CenterStart alignment; the horizontal start
        // comes from the Row itself.
        Box(
            modifier =
                Modifier
                    .fillMaxSize(),
            contentAlignment = Alignment.CenterStart,
        ) {
            // Being first in the Box puts this image behind the Row, and it stretches to the Box's
            // full size.
            DrawableImage(
                com.talrevia.dashcam.core.design.R.drawable.conre_img_link_banner_bg,
                Modifier.fillMaxSize(),
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A 16dp start padding sets the left inset of both texts. The smaller gray400
                // caption sits 2dp above the larger gray50 title.
                Column(
                    modifier = Modifier.padding(start = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = stringResource(R.string.viewer_app_banner_1),
                        style = MaterialTheme.typography.caption1_2,
                        color = gray400,
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = stringResource(R.string.viewer_app_banner_2),
                        style = MaterialTheme.typography.title2_1,
                        color = gray50,
                    )
                }
                // This weighted spacer takes all width left after the texts and icon are measured,
                // which pushes the icon to the right edge. The fixed spacer after the icon keeps
                // it 8dp from that edge.
                Spacer(modifier = Modifier.weight(1f))
                DrawableImage(R.drawable.dashcamlink_icon)
                Spacer(modifier = Modifier.width(8.dp))
            }
        }
    }
}
