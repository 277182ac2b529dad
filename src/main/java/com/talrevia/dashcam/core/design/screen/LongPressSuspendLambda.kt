/*
 * On each press interaction, fires onPress at once, then after the long-press timeout sets state
 * true and calls onLongPress.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ViewConfiguration
import kotlinx.coroutines.delay

class LongPressSuspendLambda(
    private val onPress: (() -> Unit)?,
    private val viewConfiguration: ViewConfiguration,
    private val onLongPress: () -> Unit,
    private val state: MutableState<Boolean>
) : suspend (Interaction) -> Unit {
    override suspend fun invoke(interaction: Interaction) {
        // Other interactions, including release and cancel, are ignored here.
        if (interaction is PressInteraction.Press) {
            onPress?.invoke()
            // Treat the press as a long press once the platform's long-press timeout has passed
            delay(viewConfiguration.longPressTimeoutMillis)
            // Set before onLongPress so the callback already sees true; cancellation during the
            // delay skips both steps.
            state.value = true
            onLongPress()
        }
    }
}
