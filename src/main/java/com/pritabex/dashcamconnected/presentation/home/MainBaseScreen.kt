/*
 * Builds the main screen shell: it picks a background colour from the selected menu and hands it
 * to BaseScreen with the view model and status-bar flag. It then layers the caller's content
 * beneath a bottom navigation bar that is shown or hidden by `visible`. Menu state and click
 * callbacks pass straight through to BottomNavBar.
 */
package com.pritabex.dashcamconnected.presentation.home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.base.BaseScreen
import com.talrevia.dashcam.core.design.components.navigation.BottomNavBar
import com.talrevia.dashcam.core.design.components.navigation.BottomNavBarMenuItem
import com.talrevia.dashcam.core.design.style.gray50
import com.pritabex.dashcamconnected.domain.model.BottomNavBarMenu

/**
 * [Composable] function animating bottom navigation bar. It wraps [content] in [BaseScreen] and
 * slides the bottom navigation bar in and out over it.
 */
@Composable
fun MainBaseScreen(
    viewModel: MainViewModel,
    menus: List<BottomNavBarMenuItem>,
    selectedMenu: BottomNavBarMenuItem,
    visible: Boolean,
    hasStatusBar: Boolean,
    defaultBackgroundColor: Int,
    onClickMenu: (BottomNavBarMenuItem) -> Unit,
    onClickMenuExtra: ((BottomNavBarMenuItem) -> Unit)? = null,
    highlightedMenus: Set<BottomNavBarMenuItem>? = setOf(),
    disabledMenus: Set<BottomNavBarMenuItem>? = setOf(),
    content: @Composable () -> Unit
) {
    // MyMenu uses its own background colour
    val backgroundArgb = if (selectedMenu == BottomNavBarMenu.MyMenu) {
        // gray50 is converted to an ARGB Int so both branches match the Int type of
        // defaultBackgroundColor; it becomes a Color again for the Box background.
        gray50.toArgb()
    } else {
        defaultBackgroundColor
    }

    // UI for inserting bottom nav menu
    com.talrevia.dashcam.core.design.base.BaseScreen(viewModel, backgroundArgb, hasStatusBar) {
        // Density is read here in composable scope because the slide offset lambdas below are not
        // composable and cannot read LocalDensity themselves.
        val density = LocalDensity.current
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(backgroundArgb))
                .navigationBarsPadding(),
            contentAlignment = Alignment.BottomCenter
        ) {
            // This full-size inner Box means the bar overlays the content instead of shrinking it,
            // and the content is drawn first so the bar sits on top.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                content()
            }

            // The bar slides a fixed 68 dp no matter how tall it is; at density 2.0 that is 136 px
            // below its resting place.
            AnimatedVisibility(
                visible = visible,
                enter = slideInVertically { with(density) { 68.dp.toPx().toInt() } },
                exit = slideOutVertically { with(density) { 68.dp.toPx().toInt() } }
            ) {
                // Null highlight or disabled sets become empty sets, so BottomNavBar never
                // receives null.
                BottomNavBar(
                    menus,
                    selectedMenu,
                    onClickMenu,
                    onClickMenuExtra,
                    disabledMenus = disabledMenus ?: emptySet(),
                    badgedMenus = highlightedMenus ?: emptySet()
                )
            }
        }
    }
}
