/*
 * Hosts the member-info screen as a navigation destination, passing it the current view-model
 * state, routing its intents to the view model and mapping back to navigate up.
 */
package com.pritabex.dashcamconnected.presentation.member

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.pritabex.dashcamconnected.presentation.member.info.MemberInfoScreen

class MemberInfoContent(
    private val model: MemberInfoViewModel,
    private val statusProvider: State<MemberInfoViewModel.State>,
    private val controller: NavHostController
) {
    @Composable
    fun content(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Reading the Compose State value inside this composable subscribes it, so each new state
        // triggers recomposition with the fresh value.
        val status = statusProvider.value
        MemberInfoScreen(
            state = status,
            intent = model::intent,
            onBack = { controller.navigateUp() }
        )
    }
}
