/*
 * Preview of MyBlackboxScreen wired to a MainViewModel: state is collected lifecycle-aware and
 * intents go straight to the view model.
 */
package com.pritabex.dashcamconnected.presentation.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.pritabex.dashcamconnected.presentation.home.MainViewModel
import com.pritabex.dashcamconnected.presentation.home.myblackbox.MyBlackboxScreen

@Preview
@Composable
private fun MyBlackboxRemoteButtonsPreview() {
    val viewModel = viewModel<MainViewModel>()
    // navigateToMyClip is a no-op, so that navigation does nothing in the preview.
    MyBlackboxScreen(
        state = viewModel.state.collectAsStateWithLifecycle().value,
        onIntent = viewModel::intent,
        navigateToMyClip = {},
    )
}
