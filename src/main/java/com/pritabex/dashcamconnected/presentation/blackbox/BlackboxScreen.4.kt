package com.pritabex.dashcamconnected.presentation.blackbox

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.style.blue50
import com.talrevia.dashcam.core.design.style.body2_1
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.mainBlue
import com.talrevia.dashcam.core.utils.extension.toYnString
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.model.DongleInfo
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.Utility

/**
 * Retry after a failed download. It requests the update with iccid only when connected is true and
 * code is "01". It dismisses the popup first in every case.
 */
@Composable
private fun FirmwareUpdateFailPopup(
    iccid: String,
    code: String,
    connected: Boolean,
    onIntent: (BlackboxBaseStateViewModel.Intent) -> Unit
) {
    // The context is captured during composition because stringResource is composable and can't be
    // called inside the click lambda.
    val context = LocalContext.current
    DefaultTitlePopup(
        message = stringResource(R.string.popup_blackbox_download_fail),
        negativeText = stringResource(R.string.no),
        positiveText = stringResource(R.string.yes),
        isCancelable = false,
        onPositiveClick = {
            onIntent(BlackboxManageViewModel.Intent.DismissPopup)

            if (!connected) {
                // The connection check runs before the code check, so an unconnected device always
                // gets this toast whatever its code is.
                onIntent(BlackboxManageViewModel.Intent.ShowToast(context.getString(R.string.live_unconnected)))
                return@DefaultTitlePopup
            }

            if (code != "01") {
                // Any code other than "01" blocks the retry. The user gets the toast text from
                // Utility.getSuspendToast for that code instead.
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
 * Unlike the retry popup, Yes requests the update with no connection or code check.
 */
@Composable
private fun FirmwareUpdatePopup(
    dongleInfo: DongleInfo,
    onIntent: (BlackboxBaseStateViewModel.Intent) -> Unit
) {
    DefaultTitlePopup(
        message = stringResource(R.string.request_blackbox_update),
        positiveText = stringResource(R.string.yes),
        negativeText = stringResource(R.string.no),
        isCancelable = false,
        onPositiveClick = {
            onIntent(BlackboxManageViewModel.Intent.DismissPopup)
            onIntent(BlackboxManageViewModel.Intent.RequestUpdateFirmware(dongleInfo.iccid))
        },
        onNegativeClick = {
            onIntent(BlackboxManageViewModel.Intent.DismissPopup)
        }
    )
}

@Composable
private fun PremiumInfoContent(
    modifier: Modifier = Modifier.fillMaxWidth(),
    @StringRes labelResId: Int,
    selected: Boolean = false,
    onClick: () -> Unit,
) {
    // One selected flag sets the container colour, the border and the text colour together.
    // Unselected cards have no border.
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

private fun saveDongleInfo(context: Context, dongleInfo: DongleInfo) {
    // The iccid is stored under KEY_UUID_CATM1, so anything reading that key gets the iccid.
    SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_UUID_CATM1, dongleInfo.iccid)
    SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_CHARGE_CODE, dongleInfo.charge.code)
    // The support flags are converted with toYnString before storing, so readers of these keys get
    // that string form, not a Boolean.
    SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_SUPPORT_SOS, dongleInfo.isSupportSos.toYnString())
    SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_SUPPORT_REMOTE_PLAY, dongleInfo.isSupportRemotePlay.toYnString())
    SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_IS_SUPPORT_MY_DRIVE, dongleInfo.isSupportMyDrive.toYnString())
}
