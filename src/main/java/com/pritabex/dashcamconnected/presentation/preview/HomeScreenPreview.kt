/*
 * Compose preview of HomeScreen, rendered under the ConnectedPreview annotation with MainInfo
 * samples supplied by MainInfoPreviewProvider.
 */
package com.pritabex.dashcamconnected.presentation.preview

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.viewmodel.compose.viewModel

import com.talrevia.dashcam.core.design.utils.ConnectedPreview
import com.pritabex.dashcamconnected.model.MainInfo
import com.pritabex.dashcamconnected.presentation.home.HomeScreen
import com.pritabex.dashcamconnected.presentation.home.MainViewModel

@OptIn(ExperimentalMaterial3Api::class)
@ConnectedPreview
@Composable
private fun HomeScreenPreview(
    @PreviewParameter(MainInfoPreviewProvider::class)
    mainInfo: MainInfo,
) {
    // The view model comes from the nearest ViewModelStoreOwner, so HomeScreen draws whatever
    // state that MainViewModel holds.
    val viewModel = viewModel<MainViewModel>()
    // A pull-to-refresh state is remembered for this composition.
    HomeScreen(
        viewModel = viewModel,
        pullToRefreshState = rememberPullToRefreshState(),
    )
}
