/*
 * Defines a reusable lazy-list item content that emits a full-width, 80dp tall empty spacer; its
 * LazyItemScope receiver lets it be passed directly as an item's content.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val SpacerItemLambda: @Composable LazyItemScope.() -> Unit = {
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
    )
}
