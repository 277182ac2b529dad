/*
 * Motion-event callback that passes false to isTouchIdle's writePopupFlag on ACTION_DOWN and true
 * on ACTION_UP; any other action, ACTION_CANCEL included, changes nothing.
 */
package com.pritabex.dashcamconnected.presentation.map

import android.view.MotionEvent
import androidx.compose.runtime.MutableState

class MotionEventHandler(private val isTouchIdle: MutableState<Boolean>) : (MotionEvent) -> Unit {
    override fun invoke(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isTouchIdle.writePopupFlag(false)
            }
            MotionEvent.ACTION_UP -> {
                isTouchIdle.writePopupFlag(true)
            }
        }
    }
}
