/*
 * Shows MyScreen as a destination body with the latest view-model state and the view model's
 * intent handler; unlike the sibling contents it offers no back handling of its own.
 */
package com.pritabex.dashcamconnected.presentation.member

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry

class MyInfoStateContent(
    private val model: MemberInfoViewModel,
    private val statusProvider: State<MemberInfoViewModel.State>
) {
    @Composable
    fun content(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        val status = statusProvider.value
        MyScreen(state = status, onIntent = model::intent)
    }
}
