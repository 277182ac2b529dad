/*
 * Function object that creates a new Compose boolean state, set to false, on each call.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object HomeMutableBooleanStateLambda : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
