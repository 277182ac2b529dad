/*
 * Two settings screens for choosing the unit of distance and speed. SettingsUnitScreen shows a
 * single "unit" entry that passes a navigation intent to its caller.
 * SettingsDistanceSpeedUnitScreen shows two radio-style rows and stores the choice in shared
 * preferences under KEY_TYPE_DISTANCE_SPEED, as "K" for kilometers or "M" for miles. The radio
 * state is taken from the preference when the screen first composes. After that, each click
 * updates the on-screen state and the preference together.
 */
package com.pritabex.dashcamconnected.presentation.member.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.R as DesignR
import com.talrevia.dashcam.core.design.components.SingleLineItem
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.presentation.member.MemberInfoViewModel.Intent
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys

@Composable
fun SettingsDistanceSpeedUnitScreen(
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    // The preference is read again on every recomposition, but remember keeps only the first
    // result. Any stored value other than exactly "M" leaves kilometers shown as selected.
    val distanceSpeedString =
        SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_TYPE_DISTANCE_SPEED)
    // true when miles ("M") are selected, false for kilometers ("K")
    var isSelected by remember { mutableStateOf(distanceSpeedString == "M") }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // with() brings the route's titleResId into scope, so the top bar title comes from the
        // same NavScreen entry used for navigation.
        with(NavScreen.SettingsDistanceSpeedUnit) {
            TopBar(title = stringResource(id = titleResId), onBackClick = onBack)
        }

        // This row and the mile row write the same key, so the last click wins. For example,
        // tapping mile and then kilometer leaves "K" stored and isSelected false.
        SingleLineItem(
            text = stringResource(id = R.string.kilometer),
            onClick = {
                isSelected = false
                SharedPreferenceUtil.putSharedPreference(
                    context, SharedPreferenceKeys.KEY_TYPE_DISTANCE_SPEED, "K"
                )
            },
            leading = {
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The icons are inverted here because isSelected means miles. When miles is
                    // chosen, this kilometer row shows the unselected icon.
                    if (isSelected) {
                        DrawableImage(resId = DesignR.drawable.conre_selection_radio_nor)
                    } else {
                        DrawableImage(resId = DesignR.drawable.conre_selection_radio_sel)
                    }

                    // Keeps an 18 dp gap after the radio icon inside the leading slot.
                    Spacer(modifier = Modifier.width(18.dp))
                }
            },
        )

        // Writes "M", which the read above turns back into isSelected true the next time the
        // screen enters composition.
        SingleLineItem(
            text = stringResource(id = R.string.mile),
            onClick = {
                isSelected = true
                SharedPreferenceUtil.putSharedPreference(
                    context, SharedPreferenceKeys.KEY_TYPE_DISTANCE_SPEED, "M"
                )
            },
            leading = {
                Row(
                    verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start
                ) {
                    // Uses the opposite icon mapping from the kilometer row, so exactly one of the
                    // two rows shows the selected icon.
                    if (isSelected) {
                        DrawableImage(resId = DesignR.drawable.conre_selection_radio_sel)
                    } else {
                        DrawableImage(resId = DesignR.drawable.conre_selection_radio_nor)
                    }

                    Spacer(modifier = Modifier.width(18.dp))
                }
            },
        )
    }
}

/**
 * Navigation is left to the caller: clicking the entry only sends OnClickSettingItem carrying
 * SettingsDistanceSpeedUnit through intent.
 */
@Composable
fun SettingsUnitScreen(
    intent: (Intent) -> Unit,
    onBack: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        with(NavScreen.SettingsUnit) {
            TopBar(title = stringResource(id = titleResId), onBackClick = onBack)
        }

        SingleLineItem(text = stringResource(id = R.string.unit), trailing = {
        }, onClick = {
            intent(Intent.OnClickSettingItem(NavScreen.SettingsDistanceSpeedUnit))
        })
    }
}
