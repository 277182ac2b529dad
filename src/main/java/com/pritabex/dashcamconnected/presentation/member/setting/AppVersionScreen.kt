/*
 * Renders the settings screen that shows the installed app version next to the newer version kept
 * in shared preferences, with an update button below them. The stored version is passed to
 * Utility.versionAndUpgradeCheck, and that result decides both the button's label and whether it
 * is enabled. Tapping the enabled button sends OpenGoogleStore through the caller's intent lambda,
 * and the top bar's back arrow calls onBack. Every value is read directly during composition with
 * no remembered state, so each recomposition reads it again.
 */
package com.pritabex.dashcamconnected.presentation.member.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.button.PrimaryButton
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.design.style.body2_1
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.mainBlue
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.presentation.member.MemberInfoViewModel
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.Utility

@Composable
fun AppVersionScreen(intent: (MemberInfoViewModel.Intent) -> Unit, onBack: () -> Unit) {
    val context = LocalContext.current
    // Installed version as reported by Utility for this context, shown after the "current" label.
    val appVersion = Utility.AppVersion(context)
    // Newer version saved under KEY_APP_VERSION_NEW; this screen only reads it and prints whatever
    // value was last stored.
    val appVersionNew = SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_APP_VERSION_NEW)
    // True only when the check returns exactly "major" or "minor"; the list match is
    // case-sensitive, so a result such as "Major" or an empty string counts as no update.
    val isAppUpdateMajor = listOf("major", "minor").contains(Utility.versionAndUpgradeCheck(appVersionNew))

    Column(
        modifier = Modifier.fillMaxSize().background(white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Title comes from the SettingsAppVersion navigation entry, so it matches that route's
        // label; the back action is left to the caller.
        TopBar(title = stringResource(NavScreen.SettingsAppVersion.titleResId), onBackClick = onBack)

        Column(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 여백과 현재 버전 및 새 버전 표시
            Row(
                modifier = Modifier.padding(horizontal = 4.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                DrawableImage(resId = R.drawable.conre_version_app_icon)

                Spacer(modifier = Modifier.width(16.dp)) // 앱 아이콘과 텍스트 간의 간격

                Column {
                    Text(
                        text = "${stringResource(com.pritabex.dashcamconnected.R.string.setting_app_version_current)} : $appVersion",
                        style = MaterialTheme.typography.body2_1,
                        color = gray600,
                    )

                    Spacer(modifier = Modifier.height(6.dp)) // 현재 버전과 새 버전 간의 간격

                    Text(
                        text = "${stringResource(com.pritabex.dashcamconnected.R.string.setting_app_version_new)} : $appVersionNew",
                        style = MaterialTheme.typography.body2_1,
                        color = mainBlue,
                    )
                }
            }

            // Weighted spacer takes the height left over in this column, so the button sits below
            // that gap rather than directly under the version rows.
            Spacer(modifier = Modifier.weight(1f))

            // Label and enabled state both follow isAppUpdateMajor; when it is false the button
            // shows setting_app_version_update_new and cannot be pressed, so the store intent is
            // sent only for a major or minor result.
            PrimaryButton(
                text = if (isAppUpdateMajor) {
                    stringResource(com.pritabex.dashcamconnected.R.string.setting_app_version_update)
                } else {
                    stringResource(com.pritabex.dashcamconnected.R.string.setting_app_version_update_new)
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = isAppUpdateMajor,
                onClick = {
                    intent(MemberInfoViewModel.Intent.OpenGoogleStore)
                },
            )
        }
    }
}
