/*
 * Shows a paged onboarding tutorial in which each page stacks an upper and a lower illustration,
 * with Japanese or default artwork picked by a flag. TutorialScreen builds the two drawable lists,
 * sizes the pager from the lower list and derives the current page, which then drives the top
 * indicator, the button label and the next-page scroll. Back, skip and the final button all end
 * the tutorial through onFinished. SeparatedTutorial lays out one page's images.
 */
package com.pritabex.dashcamconnected.presentation.entry

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.components.ConnectedBackHandler
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.screen.TutorialBottomButton
import com.talrevia.dashcam.core.design.screen.TutorialTopArea
import com.talrevia.dashcam.core.design.style.white
import com.pritabex.dashcamconnected.R

@Composable
fun TutorialScreen(isJapanese: Boolean, onFinished: () -> Unit) {
    // The lower list sets the page count, so its length decides how many pages exist for either
    // language.
    val lowerImages = if (isJapanese) {
        listOf(
            R.drawable.conre_ic_tutorial_jp_1_2,
            R.drawable.conre_ic_tutorial_jp_2_2,
            R.drawable.conre_ic_tutorial_jp_3_2,
            R.drawable.conre_ic_tutorial_jp_4_2,
            R.drawable.conre_ic_tutorial_jp_5_2,
            R.drawable.conre_ic_tutorial_jp_6_2
        )
    } else {
        listOf(
            R.drawable.conre_ic_tutorial_1_2,
            R.drawable.conre_ic_tutorial_2_2,
            R.drawable.conre_ic_tutorial_3_2,
            R.drawable.conre_ic_tutorial_4_2,
            R.drawable.conre_ic_tutorial_5_2,
            R.drawable.conre_ic_tutorial_6_2
        )
    }
    // Upper entries pair with lower entries by position; a page with no upper entry is drawn
    // without an upper image because of getOrNull.
    val upperImages = if (isJapanese) {
        listOf(
            R.drawable.conre_ic_tutorial_jp_1,
            R.drawable.conre_ic_tutorial_jp_2,
            R.drawable.conre_ic_tutorial_jp_3,
            R.drawable.conre_ic_tutorial_jp_4,
            R.drawable.conre_ic_tutorial_jp_5,
            R.drawable.conre_ic_tutorial_jp_6
        )
    } else {
        listOf(
            R.drawable.conre_ic_tutorial_1,
            R.drawable.conre_ic_tutorial_2,
            R.drawable.conre_ic_tutorial_3,
            R.drawable.conre_ic_tutorial_4,
            R.drawable.conre_ic_tutorial_5,
            R.drawable.conre_ic_tutorial_6
        )
    }

    // The page count comes from lowerImages.size, which is six for both languages here.
    val pagerState = rememberPagerState { lowerImages.size }
    // currentPage is read through its delegate on each access, so nextStep, invoked later, still
    // targets the page after the one showing then: from page 2 it scrolls to 3.
    val currentPage by remember { derivedStateOf { pagerState.currentPage } }

    // System back ends the tutorial through the same callback as skip rather than paging
    // backwards.
    ConnectedBackHandler { onFinished() }

    // Status and navigation bar padding keep the indicator and button clear of system bars on the
    // white background.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = white)
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(top = 10.dp, bottom = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        //상단 텍스트
        TutorialTopArea(
            rightText = stringResource(id = R.string.skip),
            onFinished = onFinished,
            index = currentPage,
            count = lowerImages.size
        )

        //튜토리얼 그림 영역
        HorizontalPager(
            modifier = Modifier.weight(1f),
            state = pagerState
        ) { page ->
            SeparatedTutorial(
                upperImage = upperImages.getOrNull(page),
                lowerImage = lowerImages.getOrNull(page),
                isJapanese = isJapanese
            )
        }

        //버튼 텍스트
        val nextText = if (currentPage == lowerImages.lastIndex) stringResource(id = R.string.tutorial_start) else stringResource(
            id = R.string.next
        )

        //다음, 시작하기 클릭
        val nextStep: suspend () -> Unit = remember(pagerState) {
            { pagerState.animateScrollToPage(currentPage + 1) }
        }

        //하단 버튼
        Box(
            modifier = Modifier.padding(horizontal = 20.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // lastIndex is the last index (5 for six pages), while TutorialTopArea gets the size
            // (6) as count, so the two differ by one.
            TutorialBottomButton(
                btnText = nextText,
                index = currentPage,
                lastIndex = lowerImages.lastIndex,
                onFinished = onFinished,
                onNext = nextStep
            )
        }
    }
}

@Composable
private fun SeparatedTutorial(
    @DrawableRes upperImage: Int?,
    @DrawableRes lowerImage: Int?,
    isJapanese: Boolean,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The top gap differs by language: 4 dp for Japanese artwork, 42 dp otherwise.
        if (isJapanese) {
            Spacer(modifier = Modifier.height(4.dp))
        } else {
            Spacer(modifier = Modifier.height(42.dp))
        }
        // A null upper image also drops its weighted spacer, so all leftover height then goes
        // below the lower image.
        if (upperImage != null) {
            DrawableImage(upperImage)
            // With both images present, leftover height is split 1:2, so a third goes between the
            // images and two thirds below the lower one.
            Spacer(modifier = Modifier.weight(1f))
        }
        if (lowerImage != null) {
            DrawableImage(lowerImage)
            // This larger weight pushes the image pair toward the top of the pager area.
            Spacer(modifier = Modifier.weight(2f))
        }
    }
}
