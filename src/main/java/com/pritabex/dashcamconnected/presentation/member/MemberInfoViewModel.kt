/*
 * Drives the member menu screen: account actions, push-setting toggles, terms consent and the SOS
 * contact list with its sender number. Every intent goes through handleIntent. Navigation intents
 * become one-shot Effects. Data intents start a server request inside loadingRequest, which checks
 * the response code. Code "0000" clears progress and reduces State, "2401" emits DuplicatedLogin,
 * other codes emit ServerError, and transport failures go to handleRequestFailure. SOS phone
 * numbers are AES-encrypted with clientKey on the way out and decrypted on the way in, so InitSos
 * must store the key before any SOS edit runs.
 */
package com.pritabex.dashcamconnected.presentation.member

import android.text.TextUtils
import com.talrevia.dashcam.core.design.components.bottomsheet.BottomSheetItem
import com.talrevia.dashcam.core.design.components.navigation.NavItem
import com.talrevia.dashcam.core.design.state.BottomSheetUiState
import com.talrevia.dashcam.core.design.state.TooltipUiState
import com.talrevia.dashcam.core.utils.crypto.AESCBCCrypto
import com.talrevia.dashcam.core.utils.extension.toYnString
import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.enums.DistanceUnit
import com.pritabex.dashcamconnected.domain.enums.MemberType
import com.pritabex.dashcamconnected.domain.enums.TemperatureUnit
import com.pritabex.dashcamconnected.domain.model.AppConfigInfo
import com.pritabex.dashcamconnected.domain.model.MyMenuInfo
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.domain.model.SosMemberInfo
import com.pritabex.dashcamconnected.domain.model.TermsInfo
import com.pritabex.dashcamconnected.domain.enums.SettingsItem
import com.pritabex.dashcamconnected.model.FmsInfo
import com.pritabex.dashcamconnected.network.model.request.AppConfigModifyRequest
import com.pritabex.dashcamconnected.network.model.request.MemberDropRequest
import com.pritabex.dashcamconnected.network.model.request.MemberTermsAgreeRequest
import com.pritabex.dashcamconnected.network.model.request.SosMemberPostData
import com.pritabex.dashcamconnected.network.model.request.SosMemberRequest
import com.pritabex.dashcamconnected.network.model.request.SosSenderCRUD
import com.pritabex.dashcamconnected.network.model.request.SosSenderRequest
import com.pritabex.dashcamconnected.network.model.request.TermsAgreeRequest
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.BaseStateViewModel
import com.pritabex.dashcamconnected.presentation.base.UIEffect
import com.pritabex.dashcamconnected.presentation.base.UIIntent
import com.pritabex.dashcamconnected.presentation.base.UIState
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent

/**
 * The base class receives the Intent, Effect and State types declared below. The base class calls
 * handleIntent for each dispatched intent and uses initialState for the first State. The reduce,
 * postSideEffect, loadingRequest, setProgressState and emitEvent helpers, and the membersClient
 * and appClient objects, all come from that base.
 */
class MemberInfoViewModel : BaseStateViewModel<MemberInfoViewModel.Intent, MemberInfoViewModel.Effect, MemberInfoViewModel.State>() {


    /**
     * Holds a single immutable snapshot of the screen, changed only through reduce. sosMemberList
     * and senderNumber hold decrypted phone numbers. clientKey is the AES key used for those
     * numbers, and it stays empty until InitSos runs.
     */
    data class State(
        val isFinishInit: Boolean,
        val myMenuInfo: MyMenuInfo,
        val popupUiState: PopupUiState,
        val tooltipUiState: TooltipUiState,
        val appConfigInfo: AppConfigInfo,
        val isExistDevice: Boolean,
        val termsList: List<TermsInfo>,
        val isAvailableNotification: Boolean,
        val clientKey: String,
        val sosMemberList: List<SosMemberInfo.SosMember>,
        val senderNumber: String,
        val senderDialCode: String,
        val sosMaxCount: Int,
    ) : UIState

    /**
     * Lists each user action or screen lifecycle step that the view can send. handleIntent maps
     * each one to a private handler or straight to an Effect.
     */
    sealed interface Intent : UIIntent {

        data class Init(
            val isExistDevice: Boolean
        ) : Intent

        data class InitConfigs(
            val isAvailableNotification: Boolean
        ) : Intent

        data object InitTerms : Intent

        data class UpdateNotificationAvailable(
            val isAvailable: Boolean
        ) : Intent

        data class UpdateIsExistDongle(
            val isExistDongle: Boolean
        ) : Intent

        data object OnClickMemberInfo : Intent

        data object OnClickNoticeEvent : Intent

        data object OnClickSettings : Intent

        data object OnClickFms : Intent

        data object OnClickServicePlan : Intent

        data object OnClickLogout : Intent

        data object RequestLogout : Intent

        data object DismissPopup : Intent

        data object DismissTooltip : Intent

        data object OnClickWithdrawal : Intent

        data object OnClickConnectedInfo : Intent

        /**
         * isSyncPritabex is passed unchanged into MemberDropRequest when the withdrawal is sent.
         */
        data class RequestWithdrawal(
            val isSyncPritabex: Boolean
        ) : Intent

        data object NavigateCustomerSupportScreen : Intent

        data object NavigateInquiryScreen : Intent

        data object OnClickSosManagement : Intent

        data object OnClickTip : Intent

        data object OnClickFaq : Intent

        data class ShowTooltip(
            val tooltip: TooltipUiState
        ) : Intent

        data class OnClickSettingItem(
            val menu: NavItem
        ) : Intent

        /**
         * item chooses which config field takes isSelected. Every other field in the request is
         * copied from the current appConfigInfo.
         */
        data class RequestAppConfigModify(
            val item: SettingsItem, val isSelected: Boolean
        ) : Intent

        data object OnClickLinkAppBanner : Intent

        data object OpenGoogleStore : Intent

        /**
         * onComplete is invoked with true only after the server answers "0000". On any other code,
         * or on a transport failure, it is never called.
         */
        data class OnChangeTermsAgree(
            val terms: TermsInfo,
            val newValue: Boolean,
            val onComplete: (Boolean) -> Unit
        ) : Intent

        data class ShowToast(
            val message: String
        ) : Intent

        data class OnClickTermsDetail(
            val termsTitle: String,
            val termsUrl: String
        ) : Intent

        data class ShowSimplePopup(
            val text: Int
        ) : Intent

        data object ShowNotificationPermissionPopup : Intent

        data class ShowPopup(
            val popup: PopupUiState
        ) : Intent

        /**
         * clientKey is stored in State first. It then serves as the key for decrypting the sender
         * number and every member ctn.
         */
        data class InitSos(
            val clientKey: String
        ) : Intent

        data class OnClickSosItem(
            val info: SosMemberInfo.SosMember
        ) : Intent

        data object OnClickSosNew : Intent

        /**
         * info identifies the member by its ctn. input is the new nickname and is checked against
         * the other members' nicknames.
         */
        data class RequestChangeNickname(
            val info: SosMemberInfo.SosMember,
            val input: String
        ) : Intent

        data class RequestDeleteMember(
            val info: SosMemberInfo.SosMember,
        ) : Intent

        data object OnClickSenderNumber : Intent

        data object OnClickNavigatePurchase : Intent

        data class RequestEditSenderNumber(
            val newPhoneNum: String
        ) : Intent

        /**
         * inputCtn may contain hyphens, which normalizeCtn strips before the duplicate check and
         * the upload.
         */
        data class RequestAddNewSosMember(
            val inputName: String,
            val inputCtn: String,
        ) : Intent
    }

    /**
     * Effects are one-shot signals consumed by the view, such as navigation, opening links and
     * pushing config switch values. They are not part of State.
     */
    sealed interface Effect : UIEffect {

        data object NavigateToNotice : Effect

        data class NavigateToFms(
            val url: String
        ) : Effect

        data class NavigateToServicePlan(
            val url: String
        ) : Effect

        data object NavigateToSettings : Effect

        data object NavigateToMemberInfo : Effect

        data object NavigateToWithdrawal : Effect

        data object NavigateToPurchaseHistory : Effect

        data object OpenDashCamLink : Effect

        data object OpenGoogleStore : Effect

        data class NavigateSettingItem(
            val menu: NavItem
        ) : Effect

        data class NavigateTermsDetail(
            val title: String,
            val url: String
        ) : Effect

        /**
         * Maps each SettingsItem entry to the value its switch should show, already combined with
         * the notification permission by postConfigValues.
         */
        data class UpdateConfigValue(
            val value: Map<SettingsItem, Boolean>
        ) : Effect

        data object OpenTipPage : Effect

        data object OpenFaqPage : Effect

        data object NavigateCustomerServiceScreen : Effect

        data object NavigateInquiryScreen : Effect

        data object NavigateSosManagement : Effect

        data object NavigateSosRegister : Effect

        data object NavigatePurchaseScreen : Effect

        data object NavigateUp : Effect

        /**
         * Posted only after logout or withdrawal returns "0000".
         */
        data object FinishRequest : Effect

    }

    //region Handle Intent
    override fun handleIntent(intent: Intent) {
        // Lifecycle intents (Init, InitConfigs, InitTerms, InitSos) start network loads. Click
        // intents mostly post an Effect directly or through a small helper.
        when (intent) {
            is Intent.Init -> initialize(intent)
            is Intent.InitConfigs -> initConfigs(intent)
            Intent.InitTerms -> initTerms()
            is Intent.UpdateNotificationAvailable -> updateNotificationAvailable(intent)
            is Intent.UpdateIsExistDongle -> updateIsExistDongle(intent)
            Intent.OnClickMemberInfo -> navigateToMemberInfo()
            Intent.OnClickNoticeEvent -> navigateToNotice()
            Intent.OnClickSettings -> navigateToSettings()
            Intent.OnClickFms -> navigateToFms()
            Intent.OnClickServicePlan -> navigateToServicePlan()
            Intent.OnClickLogout -> onClickLogout()
            Intent.RequestLogout -> confirmLogout()
            Intent.DismissPopup -> dismissPopup()
            Intent.OnClickWithdrawal -> navigateToWithdrawal()
            Intent.OnClickConnectedInfo -> navigateToPurchaseHistory()
            is Intent.RequestWithdrawal -> handleWithdrawalRequest(intent)
            is Intent.ShowTooltip -> showTooltip(intent)
            Intent.DismissTooltip -> clearTooltip()
            is Intent.OnClickSettingItem -> navigateSettingItem(intent)
            Intent.OnClickLinkAppBanner -> openDashCamLink()
            Intent.OpenGoogleStore -> openGoogleStore()
            is Intent.OnChangeTermsAgree -> onChangeTermsAgree(intent)
            is Intent.ShowToast -> showToast(intent.message)
            is Intent.OnClickTermsDetail -> postSideEffect(
                Effect.NavigateTermsDetail(
                    title = intent.termsTitle, url = intent.termsUrl
                )
            )

            is Intent.ShowSimplePopup -> showSimplePopup(intent)
            is Intent.ShowPopup -> showPopup(intent)
            is Intent.RequestAppConfigModify -> requestAppConfigModify(intent)
            Intent.OnClickSosManagement -> postSideEffect(Effect.NavigateSosManagement)
            is Intent.InitSos -> initSos(intent)
            is Intent.OnClickSosItem -> showSosItemSheet(intent)
            Intent.OnClickSosNew -> navigateSosRegister()
            Intent.OnClickSenderNumber -> onClickSenderNumber()
            Intent.DismissPopup -> dismissPopup()
            is Intent.RequestChangeNickname -> changeSosNickname(intent)
            is Intent.RequestDeleteMember -> deleteSosMember(intent)
            is Intent.RequestEditSenderNumber -> requestEditSenderNumber(intent)
            is Intent.RequestAddNewSosMember -> addSosMember(intent)

            Intent.OnClickTip -> postSideEffect(Effect.OpenTipPage)
            Intent.OnClickFaq -> postSideEffect(Effect.OpenFaqPage)
            Intent.NavigateCustomerSupportScreen -> postSideEffect(Effect.NavigateCustomerServiceScreen)
            Intent.NavigateInquiryScreen -> postSideEffect(Effect.NavigateInquiryScreen)

            Intent.ShowNotificationPermissionPopup -> showNotificationPermissionPopup()
            Intent.OnClickNavigatePurchase -> postSideEffect(Effect.NavigatePurchaseScreen)
            else -> Unit

        }
    }

    /**
     * The first State uses empty strings, false flags, KM and TEMP_C units, an empty member list
     * and sosMaxCount 1. These values stay on screen until the reducers applied on fetchMyMenu,
     * fetchAppConfig and the SOS loads replace them.
     */
    override fun initialState(): State = State(
        isFinishInit = false,
        myMenuInfo = MyMenuInfo(
            "",
            FmsInfo("", 0, false, ""),
            MyMenuInfo.NoticeInfo("", "", "", ""),
            MyMenuInfo.MemberInfo("", MemberType.UNKNOWN, ""),
            "",
            ""
        ),
        popupUiState = PopupUiState.None,
        tooltipUiState = TooltipUiState.None,
        appConfigInfo = AppConfigInfo(
            "",
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            DistanceUnit.KM,
            TemperatureUnit.TEMP_C,
            0
        ),
        isExistDevice = false,
        termsList = listOf(),
        isAvailableNotification = false,
        clientKey = "",
        sosMemberList = emptyList(),
        senderNumber = "",
        senderDialCode = "",
        sosMaxCount = 1
    )

    /**
     * Passes the intent to its reducer. No request is sent.
     */
    private fun updateIsExistDongle(intent: Intent.UpdateIsExistDongle) {
        reduce(
            UpdateExistDongleState(intent)
        )
    }

    private fun updateNotificationAvailable(intent: Intent.UpdateNotificationAvailable) {
        reduce(
            UpdateNotificationAvailableState(intent)
        )
    }
    /**
     * Reduces the device flag first, then loads the menu, so isExistDevice is already set when the
     * menu data arrives.
     */
    private fun initialize(intent: Intent.Init) {
        reduce(
            UpdateExistDeviceState(intent)
        )
        fetchMyMenu()
    }

    /**
     * fetchAppConfig reads isAvailableNotification in postConfigValues only when its response
     * arrives. The switch values therefore use whatever permission flag State holds at that
     * moment.
     */
    private fun initConfigs(intent: Intent.InitConfigs) {

        fetchAppConfig()

        this.intent(
            Intent.UpdateNotificationAvailable(intent.isAvailableNotification)
        )

    }

    /**
     * The order matters: the key is stored first, then the sender number is read. Members are
     * refreshed only in the sender callback, which runs only on a "0000" answer. If the sender
     * read fails, sosMemberList stays as it was.
     */
    private fun initSos(intent: Intent.InitSos) {
        reduce(
            UpdateSosClientKeyState(intent)
        )
        // The callback ignores the decrypted sender number it receives and reloads only the member
        // list.
        fetchSosSender(intent.clientKey) {
            refreshSosMembers(intent.clientKey)
        }
    }
    private fun initTerms() {

        requestTerms()

    }

    private fun navigateToNotice() {
        postSideEffect(Effect.NavigateToNotice)
    }

    private fun navigateToSettings() {
        postSideEffect(Effect.NavigateToSettings)
    }

    private fun navigateToMemberInfo() {
        postSideEffect(Effect.NavigateToMemberInfo)
    }

    /**
     * Reads the URL from the menu data in State. Before fetchMyMenu succeeds, this is the empty
     * string from initialState, and the same holds for the FMS URL below.
     */
    private fun navigateToServicePlan() {
        postSideEffect(Effect.NavigateToServicePlan(currentState.myMenuInfo.servicePlanUrl))
    }

    private fun navigateToFms() {
        postSideEffect(Effect.NavigateToFms(currentState.myMenuInfo.fmsInfo.url))
    }

    /**
     * Only opens the confirmation popup. The logout request is sent when the view dispatches
     * RequestLogout.
     */
    private fun onClickLogout() {
        reduce(ShowLogoutPopup)
    }

    /**
     * Dispatches DismissPopup as an intent before the request starts, so the popup closes even if
     * the logout later fails.
     */
    private fun confirmLogout() {
        this.intent(Intent.DismissPopup)
        requestLogout {
            postSideEffect(Effect.FinishRequest)
        }
    }

    private fun dismissPopup() {
        reduce(ClearPopup)
    }

    private fun clearTooltip() {
        reduce(ClearTooltip)
    }

    private fun showTooltip(intent: Intent.ShowTooltip) {
        reduce {
            copy(tooltipUiState = intent.tooltip)
        }
    }

    private fun openDashCamLink() {
        postSideEffect(Effect.OpenDashCamLink)
    }

    private fun openGoogleStore() {
        postSideEffect(Effect.OpenGoogleStore)
    }

    private fun navigateToWithdrawal() {
        postSideEffect(Effect.NavigateToWithdrawal)
    }

    private fun navigateToPurchaseHistory() {
        postSideEffect(Effect.NavigateToPurchaseHistory)
    }

    /**
     * Withdrawal has no confirmation step here. The request goes out right away and FinishRequest
     * follows only a "0000" answer.
     */
    private fun handleWithdrawalRequest(intent: Intent.RequestWithdrawal) {
        requestWithdrawal(intent.isSyncPritabex) {
            postSideEffect(Effect.FinishRequest)
        }
    }

    /**
     * The agree or disagree choice is sent at once for this single term. The terms list is
     * reloaded afterwards, whatever the outcome.
     */
    private fun onChangeTermsAgree(intent: Intent.OnChangeTermsAgree) {
        val terms = intent.terms
        val newValue = intent.newValue
        val fmsInfo = currentState.myMenuInfo.fmsInfo
        val isFmsConnected = fmsInfo.isConnected

        // Wraps the intent's Boolean callback, so that agreeTerms' no-argument onComplete reports
        // true.
        agreeTerms(terms, newValue) {
            intent.onComplete(true)
        }
    }

    private fun showSimplePopup(intent: Intent.ShowSimplePopup) {
        reduce(
            ShowSimpleMessagePopup(intent)
        )
    }

    private fun showNotificationPermissionPopup() {
        reduce(ShowPermissionDeniedPopup)
    }

    private fun showPopup(intent: Intent.ShowPopup) {
        reduce(
            ApplyPopupState(intent)
        )
    }

    /**
     * Builds a full AppConfigModifyRequest and sends it. The server receives every flag on each
     * change, not only the toggled one.
     */
    private fun requestAppConfigModify(intent: Intent.RequestAppConfigModify) {
        val options = currentState.appConfigInfo

        // This baseline copies every current flag and both units from State. Each branch below
        // overrides only its own fields.
        val requestIntent = AppConfigModifyRequest(
            push_yn = options.isEnabledAllPush.toYnString(),
            dp_yn = options.isEnabledDriveParkingPush.toYnString(),
            shock_noti = options.isUseShockPush.toYnString(),
            sos_flag = options.isUseSos.toYnString(),
            mydrive_flag = options.isUseMyDrive.toYnString(),
            bump_drive_push = options.isUseBumpDrivePush.toYnString(),
            upload_complete_noti = options.isUseUploadCompletePush.toYnString(),
            sos_regist_noti = options.isUseSosPush.toYnString(),
            firmware_update_push = options.isUseFirmwareUpdatePush.toYnString(),
            geofence_push = options.isUseGeofencePush.toYnString(),
            unit_temperature = options.unitTemperature.type,
            unit_distance = options.unitDistance.type
        )

        // SettingsItem is an enum, so this `when` is an exhaustive expression. Adding an entry
        // requires a new branch here and in postConfigValues.
        val request = when (intent.item) {
            // AllPush writes the selected value into push_yn and seven push fields. sos_flag and
            // mydrive_flag keep their current values. For example, turning AllPush off with SOS on
            // still sends sos_flag from the baseline.
            SettingsItem.AllPush -> {
                requestIntent.copy(
                    push_yn = intent.isSelected.toYnString(),
                    dp_yn = intent.isSelected.toYnString(),
                    shock_noti = intent.isSelected.toYnString(),
                    bump_drive_push = intent.isSelected.toYnString(),
                    upload_complete_noti = intent.isSelected.toYnString(),
                    sos_regist_noti = intent.isSelected.toYnString(),
                    firmware_update_push = intent.isSelected.toYnString(),
                    geofence_push = intent.isSelected.toYnString()
                )
            }

            // DrivingParkingPush and SuspendModePush both write dp_yn, so toggling either one
            // changes the same server field.
            SettingsItem.DrivingParkingPush -> {
                requestIntent.copy(
                    dp_yn = intent.isSelected.toYnString()
                )
            }

            // CloudSafetyAlert changes no field, so the request repeats the current values.
            SettingsItem.CloudSafetyAlert -> {
                requestIntent
            }

            SettingsItem.SosAlert -> {
                requestIntent.copy(
                    sos_flag = intent.isSelected.toYnString()
                )
            }

            SettingsItem.SosPush -> {
                requestIntent.copy(
                    sos_regist_noti = intent.isSelected.toYnString()
                )
            }

            SettingsItem.MyDrive -> {
                requestIntent.copy(
                    mydrive_flag = intent.isSelected.toYnString()
                )
            }

            SettingsItem.SuspendModePush -> {
                requestIntent.copy(
                    dp_yn = intent.isSelected.toYnString()
                )
            }

            SettingsItem.BumpPush -> {
                requestIntent.copy(
                    bump_drive_push = intent.isSelected.toYnString()
                )
            }

            SettingsItem.ShockPush -> {
                requestIntent.copy(
                    shock_noti = intent.isSelected.toYnString()
                )
            }

            SettingsItem.UploadCompletePush -> {
                requestIntent.copy(
                    upload_complete_noti = intent.isSelected.toYnString()
                )
            }

            SettingsItem.FirmwareUpdatePush -> {
                requestIntent.copy(
                    firmware_update_push = intent.isSelected.toYnString()
                )
            }

            SettingsItem.GeofencePush -> {
                requestIntent.copy(
                    geofence_push = intent.isSelected.toYnString()
                )
            }
        }

        // After a "0000" answer, modifyAppConfig refetches the config, which re-posts the switch
        // values and reduces the new config into State.
        modifyAppConfig(request)

    }

    private fun navigateSettingItem(intent: Intent.OnClickSettingItem) {
        postSideEffect(
            Effect.NavigateSettingItem(intent.menu)
        )
    }

    /**
     * Downloads the SOS member list and decrypts each ctn with clientKey before reducing.
     * sosMemberList therefore always holds plain numbers that the nickname, delete and add flows
     * compare and re-encrypt.
     */
    private fun refreshSosMembers(
        clientKey: String
    ) = loadingRequest {
        when (val requestResponse = membersClient.requestSosMemberList()) {
            is ApiResponse.Success -> with(requestResponse) {
                when (val code = data.code) {
                    "0000" -> {
                        val response = data
                        setProgressState(false)
                        val domain = response.asDomain()
                        val encodedSosMemberList = domain.memberList.map {
                            // The ctn is decrypted with the key passed in, not read from State.
                            // Callers pass either the key from InitSos or currentState.clientKey.
                            val decodeCtn = AESCBCCrypto.decryptInfo(clientKey, it.ctn)
                            it.copy(ctn = decodeCtn)
                        }
                        // The reducer receives both the decrypted list and the whole domain
                        // object.
                        reduce(
                            MaxReceiverCountStateReducer(encodedSosMemberList, domain)
                        )
                    }

                    "2401" -> {
                        setProgressState(false)
                        emitEvent(
                            ViewModelEvent.DuplicatedLogin
                        )
                    }

                    else -> {
                        val message = data.message.ifEmpty { "error: $code" }
                        emitEvent(
                            ViewModelEvent.ServerError(
                                message = ServerErrorMessage.Text(message)
                            )
                        )
                        setProgressState(false)
                    }
                }

            }

            is ApiResponse.Failure -> {
                // A transport failure leaves sosMemberList unchanged.
                handleRequestFailure(true)
            }
        }
    }

    // SOS Logic

    private fun showSosItemSheet(intent: Intent.OnClickSosItem) {
        // Builds a two-item sheet for the tapped member. Each item reduces a popup built from the
        // same OnClickSosItem intent, so the later rename or delete request still refers to that
        // member.
        val bottomSheetItems = listOf(
            // 프로필 이름 변경
            BottomSheetItem(
                title = R.string.change_nickname,
                onClick = {
                    reduce(
                        ShowSosEditNamePopup(
                            this,
                            intent
                        )
                    )
                }
            ),
            // 프로필 삭제
            BottomSheetItem(
                title = R.string.sos_sender_delete,
                onClick = {
                    reduce(
                        ShowSosDeletePopup(
                            this,
                            intent
                        )
                    )
                }
            )
        )
        showBottomSheet(
            BottomSheetUiState.Show(bottomSheetItems)
        )
    }

    /**
     * Renames one member by sending the whole edited list. The server receives a full replacement
     * list rather than a single change.
     */
    private fun changeSosNickname(
        intent: Intent.RequestChangeNickname
    ) {

        // The popup is dismissed before validation, so it also closes when the duplicate check
        // rejects the name.
        this.intent(Intent.DismissPopup)

        val resultList = currentState.sosMemberList.toMutableList()
        // Only other members count as duplicates. With members "Mom" and "Dad", renaming "Mom" to
        // "Dad" shows the toast and stops, while renaming "Mom" to "Mom" passes.
        val duplication = currentState.sosMemberList.any {
            it != intent.info && intent.input == it.nickname
        }

        if (duplication)
            return showToast(R.string.regi_sos_all_same)

        // info is expected to come from sosMemberList, so its ctn is found. If it were absent,
        // indexOfFirst would give -1 and the list access at that index would throw.
        val originIndex = resultList.indexOfFirst {
            it.ctn == intent.info.ctn
        }

        val originModel = resultList[originIndex]
        resultList[originIndex] = originModel.copy(
            nickname = intent.input
        )

        // The list goes out with plain ctns, and requestSosMemberUpdate encrypts them. On success
        // the list is reloaded from the server rather than taken from resultList.
        requestSosMemberUpdate(
            currentState.clientKey,
            resultList
        ) {
            refreshSosMembers(currentState.clientKey)
        }
    }

    /**
     * Removes every entry equal to info and uploads the rest. The server then holds exactly the
     * remaining members.
     */
    private fun deleteSosMember(
        intent: Intent.RequestDeleteMember
    ) {

        this.intent(Intent.DismissPopup)

        val filteredList =
            currentState.sosMemberList.filter { it != intent.info }

        requestSosMemberUpdate(
            currentState.clientKey,
            filteredList
        ) {
            refreshSosMembers(currentState.clientKey)
        }

    }

    private fun onClickSenderNumber() {
        reduce(ShowEditSenderNumberPopup)
    }

    private fun navigateSosRegister() {
        postSideEffect(Effect.NavigateSosRegister)
    }

    /**
     * Blank input is ignored: the popup stays open and no request is sent. Otherwise the popup
     * closes first and the number is encrypted and uploaded.
     */
    private fun requestEditSenderNumber(intent: Intent.RequestEditSenderNumber) {
        intent.newPhoneNum.let {
            if (it.isNotEmpty()) {
                this.intent(Intent.DismissPopup)
                // The completion callback does nothing here. State is updated inside
                // editSenderNumber itself.
                editSenderNumber(currentState.clientKey, it) {

                }
            }
        }
    }

    /**
     * Returns the ctn with hyphens removed, or "" after showing the blank toast when either field
     * is empty. Callers treat "" as "stop".
     */
    private fun normalizeCtn(
        name: String,
        ctn: String
    ): String {
        return if (TextUtils.isEmpty(name) || TextUtils.isEmpty(ctn)) {
            showToast(R.string.regi_sos_blank); ""
        } else {
            // For example, "12-34-56" becomes "123456". The inner empty check always passes here,
            // because the outer branch already handled an empty ctn.
            if (!TextUtils.isEmpty(ctn)) ctn.replace(Regex("-"), "") else ""
        }
    }

    /**
     * Validates the input, appends the new member to the current list and uploads the full list. A
     * clash with an existing nickname or an existing plain ctn rejects the input with the
     * duplicate toast.
     */
    private fun addSosMember(
        intent: Intent.RequestAddNewSosMember
    ) {

        // 전화번호 형식 검사
        val ctn = normalizeCtn(intent.inputName, intent.inputCtn)
        // An empty name or number has already shown its toast inside normalizeCtn.
        if (ctn.isBlank()) return

        // 중복 검증
        currentState.sosMemberList.find { member ->
            intent.inputName == member.nickname || ctn == member.ctn
        }?.let {
            // Rejects the input if either the name or the hyphen-free number matches any current
            // member.
            showToast(R.string.regi_sos_all_same)
            return
        }

        // A name made only of spaces passes normalizeCtn, because it is not empty, and stops here
        // without a toast.
        if (intent.inputName.isBlank())
            return

        val resultList = currentState.sosMemberList.toMutableList()
        // New members go in with isConsent=false and an empty dialCode. The server assigns the
        // real values, which appear after the refresh.
        resultList.add(
            SosMemberInfo.SosMember(
                ctn = ctn,
                nickname = intent.inputName,
                isConsent = false,
                dialCode = ""
            )
        )

        // On "0000", the list is reloaded, a success toast is shown and the view is asked to
        // navigate back. Any other outcome stays on the register screen.
        requestSosMemberUpdate(
            currentState.clientKey,
            resultList.toList()
        ) {
            refreshSosMembers(currentState.clientKey)
            showToast(R.string.sos_add_success)
            postSideEffect(Effect.NavigateUp)
        }
    }

    //endregion

    //region App Config

    private fun postConfigValues(info: AppConfigInfo) {
        // Maps each SettingsItem to its stored flag and masks it with the permission check. For
        // example, a push item that needs the permission and is enabled in config shows false
        // while isAvailableNotification is false. SuspendModePush mirrors DrivingParkingPush, and
        // CloudSafetyAlert is always false.
        val list = SettingsItem.entries.map {
            val enabled = when (it) {
                SettingsItem.AllPush -> info.isEnabledAllPush
                SettingsItem.DrivingParkingPush -> info.isEnabledDriveParkingPush

                SettingsItem.SuspendModePush -> info.isEnabledDriveParkingPush

                SettingsItem.BumpPush -> info.isUseBumpDrivePush

                SettingsItem.ShockPush -> info.isUseShockPush
                SettingsItem.SosPush -> info.isUseSosPush
                SettingsItem.MyDrive -> info.isUseMyDrive
                SettingsItem.UploadCompletePush -> info.isUseUploadCompletePush
                SettingsItem.FirmwareUpdatePush -> info.isUseFirmwareUpdatePush
                SettingsItem.GeofencePush -> info.isUseGeofencePush
                SettingsItem.SosAlert -> info.isUseSos
                SettingsItem.CloudSafetyAlert -> false
            }

            // Items that need the notification permission are shown off while it is unavailable
            val value =
                (!it.isNeedNotificationPermissions || currentState.isAvailableNotification) && enabled

            // Each entry yields one pair. SettingsItem entries are unique, so toMap keeps every
            // entry.
            it to value
        }.toMap()

        postSideEffect(Effect.UpdateConfigValue(list))
    }

    /**
     * Loads the app config. On "0000", it posts the switch values from the fresh response and then
     * stores the config in State.
     */
    private fun fetchAppConfig() = loadingRequest {
        when (val requestResponse = appClient.getAppConfig()) {
            is ApiResponse.Success -> with(requestResponse) {
                when (val code = data.code) {
                    "0000" -> {
                        val response = data

                        setProgressState(false)

                        // The values come from response.result directly, not from
                        // currentState.appConfigInfo, which the next line has not yet updated.
                        postConfigValues(response.result.asDomain())

                        reduce(
                            ApplyAppConfigState(response)
                        )

                    }

                    "2401" -> {
                        setProgressState(false)
                        emitEvent(
                            ViewModelEvent.DuplicatedLogin
                        )
                    }

                    else -> {
                        // When the server sends an empty message, the text falls back to "error: "
                        // plus the code. Every other request in this class uses the same fallback.
                        val message = data.message.ifEmpty { "error: $code" }
                        emitEvent(
                            ViewModelEvent.ServerError(
                                message = ServerErrorMessage.Text(message)
                            )
                        )
                        setProgressState(false)
                    }

                }

            }

            is ApiResponse.Failure -> {
                handleRequestFailure(true)
            }
        }
    }

    /**
     * Sends the whole config request. On "0000", it reloads the config, so State and the switches
     * reflect what the server stored.
     */
    private fun modifyAppConfig(
        request: AppConfigModifyRequest
    ) = loadingRequest {
        when (val requestResponse = appClient.postAppConfigModify(request)) {
            is ApiResponse.Success -> with(requestResponse) {
                when (val code = data.code) {
                    "0000" -> {
                        setProgressState(false)
                        // The refetch runs as a separate loadingRequest after this one clears
                        // progress.
                        fetchAppConfig()
                    }

                    "2401" -> {
                        setProgressState(false)
                        emitEvent(
                            ViewModelEvent.DuplicatedLogin
                        )
                    }

                    else -> {
                        val message = data.message.ifEmpty { "error: $code" }
                        emitEvent(
                            ViewModelEvent.ServerError(
                                message = ServerErrorMessage.Text(message)
                            )
                        )
                        setProgressState(false)
                    }

                }

            }

            is ApiResponse.Failure -> {
                handleRequestFailure(true)
            }
        }
    }

    //endregion

    //region Terms Update

    private fun agreeTerms(
        term: TermsInfo,
        checked: Boolean,
        onComplete: () -> Unit
    ) = loadingRequest {
        // Sends a single TermsAgreeRequest for one term id with its yn value. This request has no
        // DuplicatedLogin branch: every code other than "0000" is shown as a ServerError.
        when (val requestResponse = membersClient.requestAgreeTerms(
            MemberTermsAgreeRequest(listOf(TermsAgreeRequest(term.id, checked.toYnString())))
        )) {
            is ApiResponse.Success -> with(requestResponse) {
                when (val code = data.code) {
                    "0000" -> {
                        setProgressState(false)
                        // The terms are reloaded before onComplete runs, and again on every
                        // failure path below, so the list shown is the server's current consent
                        // rather than the local toggle.
                        requestTerms()
                        onComplete()
                    }

                    else -> {
                        // On a rejected code, the list is reloaded and the error is shown, and
                        // onComplete is not called.
                        setProgressState(false)
                        requestTerms()
                        val message = data.message.ifEmpty { "error: $code" }
                        emitEvent(
                            ViewModelEvent.ServerError(
                                message = ServerErrorMessage.Text(message)
                            )
                        )
                    }

                }


            }

            is ApiResponse.Failure -> {
                requestTerms()
                handleRequestFailure(true)
            }
        }
    }

    /*member domain*/
    fun requestLogout(onSuccess: () -> Unit) = loadingRequest {
        // Public entry point for logout. The caller's onSuccess runs only on "0000"; confirmLogout
        // passes a callback that posts FinishRequest.
        when (val requestResponse = membersClient.requestLogout()) {
            is ApiResponse.Success -> with(requestResponse) {
                when (val code = data.code) {
                    "0000" -> {
                        setProgressState(false)
                        onSuccess()
                    }

                    "2401" -> {
                        setProgressState(false)
                        emitEvent(
                            ViewModelEvent.DuplicatedLogin
                        )
                    }

                    else -> {
                        val message = data.message.ifEmpty { "error: $code" }
                        emitEvent(
                            ViewModelEvent.ServerError(
                                message = ServerErrorMessage.Text(message)
                            )
                        )
                        setProgressState(false)
                    }

                }

            }

            is ApiResponse.Failure -> {
                handleRequestFailure(true)
            }
        }
    }

    /**
     * Public method that reloads the terms list into State. initTerms and every branch of
     * agreeTerms call it.
     */
    fun requestTerms() = loadingRequest {
        when (val requestResponse = membersClient.requestTerms()) {
            is ApiResponse.Success -> with(requestResponse) {
                when (val code = data.code) {
                    "0000" -> {
                        val response = data
                        setProgressState(false)

                        // On success the whole response goes to TermsListStateReducer, which
                        // replaces termsList from it.
                        reduce(
                            TermsListStateReducer(response)
                        )


                    }

                    "2401" -> {
                        setProgressState(false)
                        emitEvent(
                            ViewModelEvent.DuplicatedLogin
                        )
                    }

                    else -> {
                        val message = data.message.ifEmpty { "error: $code" }
                        emitEvent(
                            ViewModelEvent.ServerError(
                                message = ServerErrorMessage.Text(message)
                            )
                        )
                        setProgressState(false)
                    }

                }

            }

            is ApiResponse.Failure -> {
                handleRequestFailure(true)
            }
        }
    }

    /**
     * Public entry point for withdrawal. syncPritabex is wrapped in MemberDropRequest, and
     * onSuccess runs only on "0000".
     */
    fun requestWithdrawal(syncPritabex: Boolean, onSuccess: () -> Unit) = loadingRequest {

        when (val requestResponse = membersClient.requestWithdrawal(MemberDropRequest(syncPritabex))) {
            is ApiResponse.Success -> with(requestResponse) {
                when (val code = data.code) {
                    "0000" -> {
                        setProgressState(false)
                        onSuccess.invoke()
                    }

                    "2401" -> {
                        setProgressState(false)
                        emitEvent(
                            ViewModelEvent.DuplicatedLogin
                        )
                    }

                    else -> {
                        val message = data.message.ifEmpty { "error: $code" }
                        emitEvent(
                            ViewModelEvent.ServerError(
                                message = ServerErrorMessage.Text(message)
                            )
                        )
                        setProgressState(false)
                    }

                }

            }

            is ApiResponse.Failure -> {
                handleRequestFailure(true)
            }
        }
    }

    //endregion

    //region My Menu

    private fun fetchMyMenu() = loadingRequest {
        // Loads the menu data that navigateToFms and navigateToServicePlan later read URLs from.
        // initialize triggers this load.
        when (val requestResponse = appClient.getMyMenu()) {
            is ApiResponse.Success -> with(requestResponse) {
                when (val code = data.code) {
                    "0000" -> {
                        val response = data
                        setProgressState(false)
                        // The response is handed to MenuLoadedStateReducer only after progress is
                        // cleared.
                        reduce(
                            MenuLoadedStateReducer(response)
                        )
                    }

                    "2401" -> {
                        setProgressState(false)
                        emitEvent(
                            ViewModelEvent.DuplicatedLogin
                        )
                    }

                    else -> {
                        val message = data.message.ifEmpty { "error: $code" }
                        emitEvent(
                            ViewModelEvent.ServerError(
                                message = ServerErrorMessage.Text(message)
                            )
                        )
                        setProgressState(false)
                    }

                }
            }

            is ApiResponse.Failure -> {
                handleRequestFailure(true)
            }
        }
    }

    //endregion

    //region SOS

    private fun fetchSosSender(
        clientKey: String,
        onSenderEditDone: (String) -> Unit
    ) = loadingRequest {
        // Reads the current sender number with a READ request. It shares requestSosSender with no
        // write payload and runs it inside this loadingRequest.
        val request = SosSenderRequest(SosSenderCRUD.READ)
        requestSosSender(clientKey, request, onSenderEditDone)
    }

    /**
     * Public suspend method that must run inside a coroutine, such as the loadingRequest in
     * fetchSosSender. On "0000" it decrypts the returned sender number, reduces it with the
     * response, and then calls onDone with the plain number.
     */
    suspend fun requestSosSender(
        clientKey: String,
        request: SosSenderRequest,
        onDone: (String) -> Unit
    ) {
        // request
        when (val requestResponse = membersClient.requestSosSenderModify(request)) {

            is ApiResponse.Failure -> {
                handleRequestFailure(true)
            }

            is ApiResponse.Success -> with(requestResponse) {
                when (val code = data.code) {
                    "0000" -> {
                        val response = data
                        setProgressState(false)
                        // The sender number arrives encrypted with clientKey, the same key InitSos
                        // stored.
                        val origin = AESCBCCrypto.decryptInfo(clientKey, response.sosSenderNumber)

                        reduce(
                            SetSosSenderStateReducer(origin, response)
                        )

                        // onDone runs after the reduce, so a callback that reads State sees the
                        // new sender number.
                        onDone(origin)
                    }

                    "2401" -> {
                        setProgressState(false)
                        emitEvent(
                            ViewModelEvent.DuplicatedLogin
                        )
                    }

                    else -> {
                        val message = data.message.ifEmpty { "error: $code" }
                        emitEvent(
                            ViewModelEvent.ServerError(
                                message = ServerErrorMessage.Text(message)
                            )
                        )
                        setProgressState(false)
                    }
                }
            }
        }
    }

    /**
     * Uploads a new sender number with an UPDATE request. The number is encrypted with clientKey,
     * and the plain input is stored on success.
     */
    private fun editSenderNumber(
        clientKey: String,
        inputStr: String,
        onEditEnd: (String) -> Unit
    ) = loadingRequest {

        // AES 통신 암호화 한다.
        val encodePhoneNumber = AESCBCCrypto.encryptInfo(
            sKey = clientKey,
            text = inputStr
        )

        // The encrypted value goes into the request body. The plain inputStr is kept for State and
        // the callback.
        val reqBody = SosSenderRequest(
            SosSenderCRUD.UPDATE,
            encodePhoneNumber
        )

        when (val requestResponse = membersClient.requestSosSenderModify(reqBody)) {
            is ApiResponse.Failure -> {
                handleRequestFailure(true)
            }

            is ApiResponse.Success -> with(requestResponse) {
                when (val code = data.code) {
                    "0000" -> {
                        val response = data
                        setProgressState(false)
                        // State receives the plain inputStr rather than a decrypted value from the
                        // response, so senderNumber shows exactly what was typed.
                        reduce(
                            SetSosSenderStateReducer(inputStr, response)
                        )
                        onEditEnd(inputStr)
                    }

                    "2401" -> {
                        setProgressState(false)
                        emitEvent(
                            ViewModelEvent.DuplicatedLogin
                        )
                    }

                    else -> {
                        val message = data.message.ifEmpty { "error: $code" }
                        emitEvent(
                            ViewModelEvent.ServerError(
                                message = ServerErrorMessage.Text(message)
                            )
                        )
                        setProgressState(false)
                    }
                }
            }
        }

    }

    /**
     * Uploads the complete member list. The rename, delete and add flows all build the full
     * desired list and send it through here.
     */
    private fun requestSosMemberUpdate(
        clientKey: String,
        list: List<SosMemberInfo.SosMember>,
        onDone: () -> Unit,
    ) = loadingRequest {

        // Each ctn is encrypted with the same client key used to decrypt it in refreshSosMembers.
        // Nicknames are sent as they are.
        val encodedSosMemberList = list.map {
            val encodeCtn = AESCBCCrypto.encryptInfo(
                sKey = clientKey,
                text = it.ctn
            )
            SosMemberPostData(
                nickname = it.nickname,
                ctn = encodeCtn
            )
        }

        // Only nickname and encrypted ctn are sent. isConsent and dialCode from the local model
        // are not part of the request.
        val requestBody = SosMemberRequest(
            memberList = encodedSosMemberList
        )

        // API 호출
        when (val requestResponse = membersClient.requestSosMemberUpdate(requestBody)) {
            is ApiResponse.Failure -> {
                handleRequestFailure(true)
            }

            is ApiResponse.Success -> with(requestResponse) {
                when (val code = data.code) {
                    "0000" -> {
                        setProgressState(false)
                        // onDone runs only on "0000". Every caller reloads the list in it, so a
                        // failed update leaves sosMemberList as it was.
                        onDone()
                    }

                    "2401" -> {
                        setProgressState(false)
                        emitEvent(
                            ViewModelEvent.DuplicatedLogin
                        )
                    }

                    else -> {
                        val message = data.message.ifEmpty { "error: $code" }
                        emitEvent(
                            ViewModelEvent.ServerError(
                                message = ServerErrorMessage.Text(message)
                            )
                        )
                        setProgressState(false)

                    }
                }
            }
        }
    }

    //endregion

}
