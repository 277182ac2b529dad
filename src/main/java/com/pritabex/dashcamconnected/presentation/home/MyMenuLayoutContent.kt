/*
 * Composable navigation destination that renders MyMenuScreen, wiring its connect events and badge
 * removal to the activity's view model.
 */
package com.pritabex.dashcamconnected.presentation.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.pritabex.dashcamconnected.presentation.member.MyMenuScreen

@Composable
internal fun AnimatedContentScope.myMenuLayoutContent(
    enabled: Boolean,
    activity: MainActivity,
    onSelected: (Boolean) -> Unit,
    backStackEntry: NavBackStackEntry,
) {
    // The arguments are positional, so their order must match MyMenuScreen's parameter list.
    MyMenuScreen(
        enabled,
        activity.viewModel::connectEvent,
        onSelected,
        { activity.viewModel.removeMyMenuBadge() },
    )
}
