package com.pritabex.dashcamconnected.presentation.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.components.text.AutoSizeText
import com.talrevia.dashcam.core.design.screen.AnimateVisibilityBanner
import com.talrevia.dashcam.core.design.style.getCaption1_2
import com.talrevia.dashcam.core.design.style.getTitle2
import com.talrevia.dashcam.core.design.style.getTitle2_2
import com.pritabex.dashcamconnected.R
import kotlinx.coroutines.delay

@Composable
private fun HomePromotionBanner(
    text: String,
    onClick: () -> Unit,
) {
    // Starts hidden and survives recreation, so the banner animates in once rather than again
    // after a rotation.
    var visible by rememberSaveable { mutableStateOf(false) }
    // Keyed on text: a new text restarts the 200 ms wait, and a blank text hides the banner.
    LaunchedEffect(text) {
        delay(200)
        visible = !text.isBlank()
    }

    // Start and end already follow layout direction, so swapping them keeps 40 dp on the left and
    // 88 dp on the right in both directions, fixed against the bitmap background.
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    val paddingValues = if (isRtl) {
        PaddingValues(start = 88.dp, top = 9.dp, end = 40.dp, bottom = 9.dp)
    } else {
        PaddingValues(start = 40.dp, top = 9.dp, end = 88.dp, bottom = 9.dp)
    }

    // Title with the promotion_title_bold part styled in the title2 weight
    val annotatedTitle = buildAnnotatedString {
        val fullText: String = stringResource(R.string.promotion_title)
        val boldText: String = stringResource(R.string.promotion_title_bold)
        // promotion_title must contain promotion_title_bold; otherwise indexOf gives -1 and
        // substring throws. Only the first occurrence is styled.
        val boldStartIndex: Int = fullText.indexOf(boldText)
        // Exclusive end, e.g. "Get 50% off" with "50% off" gives 4 and 11.
        val boldLastIndex: Int = boldStartIndex + boldText.length

        append(fullText.substring(0, boldStartIndex))
        withStyle(
            SpanStyle(
                fontWeight = MaterialTheme.typography.getTitle2().fontWeight,
                fontSize = MaterialTheme.typography.getTitle2().fontSize,
            )
        ) {
            append(fullText.substring(boldStartIndex, boldLastIndex))
        }
    }

    AnimateVisibilityBanner(
        visible = visible,
        onClick = onClick,
    ){
        Box(
            modifier = Modifier
                .fillMaxSize()
                .paint(
                    BitmapPainter(ImageBitmap.imageResource(id = R.drawable.conre_twc_banner_notice_03)),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.FillBounds,
                ),
        ) {
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(paddingValues),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                AutoSizeText(
                    text = annotatedTitle,
                    color = Color(0xFFFFE297),
                    lineHeight = MaterialTheme.typography.getTitle2_2().fontSize,
                    alignment = Alignment.CenterStart,
                    maxLines = 1,
                    typography = MaterialTheme.typography.getTitle2_2(),
                )
                // The two resources are joined by a newline, and maxLines = 2 keeps each on its
                // own line.
                AutoSizeText(
                    text = stringResource(R.string.home_promotion_banner_desc_1) + "\n" + stringResource(R.string.home_promotion_banner_desc_2),
                    color = Color(0xFFFFFBE9),
                    lineHeight = MaterialTheme.typography.getCaption1_2().fontSize,
                    alignment = Alignment.CenterStart,
                    maxLines = 2,
                    typography = MaterialTheme.typography.getCaption1_2(),
                )
            }
        }
    }
}
