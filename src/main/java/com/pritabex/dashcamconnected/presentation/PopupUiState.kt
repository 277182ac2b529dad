/*
 * Lists every popup the presentation layer can show as one sealed set of states, so a `when` over
 * a PopupUiState must handle each variant or use an else branch. Variants without data are
 * singleton objects; the rest are data classes that carry what the dialog displays or acts on,
 * such as a dongle, an SOS member or an ICCID. Some variants also carry callbacks to run when the
 * user confirms or finishes.
 */
package com.pritabex.dashcamconnected.presentation

import androidx.annotation.StringRes
import androidx.compose.runtime.Immutable

import com.talrevia.dashcam.core.design.components.navigation.NavItem
import com.pritabex.dashcamconnected.domain.enums.PopupOptionType
import com.pritabex.dashcamconnected.domain.model.SosMemberInfo
import com.pritabex.dashcamconnected.domain.model.TicketProductInfo
import com.pritabex.dashcamconnected.model.DongleInfo
import com.pritabex.dashcamconnected.model.GeofenceZone
import com.pritabex.dashcamconnected.model.MainInfo
import com.pritabex.dashcamconnected.model.PurchaseSuccessInfo

sealed interface PopupUiState {
    @Immutable data object None : PopupUiState
    @Immutable data object NeedDownloadForShare : PopupUiState
    @Immutable data object NetworkError : PopupUiState
    @Immutable data object UpdateMajor : PopupUiState
    @Immutable data object UpdateMinor : PopupUiState
    @Immutable data object RequireApprovalAge : PopupUiState
    @Immutable data object DatePicker : PopupUiState
    @Immutable data object Logout : PopupUiState
    @Immutable data object TimePicker : PopupUiState
    @Immutable data object Emergency : PopupUiState
    @Immutable data object ConfirmAppReviewBack : PopupUiState
    @Immutable data object AppReviewStep1 : PopupUiState
    @Immutable data object AppReviewStep2 : PopupUiState
    @Immutable data object ConfirmDelete : PopupUiState
    /**
     * This is the same confirmation as ConfirmDelete, plus a caller-supplied line of text; keeping
     * both lets callers that need no extra text use the object.
     */
    @Immutable data class ConfirmDeleteWithSubText(val subText: String) : PopupUiState
    @Immutable data object PermissionDenied : PopupUiState
    @Immutable data object PushAgree : PopupUiState
    @Immutable data object MonthlyReportUpgradeCharge : PopupUiState
    @Immutable data object LiveHistoryUpgradeCharge : PopupUiState
    @Immutable data object ExpiredPremiumFree : PopupUiState
    @Immutable data object PurchaseInformation : PopupUiState
    @Immutable data class PremiumFreeInformation(val dongle: DongleInfo) : PopupUiState
    @Immutable data class TicketInformation(val dongle: DongleInfo) : PopupUiState
    @Immutable data class BlackboxRemove(val dongle: DongleInfo) : PopupUiState
    @Immutable data class BlackboxRename(val dongle: DongleInfo) : PopupUiState
    @Immutable data object BlackboxOff : PopupUiState
    @Immutable data object LegalResponsibility : PopupUiState
    @Immutable data object EditSenderNumber : PopupUiState
    @Immutable data class SosEditName(val info: SosMemberInfo.SosMember) : PopupUiState
    @Immutable data class SosEditCtn(val info: SosMemberInfo.SosMember) : PopupUiState
    @Immutable data class SosDelete (val info: SosMemberInfo.SosMember) : PopupUiState
    @Immutable data object PurchaseFail : PopupUiState
    @Immutable data object GeofenceMax : PopupUiState
    @Immutable data object ThumbnailUpload : PopupUiState
    @Immutable data object UnavailableTax: PopupUiState

    @Immutable data class Confirm(val text: String) : PopupUiState
    @Immutable data class SimpleMessage(val text: Int) : PopupUiState
    /**
     * Data-class equality compares lambdas by reference, so two states built with separate lambdas
     * are never equal even if the text matches.
     */
    @Immutable data class SimpleConfirmMessage (val text: Int, val onClickPositive: () -> Unit) : PopupUiState
    data class SimpleConfirmStringMessage(val text: String, val onClickPositive: () -> Unit) : PopupUiState
    @Immutable data class PurchaseSuccess(val info: PurchaseSuccessInfo) : PopupUiState
    @Immutable data class EventPopup(val eventInfo: MainInfo.EventPopupInfo): PopupUiState
    @Immutable data class WebPopup(val adminPopupInfo: MainInfo.AdminPopupInfo) : PopupUiState
    @Immutable data class FirmwareUpdateFail(val iccid: String) : PopupUiState
    @Immutable data class InputPromotionCode(val iccid: String) : PopupUiState
    @Immutable data class Notice(val message: String) : PopupUiState
    @Immutable data class RequestFirmwareUpdate(val dongle: DongleInfo) : PopupUiState
    @Immutable data class DongleExpired(val dongle: DongleInfo) : PopupUiState
    @Immutable data class ConfirmDeleteGeofence(val zone: GeofenceZone) : PopupUiState
    @Immutable data class AlmostExpireTicket(val endDate: String, val optionType: PopupOptionType) : PopupUiState
    @Immutable data class RequireCheckPurchaseMinorConsent(val info: TicketProductInfo) : PopupUiState
    /**
     * The isJoin flag is the only data, and UnknownAge carries the same flag, so the type alone
     * selects which dialog appears.
     */
    @Immutable data class RequireCheckMinorConsent(val isJoin: Boolean) : PopupUiState
    @Immutable data class UnknownAge(val isJoin: Boolean) : PopupUiState
    /**
     * The nullable onFinish lets a caller pass nothing to run after the check;
     * UnknownAgeVerification has identical fields and differs only by type.
     */
    @Immutable data class RequireCheckAgeVerification(
        val info: MainInfo,
        val previousIccid: String,
        val onFinish: (() -> Unit)?,
    ) : PopupUiState
    @Immutable data class UnknownAgeVerification(
        val info: MainInfo,
        val previousIccid: String,
        val onFinish: (() -> Unit)?,
    ) : PopupUiState
    /**
     * The callback is held in the state itself, so whoever shows this popup is the one that
     * decides when revocation counts as complete.
     */
    @Immutable data class RevokeFms(val onCompleteRevoke: () -> Unit) : PopupUiState
    @Immutable data class PayOver(val uploadMaxCount: Int, val shockType: String): PopupUiState
    @Immutable data class UploadVideoCountOver(val text: Int, val max: Int): PopupUiState
    @Immutable data class ConfirmRemotePlay(val logId: String, @StringRes val message: Int): PopupUiState
    /**
     * No relation between remainCount and maxCount is enforced here, so both are shown exactly as
     * the caller passes them.
     */
    @Immutable data class ConfirmUploadVideo(val isFront: Boolean, val isPremium: Boolean, val remainCount: Int, val maxCount: Int): PopupUiState
    /**
     * Asks before downloading a clip of [size] bytes that is not cached yet; [route] opens it once
     * downloaded.
     */
    @Immutable data class ConfirmDownload(val route: NavItem, val size: Long): PopupUiState
}
