/*
 * Renders the list destination by passing the current view-model state, an intent forwarder and
 * the side-effect flow to myDriveContent. The monthly-report and date values are fixed at
 * construction, and back navigation calls navigateHome.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry

class ListRouteContent(
    private val viewModel: MyDriveViewModel,
    private val isFromMonthlyReport: Boolean,
    private val monthlyReportYearMonth: String,
    private val monthlyReportUrl: String,
    private val date: String,
    private val navigateHome: () -> Unit,
    private val state: State<MyDriveViewModel.State>
) {
    @Composable
    fun RenderContent(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Reading state.value during composition makes this content recompose whenever the
        // view-model state changes.
        myDriveContent(
            uiState = state.unwrapState(),
            onIntent = IntentDispatcher(viewModel),
            effect = viewModel.sideEffect,
            isFromMonthlyReport = isFromMonthlyReport,
            monthlyReportYearMonth = monthlyReportYearMonth,
            monthlyReportUrl = monthlyReportUrl,
            date = date,
            onBack = navigateHome
        )
    }
}
