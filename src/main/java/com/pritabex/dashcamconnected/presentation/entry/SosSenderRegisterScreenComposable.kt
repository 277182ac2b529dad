package com.pritabex.dashcamconnected.presentation.entry

import androidx.compose.runtime.Composable

/**
 * Entry wrapper around SosSenderRegisterContent that keeps no state of its own.
 */
@Composable
internal fun SosSenderRegisterScreenComposable() {
    // The entered text is ignored here
    SosSenderRegisterContent { }
}
