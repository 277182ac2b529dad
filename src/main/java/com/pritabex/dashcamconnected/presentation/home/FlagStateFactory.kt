package com.pritabex.dashcamconnected.presentation.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Produces a fresh mutable boolean flag state, initially false.
 */
private class FlagStateFactory : () -> MutableState<Boolean> {
    /** Creates a new flag state. **/
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)

    /**
     * Only the factory is shared; each invoke returns a new, independent flag that starts false.
     */
    companion object {
        /** Singleton instance for flag creation. **/
        val instance = FlagStateFactory()
    }
}
