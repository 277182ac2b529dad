/*
 * Drives the blackbox registration screen. It keeps the typed CTN, MAC and barcode, the loaded
 * model list, the Wi-Fi registration screen and the popup in one immutable State, and turns each
 * Intent into either a State copy through reduce or a network request. Init loads the model list
 * from the server. Both register intents pass a CTN and a country to requestNbaAuth, and a
 * successful call posts StartTimer; a timeout intent later ends the attempt with a failure toast.
 * The CTN path first checks for server-switch commands, which stop the registration request from
 * being sent.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import androidx.lifecycle.viewModelScope
import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.model.BlackboxModelInfo
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.network.model.response.ModelByRegResponse
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.UIState
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BlackboxRegisterViewModel : BlackboxBaseStateViewModel<BlackboxRegisterViewModel.State>() {
    /**
     * Starts with empty inputs, empty model lists, the MAIN screen and no popup; blackboxModelInfo
     * stays empty until Init loads it.
     */
    override fun initialState(): State = State("", "", "", BlackboxModelInfo(emptyList(), emptyList()), RegisterScreen.MAIN, PopupUiState.None)

    /**
     * RegisterTimeoutToast and RegisterTimeout share one handler, and any intent not listed here,
     * including base-class intents, reaches else and changes nothing.
     */
    override fun handleIntent(intent: BlackboxBaseStateViewModel.Intent) {
        when(intent) {
            is Intent.Init -> onInit()
            is Intent.OnChangeInputCtn -> updateCtn(intent)
            is Intent.OnChangeInputMac -> updateMac(intent)
            is Intent.OnChangeInputBarcode -> updateBarcode(intent)
            is Intent.ChangeWifiRegScreen -> updateWifiRegScreen(intent)
            is Intent.RequestRegisterByBarcode -> requestRegisterByBarcode(intent)
            is Intent.RequestRegisterByCtn -> requestRegisterByCtn(intent)
            is Intent.ShowLegalPopup -> showLegalPopup()
            is Intent.DismissPopup -> dismissPopup()
            is Intent.RegisterTimeoutToast, is Intent.RegisterTimeout -> onRegisterTimeout()
            else -> Unit
        }
    }

    /**
     * Each input handler replaces exactly one field, so typing in one box leaves the other inputs,
     * the screen and the popup as they were.
     */
    private fun updateCtn(ctn: Intent.OnChangeInputCtn) = reduce {
        copy(inputCtn = ctn.ctn)
    }

    private fun updateMac(mac: Intent.OnChangeInputMac) = reduce {
        copy(inputMac = mac.mac)
    }

    private fun updateBarcode(barcode: Intent.OnChangeInputBarcode) = reduce {
        copy(inputBarcode = barcode.barcode)
    }

    private fun updateWifiRegScreen(screen: Intent.ChangeWifiRegScreen) = reduce {
        copy(wifiRegScreen = screen.screen)
    }

    private fun dismissPopup() = reduce {
        copy(popupUiState = PopupUiState.None)
    }

    /**
     * Shows the registration failure toast and hides the progress indicator, leaving every State
     * field, including the typed inputs, unchanged.
     */
    private fun onRegisterTimeout() {
        showToast(R.string.blackbox_regi_fail)
        setProgressState(false)
    }

    /********************** Start Request **********************/
    private fun onInit() {
        fetchModelByReg()
    }

    /**
     * Barcode registration takes CTN and country from the intent, not from State, and never goes
     * through the server-switch check.
     */
    private fun requestRegisterByBarcode(barcode: Intent.RequestRegisterByBarcode) {
        val ctn = barcode.ctn
        val country = barcode.country
        registerDevice(ctn, country)
    }

    private fun requestRegisterByCtn(ctn: Intent.RequestRegisterByCtn) {
        // Uses the CTN typed into State; when it is a server-switch command, handleServerSwitch
        // returns true and no registration request is sent.
        if (handleServerSwitch(ctn.isDevServer, currentState.inputCtn)) return
        registerDevice(currentState.inputCtn, ctn.country)
    }
    
    private fun showLegalPopup() = reduce {
        copy(popupUiState = PopupUiState.LegalResponsibility)
    }
    /********************** End Request **********************/

    /********************** Start Response **********************/
    private fun fetchModelByReg() = loadingRequest {
        // Only code 0000 counts as success; 2401 becomes a duplicated-login event, and any other
        // code a server error whose text is the server message, or "error: <code>" when that
        // message is empty, so code 1234 with an empty message shows "error: 1234".
        when(val response = blackboxClient.getModelByReg()) {
            is ApiResponse.Success -> {
                response.data.run {
                    when (code) {
                        "0000" -> onGetModelByRegSuccess(this)
                        "2401" -> {
                            setProgressState(false)
                            emitEvent(ViewModelEvent.DuplicatedLogin)
                        }
                        else -> {
                            val msg = if (message.isEmpty()) {
                                "error: $code"
                            } else {
                                message
                            }
                            emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(msg)))
                            setProgressState(false)
                        }
                    }
                }
            }
            is ApiResponse.Failure -> handleRequestFailure(true)
            else -> Unit
        }
    }

    private fun registerDevice(ctn: String, country: String) {
        // A successful request posts StartTimer; in the fallback only code 9010 adds a
        // duplicate-registration toast, and other codes get nothing extra from this method.
        requestNbaAuth(ctn = ctn, country = country, onSuccess = {
            postSideEffect(Effect.StartTimer)
        }, fallback = { code ->
            if(code == "9010") {
                emitEvent(ViewModelEvent.ToastResource(R.string.blackbox_regi_duplicate))
            }
        })
    }

    /**
     * Hides the progress indicator, then maps the response result with asDomain and replaces
     * blackboxModelInfo in State.
     */
    private fun onGetModelByRegSuccess(response: ModelByRegResponse) {
        setProgressState(false)
        reduce {
            copy(blackboxModelInfo = response.result.asDomain())
        }
    }

    // Special inputs in the CTN field switch between the development and production servers.
    // Returns true when the input was such a command and no registration should follow.
    private fun handleServerSwitch(devServerFlag: String, ctn: String): Boolean {
        // With flag Y and the development command, only a toast shows and true returns at once;
        // with flag N, ChangeDevServer("Y") is posted, a toast shows, and control falls through to
        // the restart below. The production command mirrors this with the flag reversed, and any
        // other input returns false.
        when(ctn) {
            "##개발서버" -> {
                if(devServerFlag == "Y") {
                    showToast("개발서버 접속 중입니다.")
                    return true
                } else {
                    postSideEffect(Effect.ChangeDevServer("Y"))
                    showToast("개발서버로 변경합니다.")
                }
            }
            "##상용서버" -> {
                if(devServerFlag == "Y") {
                    postSideEffect(Effect.ChangeDevServer("N"))
                    showToast("상용서버로 변경합니다.")
                } else {
                    showToast("상용서버 접속 중입니다.")
                    return true
                }
            }
            else -> { return false }
        }
        // Reached only after a switch posted ChangeDevServer; waits 1500 ms before RestartApp, and
        // since this runs in viewModelScope the restart is cancelled if the view model is cleared
        // first.
        viewModelScope.launch {
            delay(1500)
            postSideEffect(Effect.RestartApp)
        }
        return true
    }


    /********************** End Response **********************/

    data class State(
        val inputCtn: String,
        val inputMac: String,
        val inputBarcode: String,
        val blackboxModelInfo: BlackboxModelInfo,
        val wifiRegScreen: RegisterScreen,
        val popupUiState: PopupUiState
    ) : UIState

    /**
     * RequestRegisterByCtn carries the current dev-server flag as a string that handleServerSwitch
     * compares with "Y"; RequestRegisterByBarcode carries its own CTN instead of using the typed
     * one.
     */
    sealed interface Intent: BlackboxBaseStateViewModel.Intent {
        data object Init: Intent
        data class OnChangeInputCtn(val ctn: String): Intent
        data class OnChangeInputMac(val mac: String): Intent
        data class OnChangeInputBarcode(val barcode: String): Intent
        data class ChangeWifiRegScreen(val screen: RegisterScreen): Intent
        data class RequestRegisterByBarcode(val ctn: String, val country: String): Intent
        data class RequestRegisterByCtn(val isDevServer: String, val country: String): Intent
        data object ShowLegalPopup : Intent
        data object DismissPopup : Intent
        data object RegisterTimeoutToast : Intent
        data object RegisterTimeout : Intent
        data class SendRegisrationCode(val regiCode: String, val wifiSsid: String, val wifiPw: String) : Intent
        data class SendWifiMacRegistrationCode(val macCode: String) : Intent
        data class SendWifiConnectedRegistrationCode(val version: String, val regiCode: String, val wifiSsid: String, val wifiPw: String) : Intent
        data object GrantedLegal : Intent
        data object NeedToConfirmRegisteredBlackbox : Intent
    }

    /**
     * Carries registration codes, Wi-Fi credentials, a finished RegisterModel or an error message
     * to the screen as one-shot values.
     */
    sealed interface SideEffect : BlackboxBaseStateViewModel.Effect {
        data object DisConnetct : SideEffect
        data object WaitForRegisterConfirm : SideEffect
        data object RegisterTimeout : SideEffect
        data class SendRegistrationCode(val regiCode: String, val wifiSsid: String, val wifiPw: String) : SideEffect
        data class SendRegisrationCodeByMac(val macCode: String) : SideEffect
        data class SendRegisrationCodeByWifiConnected(val version: String, val regiCode: String, val wifiSsid: String, val wifiPw: String) : SideEffect
        data class RegisterFinish(val registerModel: RegisterModel) : SideEffect
        data object GrantedLegal : SideEffect
        data object NeedToConfirmRegisteredBlackbox : SideEffect
        data class ShowErrorPopup(val message: String) : SideEffect
        data object RequestRegisterFailed : SideEffect
    }

    /**
     * The only effects this class posts: StartTimer after a successful registration request,
     * ChangeDevServer with "Y" or "N", and RestartApp after a server switch.
     */
    sealed interface Effect: BlackboxBaseStateViewModel.Effect {
        data object StartTimer: Effect
        data class ChangeDevServer(val devServerFlag: String): Effect
        data object RestartApp: Effect
    }
}
