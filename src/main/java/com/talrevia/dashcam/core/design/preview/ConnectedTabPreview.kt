/*
 * Renders ConnectedTab in a preview with three fixed tab titles.
 */
package com.talrevia.dashcam.core.design.preview

import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.talrevia.dashcam.core.design.components.ConnectedTab

@Preview(showBackground = true)
@Composable
fun ConnectedTabPreview() {
    val tabList = listOf("1번", "2번", "3번")
    // Page count comes from the title list, so tabs and pages stay equal.
    val pagerState = rememberPagerState { tabList.size }
    ConnectedTab(tabTitles = tabList, state = pagerState)
}
