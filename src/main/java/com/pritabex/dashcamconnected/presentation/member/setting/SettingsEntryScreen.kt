/*
 * Builds the settings entry screen under a titled top bar and passes the caller's state, intent
 * callback and effect flow down to child screens. When the state reports no device, only the etc
 * content is shown. Otherwise two tabs, notice and etc, drive a horizontal pager over the matching
 * screens.
 */
package com.pritabex.dashcamconnected.presentation.member.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.talrevia.dashcam.core.design.components.ConnectedBackHandler
import com.talrevia.dashcam.core.design.components.ConnectedTab
import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.design.style.white
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.presentation.member.MemberInfoViewModel

import kotlinx.coroutines.flow.SharedFlow

@Composable
fun SettingsEntryScreen(
    state: MemberInfoViewModel.State,
    intent: (MemberInfoViewModel.Intent) -> Unit,
    sideEffect: SharedFlow<MemberInfoViewModel.Effect>,
    onBack: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(white)
    ) {
        TopBar(
            title = stringResource(NavScreen.SettingsEntry.titleResId),
            onBackClick = onBack,
        )

        // This branch composes no tabs, pager or ConnectedBackHandler, and SettingsEtcScreen
        // receives false here.
        if (!state.isExistDevice) {
            SettingsEtcScreen(state.isExistDevice, intent)
        } else {
            val items = listOf(
                stringResource(R.string.notice),
                stringResource(R.string.etc),
            )
            // The page count comes from items.size, so tabs and pages stay in step. Adding a title
            // also needs a matching branch in the when below, or that page shows nothing.
            val pagerState = rememberPagerState { items.size }

            ConnectedTab(tabTitles = items, state = pagerState)

            // weight(1f) lets the pager fill the height left below the top bar and tabs.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(1f)
            ) { page ->
                when (page) {
                    0 -> SettingsNotificationScreen(sideEffect, state, intent)
                    1 -> SettingsEtcScreen(state.isExistDevice, intent)
                }
            }

            // System back presses call the same onBack as the top bar button.
            ConnectedBackHandler(onBack = { onBack() })
        }
    }
}
