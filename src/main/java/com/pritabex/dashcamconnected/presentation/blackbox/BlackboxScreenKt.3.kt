package com.pritabex.dashcamconnected.presentation.blackbox

import android.text.TextUtils
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.components.InputPopup
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.talrevia.dashcam.core.utils.time.fullDateFormat
import com.talrevia.dashcam.core.utils.time.parseOrNull
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.model.DongleInfo
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.format
import kotlinx.datetime.format.char

private fun readStringState(state: MutableState<String>) = state.value
private fun writeStringState(state: MutableState<String>, value: String) { state.value = value }

@Composable
private fun showBlackboxRemovePopup(
    dongle: DongleInfo,
    state: BlackboxManageViewModel.State,
    onIntent: (BlackboxBaseStateViewModel.Intent) -> Unit
) {
    // With isCancelable false, only the two buttons close the popup, and each of them sends
    // DismissPopup.
    DefaultTitlePopup(
        title = stringResource(R.string.dialog_remove_device),
        confirmButtonText = stringResource(R.string.yes),
        dismissButtonText = stringResource(R.string.no),
        isCancelable = false,
        onConfirm = remember(dongle, onIntent) {
            {
                // DismissPopup is sent before RemoveBlackbox, so the popup closes before the
                // removal is requested, whatever the result.
                onIntent(BlackboxManageViewModel.Intent.DismissPopup)
                onIntent(BlackboxManageViewModel.Intent.RemoveBlackbox(dongle.iccid))
            }
        },
        onDismiss = remember(onIntent) {
            { onIntent(BlackboxManageViewModel.Intent.DismissPopup) }
        }
    )
}

@Composable
private fun showBlackboxRenamePopup(
    dongle: DongleInfo,
    onIntent: (BlackboxBaseStateViewModel.Intent) -> Unit
) {
    // Input is capped at 11 characters. isValidInput rejects text equal to the current nickname,
    // so an unchanged name counts as invalid.
    InputPopup(
        initialValue = dongle.nickname,
        title = stringResource(R.string.blackbox_name_change),
        maxLength = 11,
        confirmButtonText = stringResource(R.string.change),
        dismissButtonText = stringResource(R.string.cancel),
        isCancelable = false,
        onConfirm = remember(onIntent, dongle) {
            { inputText, _ ->
                onIntent(BlackboxManageViewModel.Intent.DismissPopup)
                onIntent(BlackboxManageViewModel.Intent.ChangeNickname(dongle.iccid, inputText))
            }
        },
        onDismiss = remember(onIntent) {
            { onIntent(BlackboxManageViewModel.Intent.DismissPopup) }
        },
        isValidInput = remember(dongle) { { it != dongle.nickname } }
    )
}

private fun readManageState(state: State<BlackboxManageViewModel.State>) = state.value

/**
 * Returns false only for an empty string, the literal text "null" or "0.0". Anything else counts
 * as a version, including whitespace.
 */
fun checkBlackboxVersionInfo(strVersion: String): Boolean {
    var isVersionIn = true
    if (TextUtils.isEmpty(strVersion) ||
        TextUtils.equals(strVersion, "null") ||
        TextUtils.equals(strVersion, "0.0")
    ) isVersionIn = false
    return isVersionIn
}

fun getDate(startDate: String, endDate: String): String {
    val dateFormat = LocalDateTime.Format {
        year(); char('.'); monthNumber(); char('.'); dayOfMonth()
    }
    // parseOrNull yields null instead of throwing when the text does not match fullDateFormat. A
    // null date is printed as an empty side of the range.
    val start = LocalDateTime.parseOrNull(startDate, fullDateFormat)
    val end = LocalDateTime.parseOrNull(endDate, fullDateFormat)
    return (if (start != null) {
        start.format(dateFormat)
    } else {
        ""
    } + " - " + if (end != null) {
        end.format(dateFormat)
    } else {
        ""
    })
}

@Composable
private fun showBottomInfoContent(
    dongle: DongleInfo,
    onSelectCode: (String) -> Unit
) {
    // The flag is read from preferences on every recomposition. Cat4 dongles always show their
    // info and receive the flag, while other charges show nothing when it is set.
    val isPurchaseHidden = SharedPreferenceUtil.getBooleanSharedPreference(
        LocalContext.current,
        SharedPreferenceKeys.KEY_IS_PURCHASE_HIDDEN,
    )

    if (dongle.charge.isCat4()) {
        Spacer(modifier = Modifier.height(8.dp))
        cat4InfoContent(
            isExpiredDongle = dongle.isExpired(),
            isPurchaseHidden = isPurchaseHidden,
            onSelectCode = onSelectCode,
        )
    } else if (!isPurchaseHidden) {
        // The 8dp spacer is added only when some content follows it.
        Spacer(modifier = Modifier.height(8.dp))
        if (dongle.charge.isCatm1()) {
            catm1LteInfoContent(
                code = dongle.charge.code,
                onSelectCode = onSelectCode,
            )
        } else {
            // A charge code outside 101–104 makes the click do nothing.
            PremiumInfoContent(
                text = R.string.buy_connected_ticket,
                onClick = remember(dongle, onSelectCode) {
                    {
                        // Map the current charge code to the code of the ticket to buy
                        if (dongle.charge.code == "101" || dongle.charge.code == "102") {
                            onSelectCode("112")
                        } else if (dongle.charge.code == "103" || dongle.charge.code == "104") {
                            onSelectCode("104")
                        }
                    }
                }
            )
        }
    }
}
