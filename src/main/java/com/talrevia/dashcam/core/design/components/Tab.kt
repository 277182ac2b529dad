package com.talrevia.dashcam.core.design.components

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.mainBlue
import com.talrevia.dashcam.core.design.style.title2
import com.talrevia.dashcam.core.design.style.title2Regular
import com.talrevia.dashcam.core.design.style.white

import kotlinx.coroutines.launch

/**
 * [HorizontalPager] 와 연결된 탭 컴포넌트입니다.
 *
 * @property tabTitles [HorizontalPager] 의 각 페이지 이름 리스트입니다. 해당 리스트의 크기는 최소 1보다 커야 합니다.
 * @property state [HorizontalPager] 의 상태입니다.
 * @property animated [HorizontalPager] 의 스크롤 이동시 애니메이션 사용 여부입니다.
 * @property onClickTab 탭 클릭 콜백입니다. 지정시 기본 [state] 이동 동작은 무시됩니다.
* */
@Composable
fun ConnectedTab(
    tabTitles: List<String>,
    state: PagerState = rememberPagerState(pageCount = { tabTitles.size }),
    animated: Boolean = true,
    onClickTab: ((Int) -> Unit)? = null,
) {

    val scope = rememberCoroutineScope()

    val onClick: (Int) -> Unit = { selected: Int ->
        if (onClickTab != null) {
            // A supplied callback replaces the scroll entirely, so the caller must move the pager
            // itself.
            onClickTab(selected)
        } else {
            // Page scrolling suspends, so it runs in the remembered scope, which is cancelled when
            // this tab leaves the composition.
            scope.launch {
                if (animated) state.animateScrollToPage(selected)
                else state.scrollToPage(selected)
            }
        }
    }

    // The highlighted tab follows state.currentPage, so the pager's page count must match
    // tabTitles.size or the indicator index can go out of range.
    ConnectedTab(
        tabTitles = tabTitles,
        selectedTab = state.currentPage,
        onClickTab = onClick,
    )
}

/**
 * 기본 탭 컴포넌트입니다. [HorizontalPager] 와 연결이 필요한 경우 다른 생성자를 사용하세요.
 *
 * @property tabTitles [HorizontalPager] 의 각 페이지 이름 리스트입니다. 해당 리스트의 크기는 최소 1보다 커야 합니다.
 * @property selectedTab 선택된 탭 인덱스입니다. 범위는 0 ~ [tabTitles] 의 크기 - 1 사이여야 합니다.
 * @property onClickTab 각 탭이 클릭된 경우 콜백입니다. [tabTitles] 와 연결된 [HorizontalPager] 페이지 이동 등의 동작을 직접 처리해야 합니다.
 */
@Composable
fun ConnectedTab(
    tabTitles: List<String>,
    selectedTab: Int = 0,
    onClickTab: (Int) -> Unit,
) {

    // selectedTab must be within 0 until tabTitles.size, because the indicator reads
    // tabPositions[selectedTab] and an out-of-range index throws.
    TabRow(
        selectedTabIndex = selectedTab,
        containerColor = white,
        contentColor = gray600,
        indicator = { tabPositions ->
            TabRowDefaults.SecondaryIndicator(
                modifier = Modifier
                    .tabIndicatorOffset(tabPositions[selectedTab])
                    .height(3.dp),
                color = mainBlue,
            )
        },
        divider = {},
    ) {
        // The list position of each title is the page index handed to onClickTab.
        tabTitles.forEachIndexed { index, title ->

            val selected = (selectedTab == index)

            Tab(
                selected = selected,
                onClick = {
                    onClickTab(index)
                },
                modifier = Modifier.height(48.dp),
                text = {
                    Text(
                        text = title,
                        color = if (selected) mainBlue else gray900,
                        textAlign = TextAlign.Center,
                        style = if (selected) MaterialTheme.typography.title2 else MaterialTheme.typography.title2Regular
                    )
                }
            )
        }
    }
}
