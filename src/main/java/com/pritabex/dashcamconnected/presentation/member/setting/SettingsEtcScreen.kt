/*
 * Renders a scrolling list of settings rows: distance unit, an optional geofence entry, app
 * version, terms and open-source licenses. Each row's click becomes a
 * MemberInfoViewModel.Intent.OnClickSettingItem carrying the NavScreen to open. The screen
 * therefore holds no navigation logic and only forwards events through the intent callback. The
 * only values it reads itself are the stored distance unit preference and the app version taken
 * from the context.
 */
package com.pritabex.dashcamconnected.presentation.member.setting

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.talrevia.dashcam.core.design.components.MultiLineItem
import com.talrevia.dashcam.core.design.components.SingleLineItem
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.mainBlue
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.domain.enums.DistanceUnit
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.presentation.member.MemberInfoViewModel
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.Utility

/**
 * isGeofenceEnabled decides whether the geofence row appears; intent receives every row click as
 * an OnClickSettingItem.
 */
@Composable
fun SettingsEtcScreen(
    isGeofenceEnabled : Boolean,
    intent: (MemberInfoViewModel.Intent) -> Unit
){
    // rememberScrollState keeps the scroll position across recompositions, and verticalScroll lets
    // the column scroll once its rows are taller than the screen.
    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val context = LocalContext.current
        // Only a stored value equal to DistanceUnit.MILE.type shows "mile"; any other value,
        // including an unset or null one, falls back to "km". Both labels are literal strings, not
        // string resources.
        val unit = if (SharedPreferenceUtil.getSharedPreference(
                context,
                SharedPreferenceKeys.KEY_TYPE_DISTANCE_SPEED
            ).equals(DistanceUnit.MILE.type)
        ) "mile" else "km"

        // Shared trailing arrow shown on every settings row
        val goToIcon: @Composable () -> Unit = {
            Image(painter = painterResource(id = com.talrevia.dashcam.core.design.R.drawable.ic_go_to), contentDescription = "")
        }

        // Each click handler is wrapped in remember(intent), so the same lambda is reused across
        // recompositions and rebuilt only when the intent callback changes.
        MultiLineItem(
            text = stringResource(id = com.pritabex.dashcamconnected.R.string.unit),
            subtext = unit,
            subtextColor = mainBlue,
            trailing = { goToIcon() },
            onClick = remember(intent) { { intent(MemberInfoViewModel.Intent.OnClickSettingItem(NavScreen.SettingsDistanceSpeedUnit)) } },
        )

        // When the flag is false the geofence row is left out entirely, so the app version row
        // follows the unit row directly.
        if(isGeofenceEnabled) {
            MultiLineItem(
                text = stringResource(id = com.pritabex.dashcamconnected.R.string.setting_geofence),
                subtext = stringResource(id = com.pritabex.dashcamconnected.R.string.setting_geofence_sub),
                subtextColor = gray500,
                trailing = { goToIcon() },
                onClick = remember(intent) { { intent(MemberInfoViewModel.Intent.OnClickSettingItem(NavScreen.SettingsGeofence)) } },
            )
        }

        // The version subtext is read from the context each time this row is composed.
        MultiLineItem(
            text = stringResource(id = com.pritabex.dashcamconnected.R.string.app_version),
            subtext = Utility.AppVersion(context),
            subtextColor = mainBlue,
            trailing = { goToIcon() },
            onClick = remember(intent) { { intent(MemberInfoViewModel.Intent.OnClickSettingItem(NavScreen.SettingsAppVersion)) } },
        )

        // Single-line rows show only a label and the shared arrow, with no subtext.
        SingleLineItem(
            text = stringResource(id = com.pritabex.dashcamconnected.R.string.settings_terms),
            trailing = { goToIcon() },
            onClick = remember(intent) { { intent(MemberInfoViewModel.Intent.OnClickSettingItem(NavScreen.SettingsTerms)) } }
        )

        SingleLineItem(
            text = stringResource(id = com.pritabex.dashcamconnected.R.string.open_source_license),
            trailing = { goToIcon() },
            onClick = remember(intent) { { intent(MemberInfoViewModel.Intent.OnClickSettingItem(NavScreen.SettingsOpenSource)) } }
        )
    }
}
