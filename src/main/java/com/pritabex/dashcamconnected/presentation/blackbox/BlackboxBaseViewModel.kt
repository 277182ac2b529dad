/*
 * Sends three kinds of blackbox requests through blackboxClient: changing the blackbox by ICCID,
 * changing its nickname, and the NBA auth check. Each one turns the response code into a UI
 * reaction. Code "0000" runs the caller's onSuccess, "2401" emits DuplicatedLogin, and other codes
 * emit a ServerError built from the server message. A failed response goes to handleRequestFailure
 * with an error message requested.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import androidx.lifecycle.viewModelScope
import com.skydoves.sandwich.onFailure
import com.skydoves.sandwich.onSuccess
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.network.model.request.IccidRequest
import com.pritabex.dashcamconnected.network.model.request.NbaAuthRequest
import com.pritabex.dashcamconnected.network.model.request.NbaNicknameRequest
import com.pritabex.dashcamconnected.network.model.response.EmptyResultResponse
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BlackboxBaseViewModel : BaseViewModel() {
    /**
     * The request runs inside loadingRequest. On code "0000" only onSuccess runs, with no
     * setProgressState call on that branch, unlike the other branches here.
     */
    fun requestBlackboxChange(iccid: String, onSuccess: () -> Unit) =
        loadingRequest {
            val request = IccidRequest(iccid)
            val response = blackboxClient.postChangeBlackbox(request)
            response.onSuccess {
                if (data.code == "0000") {
                    onSuccess()
                } else if (data.code == "2401") {
                    setProgressState(false)
                    emitEvent(ViewModelEvent.DuplicatedLogin)
                } else {
                    // An empty server message falls back to the code, e.g. code "1234" with
                    // message "" gives "error: 1234".
                    val errorMessage = data.message.ifEmpty {
                        "error: ${data.code}"
                    }
                    emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(errorMessage)))
                    setProgressState(false)
                }
            }
            response.onFailure {
                handleRequestFailure(true)
            }

        }

    /**
     * Branches on the code the same way as requestBlackboxChange, except that progress is hidden
     * before onSuccess runs.
     */
    fun requestChangeNickname(iccid: String, nickname: String, onSuccess: () -> Unit) =
        loadingRequest {
            val request = NbaNicknameRequest(iccid, nickname)
            val response = blackboxClient.postChangeNickname(request)
            response.onSuccess {
                if (data.code == "0000") {
                    setProgressState(false)
                    onSuccess()
                } else if (data.code == "2401") {
                    setProgressState(false)
                    emitEvent(ViewModelEvent.DuplicatedLogin)
                } else {
                    val errorMessage = data.message.ifEmpty {
                        "error: ${data.code}"
                    }
                    emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(errorMessage)))
                    setProgressState(false)
                }
            }
            response.onFailure {
                handleRequestFailure(true)
            }
        }

    /**
     * Launched directly in viewModelScope on Dispatchers.IO rather than through loadingRequest, so
     * progress is shown only when showProgress is true. The callbacks are invoked from this IO
     * coroutine.
     */
    fun requestNbaAuth(
        ctn: String,
        country: String,
        showProgress: Boolean = true,
        onSuccess: () -> Unit = {},
        fallback: (resultCode: String) -> Unit = {},
        failure: () -> Unit = {},
    ) =
        viewModelScope.launch(Dispatchers.IO) {
            if (showProgress) {
                setProgressState(isShow = true)
            }
            val request = NbaAuthRequest(ctn, country)
            val response = blackboxClient.postNbaAuth(request)
            // Reports the result code to the fallback and tells whether it is handled there
            val fallbackCheck = { result: EmptyResultResponse ->
                fallback(result.code)
                result.code == "9010"
            }
            response.onSuccess {
                if (data.code == "0000") {
                    setProgressState(false)
                    onSuccess()
                } else if (data.code == "2401") {
                    setProgressState(false)
                    emitEvent(ViewModelEvent.DuplicatedLogin)
                } else if (fallbackCheck.invoke(data)) {
                    setProgressState(false)
                } else {
                    val errorMessage = data.message.ifEmpty {
                        "error: ${data.code}"
                    }
                    emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(errorMessage)))
                    setProgressState(false)
                }

            }
            response.onFailure {
                // Runs only for a failed response, not for an error code in a successful body, and
                // before the base failure handling.
                failure()
                handleRequestFailure(showErrorMessage = true)
            }
        }
}
