/*
 * Wraps the customer-support scene as a navigation destination body: the held view model and
 * action callback go straight to CustomerSupportScene, and its back request pops the nav
 * controller one level.
 */
package com.pritabex.dashcamconnected.presentation.member

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.presentation.member.customersupport.CustomerSupportScene

class CustomerSupportContent(
    private val model: MemberInfoViewModel,
    private val onAction: (BaseViewModel) -> Unit,
    private val controller: NavHostController
) {
    @Composable
    fun content(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Nothing here reads state; the scene receives the view model itself and pulls what it
        // needs.
        CustomerSupportScene(
            viewModel = model,
            onConnectUiState = onAction,
            onBack = { controller.navigateUp() }
        )
    }
}
