/*
 * Jetpack Compose pieces for a paged tutorial screen: a horizontal pager that draws one
 * TutorialPage per index, a top bar holding a clickable text and a dot indicator, and a bottom
 * button that either advances or finishes. The caller owns the PagerState and passes index, count
 * and lastIndex to the top and bottom pieces, so they stay in step only when all of them come from
 * the same pager state. Each page stacks a title, an optional description, charge-name tags and a
 * full-width image. On pages flagged as blackbox download info, the tags are drawn over the image
 * instead, at an offset scaled from the image's measured height.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.components.ChargeNameTag
import com.talrevia.dashcam.core.design.components.button.PrimaryButton
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.model.TutorialPage
import com.talrevia.dashcam.core.design.style.bodyLong2_2
import com.talrevia.dashcam.core.design.style.caption
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.mainBlue
import com.talrevia.dashcam.core.design.style.title4_1

import kotlinx.coroutines.launch

@Composable
fun TutorialContentsPager(
    state: PagerState,
    modifier: Modifier,
    page: (Int) -> TutorialPage,
    chargeNames: (@Composable List<String>.() -> Unit)? = null,
) {
    // page(index) runs for each page the pager composes; when chargeNames is null, every page
    // falls back to the default tag row from SupportedChargeCode.
    HorizontalPager(
        state = state,
        modifier = modifier,
    ) { index ->
        TutorialContents(
            index = index,
            page = page(index),
            tagContent = chargeNames ?: { SupportedChargeCode(this) },
        )
    }
}

@Composable
fun TutorialTopArea(
    rightText: String,
    onFinished: () -> Unit,
    index: Int,
    count: Int,
) {
    // Both children share one Box, so the end-aligned text and the centered indicator overlap on
    // the same line rather than being laid out side by side.
    Box(
        modifier = Modifier.padding(start = 20.dp, end = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterEnd,
        ) {
            Text(
                modifier = Modifier
                    .clickable(onClick = onFinished)
                    .padding(10.dp),
                text = rightText,
                style = MaterialTheme.typography.caption,
                color = gray500,
            )
        }

        TutorialIndicator(current = index, count = count)
    }
}

@Composable
fun TutorialBottomButton(
    btnText: String,
    index: Int,
    lastIndex: Int,
    onFinished: () -> Unit,
    onNext: suspend () -> Unit,
) {
    // The scope is tied to this composition, which lets the suspending onNext run from a click;
    // pending work is cancelled when the button leaves composition.
    val scope = rememberCoroutineScope()
    PrimaryButton(
        text = btnText,
        modifier = Modifier.fillMaxWidth(),
        onClick = {
            scope.launch {
                // With count 3 and lastIndex 2, taps on index 0 and 1 call onNext and a tap on
                // index 2 calls onFinished.
                if (index == lastIndex) {
                    onFinished()
                } else {
                    onNext.invoke()
                }
            }
        }
    )
}

@Composable
private fun TutorialContents(
    index: Int,
    page: TutorialPage,
    tagContent: (@Composable List<String>.() -> Unit),
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(page.titleRes),
            style = MaterialTheme.typography.title4_1,
            color = gray900,
            textAlign = TextAlign.Center,
        )

        page.descRes?.let { descRes ->
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = stringResource(descRes),
                style = MaterialTheme.typography.bodyLong2_2,
                color = gray500,
                textAlign = TextAlign.Center,
            )
        }

        // Download-info pages skip the tags here because they draw them over the image further
        // down; other pages get 76 or 24 dp of space above the tags, depending on isRequireMargin.
        if (!page.isBlackboxDownloadInfo) {
            if (page.isRequireMargin) {
                Spacer(modifier = Modifier.height(76.dp))
            } else {
                Spacer(modifier = Modifier.height(24.dp))
            }
            tagContent(page.chargeNames)
        }

        // The weighted spacer takes up the leftover height, which pushes the image box to the
        // bottom of the page.
        Spacer(modifier = Modifier.weight(1f))
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopCenter
        ) {
            val density = LocalDensity.current
            val configuration = LocalConfiguration.current
            val screenWidth = configuration.screenWidthDp.toFloat()
            // Sizes scale against a 360 dp wide screen; on a 411 dp screen the ratio is about
            // 1.14, so horizontalPadding comes to about 22.8 dp.
            val widthRatio = screenWidth / 360
            val horizontalPadding = 20 * widthRatio
            // The height starts at 0, so on the first pass textHeightPadding is 0; onSizeChanged
            // then stores the measured height, and that triggers a recomposition with the real
            // offset.
            val imageHeight = remember { mutableStateOf(0.dp) }
            // For an image measured at 338 dp the ratio is 1 and the tags sit 262 dp down; at 169
            // dp they sit 131 dp down, so they keep the same relative spot on the image.
            val imageHeightRatio = getDpValue(imageHeight) / 338
            val textHeightPadding = 262 * imageHeightRatio

            DrawableImage(
                resId = page.imageRes,
                modifier = Modifier
                    .width(screenWidth.dp)
                    .onSizeChanged {
                        // The measured height arrives in pixels and is turned into dp with the
                        // current density before it is stored.
                        setDpValue(imageHeight, with(density) { it.height.toDp().value })
                    },
                scale = ContentScale.Fit,
            )

            if (page.isBlackboxDownloadInfo) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Spacer(modifier = Modifier.height(textHeightPadding.dp))
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        tagContent(page.chargeNames)
                        // This trailing spacer follows the tags inside the row.
                        Spacer(modifier = Modifier.width(horizontalPadding.dp))
                    }
                }
            }
        }
    }
}

@Composable
internal fun SupportedChargeCode(chargeNames: List<String>) {
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // Each name gets its own tag with 2 dp on both sides; an empty list gives an empty row.
        chargeNames.forEach {
            ChargeNameTag(
                chargeName = it,
                modifier = Modifier.padding(horizontal = 2.dp)
            )
        }
    }
}

@Composable
private fun TutorialIndicator(current: Int, count: Int) {
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // One dot is drawn for each page index; if current falls outside 0 until count, no dot is
        // highlighted.
        repeat(count) {
            val color = if (current == it) mainBlue else gray100
            Box(
                modifier = Modifier.padding(horizontal = 4.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Box(
                    modifier = Modifier
                        .background(color = color, shape = CircleShape)
                        .size(8.dp)
                )
            }
        }
    }
}

/**
 * Reads the stored height as a plain dp number, which makes the caller recompose whenever the
 * state changes.
 */
private fun getDpValue(value: MutableState<Dp>): Float {
    return value.value.value
}

/**
 * Storing a new height recomposes every reader, which is how the overlay offset gets updated after
 * layout.
 */
private fun setDpValue(value: MutableState<Dp>, newValue: Float) {
    value.value = newValue.dp
}
