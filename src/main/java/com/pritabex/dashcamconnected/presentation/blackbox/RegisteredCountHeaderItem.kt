/*
 * Draws the list header whose title is the registered-blackbox string filled with the number of
 * dongles in the state, styled with the title2_2 typography.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talrevia.dashcam.core.design.screen.DongleListHeader
import com.talrevia.dashcam.core.design.style.title2_2
import com.pritabex.dashcamconnected.R

internal class RegisteredCountHeaderItem(
    private val state: BlackboxManageViewModel.State
) {
    @Composable
    fun LazyItemScope.drawHeader() {
        DongleListHeader(
            stringResource(
                id = R.string.registered_blackbox,
                state.dongleList.size
            ),
            MaterialTheme.typography.title2_2
        )
    }
}
