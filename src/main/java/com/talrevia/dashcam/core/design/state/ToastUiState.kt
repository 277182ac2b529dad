/*
 * Models a toast as ShowText, with a message and a duration in milliseconds, or None; the
 * companion holds both durations.
 */
package com.talrevia.dashcam.core.design.state

import android.os.SystemClock
import androidx.compose.runtime.Immutable
import com.talrevia.dashcam.core.design.base.UiState

sealed interface ToastUiState : UiState {
    @Immutable
    data class ShowText(
        val message: String,
        val duration: Long = DURATION_SHORT,
    ) : ToastUiState {
        // Equality is based on creation time, message and duration.
        val key: Long = SystemClock.elapsedRealtime()

        /**
         * Since key is read from elapsedRealtime at construction, two otherwise identical toasts
         * made in different milliseconds compare unequal.
         */
        override fun equals(other: Any?): Boolean =
            other is ShowText && key == other.key && message == other.message && duration == other.duration

        override fun hashCode(): Int = super.hashCode()
    }

    @Immutable
    data object None : ToastUiState

    companion object {
        const val DURATION_SHORT = 2000L
        const val DURATION_LONG = 3500L

        /**
         * Only 1 gives 3500 ms; 0 or any other value gives 2000 ms.
         */
        fun getToastDuration(duration: Int): Long = if (duration == 1) DURATION_LONG else DURATION_SHORT
    }
}
