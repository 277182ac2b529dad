/*
 * Adds a fixed 40 dp vertical gap as a lazy list item, reserving space between items without
 * drawing anything itself.
 */
package com.pritabex.dashcamconnected.presentation.home.myblackbox

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object MyBlackboxSpacerLambda {
    @Composable
    fun Content(scope: LazyItemScope) {
        Spacer(modifier = Modifier.height(40.dp))
    }
}
