/*
 * Runs the login screen's server calls for sign-in, terms lookup, app config, push-token upload
 * and blackbox change, and turns each response into observable state, one-off events or callbacks.
 * Every method calls a client and checks whether the ApiResponse is Success or Failure. On Success
 * it branches on the result code: "0000" means success, and "2401" stops progress and emits
 * DuplicatedLogin. Failures go to handleRequestFailure. Results the screen observes land in three
 * StateFlows, while other results return through callbacks. Every 2401 branch and every other-code
 * branch calls setProgressState(false).
 */
package com.pritabex.dashcamconnected.presentation.login

import androidx.lifecycle.viewModelScope
import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.model.AppConfigInfo
import com.pritabex.dashcamconnected.domain.model.MemberLoginInfo
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.domain.model.TermsNewInfo
import com.pritabex.dashcamconnected.network.model.request.IccidRequest
import com.pritabex.dashcamconnected.network.model.request.MemberLoginRequest
import com.pritabex.dashcamconnected.network.model.request.PushTokenRequest
import com.pritabex.dashcamconnected.network.model.request.TermsAgreeRequest
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import com.pritabex.dashcamconnected.snslogin.data.TWUnitedLoginInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Each result is held in a private MutableStateFlow and exposed only through a read-only
 * StateFlow, so only this class writes the values; some writes happen in coroutines launched on
 * Dispatchers.IO.
 */
class LoginViewModel : BaseViewModel() {
    /**
     * Stays null until requestAppConfig receives code "0000".
     */
    private val _appConfigInfo = MutableStateFlow<AppConfigInfo?>(null)
    val appConfigInfo: StateFlow<AppConfigInfo?>
        get() = _appConfigInfo.asStateFlow()

    /**
     * Set only by requestLogin on "0000"; requestEmptyTokenLogin never writes it.
     */
    private val _loginInfo = MutableStateFlow<MemberLoginInfo?>(null)
    val loginInfo: StateFlow<MemberLoginInfo?>
        get() = _loginInfo.asStateFlow()

    /**
     * Starts empty, and each successful lookup replaces the whole list rather than appending to
     * it.
     */
    private var _termsNewInfo = MutableStateFlow<List<TermsNewInfo>>(emptyList())
    val termsNewInfo: StateFlow<List<TermsNewInfo>>
        get() = _termsNewInfo.asStateFlow()

    /**
     * Returns the terms list held at the moment of reading, for callers that don't collect the
     * flow; later updates are not seen through this value.
     */
    val currentTermsList: List<TermsNewInfo>
        get() = termsNewInfo.value

    /**
     * Sends the same login request as requestLogin but passes the token and iccid to onSuccess
     * instead of storing them. Other codes and transport failures both call onFinish, and neither
     * shows a server message.
     */
    fun requestEmptyTokenLogin(
        gUuid: String,
        loginInfo: TWUnitedLoginInfo?,
        termsState: List<TermsAgreeRequest>,
        onSuccess: (String, String) -> Unit,
        onFinish: () -> Unit,
    ) = loadingRequest {
        // If loginInfo or its param is null, Kotlin's nullable toString() turns it into the text
        // "null", so a string is always sent.
        val loginRequest = MemberLoginRequest(
            gUuid,
            loginInfo?.param.toString(),
            termsState,
        )

        val response = membersClient.requestLogin(loginRequest)
        if (response is ApiResponse.Success) {
            val data = response.data
            when (data.code) {
                "0000" -> {
                    val loginResult = data.result.asDomain()
                    // Unlike the other branches, this success branch does not call
                    // setProgressState(false) itself.
                    onSuccess(loginResult.authToken, loginResult.iccid)
                }
                "2401" -> {
                    setProgressState(false)
                    emitEvent(ViewModelEvent.DuplicatedLogin)
                }
                else -> {
                    // Any other result code finishes without showing a server error
                    onFinish()
                    setProgressState(false)
                }
            }
        }
        if (response is ApiResponse.Failure) {
            onFinish()
            // Passes false, as the silent push-token failure does, while the methods that surface
            // server errors pass true.
            handleRequestFailure(false)
        }
    }


    /**
     * On success the mapped result goes into loginInfo, which is how observers learn the login
     * completed; other codes surface the server message.
     */
    fun requestLogin(
        gUuid: String,
        loginInfo: TWUnitedLoginInfo?,
        termsState: List<TermsAgreeRequest>,
        fallback: () -> Unit,
    ) = loadingRequest {
        val loginRequest = MemberLoginRequest(
            gUuid,
            loginInfo?.param.toString(),
            termsState,
        )

        val response = membersClient.requestLogin(loginRequest)
        if (response is ApiResponse.Success) {
            val data = response.data
            when (data.code) {
                "0000" -> {
                    setProgressState(false)
                    // Progress is cleared before the value is published.
                    _loginInfo.value = data.result.asDomain()
                }
                "2401" -> {
                    setProgressState(false)
                    emitEvent(ViewModelEvent.DuplicatedLogin)
                }
                else -> {
                    // Code "3220" runs fallback first and then still emits the ServerError below,
                    // so the caller gets both.
                    if (data.code == "3220") fallback()
                    // An empty server message is replaced by the code, for example code "5000"
                    // with no message gives "error: 5000".
                    val message = data.message.ifEmpty { "error: ${data.code}" }
                    emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(message)))
                    setProgressState(false)
                }
            }
        }
        if (response is ApiResponse.Failure) {
            handleRequestFailure(true)
        }
    }

    /**
     * Fetches the terms list through loadingRequest; on "0000" each item is mapped to the domain
     * model.
     */
    fun requestTermsLookUp() = loadingRequest {
        val response = membersClient.requestTermsLookUp()
        if (response is ApiResponse.Success) {
            val data = response.data
            when (data.code) {
                "0000" -> {
                    setProgressState(false)
                    _termsNewInfo.value =
                        data.result.termList.map { it.asDomain() }
                }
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
        if (response is ApiResponse.Failure) {
            handleRequestFailure(true)
        }
    }

    /**
     * Launches directly on Dispatchers.IO instead of going through loadingRequest and never sets
     * progress to true itself, but its branches still clear it.
     */
    fun requestAppConfig() = viewModelScope.launch(Dispatchers.IO) {
        val response = appClient.getAppConfig()
        if (response is ApiResponse.Success) {
            val data = response.data
            when (data.code) {
                "0000" -> {
                    setProgressState(false)
                    _appConfigInfo.value = data.result.asDomain()
                }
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
        if (response is ApiResponse.Failure) {
            handleRequestFailure(true)
        }
    }

    /**
     * onComplete runs for "0000", for any other code and for transport failure; only "2401" skips
     * it.
     */
    fun requestUploadPushToken(token: String, phoneId: String, onComplete: () -> Unit) =
        viewModelScope.launch(Dispatchers.IO) {
            val response = appClient.postPushToken(PushTokenRequest(token, phoneId))
            if (response is ApiResponse.Success) {
                val data = response.data
                when (data.code) {
                    "0000" -> onComplete()
                    "2401" -> {
                        setProgressState(false)
                        emitEvent(ViewModelEvent.DuplicatedLogin)
                    }
                    else -> {
                        // Any other result code completes without showing a server error
                        onComplete()
                        setProgressState(false)
                    }
                }
            }
            if (response is ApiResponse.Failure) {
                onComplete()
                handleRequestFailure(false)
            }
        }

    /**
     * Because it bypasses loadingRequest, it turns progress on itself before the call.
     */
    public fun requestBlackboxChange(
        iccid: String,
        onSuccess: () -> Unit,

    ) =
        viewModelScope.launch(Dispatchers.IO) {
            setProgressState(true)
            val response = blackboxClient.postChangeBlackbox(IccidRequest(iccid))
            if (response is ApiResponse.Success) {
                val data = response.data
                when (data.code) {
                    "0000" -> onSuccess()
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
            if (response is ApiResponse.Failure) {
                // Transport failures go to handleRequestFailure with true, as in requestLogin,
                // requestTermsLookUp and requestAppConfig.
                handleRequestFailure(true)
            }
        }
}
