/*
 * Wraps a screen's content with shared overlays (progress, toast, help tooltip and bottom sheet)
 * driven by a BaseUiViewModel. BaseScreen hands the content and two overlay composables to
 * ConnectedScreen. Each overlay composable collects the view model's flows and draws a widget only
 * when its state is a showing variant. Toast completion and sheet dismissal call back into the
 * view model, which resets the state so the next recomposition removes the widget.
 */
package com.talrevia.dashcam.core.design.base

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.annotation.ColorInt
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.talrevia.dashcam.core.design.components.Progress
import com.talrevia.dashcam.core.design.components.Toast
import com.talrevia.dashcam.core.design.components.HelpTooltip
import com.talrevia.dashcam.core.design.components.bottomsheet.ConnectedBottomSheet
import com.talrevia.dashcam.core.design.state.BottomSheetUiState
import com.talrevia.dashcam.core.design.state.ProgressUiState
import com.talrevia.dashcam.core.design.state.ToastUiState
import com.talrevia.dashcam.core.design.state.TooltipUiState
import com.talrevia.dashcam.core.design.style.lightColorScheme

// =====================================================================
// 기본 Composable
// =====================================================================

@Composable
fun BaseScreen(
    viewModel: BaseUiViewModel,
    @ColorInt backgroundColor: Int = lightColorScheme.primary.toArgb(),
    connected: Boolean,
    content: @Composable () -> Unit
) {
    // The connected flag is passed as darkTheme, and the two overlay composables go into the
    // components slot, separate from content.
    ConnectedScreen(
        primaryColor = backgroundColor,
        darkTheme = connected,
        content = content,
        components = {
            CommonUiComponent(viewModel)
            SpecificUiComponent(viewModel)
        }
    )
}

// =====================================================================
// 공통 위젯 컴포저블 (Toast, Progress, Tooltip, BottomSheet)
// =====================================================================

@Composable
fun CommonUiComponent(viewModel: BaseUiViewModel) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so a
    // state set in the background is read once the screen is visible again.
    val toastState = viewModel.toastUiState.collectAsStateWithLifecycle()

    val progressState = viewModel.progressUiState.collectAsStateWithLifecycle()

    // Progress
    val progress = readProgressState(progressState)
    if (progress is ProgressUiState.Show) {
        // Remembered so the same interaction source is kept across recompositions.
        val indication = remember { MutableInteractionSource() }
        // A full-size box with an empty click handler and no indication consumes taps, so nothing
        // it covers reacts while progress shows, and no ripple appears.
        Box(
            modifier = Modifier.fillMaxSize().clickable(interactionSource = indication, indication = null, onClick = {}),
            contentAlignment = Alignment.Center
        ) {
            Progress(text = progress.message)
        }
    }

    // Toast
    val toast = readToastState(toastState)
    if (toast is ToastUiState.ShowText) {
        // onComplete resets the toast state to None, which removes this toast on the next
        // recomposition.
        Toast(
            key = toast.key,
            message = toast.message,
            durationMillis = toast.duration,
            onComplete = { viewModel.dismissToast() }
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SpecificUiComponent(viewModel: BaseUiViewModel) {
    val tooltipState = viewModel.tooltipUiState.collectAsStateWithLifecycle()

    val bottomSheetState = viewModel.bottomSheetUiState.collectAsStateWithLifecycle()

    // Tooltip
    val tooltip = readTooltipState(tooltipState)
    if (tooltip is TooltipUiState.Help) {
        // End padding adds the tooltip's own offset to a 14 dp base, so an endOffset of 10.dp
        // gives 24.dp from the end edge, with 40 dp from the top.
        HelpTooltip(
            alignment = Alignment.TopEnd,
            values = PaddingValues(top = 40.dp, end = 14.dp + tooltip.endOffset),
            messages = tooltip.messages
        )
    }

    // BottomSheet
    val bottomSheet = readBottomSheetState(bottomSheetState)
    if (bottomSheet is BottomSheetUiState.Show) {
        // Created only while a sheet is shown, so each newly shown sheet starts with a fresh sheet
        // state.
        val sheetState = rememberModalBottomSheetState()
        // title is an optional string resource id, resolved with stringResource only when
        // non-null; onDismiss clears the view-model state, which removes this sheet.
        ConnectedBottomSheet(
            onDismiss = { viewModel.dismissBottomSheet() },
            sheetState = sheetState,
            title = bottomSheet.title?.let { stringResource(it) },
            items = bottomSheet.items,
            dismissOnItemClick = bottomSheet.isDismissOnClick,
            clickAfterDismiss = bottomSheet.isInvokeOnClickAfterDismiss
        )
    }
}

/**
 * Each reader returns the current value; reading State.value during composition makes the caller
 * recompose when the flow emits.
 */
private fun readToastState(state: State<ToastUiState>): ToastUiState = state.value

private fun readProgressState(state: State<ProgressUiState>): ProgressUiState = state.value

private fun readTooltipState(state: State<TooltipUiState>): TooltipUiState = state.value

private fun readBottomSheetState(state: State<BottomSheetUiState>): BottomSheetUiState = state.value
