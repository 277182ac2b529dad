package com.pritabex.dashcamconnected.presentation.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Creates a mutable boolean state item.
 */
private class BooleanStateFactory : () -> MutableState<Boolean> {
    /** Creates the state container. */
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)

    /**
     * Only the factory is shared; each invoke returns a new, independent state that starts false.
     */
    companion object {
        /** Singleton instance used for state initialization. */
        val instance = BooleanStateFactory()
    }
}
