package com.pritabex.dashcamconnected.presentation.blackbox

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.utils.time.fullDateFormat
import com.talrevia.dashcam.core.utils.time.parseOrNull
import com.talrevia.dashcam.core.utils.time.today
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.model.DongleInfo
import com.pritabex.dashcamconnected.util.toPeriodText
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.daysUntil
import kotlinx.datetime.format

@Composable
fun PremiumFreeInfoPopup(
    endDate: String,
    onPositiveClick: () -> Unit,
) {
    val today = LocalDateTime.today().date
    // An unparseable end date falls back to today, giving zero remaining days and the premium-free
    // wording.
    val endLocalDate = LocalDateTime.parseOrNull(endDate, fullDateFormat)?.date ?: today
    val remainingDays = today.daysUntil(endLocalDate)
    // Zero or negative means the end date is today or past; a positive count fills the welcome
    // notice.
    val isPremiumFree = remainingDays <= 0

    val titleText = if (isPremiumFree) stringResource(R.string.register_dongle_premium_free_title) else stringResource(R.string.register_complete)
    val contentText = if (isPremiumFree) stringResource(R.string.register_des) else stringResource(R.string.welcome_premium_notice, remainingDays)
    val confirmText = if (isPremiumFree) stringResource(R.string.start_service) else stringResource(R.string.confirm)

    DefaultTitlePopup(
        titleText = titleText,
        contentText = contentText,
        positiveButtonText = confirmText,
        cancelable = false,
        onPositiveClick = onPositiveClick
    )
}

@Composable
fun TicketInfoPopup(
    info: DongleInfo,
    onPositiveClick: () -> Unit,
) {
    val context = LocalContext.current

    // This is the charge name's text, not a Boolean; it fills the first two arguments of the
    // description.
    val isPremiumFree = info.charge.name.name

    // Format of the service end date as delivered by the server
    val parseFormat = LocalDateTime.Format {
        // No separators, so the source must be fixed-width digits in this exact order.
        year(); monthNumber(); dayOfMonth(); hour(); minute(); second()
    }
    val formatter = LocalDateTime.Format {
        year(); chars(context.getString(R.string.year) + " "); monthNumber(); chars(context.getString(R.string.month) + " ")
        dayOfMonth(); chars(context.getString(R.string.day))
    }
    // Parse throws on a mismatched string instead of falling back like PremiumFreeInfoPopup.
    val endDate = LocalDateTime.parse(info.serviceEndDt, parseFormat).format(formatter)

    val titleText = stringResource(R.string.register_dongle_ticket_info_title)
    val contentText = stringResource(R.string.register_dongle_ticket_info_desc, isPremiumFree, isPremiumFree, endDate)
    val confirmText = stringResource(R.string.confirm)

    DefaultTitlePopup(
        titleText = titleText,
        contentText = contentText,
        positiveButtonText = confirmText,
        cancelable = false,
        onPositiveClick = onPositiveClick
    )
}

@Composable
private fun BlackboxItem(
    selectedIccid: String,
    info: DongleInfo,
    onIntent: (BlackboxBaseStateViewModel.Intent) -> Unit,
) {
    val isSelected = info.iccid == selectedIccid
    val isExpired = info.isExpired()
    // Version checks are offered only for unexpired premium or legacy charges whose versionStatus
    // is "3".
    val canCheckVersion = when {
        isExpired -> false
        info.charge.isPremium() || info.charge.isLegacy() -> info.versionStatus == "3"
        else -> false
    }
    val canDownloadVersion = info.blackboxNewVersionDownloadStatus == "R"

    val remainDaysText = stringResource(R.string.remain_days, info.serviceRemainDays.toPeriodText(LocalContext.current))
    val blackboxText = stringResource(R.string.blackbox) + ": " + info.blackboxModel.let { blackboxModel ->
        if (checkBlackboxVersionInfo(info.blackboxVersion)) {
            buildString {
                append(blackboxModel)
                append(" ")
                // Adds "v" only when missing, e.g. "1.2" becomes "v1.2" and "v1.2" is unchanged.
                append("(${info.blackboxVersion.let { version -> if (!version.startsWith("v")) "v$version" else version }})")
            }
        } else {
            "$blackboxModel ()"
        }
    }

    // Shown only for legacy charges, or premium ones that are not Catm1Lte, and only with a
    // non-empty version.
    val speedgunText = if ((!info.charge.isLegacy() && (info.charge.isCatm1Lte() || !info.charge.isPremium())) || info.speedgunVersion.isEmpty()) {
        ""
    } else {
        buildString {
            append(stringResource(R.string.blackbox_manager_speedgun_version) + ": ")
            append(info.speedgunVersion.let { version -> if (!version.startsWith("v")) "v$version" else version })
        }
    }

    val imeiText = if (info.imei.isEmpty()) {
        ""
    } else {
        stringResource(R.string.imei) +": ${info.imei}"
    }

    // Expiry outranks the download prompt, which outranks the in-use label.
    val statusText = when {
        isExpired -> when {
            info.charge.isCat4() -> stringResource(R.string.need_buy_usim_and_ticket)
            // Catm1 codes "109" and "110" also need a USIM; other Catm1 codes need only a ticket.
            info.charge.isCatm1() -> if (info.charge.code == "109" || info.charge.code == "110"){
                stringResource(R.string.need_buy_usim_and_ticket)
            }else{
                stringResource(R.string.need_buy_ticket)
            }
            info.charge.isLegacyLte() -> stringResource(R.string.need_buy_usim_and_ticket)
            info.charge.isLegacyWifi() -> stringResource(R.string.need_buy_ticket)
            else -> ""
        }
        canDownloadVersion -> stringResource(R.string.firmware_download_now)
        isSelected -> stringResource(R.string.setting_using)
        else -> ""
    }

    DongleListItem(
        info = info,
        isSelected = isSelected,
        remainDaysText = remainDaysText,
        iccid = info.iccid,
        versionText = blackboxText,
        imeiText = imeiText,
        statusText = statusText,
        speedgunText = speedgunText,
        canCheckVersion = canCheckVersion,
        onClick = remember(onIntent, info) {{ onIntent(BlackboxManageViewModel.Intent.DeviceChange(info)) }},
        onIntent = onIntent
    )

    HorizontalDivider(
        thickness = 1.dp,
        color = gray100
    )
}
