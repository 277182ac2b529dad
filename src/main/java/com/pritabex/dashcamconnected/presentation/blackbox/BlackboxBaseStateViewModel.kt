/*
 * Sends blackbox requests through blackboxClient to switch the blackbox by ICCID, rename it, or
 * run NBA authentication, then turns each reply's code into callbacks, progress-state changes and
 * ViewModel events. All three methods handle codes the same way: "0000" calls onSuccess, "2401"
 * clears progress and emits DuplicatedLogin, any other code emits a ServerError, and a transport
 * Failure goes to handleRequestFailure(true). Each method returns its Job, so callers can cancel
 * or join it.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import androidx.lifecycle.viewModelScope
import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.network.model.request.IccidRequest
import com.pritabex.dashcamconnected.network.model.request.NbaAuthRequest
import com.pritabex.dashcamconnected.network.model.request.NbaNicknameRequest
import com.pritabex.dashcamconnected.presentation.base.BaseStateViewModel
import com.pritabex.dashcamconnected.presentation.base.UIEffect
import com.pritabex.dashcamconnected.presentation.base.UIIntent
import com.pritabex.dashcamconnected.presentation.base.UIState
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Subclasses choose only the UI state type S, while intents and effects are fixed to the two
 * nested marker interfaces.
 */
abstract class BlackboxBaseStateViewModel<S : UIState> : BaseStateViewModel<BlackboxBaseStateViewModel.Intent, BlackboxBaseStateViewModel.Effect, S>() {

    /**
     * Empty markers, so subclasses can define their own intents and effects under a shared type.
     */
    interface Intent : UIIntent

    interface Effect : UIEffect

    /**
     * Runs inside loadingRequest, so any progress handling at the start comes from that wrapper
     * rather than from this method.
     */
    fun requestBlackboxChange(
        iccid: String,
        onSuccess: () -> Unit,
    ): Job = loadingRequest {
        val response = blackboxClient.postChangeBlackbox(IccidRequest(iccid))
        when (response) {
            is ApiResponse.Success -> {
                val data = response.data
                when (data.code) {
                    "0000" -> {
                        // Unlike requestChangeNickname, this branch does not call
                        // setProgressState(false) itself before onSuccess.
                        onSuccess()
                    }
                    // Session taken over by another login
                    "2401" -> {
                        setProgressState(false)
                        emitEvent(ViewModelEvent.DuplicatedLogin)
                    }
                    else -> {
                        // An empty server message falls back to the code, so code "1234" with
                        // message "" is shown as "error: 1234".
                        val message = data.message.ifEmpty { "error: ${data.code}" }
                        emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(message)))
                        setProgressState(false)
                    }
                }
            }
            is ApiResponse.Failure -> {
                // Failure carries no response code, so the shared handler is called with true and
                // no caller callback runs.
                handleRequestFailure(true)
            }
        }
    }

    fun requestChangeNickname(
        iccid: String,
        nickname: String,
        onSuccess: () -> Unit
    ): Job = loadingRequest {
        val response = blackboxClient.postChangeNickname(NbaNicknameRequest(iccid, nickname))
        when (response) {
            is ApiResponse.Success -> {
                val data = response.data
                when (data.code) {
                    "0000" -> {
                        // Progress is cleared before onSuccess runs, so the callback sees a
                        // non-loading state.
                        setProgressState(false)
                        onSuccess()
                    }
                    // Session taken over by another login
                    "2401" -> {
                        setProgressState(false)
                        emitEvent(ViewModelEvent.DuplicatedLogin)
                    }
                    else -> {
                        val message = data.message.ifEmpty { "error: ${data.code}" }
                        emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(message)))
                        setProgressState(false)
                    }
                }
            }
            is ApiResponse.Failure -> {
                handleRequestFailure(true)
            }
        }
    }

    fun requestNbaAuth(
        ctn: String,
        country: String,
        onSuccess: () -> Unit = {},
        fallback:(String) -> Unit = {},
        failure: () -> Unit = {}
    ): Job = viewModelScope.launch(Dispatchers.IO) {

        // This method launches on Dispatchers.IO directly instead of using loadingRequest, so it
        // turns progress on itself, and its callbacks run on an IO thread.
        setProgressState(true)
        val response = blackboxClient.postNbaAuth(NbaAuthRequest(ctn, country))
        when (response) {
            is ApiResponse.Success -> {
                val data = response.data
                when (data.code) {
                    "0000" -> {
                        onSuccess()
                    }
                    // Session taken over by another login
                    "2401" -> {
                        setProgressState(false)
                        emitEvent(ViewModelEvent.DuplicatedLogin)
                    }
                    else -> {
                        // fallback receives every code other than "0000" and "2401", and it runs
                        // before any ServerError is emitted.
                        fallback(data.code)

                        // Code 9010 is left to the fallback; no server error is shown
                        if (data.code == "9010") {
                            setProgressState(false)
                        } else {
                            val message = data.message.ifEmpty { "error: ${data.code}" }
                            emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(message)))
                            setProgressState(false)
                        }
                    }
                }
            }
            is ApiResponse.Failure -> {
                // The caller's failure callback runs first, then the shared failure handling.
                failure()
                handleRequestFailure(true)
            }
        }
    }
}
