package com.talrevia.dashcam.core.design.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsIgnoringVisibility
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.components.text.AutoSizeText
import com.talrevia.dashcam.core.design.style.body2_1
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.design.utils.withAlpha

@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun BaseEventPopup(
    optionTypeText: String,
    checked: Boolean,
    pagerState: PagerState,
    negativeText: String,
    onClickClose: () -> Unit,
    onCheckedChange: (Boolean) -> Unit,
    eventItemContent: @Composable PagerScope.(Int) -> Unit,
) {
    val modalSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    val pagePeek = 20.dp
    val maxHeight = (LocalConfiguration.current.screenHeightDp * 0.6).dp
    // Page width leaves a peek on both sides, capped at 60% of the screen height
    val pageContentWidth = (screenWidth - pagePeek * 2).coerceAtMost(maxHeight)
    // The padding centres the fixed-width page, so the neighbouring pages show in the side gaps.
    // For example, a 360x640 dp screen gives maxHeight 384, pageContentWidth 320 and padding 20 on
    // each side.
    val horizontalPadding = (screenWidth - pageContentWidth) / 2

    // Swiping the sheet down or tapping outside it calls the same close callback as the text
    // button.
    ModalBottomSheet(
        onDismissRequest = onClickClose,
        modifier = Modifier.fillMaxWidth(),
        sheetState = modalSheetState,
        containerColor = Color.Transparent,
        dragHandle = null,
    ) {
        Row(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .width(pageContentWidth + 4.dp)
                .padding(start = 4.dp, end = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            LabeledCheckbox(
                text = optionTypeText,
                checked = checked,
                onCheckedChange = onCheckedChange,
                color = gray50,
                style = MaterialTheme.typography.body2_1,
            )
            Spacer(Modifier.weight(1f))
            Text(
                modifier = Modifier
                    .clickable { onClickClose() }
                    .padding(8.dp),
                text = negativeText,
                color = gray50,
                style = MaterialTheme.typography.body2_1,
            )
        }

        Box(
            modifier = Modifier,
            contentAlignment = Alignment.BottomEnd,
        ) {
            HorizontalPager(
                state = pagerState,
                contentPadding = PaddingValues(horizontal = horizontalPadding),
                pageSize = PageSize.Fixed(pageContentWidth),
                pageSpacing = 8.dp,
                flingBehavior = PagerDefaults.flingBehavior(state = pagerState),
                pageContent = eventItemContent,
            )

            // The page counter appears only when there is more than one page to swipe through.
            if (pagerState.pageCount > 1) {
                Box(
                    modifier = Modifier
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = 20.dp + horizontalPadding,
                            bottom = 16.dp,
                        )
                        .size(width = 44.dp, height = 24.dp)
                        .background(gray900.withAlpha(.8f), RoundedCornerShape(99.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    AutoSizeText(
                        modifier = Modifier.padding(horizontal = 11.dp),
                        text = "${pagerState.currentPage + 1}/${pagerState.pageCount}",
                        color = white,
                        maxLines = 1,
                        style = MaterialTheme.typography.body2_1,
                    )
                }
            }
        }

        Spacer(Modifier.height(16.dp))
        // This reserves the navigation bar height even while the bars are hidden, so the sheet's
        // bottom edge stays at the same place.
        Spacer(
            modifier = Modifier.windowInsetsBottomHeight(
                WindowInsets.navigationBarsIgnoringVisibility,
            ),
        )
    }
}
