/*
 * Drives the blackbox management screen by turning UI intents into state reductions, one-shot side
 * effects, or server requests run through loadingRequest. The central path is requestDongleList:
 * it fetches the dongle list from appClient, maps the entries to domain objects, optionally sorts
 * them around a requested iccid, reduces them into State, and then hands the first dongle to an
 * optional callback. Remove, rename, firmware download, device change and refresh requests all
 * reload this list afterwards, or switch devices, once the server call succeeds. State is read
 * through currentState, while the pendingDongleRegistration flag carries a new registration
 * forward until handleInit next loads the list.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import com.talrevia.dashcam.core.design.components.bottomsheet.BottomSheetItem
import com.talrevia.dashcam.core.design.components.navigation.NavItem
import com.talrevia.dashcam.core.design.state.BottomSheetUiState
import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.enums.CarStatus
import com.pritabex.dashcamconnected.enums.Charge
import com.pritabex.dashcamconnected.enums.ChargeName
import com.pritabex.dashcamconnected.enums.ChargeTier
import com.pritabex.dashcamconnected.enums.ChargeType
import com.pritabex.dashcamconnected.enums.DriveStatus
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.enums.SuspendMode
import com.pritabex.dashcamconnected.model.DongleInfo
import com.pritabex.dashcamconnected.model.PurchaseSuccessInfo
import com.pritabex.dashcamconnected.network.model.response.BaseResponse
import com.pritabex.dashcamconnected.network.model.response.DongleListResponse
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.UIState
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import com.pritabex.dashcamconnected.util.Utility

/**
 * Keeps its screen state in the nested State class and hands popup and list changes to reducer
 * objects instead of copying State inline.
 */
class BlackboxManageViewModel : BlackboxBaseStateViewModel<BlackboxManageViewModel.State>() {

    /**
     * Starts with a blank uuid, an empty list, no popup, and a DongleInfo built from empty
     * strings, zeros, false flags, UNCONNECTED or UNKNOWN statuses, and a FREE WIFI LEGACY charge.
     */
    override fun initialState(): State = State(
        currentUuid = "",
        currentDongle = DongleInfo(
            "", CarStatus.UNCONNECTED, "", "", "", 0L, 0L, false, "", "", DriveStatus.UNKNOWN, false, 0,
            "", "", "", "", "", "",
            Charge("", ChargeName.WIFI, ChargeType.LEGACY, ChargeTier.FREE, ""),
            "", 0, "", "", 0, false, false, false, false, "", SuspendMode.UNKNOWN, "", "", "", "", "",
            0, 0, false, 0, "", "", "", "", false,
        ),
        dongleList = listOf(),
        popupUiState = PopupUiState.None,
    )

    /**
     * Events sent into handleIntent, either by the screen or by this class itself through
     * this.intent, as the bottom sheet items and the remove and update flows do.
     */
    sealed interface Intent : BlackboxBaseStateViewModel.Intent {
        data class Init(val iccid: String) : Intent
        data object DismissPopup : Intent
        data class RequestDongleList(val iccid: String) : Intent
        data class DeviceChange(val dongle: DongleInfo) : Intent
        data class OnClickSetting(val dongle: DongleInfo) : Intent
        data class Navigate(val screen: NavItem) : Intent
        data class ChangeNickname(val iccid: String, val nickname: String) : Intent
        data class RemoveBlackbox(val iccid: String) : Intent
        data class RequestUpdateFirmware(val iccid: String) : Intent
        data class ShowInputNicknamePopup(val dongle: DongleInfo) : Intent
        data class ShowConfirmRemovePopup(val dongle: DongleInfo) : Intent
        data class ShowFirmwareUpdatePopup(val dongle: DongleInfo) : Intent
        data class ShowFirmwareUpdateFailPopup(val iccid: String) : Intent
        data class OnClickUpdate(val dongle: DongleInfo) : Intent
        data class ShowToast(val text: String) : Intent
        data object OnClickRegister : Intent
        data class ShowPurchaseSuccessPopup(val info: PurchaseSuccessInfo) : Intent
        data object OnRegisteredNewDongle : Intent
        data object NavigateToMain : Intent
        data class OnClickInputPromotionCode(val targetIccid: String) : Intent
        data class ShowInputPromotionCodePopup(val iccid: String) : Intent
        data class RequestRegisterPromotionCode(val code: String, val iccid: String) : Intent
        data object ShowPurchaseFailPopup : Intent
        data class DongleInfoRefreshFromServer(val dongle: DongleInfo) : Intent
    }

    /**
     * One-shot events posted through postSideEffect for the screen to act on; they are not stored
     * in State.
     */
    sealed interface Effect : BlackboxBaseStateViewModel.Effect {
        data object UuidRefresh : Effect
        data class CheckPrevIccid(val iccid: String) : Effect
        data class UpdatePreferences(val dongle: DongleInfo) : Effect
        data class Navigate(val screen: NavItem) : Effect
        data object NavigateToMain : Effect
    }

    data class State(
        val currentUuid: String,
        val currentDongle: DongleInfo,
        val dongleList: List<DongleInfo>,
        val popupUiState: PopupUiState,
    ) : UIState

    // Set after a new dongle was registered; the next dongle list load then shows its plan information popup.
    private var pendingDongleRegistration: Boolean = false

    /**
     * Routes each intent to one handler. Some handlers only reduce state, some post an effect
     * directly, and others start a network request whose success callback may dispatch further
     * intents.
     */
    override fun handleIntent(intent: BlackboxBaseStateViewModel.Intent) {
        when (intent) {
            is Intent.Init -> handleInit(intent)
            is Intent.RequestDongleList -> handleRequestDongleList(intent)
            is Intent.DeviceChange -> handleDeviceChange(intent)
            is Intent.OnClickSetting -> handleOnClickSetting(intent)
            is Intent.ChangeNickname -> handleChangeNickname(intent)
            is Intent.ShowInputNicknamePopup -> handleShowInputNicknamePopup(intent)
            is Intent.RemoveBlackbox -> handleRemoveBlackbox(intent)
            is Intent.DismissPopup -> dismissPopup()
            is Intent.OnClickUpdate -> handleOnClickUpdate(intent)
            is Intent.ShowConfirmRemovePopup -> handleShowConfirmRemovePopup(intent)
            is Intent.ShowFirmwareUpdatePopup -> handleShowFirmwareUpdatePopup(intent)
            is Intent.RequestUpdateFirmware -> handleRequestUpdateFirmware(intent)
            is Intent.ShowFirmwareUpdateFailPopup -> handleShowFirmwareUpdateFailPopup(intent)
            is Intent.ShowToast -> handleShowToast(intent)
            is Intent.Navigate -> postSideEffect(Effect.Navigate(intent.screen))
            is Intent.OnClickRegister -> navigateToRegister()
            is Intent.ShowPurchaseSuccessPopup -> handleShowPurchaseSuccessPopup(intent)
            is Intent.OnRegisteredNewDongle -> markNewDongleRegistered()
            is Intent.NavigateToMain -> navigateToMain()
            is Intent.OnClickInputPromotionCode -> handleInputPromotionCode(intent)
            is Intent.RequestRegisterPromotionCode -> handleRequestRegisterPromotionCode(intent)
            is Intent.DongleInfoRefreshFromServer -> handleDongleInfoRefreshFromServer()
        }
    }

    private fun handleInit(intent: Intent.Init) {
        // The callback gets the first dongle of the sorted list, which is the one matching
        // intent.iccid when the comparator places it first. The premium-free case is checked
        // before the general pending case so it takes priority. For example, a pending
        // registration with a premium FREE charge shows PremiumFreeInformation, a pending
        // registration with any other charge shows TicketInformation, and no pending registration
        // shows nothing.
        requestDongleList(intent.iccid) { firstDongle ->
            when {
                // Returning here for a non-Cat4 dongle leaves pendingDongleRegistration set, so a
                // later Init can still show the popup.
                !firstDongle.charge.isCat4 -> return@requestDongleList
                pendingDongleRegistration &&
                    firstDongle.charge.isPremium &&
                    firstDongle.charge.tier == ChargeTier.FREE -> {
                    reduce(
                        SetPopupReducer(PopupUiState.PremiumFreeInformation(firstDongle)),
                    )
                    // Clearing the flag after showing the popup keeps later list loads from
                    // showing it again.
                    pendingDongleRegistration = false
                }
                pendingDongleRegistration -> {
                    reduce(
                        SetPopupReducer(PopupUiState.TicketInformation(firstDongle)),
                    )
                    pendingDongleRegistration = false
                }
            }
        }
    }

    private fun handleInputPromotionCode(intent: Intent.OnClickInputPromotionCode) {
        reduce(
            InputPromotionCodeReducer(intent),
        )
    }

    private fun markNewDongleRegistered() {
        pendingDongleRegistration = true
    }

    private fun navigateToMain() {
        postSideEffect(Effect.NavigateToMain)
    }

    private fun navigateToRegister() {
        postSideEffect(Effect.Navigate(NavScreen.BlackboxRegister))
    }

    private fun handleShowToast(intent: Intent.ShowToast) {
        showToast(intent.text)
    }

    private fun handleShowFirmwareUpdateFailPopup(intent: Intent.ShowFirmwareUpdateFailPopup) {
        reduce(
            FirmwareUpdateFailReducer(intent),
        )
    }

    private fun handleShowConfirmRemovePopup(intent: Intent.ShowConfirmRemovePopup) {
        reduce(
            BlackboxRemoveReducer(intent),
        )
    }

    private fun handleShowPurchaseSuccessPopup(intent: Intent.ShowPurchaseSuccessPopup) {
        reduce(
            PurchaseSuccessReducer(intent),
        )
    }

    private fun handleRequestUpdateFirmware(intent: Intent.RequestUpdateFirmware) {
        // After the firmware download succeeds, reloads the list using the uuid stored in state,
        // so the stored current device stays the sort target.
        requestDownloadFirmware(intent.iccid) {
            requestDongleList(currentState.currentUuid)
        }
    }

    private fun handleShowFirmwareUpdatePopup(intent: Intent.ShowFirmwareUpdatePopup) {
        reduce(
            RequestFirmwareUpdateReducer(intent),
        )
    }

    /**
     * Goes back through handleIntent rather than calling the popup handler directly, so both entry
     * points share the same route.
     */
    private fun handleOnClickUpdate(intent: Intent.OnClickUpdate) {
        this.intent(
            Intent.ShowFirmwareUpdatePopup(intent.dongle),
        )
    }

    private fun handleRemoveBlackbox(intent: Intent.RemoveBlackbox) {
        requestBlackboxRemove(intent.iccid) {
            // CheckPrevIccid is posted before a replacement device is chosen, so the screen sees
            // the removed iccid first.
            postSideEffect(Effect.CheckPrevIccid(intent.iccid))

            // The removed iccid is filtered out explicitly, so the pick is correct whether or not
            // the state list still holds it. For example, with [A, B, C] and A removed, the result
            // is DeviceChange(B); with only [A], the result is NavigateToMain.
            val nextIccid = currentState.dongleList.filterNot {
                it.iccid == intent.iccid
            }.firstOrNull()

            if (nextIccid != null) {
                this.intent(
                    Intent.DeviceChange(nextIccid),
                )
            } else {
                this.intent(
                    Intent.NavigateToMain,
                )
            }
        }
    }

    private fun handleShowInputNicknamePopup(intent: Intent.ShowInputNicknamePopup) {
        reduce(
            BlackboxRenameReducer(intent),
        )
    }

    private fun handleChangeNickname(intent: Intent.ChangeNickname) {
        // The nickname is passed through Utility.encodeUTF8 before it is sent. On success the
        // screen is told to refresh its uuid and the list is reloaded.
        requestChangeNickname(
            intent.iccid, Utility.encodeUTF8(intent.nickname),
        ) {
            postSideEffect(Effect.UuidRefresh)
            requestDongleList(currentState.currentUuid)
        }
    }

    private fun handleOnClickSetting(intent: Intent.OnClickSetting) {
        // Rename and delete are always offered. Each item dispatches a new intent, so the chosen
        // action runs through handleIntent like any other event.
        val items = mutableListOf(
            BottomSheetItem(R.string.change_nickname) {
                this.intent(
                    Intent.ShowInputNicknamePopup(intent.dongle),
                )
            },
            BottomSheetItem(R.string.delete_device) {
                this.intent(
                    Intent.ShowConfirmRemovePopup(intent.dongle),
                )
            },
        )

        // The promotion code entry is only added for dongles whose isDisplayPromotionCode is true.
        if (intent.dongle.isDisplayPromotionCode) {
            items.add(
                BottomSheetItem(R.string.enter_promo_code) {
                    this.intent(
                        Intent.OnClickInputPromotionCode(intent.dongle.iccid),
                    )
                },
            )
        }

        showBottomSheet(
            BottomSheetUiState.Show(
                items = items,
                isInvokeOnClickAfterDismiss = true,
            ),
        )
    }

    private fun handleDeviceChange(intent: Intent.DeviceChange) {
        // Only after the server accepts the switch is the list reloaded with the new iccid, so
        // that dongle sorts first; the preference update and uuid refresh effects are posted
        // afterwards.
        requestBlackboxChange(intent.dongle.iccid) {
            requestDongleList(intent.dongle.iccid)
            postSideEffect(Effect.UpdatePreferences(intent.dongle))
            postSideEffect(Effect.UuidRefresh)
        }
    }

    private fun dismissPopup() {
        reduce(
            ClearPopupReducer,
        )
    }

    private fun handleDongleInfoRefreshFromServer() {
        // The popup is dismissed before the reload starts, so it does not stay open over the
        // refreshed list.
        dismissPopup()
        requestDongleList(currentState.currentUuid)
    }

    private fun handleRequestDongleList(intent: Intent.RequestDongleList) {
        requestDongleList(intent.iccid)
    }

    /**
     * Firmware download and removal wrap their work in coroutine objects that receive this view
     * model and the success callback, so the callback runs only when those objects invoke it.
     */
    fun requestDownloadFirmware(iccid: String, onSuccess: () -> Unit) = loadingRequest(
        block = DownloadFirmwareCoroutine(iccid, this, onSuccess),
    )

    fun requestBlackboxRemove(iccid: String, onSuccess: () -> Unit) = loadingRequest(
        block = RemoveBlackboxCoroutine(iccid, this, onSuccess),
    )

    fun requestDongleList(iccid: String, onSuccess: ((DongleInfo) -> Unit)? = null) = loadingRequest {
        when (val response = appClient.getDongleList()) {
            is ApiResponse.Success -> {
                // Code "0000" is the only success code: its branch does the work and yields null,
                // and any other code becomes errorCode for the handling below.
                val errorCode = when ((response.data as BaseResponse).code) {
                    "0000" -> {
                        // Progress is cleared before processing, so every exit from this branch,
                        // including the early return, leaves it off.
                        setProgressState(false)

                        val dongleList = (response.data as DongleListResponse).result.dongleList

                        // An empty list goes to SelectUuidReducer and returns out of the whole
                        // loadingRequest block, so DongleListReducer, onSuccess and the error
                        // handling below are all skipped.
                        val uuidList = if (dongleList.isEmpty()) {
                            reduce(
                                SelectUuidReducer(iccid),
                            )
                            return@loadingRequest
                        } else {
                            // A non-blank iccid orders the list with DongleSortComparator; a blank
                            // one keeps the server's order.
                            if (iccid.isNotBlank()) {
                                dongleList.map { it.asDomain() }.sortedWith(
                                    DongleSortComparator(iccid),
                                )
                            } else {
                                dongleList.map { it.asDomain() }
                            }
                        }

                        reduce(
                            DongleListReducer(iccid, uuidList),
                        )

                        // Calling first() is safe here because the empty case has already
                        // returned.
                        onSuccess?.invoke(uuidList.first())
                        null
                    }

                    else -> (response.data as BaseResponse).code
                }

                // "2401" signals a duplicate login. Any other non-success code becomes a
                // ServerError that uses the server message, or "error: <code>" when the message is
                // empty; for example, code "5000" with a blank message shows "error: 5000".
                when (errorCode) {
                    null -> Unit
                    "2401" -> {
                        setProgressState(false)
                        emitEvent(ViewModelEvent.DuplicatedLogin)
                    }

                    else -> {
                        val error = ServerErrorMessage.Text(
                            (response.data as BaseResponse).message.ifEmpty {
                                "error: $errorCode"
                            },
                        )
                        emitEvent(ViewModelEvent.ServerError(error))
                        setProgressState(false)
                    }
                }
            }

            is ApiResponse.Failure -> {
                // Transport or parsing failures never reach the code checks above and are passed
                // to the shared failure handler with error display enabled.
                handleRequestFailure(showErrorMessage = true)
            }
        }
    }

    private fun registerPromotionCode(code: String, iccid: String) = loadingRequest {
        // The iccid and code are passed to PromotionCodeSubmitter in that order, which is the
        // reverse of this method's parameter order.
        PromotionCodeSubmitter(iccid, code, this@BlackboxManageViewModel).submit()
    }

    private fun handleRequestRegisterPromotionCode(intent: Intent.RequestRegisterPromotionCode) {
        registerPromotionCode(intent.code, intent.iccid)
    }
}
