/*
 * Builds the blackbox management screen and the composables it uses: each dongle's list row,
 * purchase option cards, and the popups for ticket info, premium status and firmware updates.
 * BlackboxScreen reads the stored ICCID and collects the view model's state into
 * BlackboxManageScreen. Once on entry, it sends Init and, after a failed firmware result, a
 * fail-popup intent. It also collects side effects for as long as it stays composed. Rows and
 * popups never change state directly: every user action is sent as an Intent through onIntent.
 * saveDongleInfo writes the preference key that the screen reads back as the ICCID on its next
 * entry.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talrevia.dashcam.core.design.base.SpecificUiComponent
import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.design.style.caption1_2
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.remember
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.utils.time.fullDateFormat
import com.talrevia.dashcam.core.utils.time.parseOrNull
import com.talrevia.dashcam.core.utils.time.today
import com.pritabex.dashcamconnected.model.DongleInfo
import com.pritabex.dashcamconnected.util.toPeriodText
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.daysUntil
import kotlinx.datetime.format
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.ui.text.style.TextAlign
import com.talrevia.dashcam.core.design.style.blue50
import com.talrevia.dashcam.core.design.style.body2_1
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.mainBlue
import com.talrevia.dashcam.core.utils.extension.toYnString
import com.pritabex.dashcamconnected.util.Utility

val blackboxDialGroupCodeList = listOf(51,52,55,56)

/**
 * Hosts the screen. UI state flows from viewModel.state into BlackboxManageScreen, and user
 * actions flow back through the viewModel::intent reference.
 */
@Composable
fun BlackboxScreen(
    viewModel: BlackboxManageViewModel,
    onConnectUiState: (BaseViewModel) -> Unit,
    firmwareResult: String,
    firmwareFailIccid: String
) {
    val context = LocalContext.current
    // Reads the same KEY_UUID_CATM1 value that saveDongleInfo writes, so the ICCID saved last is
    // the one passed to Init.
    val iccid = SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_UUID_CATM1)
    val state by viewModel.state.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()

    Column(
        modifier = Modifier
            .background(white)
            .fillMaxSize()
            .padding(
                start = 0.dp, top = 0.dp, end = 0.dp, bottom = 68.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(title = stringResource(R.string.blackbox))

        BlackboxManageScreen(state, viewModel::intent, listState)
    }

    SpecificUiComponent(viewModel)

    // Keyed on Unit, so it runs once each time the screen enters composition. onConnectUiState
    // receives the view model before Init is sent, and the fail popup is requested only after
    // Init.
    LaunchedEffect(Unit) {
        onConnectUiState(viewModel)
        viewModel.intent(BlackboxManageViewModel.Intent.Init(iccid))
        // The comparison is exact and case-sensitive, so any other value, including "Fail", shows
        // no popup.
        if (firmwareResult.equals("fail"))
            viewModel.intent(BlackboxManageViewModel.Intent.ShowFirmwareUpdateFailPopup(firmwareFailIccid))
    }

    // Runs in its own effect so that collection, which suspends for as long as the screen stays
    // composed, does not block the Init intents above. The same listState given to
    // BlackboxManageScreen is passed to the collector.
    LaunchedEffect(Unit) {
        viewModel.sideEffect.collect(EffectCollector(context, listState))
    }
}

/**
 * Renders the header dot string followed by one space, in the same style as InfoText.
 */
@Composable
fun Dot(modifier: Modifier = Modifier) {
    InfoText(text = "${stringResource(R.string.text_header_dot)} ", modifier = modifier)
}

@Composable
fun InfoText(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = gray600,
        style = MaterialTheme.typography.caption1_2
    )
}

/**
 * Preview of a static, labelled DonutChart with maxProgress 1700 and no animation.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Preview
@Composable
private fun PreviewComponent() {
    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center) {
        DonutChart(
            animate = false,
            hasLabel = true,
            maxProgress = 1700,
            modifier = Modifier.padding(12.dp)
        )
    }
}

/**
 * remainingDays is the signed number of days from today to endDate. If endDate does not parse, the
 * end date falls back to today, giving 0. Any value of 0 or less picks the first set of texts. For
 * example, an end date five days ahead gives 5, which selects register_complete and a notice
 * formatted with 5.
 */
@Composable
fun PremiumFreeInfoPopup(
    endDate: String,
    onPositiveClick: () -> Unit,
) {
    val today = LocalDateTime.today().date
    val endLocalDate = LocalDateTime.parseOrNull(endDate, fullDateFormat)?.date ?: today
    val remainingDays = today.daysUntil(endLocalDate)
    val isPremiumFree = remainingDays <= 0

    val titleText = if (isPremiumFree) stringResource(R.string.register_dongle_premium_free_title) else stringResource(R.string.register_complete)
    val contentText = if (isPremiumFree) stringResource(R.string.register_des) else stringResource(R.string.welcome_premium_notice, remainingDays)
    val confirmText = if (isPremiumFree) stringResource(R.string.start_service) else stringResource(R.string.confirm)

    DefaultTitlePopup(
        title = titleText,
        contentText = contentText,
        positiveText = confirmText,
        cancelable = false,
        onPositiveClick = onPositiveClick
    )
}

/**
 * Shows the ticket name and the service end date in a non-cancelable popup.
 */
@Composable
fun TicketInfoPopup(
    info: DongleInfo,
    onPositiveClick: () -> Unit,
) {
    val context = LocalContext.current

    // Holds a String taken from charge.name.name, which fills the first two format arguments of
    // the description.
    val isPremiumFree = info.charge.name.name

    // Format of the service end date as delivered by the server
    val parseFormat = LocalDateTime.Format {
        // No separators are expected: a four-digit year, then two digits each for month, day,
        // hour, minute and second. LocalDateTime.parse throws if serviceEndDt does not match this
        // layout.
        year(); monthNumber(); dayOfMonth(); hour(); minute(); second()
    }
    // Output keeps only the date, with each number followed by its localized year, month or day
    // suffix. A space follows the year and month suffixes, and the time of day is dropped.
    val formatter = LocalDateTime.Format {
        year(); chars(context.getString(R.string.year) + " "); monthNumber(); chars(context.getString(R.string.month) + " ")
        dayOfMonth(); chars(context.getString(R.string.day))
    }
    val endDate = LocalDateTime.parse(info.serviceEndDt, parseFormat).format(formatter)

    val titleText = stringResource(R.string.register_dongle_ticket_info_title)
    val contentText = stringResource(R.string.register_dongle_ticket_info_desc, isPremiumFree, isPremiumFree, endDate)
    val confirmText = stringResource(R.string.confirm)

    DefaultTitlePopup(
        title = titleText,
        contentText = contentText,
        positiveText = confirmText,
        cancelable = false,
        onPositiveClick = onPositiveClick
    )
}

/**
 * Builds every text for one dongle row from DongleInfo and the selected ICCID, then draws the row
 * and a divider below it.
 */
@Composable
fun BlackboxItem(
    selectedIccid: String,
    info: DongleInfo,
    onIntent: (BlackboxBaseStateViewModel.Intent) -> Unit,
) {
    val isSelected = info.iccid == selectedIccid
    val isExpired = info.isExpired
    // The new badge appears only for a dongle that is not expired, has a premium or legacy charge,
    // and has versionStatus "3".
    val canCheckVersion = when {
        isExpired -> false
        info.charge.isPremium || info.charge.isLegacy -> info.versionStatus == "3"
        else -> false
    }
    val canDownloadVersion = info.blackboxNewVersionDownloadStatus == "R"

    val remainDaysText = stringResource(R.string.remain_days, info.serviceRemainDays.toPeriodText(LocalContext.current))
    // A version without a leading "v" gets one, so "1.2" becomes "Model (v1.2)" and "v1.2" stays
    // as it is. When checkBlackboxVersionInfo rejects the version, the text becomes the model name
    // followed by empty parentheses.
    val blackboxText = stringResource(R.string.blackbox) + ": " + info.blackboxModel.let { blackboxModel ->
        if (checkBlackboxVersionInfo(info.blackboxVersion)) {
            buildString {
                append(blackboxModel)
                append(" ")
                append("(${info.blackboxVersion.let { version -> if (!version.startsWith("v")) "v$version" else version }})")
            }
        } else {
            "$blackboxModel ()"
        }
    }

    // The speed gun line appears only when the version is non-empty and the charge is legacy, or
    // premium but not CAT-M1 LTE. Every other case yields an empty string.
    val speedgunText = if ((!info.charge.isLegacy && (info.charge.isCatm1Lte || !info.charge.isPremium)) || info.speedgunVersion.isEmpty()) {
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

    // Branch order sets priority: expiry overrides the download notice, and the download notice
    // overrides the "in use" label of the selected row. An expired CAT-M1 dongle with charge code
    // "109" or "110" gets the USIM-and-ticket message, while other CAT-M1 codes get the
    // ticket-only message.
    val statusText = when {
        isExpired -> when {
            info.charge.isCat4 -> stringResource(R.string.need_buy_usim_and_ticket)
            info.charge.isCatm1 -> if (info.charge.code == "109" || info.charge.code == "110"){
                stringResource(R.string.need_buy_usim_and_ticket)
            }else{
                stringResource(R.string.need_buy_ticket)
            }
            info.charge.isLegacyLte -> stringResource(R.string.need_buy_usim_and_ticket)
            info.charge.isLegacyWifi -> stringResource(R.string.need_buy_ticket)
            else -> ""
        }
        canDownloadVersion -> stringResource(R.string.firmware_download_now)
        isSelected -> stringResource(R.string.setting_using)
        else -> ""
    }

    // The selected dongle is passed as disabled. The click lambda is remembered against onIntent
    // and info, so a new DeviceChange lambda is created only when either of them changes.
    DongleListItem(
        dongle = info,
        isDisabled = isSelected,
        usageText = remainDaysText,
        address = info.iccid,
        primaryInfo = blackboxText,
        tertiaryInfo = imeiText,
        footnote = statusText,
        secondaryInfo = speedgunText,
        showNewBadge = canCheckVersion,
        onClick = remember(onIntent, info) {{ onIntent(BlackboxManageViewModel.Intent.DeviceChange(info)) }},
        onIntent = onIntent
    )

    HorizontalDivider(
        thickness = 1.dp,
        color = gray100
    )
}

/**
 * With a USIM, a single card is shown, which purchases with an empty code, and hidden is ignored.
 * Without one, the two ticket cards "108" and "106" appear unless hidden is true, and in that case
 * nothing is drawn.
 */
@Composable
fun Cat4InfoContent(
    hasUsim: Boolean,
    hidden: Boolean,
    onPurchase: (String) -> Unit
) {
    if (hasUsim) {
        PremiumInfoContent(
            labelResId = R.string.buy_new_usim,
            onClick = { onPurchase("") }
        )
    } else if (!hidden) {
        PremiumInfoContent(
            labelResId = R.string.buy_premium_ticket,
            selected = true,
            onClick = { onPurchase("108") }
        )

        Spacer(modifier = Modifier.height(8.dp))

        PremiumInfoContent(
            labelResId = R.string.buy_basic_ticket,
            onClick = { onPurchase("106") }
        )
    }
}

/**
 * Plan "109" offers a purchase with code "110", plans "111" and "112" both offer code "112", and
 * any other plan code draws nothing.
 */
@Composable
fun Catm1LteInfoContent(planCode: String, onPurchase: (String) -> Unit) {
    when (planCode) {
        "109" -> {
            PremiumInfoContent(
                labelResId = R.string.buy_lite_ticket,
                onClick = { onPurchase("110") }
            )
        }

        "111", "112" -> {
            PremiumInfoContent(
                labelResId = R.string.buy_connected_ticket,
                onClick = { onPurchase("112") }
            )
        }
    }
}

/**
 * On "yes", the popup is dismissed first, then two checks run in order. If disconnected, a toast
 * is shown. If code is not "01", a toast comes from Utility.getSuspendToast. Only when both checks
 * pass is the firmware update requested.
 */
@Composable
fun FirmwareUpdateFailPopup(
    iccid: String,
    code: String,
    connected: Boolean,
    onIntent: (BlackboxBaseStateViewModel.Intent) -> Unit
) {
    val context = LocalContext.current
    DefaultTitlePopup(
        contentText = stringResource(R.string.popup_blackbox_download_fail),
        negativeText = stringResource(R.string.no),
        positiveText = stringResource(R.string.yes),
        cancelable = false,
        onPositiveClick = {
            onIntent(BlackboxManageViewModel.Intent.DismissPopup)

            if (!connected) {
                onIntent(BlackboxManageViewModel.Intent.ShowToast(context.getString(R.string.live_unconnected)))
                // Returns from the click lambda only, so the update request below is skipped while
                // the popup stays dismissed.
                return@DefaultTitlePopup
            }

            if (code != "01") {
                onIntent(BlackboxManageViewModel.Intent.ShowToast(Utility.getSuspendToast(code)))
                return@DefaultTitlePopup
            }

            onIntent(BlackboxManageViewModel.Intent.RequestUpdateFirmware(iccid))
        },
        onNegativeClick = {
            onIntent(BlackboxManageViewModel.Intent.DismissPopup)
        }
    )
}

/**
 * The same confirm flow as FirmwareUpdateFailPopup, but the update for the dongle's ICCID is
 * requested without checking the connection or the code.
 */
@Composable
fun FirmwareUpdatePopup(
    dongleInfo: DongleInfo,
    onIntent: (BlackboxBaseStateViewModel.Intent) -> Unit
) {
    DefaultTitlePopup(
        contentText = stringResource(R.string.request_blackbox_update),
        positiveText = stringResource(R.string.yes),
        negativeText = stringResource(R.string.no),
        cancelable = false,
        onPositiveClick = {
            onIntent(BlackboxManageViewModel.Intent.DismissPopup)
            onIntent(BlackboxManageViewModel.Intent.RequestUpdateFirmware(dongleInfo.iccid))
        },
        onNegativeClick = {
            onIntent(BlackboxManageViewModel.Intent.DismissPopup)
        }
    )
}

/**
 * A selected card gets a blue50 background, a one-dp mainBlue border and mainBlue text. An
 * unselected card has a gray50 background, no border and gray900 text. Because modifier comes
 * first with a default, callers pass labelResId by name.
 */
@Composable
fun PremiumInfoContent(
    modifier: Modifier = Modifier.fillMaxWidth(),
    @StringRes labelResId: Int,
    selected: Boolean = false,
    onClick: () -> Unit,
) {
    Card(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = if (selected) blue50 else gray50),
        border = if (selected) BorderStroke(1.dp, mainBlue) else null
    ) {
        Box(
            Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                stringResource(labelResId),
                color = if (selected) mainBlue else gray900,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body2_1
            )
        }
    }
}

/**
 * Stores the chosen dongle's ICCID, charge code and three support flags. Each Boolean is written
 * through toYnString rather than as a Boolean value.
 */
fun saveDongleInfo(context: Context, dongleInfo: DongleInfo) {
    SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_UUID_CATM1, dongleInfo.iccid)
    SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_CHARGE_CODE, dongleInfo.charge.code)
    SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_SUPPORT_SOS, dongleInfo.isSupportSos.toYnString())
    SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_SUPPORT_REMOTE_PLAY, dongleInfo.isSupportRemotePlay.toYnString())
    SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_IS_SUPPORT_MY_DRIVE, dongleInfo.isSupportMyDrive.toYnString())
}
