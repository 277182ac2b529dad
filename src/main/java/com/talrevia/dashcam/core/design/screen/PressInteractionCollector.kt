/*
 * Calls onPress for each press interaction it receives and ignores every other interaction type,
 * such as releases.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction

class PressInteractionCollector(
    private val onPress: () -> Unit
) : suspend (Interaction) -> Unit {
    override suspend fun invoke(interaction: Interaction) {
        if (interaction is PressInteraction.Press) {
            onPress()
        }
    }
}
