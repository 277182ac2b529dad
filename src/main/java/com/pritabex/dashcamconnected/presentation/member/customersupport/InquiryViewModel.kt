/*
 * Backs a customer support screen with two inquiry forms, one about payments and one for other
 * issues, and turns the form contents into an email sent through SendGrid. The screen sends Intent
 * values to handleIntent, which routes each one to a private handler. Handlers change the single
 * immutable State through reduce, or open bottom sheets and popups whose click callbacks send more
 * intents or reduce state directly. Init must come first, because it stores the LocationUtil that
 * sendMail and the country line depend on and fills in the email field. The init intent for each
 * tab loads order ids or dongles from the server, and sending reads the current state into a
 * plain-text body.
 */
package com.pritabex.dashcamconnected.presentation.member.customersupport

import android.os.Build
import com.talrevia.dashcam.core.design.components.bottomsheet.BottomSheetItem
import com.talrevia.dashcam.core.design.state.BottomSheetUiState
import com.talrevia.dashcam.core.utils.location.LocationUtil
import com.talrevia.dashcam.core.utils.time.today
import com.skydoves.sandwich.onFailure
import com.skydoves.sandwich.onSuccess
import com.pritabex.dashcamconnected.DartNBIOTApplication
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.model.MyMenuInfo
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.model.DongleInfo
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.BaseStateViewModel
import com.pritabex.dashcamconnected.presentation.base.UIEffect
import com.pritabex.dashcamconnected.presentation.base.UIIntent
import com.pritabex.dashcamconnected.presentation.base.UIState
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import com.pritabex.dashcamconnected.presentation.member.MemberInfoViewModel
import com.pritabex.dashcamconnected.util.Utility
import com.pritabex.dashcamconnected.util.findCountry
import com.pritabex.dashcamconnected.util.getZendeskMail
import java.util.Locale
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.format.char
import kotlinx.datetime.toLocalDateTime
import uk.co.jakebreen.sendgridandroid.SendGridMail

/**
 * Keeps one State for the screen; every handler reads currentState and writes through reduce, so
 * the mail builders see the latest reduced values.
 */
class InquiryViewModel : BaseStateViewModel<InquiryViewModel.Intent, MemberInfoViewModel.Effect, InquiryViewModel.State>() {
    /**
     * Every input and click on the screen arrives as one of these, and handleIntent maps each to
     * exactly one handler.
     */
    sealed interface Intent : UIIntent {
        data class Init(val myMenuInfo: MyMenuInfo, val locationUtil: LocationUtil) : Intent
        data class InitPaymentInquiry(val iccid: String) : Intent
        data class InitOtherInquiry(val iccid: String) : Intent
        data class UpdateSelectedTab(val tabIndex: Int) : Intent
        data object OnClickOrderIdSelection : Intent
        data class UpdateSelectedOrderId(val orderId: String) : Intent
        data object OnClickSendPaymentInquiry : Intent
        data object OnClickSendOtherInquiry : Intent
        data class InputEmail(val email: String) : Intent
        data class InputInquiryContent(val content: String) : Intent
        data class InputInquiryTitle(val title: String) : Intent
        data class InputModelName(val name: String) : Intent
        data class InputFirmware(val firmware: String) : Intent
        data class InputAdditionalLink(val link: String) : Intent
        data object OnClickDongleList : Intent
        data object OnClickOrderNumberInfo : Intent
        data object OnClickAddLinkInfo : Intent
        data object OnClickDate : Intent
        data object OnClickTime : Intent
        data object DismissPopup : Intent
        data class UpdateDate(val millis: Long) : Intent
        data class UpdateTime(val hour: Int, val min: Int) : Intent
        data object ToggleAgreePersonalInfoUse : Intent
    }

    /**
     * A single snapshot that the screen renders; selectedDongle null means "not selected", and
     * date and time hold the issue moment reported in the other-inquiry mail.
     */
    data class State(
        val selectedTab: Int,
        val inputEmail: String,
        val orderIdList: List<String>,
        val dongleList: List<DongleInfo>,
        val selectedOrderId: String,
        val inquiryContent: String,
        val inquiryTitle: String,
        val selectedDate: LocalDate,
        val selectedTime: LocalTime,
        val additionalLink: String,
        val selectedDongle: DongleInfo?,
        val dongleModelName: String,
        val dongleFirmware: String,
        val popupUiState: PopupUiState,
        val isAgreePersonalInfoUse: Boolean,
    ) : UIState

    /**
     * Date and time default to the moment the ViewModel is created, so the issue time reads as now
     * until the user picks another.
     */
    override fun initialState(): State {
        return State(
            selectedTab = 0,
            inputEmail = "",
            orderIdList = emptyList(),
            dongleList = emptyList(),
            selectedOrderId = "",
            inquiryContent = "",
            inquiryTitle = "",
            selectedDate = LocalDateTime.today().date,
            selectedTime = LocalDateTime.today().time,
            additionalLink = "",
            selectedDongle = null,
            dongleModelName = "",
            dongleFirmware = "",
            popupUiState = PopupUiState.None,
            isAgreePersonalInfoUse = false,
        )
    }

    /**
     * Set only by Init and cleared in onCleared; while it is null, sendMail stops without sending
     * and the country line falls back to the default locale.
     */
    private var locationUtil: LocationUtil? = null
    /**
     * Used as the sender on every mail; the recipient comes from the device country instead.
     */
    private val supportEmail: String = "app-sender@mail.example"

    /**
     * A when over a sealed interface must be exhaustive, so adding an Intent subtype forces a new
     * branch here.
     */
    override fun handleIntent(intent: Intent) {
        when (intent) {
            is Intent.Init -> init(intent)
            is Intent.InitPaymentInquiry -> initPaymentInquiry(intent)
            is Intent.UpdateSelectedTab -> updateSelectedTab(intent)
            is Intent.OnClickOrderIdSelection -> showOrderIdList()
            is Intent.UpdateSelectedOrderId -> updateSelectedOrderId(intent)
            is Intent.OnClickSendPaymentInquiry -> sendPaymentInquiry()
            is Intent.OnClickSendOtherInquiry -> sendOtherInquiry()
            is Intent.InputEmail -> inputEmail(intent)
            is Intent.ToggleAgreePersonalInfoUse -> toggleAgreePersonalInfoUse()
            is Intent.InitOtherInquiry -> initOtherInquiry(intent)
            is Intent.InputInquiryContent -> inputInquiryContent(intent)
            is Intent.InputInquiryTitle -> inputInquiryTitle(intent)
            is Intent.InputModelName -> inputModelName(intent)
            is Intent.InputFirmware -> inputFirmware(intent)
            is Intent.InputAdditionalLink -> inputAdditionalLink(intent)
            is Intent.OnClickDongleList -> showDongleList()
            is Intent.OnClickOrderNumberInfo -> showOrderNumberInfo()
            is Intent.OnClickAddLinkInfo -> showAddLinkInfo()
            is Intent.OnClickDate -> showDatePicker()
            is Intent.OnClickTime -> showTimePicker()
            is Intent.DismissPopup -> dismissPopup()
            is Intent.UpdateDate -> updateDate(intent)
            is Intent.UpdateTime -> updateTime(intent)
        }
    }

    /**
     * Releases the reference to the LocationUtil passed in by Init once the ViewModel is cleared.
     */
    override fun onCleared() {
        locationUtil = null
        super.onCleared()
    }

    /**
     * Only the email is prefilled from the member info; the user can still overwrite it through
     * InputEmail.
     */
    private fun init(intent: Intent.Init) {
        locationUtil = intent.locationUtil
        reduce { copy(inputEmail = intent.myMenuInfo.memberInfo.email) }
    }

    /**
     * The iccid selects whose purchase history is fetched for the order number picker.
     */
    private fun initPaymentInquiry(intent: Intent.InitPaymentInquiry) {
        loadPurchaseHistory(intent.iccid)
    }

    /**
     * Switching tabs clears the shared free-text fields, the issue date and time, and the consent
     * flag. It keeps the email, order id, dongle, model name and firmware.
     */
    private fun updateSelectedTab(intent: Intent.UpdateSelectedTab) {
        reduce { copy(selectedTab = intent.tabIndex) }
        resetInputs()
    }

    /**
     * Each row sends UpdateSelectedOrderId with its own id; with no loaded history the sheet opens
     * with no rows.
     */
    private fun showOrderIdList() {
        val title = R.string.purchase_history_order_id
        val list = currentState.orderIdList

        val items = list.map { orderId ->
            BottomSheetItem(titleStr = orderId, onClick = { intent(Intent.UpdateSelectedOrderId(orderId)) })
        }

        showBottomSheet(state = BottomSheetUiState.Show(items = items, title = title))
    }

    private fun updateSelectedOrderId(intent: Intent.UpdateSelectedOrderId) {
        reduce { copy(selectedOrderId = intent.orderId) }
    }

    /**
     * The subject ends up as "[Dashcam App] [Payment Inquiry]" after sendMail adds its prefix.
     */
    private fun sendPaymentInquiry() {
        sendMail(title = "[Payment Inquiry]", content = buildPaymentInquiryBody(currentState.inquiryContent))
    }

    /**
     * The typed title is wrapped in brackets, so a title of Camera gives the subject "[Dashcam
     * App] [Camera]".
     */
    private fun sendOtherInquiry() {
        sendMail(title = "[${currentState.inquiryTitle}]", content = buildOtherInquiryBody(currentState.inquiryContent))
    }

    private fun inputEmail(intent: Intent.InputEmail) {
        reduce { copy(inputEmail = intent.email) }
    }

    /**
     * Reads the flag before reducing and writes its negation, so two toggles return to the
     * starting value.
     */
    private fun toggleAgreePersonalInfoUse() {
        val agreePersonalInfoUse = currentState.isAgreePersonalInfoUse
        reduce { copy(isAgreePersonalInfoUse = !agreePersonalInfoUse) }
    }

    /**
     * The iccid decides which dongle is moved to the front of the list in requestDongleList.
     */
    private fun initOtherInquiry(intent: Intent.InitOtherInquiry) {
        requestDongleList(intent.iccid)
    }

    private fun inputInquiryContent(intent: Intent.InputInquiryContent) {
        reduce { copy(inquiryContent = intent.content) }
    }

    private fun inputInquiryTitle(intent: Intent.InputInquiryTitle) {
        reduce { copy(inquiryTitle = intent.title) }
    }

    private fun inputModelName(intent: Intent.InputModelName) {
        reduce { copy(dongleModelName = intent.name) }
    }

    private fun inputFirmware(intent: Intent.InputFirmware) {
        reduce { copy(dongleFirmware = intent.firmware) }
    }

    private fun inputAdditionalLink(intent: Intent.InputAdditionalLink) {
        reduce { copy(additionalLink = intent.link) }
    }

    /**
     * The first row always clears the selection, followed by one row per loaded dongle labelled by
     * nickname; these rows reduce state directly instead of sending an intent.
     */
    private fun showDongleList() {
        val title = R.string.blackbox
        val list = currentState.dongleList

        val items = listOf(
            BottomSheetItem(
                title = R.string.inquiry_blackbox_not_selected,
                onClick = { reduce { copy(selectedDongle = null) } },
            ),
        ) + list.map { dongle ->
            BottomSheetItem(
                titleStr = dongle.nickname,
                onClick = { reduce { copy(selectedDongle = dongle) } },
            )
        }

        showBottomSheet(state = BottomSheetUiState.Show(items = items, title = title))
    }

    /**
     * Confirming the popup sends DismissPopup, which sets the popup state back to None.
     */
    private fun showOrderNumberInfo() {
        reduce {
            copy(
                popupUiState = PopupUiState.SimpleConfirmMessage(
                    text = R.string.order_id_desc,
                    onClickPositive = { intent(Intent.DismissPopup) },
                ),
            )
        }
    }

    private fun showAddLinkInfo() {
        reduce {
            copy(
                popupUiState = PopupUiState.SimpleConfirmMessage(
                    text = R.string.inquiry_other_add_link_info,
                    onClickPositive = { intent(Intent.DismissPopup) },
                ),
            )
        }
    }

    /**
     * Only switches popupUiState; the chosen value comes back through UpdateDate.
     */
    private fun showDatePicker() {
        reduce { copy(popupUiState = PopupUiState.DatePicker) }
    }

    /**
     * Only switches popupUiState; the chosen value comes back through UpdateTime.
     */
    private fun showTimePicker() {
        reduce { copy(popupUiState = PopupUiState.TimePicker) }
    }

    private fun dismissPopup() {
        reduce { copy(popupUiState = PopupUiState.None) }
    }

    /**
     * Epoch milliseconds become a calendar date in the device's current time zone, and the time
     * part is discarded.
     */
    private fun updateDate(intent: Intent.UpdateDate) {
        val date = Instant.fromEpochMilliseconds(intent.millis)
            .toLocalDateTime(TimeZone.currentSystemDefault())
            .date
        reduce { copy(selectedDate = date) }
    }

    private fun updateTime(intent: Intent.UpdateTime) {
        // Seconds and nanoseconds are set to zero, which matches the hour:minute form used in the
        // mail body.
        val time = LocalTime(intent.hour, intent.min, 0, 0)
        reduce { copy(selectedTime = time) }
    }

    /**
     * Called on tab change and after a successful send; date and time reset to the current moment,
     * not to the values from initialState.
     */
    private fun resetInputs() {
        reduce {
            copy(
                inquiryContent = "",
                inquiryTitle = "",
                additionalLink = "",
                selectedDate = LocalDateTime.today().date,
                selectedTime = LocalDateTime.today().time,
                isAgreePersonalInfoUse = false,
            )
        }
    }

    /**
     * Runs inside loadingRequest, and every exit path, including the early return, calls
     * setProgressState(false) to end the loading indicator.
     */
    private fun sendMail(title: String, content: String) = loadingRequest {
        // The recipient is derived from the device country code through getZendeskMail; a missing
        // LocationUtil, country code or mapping yields null.
        val emailDomain = locationUtil
            ?.getDeviceCountryCode()
            ?.getZendeskMail()

        // With no usable recipient the send is dropped silently: no toast is shown and the inputs
        // are kept.
        if (emailDomain.isNullOrBlank()) {
            setProgressState(false)
            return@loadingRequest
        }

        val mail = SendGridMail().apply {
            addRecipient(emailDomain, null)
            setFrom(supportEmail, null)
            setSubject("[Dashcam App] $title")
            setContent(content)
        }

        // A call that returns but reports isSuccessful false gets the same network error toast as
        // a call that fails outright. Only a successful send clears the form.
        sendGridClient.sendMail(mail)
            .onSuccess {
                setProgressState(false)
                if (data.isSuccessful()) {
                    showToast(R.string.send_mail_success)
                    resetInputs()
                } else {
                    showToast(R.string.network_error)
                }
            }
            .onFailure {
                setProgressState(false)
                showToast(R.string.network_error)
            }
    }

    /**
     * Loads the member's dongles so the other-inquiry form can attach device details to the mail.
     */
    private fun requestDongleList(iccid: String) = request {
        appClient.getDongleList()
            .onSuccess {
                // Server result codes: "0000" = success, "2401" = duplicated login
                val code = data.code
                if (code == "0000") {
                    // sortedBy on a Boolean puts false before true, and the sort is stable. The
                    // dongle matching the given iccid therefore moves to the front, and the rest
                    // keep the server's order. For dongles A, B and C where only B matches, the
                    // list becomes B, A, C.
                    val list = data.result.dongleList
                        .map { it.asDomain() }
                        .sortedBy { it.iccid != iccid }

                    // An empty result leaves any previously loaded list in place.
                    if (list.isNotEmpty()) {
                        reduce { copy(dongleList = list) }
                    }
                } else if (code == "2401") {
                    setProgressState(false)
                    emitEvent(ViewModelEvent.DuplicatedLogin)
                } else {
                    val message = data.message
                    // Falls back to showing the code itself when the server sends an empty
                    // message.
                    val errorMessage = if (message.isEmpty()) "error: $code" else message
                    emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(errorMessage)))
                    setProgressState(false)
                }
            }
            .onFailure {
                // Failures of the call itself are passed to handleRequestFailure.
                handleRequestFailure(true)
            }
    }

    /**
     * Fetches the purchase history for the given iccid and keeps only the order ids, in server
     * order.
     */
    private fun loadPurchaseHistory(iccid: String) = loadingRequest {
        purchaseClient.getPurchasesHistory(iccid)
            .onSuccess {
                val code = data.code
                if (code == "0000") {
                    setProgressState(false)
                    val list = data.result.purchaseHistories
                        .map { it.asDomain() }
                        .map { it.orderId }

                    if (list.isNotEmpty()) {
                        // The first order id becomes the default selection, so the payment mail
                        // has an order number even if the user never opens the picker. An empty
                        // history keeps the previous list and selection.
                        reduce { copy(orderIdList = list, selectedOrderId = list.first()) }
                    }
                } else if (code == "2401") {
                    setProgressState(false)
                    emitEvent(ViewModelEvent.DuplicatedLogin)
                } else {
                    val message = data.message
                    val errorMessage = if (message.isEmpty()) "error: $code" else message
                    emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(errorMessage)))
                    setProgressState(false)
                }
            }
            .onFailure {
                handleRequestFailure(true)
            }
    }

    private fun buildPaymentInquiryBody(content: String): String {
        // Builds a year-month-day hour:minute:second stamp from the current local time, taken once
        // per body.
        val submissionTime = LocalDateTime.today().format(
            LocalDateTime.Format {
                year(); char('-'); monthNumber(); char('-'); dayOfMonth()
                char(' ')
                hour(); char(':'); minute(); char(':'); second()
            },
        )

        return buildString {
            appendLine("[Payment Inquiry]")
            appendLine()
            appendLine("Order Number : ${currentState.selectedOrderId}")
            appendLine("Phone Brand : ${devicePhoneModel()}")
            appendLine("Email : ${currentState.inputEmail}")
            appendLine("Inquiry Details : $content")
            appendLine("Submission Time of the email : $submissionTime")
            // Consent time reuses the submission stamp, so it records when the mail was built, not
            // when the consent box was ticked. The last line uses append, so the body has no
            // trailing newline.
            append("Consent time : OK - $submissionTime")
        }
    }

    private fun buildOtherInquiryBody(content: String): String {
        // findCountry maps the device country code. If the LocationUtil, the code or the lookup is
        // missing, the default Locale is used instead. toLanguageTag then renders it as a BCP 47
        // tag such as en-US.
        val countryCode = locationUtil?.getDeviceCountryCode()?.let { findCountry(it) }
            ?: Locale.getDefault()
        val countryInfo = countryCode.toLanguageTag()
        val submissionTime = LocalDateTime.today().format(
            LocalDateTime.Format {
                year(); char('-'); monthNumber(); char('-'); dayOfMonth()
                char(' ')
                hour(); char(':'); minute(); char(':'); second()
            },
        )
        // The issue date and time are formatted separately and joined with a space in the Issue
        // Time line.
        val format = LocalDate.Format {
            year(); char('-'); monthNumber(); char('-'); dayOfMonth()
        }
        val timeFormat = LocalTime.Format {
            hour(); char(':'); minute()
        }

        val emailAddress = currentState.inputEmail
        val inquiryTitle = currentState.inquiryTitle
        val additionalLink = currentState.additionalLink
        val issueDate = currentState.selectedDate.format(format)
        val issueTime = currentState.selectedTime.format(timeFormat)

        // With no dongle selected, every device field becomes an empty string. The firmware line
        // always comes from the typed input, not from the dongle.
        val selectedDongle = currentState.selectedDongle
        val dongleModel = selectedDongle?.blackboxModel ?: ""
        val dongleMac = selectedDongle?.blackboxMac ?: ""
        val firmware = currentState.dongleFirmware
        val safetyVersion = selectedDongle?.speedgunVersion ?: ""
        val planType = selectedDongle?.charge?.displayName ?: ""
        val iccid = selectedDongle?.iccid ?: ""
        val imei = selectedDongle?.imei ?: ""

        return buildString {
            appendLine("[Other Inquiries]")
            appendLine()
            appendLine("Email : $emailAddress")
            appendLine("Title : $inquiryTitle")
            appendLine("Description : $content")
            appendLine("Issue Time : $issueDate $issueTime")
            appendLine("Dashcam Model : $dongleModel")
            appendLine("Dashcam Wi-Fi Mac Address: $dongleMac")
            appendLine("Firmware Version : $firmware")
            appendLine("Safety Version : $safetyVersion")
            appendLine("Current Plan : $planType")
            appendLine("ICCID: $iccid")
            appendLine("IMEI: $imei")
            appendLine("Country : $countryInfo")
            appendLine("Links : $additionalLink")
            appendLine("Phone Brand and Model : ${devicePhoneModel()}")
            // SDK_INT is the numeric API level, not the release name.
            appendLine("OS Version : ${Build.VERSION.SDK_INT}")
            appendLine("App Version : ${appVersionText()}")
            appendLine("Submission Time of the Email : $submissionTime")
            append("Consent time : OK - $submissionTime")
        }
    }

    /**
     * Returns the version name followed directly by the version code in parentheses, with no space
     * between them.
     */
    private fun appVersionText(): String {
        return Utility.AppVersion(DartNBIOTApplication.getContext()) + "(" +
            Utility.AppVersionCode(DartNBIOTApplication.getContext()) + ")"
    }

    /**
     * Leaves out the manufacturer when the model already begins with it, so the brand is not
     * repeated. With manufacturer Maker, device alpha and model Maker X1, the result is "alpha
     * (Maker X1)". Model X1 instead gives "Maker alpha (X1)". The prefix check is case-sensitive.
     */
    private fun devicePhoneModel(): String {
        val manufacturer = Build.MANUFACTURER ?: ""
        val device = Build.DEVICE ?: ""
        val model = Build.MODEL ?: ""

        return if (model.startsWith(manufacturer)) {
            "$device ($model)"
        } else {
            "$manufacturer $device ($model)"
        }
    }

    sealed interface Effect : UIEffect
}
