/*
 * Lists the one-off view model events: duplicate login, server error, toast text resource and
 * waiting-progress message.
 */
package com.pritabex.dashcamconnected.presentation.base

import androidx.annotation.StringRes
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage

sealed class ViewModelEvent {
    data object DuplicatedLogin : ViewModelEvent()
    data class ServerError(val message: ServerErrorMessage) : ViewModelEvent()
    /**
     * showToast in BaseStateViewModel wraps its resource ID in this and passes it to emitEvent.
     */
    data class ToastResource(@StringRes val resource: Int) : ViewModelEvent()
    data class WaitingProgress(val message: String) : ViewModelEvent()
}
