/*
 * Shows the notification and alert settings screen and sends every toggle through one callback.
 * That callback either asks for the notification permission or sends a config-change intent to the
 * view model. On entering composition the screen sends the initial config and SOS intents, and it
 * keeps collecting side effects into ConfigValueCollector so that UpdateConfigValue effects reach
 * shared preferences. Each resume reads notification availability again and reports it. The SOS
 * row, the driving switch and the push checkboxes all take their checked and enabled states from
 * the State passed in. A denial popup offers a way into the app's system settings.
 */
package com.pritabex.dashcamconnected.presentation.member.setting

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.SelectableMultiLineItem
import com.talrevia.dashcam.core.design.components.SelectableSingleLineItem
import com.talrevia.dashcam.core.design.components.text.InfoTextBox
import com.talrevia.dashcam.core.design.components.image.SelectableDrawable
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.body2_2
import com.talrevia.dashcam.core.design.style.caption
import com.talrevia.dashcam.core.design.style.title2_2
import com.talrevia.dashcam.core.design.utils.mirror
import com.talrevia.dashcam.core.utils.DebugMsg
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.enums.SettingsItem
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.member.MemberInfoViewModel
import com.pritabex.dashcamconnected.util.NotificationsUtil
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.decode
import com.pritabex.dashcamconnected.util.goAppSetting
import kotlinx.coroutines.flow.SharedFlow

@Composable
fun SettingsNotificationScreen(
    sideEffect: SharedFlow<MemberInfoViewModel.Effect>,
    state: MemberInfoViewModel.State,
    intent: (MemberInfoViewModel.Intent) -> Unit,
) {
    val context = LocalContext.current
    val scrollState = rememberScrollState()

    // The result callback adds newly seen permission names to the stored requested-permission
    // list, starting from an empty list when nothing is stored. On API 33 and above, a denied
    // POST_NOTIFICATIONS result asks the view model to show the permission popup.
    val permissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions: Map<String, Boolean> ->
            val requestedPermissionList =
                SharedPreferenceUtil.getArraySharedPreference(context, SharedPreferenceKeys.KEY_REQ_PERMISSION_LIST)
                    ?: arrayListOf()
            // Only keys not already in the list are appended, so repeated requests don't add
            // duplicates: stored [A] with result {A, B} becomes [A, B].
            requestedPermissionList.addAll(permissions.filter { !requestedPermissionList.contains(it.key) }.keys)
            SharedPreferenceUtil.putArraySharedPreference(
                context,
                SharedPreferenceKeys.KEY_REQ_PERMISSION_LIST,
                requestedPermissionList,
            )
            // SDK 33 미만 일 경우는 권한을 모두 가지고 있으므로 예외 처리 필요 없음
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                permissions[Manifest.permission.POST_NOTIFICATIONS] == false
            ) {
                intent(MemberInfoViewModel.Intent.ShowNotificationPermissionPopup)
            }
        }

    // Shared handler for every setting row. If the item needs notification permission and
    // state.isAvailableNotification is false, no config change is sent. In that case API 33 and
    // above launch the permission dialog, and lower levels do nothing. Otherwise the new value
    // goes to the view model as RequestAppConfigModify.
    val requestDistanceCallback = { setting: SettingsItem, checked: Boolean ->
        if (setting.isNeedNotificationPermissions() && !state.isAvailableNotification
        ) {
            // POST_NOTIFICATIONS exists as a runtime permission only from API 33 (TIRAMISU), so
            // the launch is guarded by the SDK check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionLauncher.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
            }
        } else {
            DebugMsg.d("setting", "$setting $checked")
            intent(MemberInfoViewModel.Intent.RequestAppConfigModify(setting, checked))
        }
    }

    // Runs once when the screen enters composition and seeds the config with the current system
    // notification state.
    LaunchedEffect(Unit) {
        val enabledPush = NotificationsUtil.isAvailable(context)
        intent(MemberInfoViewModel.Intent.InitConfigs(enabledPush))
    }

    // Runs on every resume, so availability is refreshed after the user returns from system
    // settings, for example after goAppSetting.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        val enabledPush = NotificationsUtil.isAvailable(context)
        intent(MemberInfoViewModel.Intent.UpdateNotificationAvailable(enabledPush))
    }

    // Collection lasts only while this screen stays composed. Once the effect is cancelled,
    // UpdateConfigValue effects emitted afterwards are no longer written to preferences by this
    // collector.
    LaunchedEffect(Unit) {
        sideEffect.collect(ConfigValueCollector(context))
    }

    LaunchedEffect(Unit) {
        // Requires the client key to be stored already, because the non-null assertion throws a
        // NullPointerException if the preference returns null.
        intent(MemberInfoViewModel.Intent.InitSos(SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_CLIENT_KEY)!!))
    }

    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Order on screen: the SOS and driving items, then the push checkboxes, then the help text
        // box.
        SettingsAlertItems(state, intent, requestDistanceCallback)
        SettingsPushItems(state, requestDistanceCallback)
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 32.dp, end = 20.dp, bottom = 32.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            InfoTextBox(
                stringResource(id = R.string.settings_push_help),
                values = PaddingValues(horizontal = 20.dp, vertical = 10.dp),
                alignment = Alignment.CenterStart,
                style = MaterialTheme.typography.caption,
            )
        }
    }

    // Shown while popupUiState is PermissionDenied. Both buttons send DismissPopup. The negative
    // button, labelled with the go-to-settings text, also opens the app's system settings page.
    // The positive button carries the "no" label.
    if (state.popupUiState is PopupUiState.PermissionDenied) {
        val message1 =
            stringResource(id = R.string.permission_denied_message_1) +
                "\n" +
                stringResource(id = R.string.permission_denied_message_2)
        val nagativeString = stringResource(id = R.string.go_permission_settings)
        val positiveString = stringResource(id = R.string.no)
        DefaultTitlePopup(
            contentText = message1,
            negativeText = nagativeString,
            positiveText = positiveString,
            onNegativeClick = {
                intent(MemberInfoViewModel.Intent.DismissPopup)
                context.goAppSetting()
            },
            onPositiveClick = {
                intent(MemberInfoViewModel.Intent.DismissPopup)
            },
        )
    }
}

/**
 * SOS toggle row. It keeps a local checked flag that mirrors state.appConfigInfo.isUseSos, so the
 * toggle image changes as soon as the row is tapped, before the view model answers. Below the row,
 * a chip lists the registered SOS members or shows a prompt to register them.
 */
@Composable
private fun SelectableSosItem(
    state: MemberInfoViewModel.State,
    intent: (MemberInfoViewModel.Intent) -> Unit,
    requestDistanceCallback: (SettingsItem, Boolean) -> Unit,
) {
    val context = LocalContext.current
    var isSosChecked by remember { mutableStateOf(false) }
    val isPurchaseHide = SharedPreferenceUtil.getBooleanSharedPreference(context, SharedPreferenceKeys.KEY_IS_PURCHASE_HIDDEN)
    if (!isPurchaseHide) {
        state.sosMaxCount
    }
    // Keyed on isUseSos, so it runs again only when that value changes, and then it overwrites any
    // local flip with the state value.
    LaunchedEffect(state.appConfigInfo.isUseSos) {
        isSosChecked = state.appConfigInfo.isUseSos
    }
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable {
                    // The flag is flipped before the callback, so the callback receives the new
                    // value: off, then a tap, gives callback(SosAlert, true).
                    isSosChecked = !isSosChecked
                    requestDistanceCallback(SettingsItem.SosAlert, isSosChecked)
                },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(14.dp))
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This inner column has its own click handler without a ripple. A tap on the title or
            // subtitle opens SOS management and does not reach the outer row's toggle handler.
            // weight(1f) pushes the toggle image to the end of the row.
            Column(
                modifier =
                    Modifier
                        .clickable(interactionSource = null, indication = null) { intent(MemberInfoViewModel.Intent.OnClickSosManagement) }
                        .padding(start = 16.dp)
                        .weight(1f),
            ) {
                Box(
                    modifier =
                        Modifier
                            .heightIn(min = 24.dp),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    Text(
                        text = stringResource(id = R.string.settings_sos),
                        style = MaterialTheme.typography.title2_2,
                        color = gray900,
                    )
                }
                Spacer(modifier = Modifier.height(2.dp))
                Box(
                    modifier =
                        Modifier
                            .heightIn(min = 24.dp),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // The request-to-enable text appears only when sosCnt is above zero and SOS is
                    // off. For example, sosCnt 2 with isUseSos false shows request_sos_on. A count
                    // of zero or less, or SOS already on, shows the standard subtitle.
                    Text(
                        text =
                            if (state.appConfigInfo.sosCnt <= 0) {
                                stringResource(id = R.string.settings_sos_sub)
                            } else if (!state.appConfigInfo.isUseSos) {
                                stringResource(id = R.string.request_sos_on)
                            } else {
                                stringResource(id = R.string.settings_sos_sub)
                            },
                        style = MaterialTheme.typography.body2_2,
                        color = gray500,
                    )
                }
            }
            // The image follows the local flag, not the state directly, so it reflects a tap right
            // away.
            DrawableImage(
                resId =
                    if (isSosChecked) {
                        com.talrevia.dashcam.core.design.R.drawable.conre_btn_toggle_sel
                    } else {
                        com.talrevia.dashcam.core.design.R.drawable.conre_btn_toggle_nor
                    },
            )
            Spacer(modifier = Modifier.width(20.dp))
        }
        // A bordered chip that also opens SOS management. The first padding sets the outer margin
        // around the gray background. The inner padding spaces the text inside the border.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 20.dp)
                    .background(color = gray50, shape = RoundedCornerShape(4.dp))
                    .border(width = 1.dp, color = gray100, shape = RoundedCornerShape(4.dp))
                    .padding(horizontal = 8.dp, vertical = 7.dp)
                    .clickable(interactionSource = null, indication = null) { intent(MemberInfoViewModel.Intent.OnClickSosManagement) },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text =
                    if (state.sosMemberList.isEmpty()) {
                        stringResource(id = R.string.settings_register_sos)
                    } else {
                        "# " + state.sosMemberList.joinToString(", # ") { it.nickname.decode() }
                    },
                style = MaterialTheme.typography.body2_2,
                color = gray900,
            )
            // The mirrored arrow appears only next to the register prompt, never after a member
            // list.
            if (state.sosMemberList.isEmpty()) {
                DrawableImage(
                    modifier = Modifier.mirror(),
                    resId = com.talrevia.dashcam.core.design.R.drawable.conre_ic_arrow_small_right_nor,
                )
            }
        }
    }
}

/**
 * Groups the SOS row and the my-driving switch, separated by a divider. Both report through the
 * same permission-aware callback.
 */
@Composable
private fun SettingsAlertItems(
    state: MemberInfoViewModel.State,
    intent: (MemberInfoViewModel.Intent) -> Unit,
    requestDistanceCallback: (SettingsItem, Boolean) -> Unit,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SelectableSosItem(state, intent) { item, checked -> requestDistanceCallback(item, checked) }
        HorizontalDivider(color = gray100, thickness = 1.dp)
        SelectableMultiLineItem(
            text = stringResource(R.string.my_driving),
            subtext =
                if (state.appConfigInfo.isUseMyDrive) {
                    stringResource(id = R.string.setting_my_drive_sub_pro)
                } else {
                    stringResource(id = R.string.settings_my_drive_sub_off)
                },
            checked = state.appConfigInfo.isUseMyDrive,
            drawable = SelectableDrawable.Switch,
            onSelectedChange = { requestDistanceCallback(SettingsItem.MyDrive, it) },
        )
    }
}

/**
 * Push notification checkboxes. The master item is enabled whenever the system allows
 * notifications. Each sub-item is enabled only when notifications are allowed and isEnabledAllPush
 * is also true. Availability here comes from NotificationsUtil during composition, not from
 * state.isAvailableNotification, so the two can differ until the resume intent updates the state.
 */
@Composable
private fun SettingsPushItems(
    state: MemberInfoViewModel.State,
    requestDistanceCallback: (SettingsItem, Boolean) -> Unit,
) {
    val context = LocalContext.current

    val isNotificationAvailable = NotificationsUtil.isAvailable(context)
    val notificationsEnabled = isNotificationAvailable && state.appConfigInfo.isEnabledAllPush

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SelectableSingleLineItem(
            text = stringResource(R.string.setting_push_all_yn),
            enabled = isNotificationAvailable,
            checked = state.appConfigInfo.isAllPushChecked && state.appConfigInfo.isEnabledAllPush,
            drawable = SelectableDrawable.Checkbox,
            onSelectedChange = { requestDistanceCallback(SettingsItem.AllPush, it) },
        )
        // Each sub-item's checked value comes straight from its own flag, so a sub-item can appear
        // checked while it is disabled.
        SelectableSingleLineItem(
            text = stringResource(R.string.setting_push_mode_switch),
            enabled = notificationsEnabled,
            checked = state.appConfigInfo.isEnabledDriveParkingPush,
            showSubIcon = true,
            drawable = SelectableDrawable.Checkbox,
            onSelectedChange = { requestDistanceCallback(SettingsItem.DrivingParkingPush, it) },
        )
        SelectableSingleLineItem(
            text = stringResource(R.string.setting_push_impact),
            enabled = notificationsEnabled,
            checked = state.appConfigInfo.isUseShockPush,
            showSubIcon = true,
            drawable = SelectableDrawable.Checkbox,
            onSelectedChange = { requestDistanceCallback(SettingsItem.ShockPush, it) },
        )
        SelectableSingleLineItem(
            text = stringResource(R.string.setting_push_bump_drive),
            enabled = notificationsEnabled,
            checked = state.appConfigInfo.isUseBumpDrivePush,
            showSubIcon = true,
            drawable = SelectableDrawable.Checkbox,
            onSelectedChange = { requestDistanceCallback(SettingsItem.BumpPush, it) },
        )
        SelectableSingleLineItem(
            text = stringResource(R.string.setting_push_shock_video_upload_complete),
            enabled = notificationsEnabled,
            checked = state.appConfigInfo.isUseUploadCompletePush,
            showSubIcon = true,
            drawable = SelectableDrawable.Checkbox,
            onSelectedChange = { requestDistanceCallback(SettingsItem.UploadCompletePush, it) },
        )
        SelectableSingleLineItem(
            text = stringResource(R.string.setting_push_sos_regist),
            enabled = notificationsEnabled,
            checked = state.appConfigInfo.isUseSosPush,
            showSubIcon = true,
            drawable = SelectableDrawable.Checkbox,
            onSelectedChange = { requestDistanceCallback(SettingsItem.SosPush, it) },
        )
        SelectableSingleLineItem(
            text = stringResource(R.string.setting_push_firmware_update),
            enabled = notificationsEnabled,
            checked = state.appConfigInfo.isUseFirmwareUpdatePush,
            showSubIcon = true,
            drawable = SelectableDrawable.Checkbox,
            onSelectedChange = { requestDistanceCallback(SettingsItem.FirmwareUpdatePush, it) },
        )
        // Every sub-item sends its own SettingsItem to the shared callback. A change therefore
        // goes through the same permission check as the alert rows.
        SelectableSingleLineItem(
            text = stringResource(R.string.setting_push_geofence),
            enabled = notificationsEnabled,
            checked = state.appConfigInfo.isUseGeofencePush,
            showSubIcon = true,
            drawable = SelectableDrawable.Checkbox,
            onSelectedChange = { requestDistanceCallback(SettingsItem.GeofencePush, it) },
        )
    }
}
