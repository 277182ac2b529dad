/*
 * Shows a scrollable list of the permissions the app uses, with a confirm button pinned beneath
 * it. Tapping the button asks the system for a set of runtime permissions chosen by the device's
 * Android version. When the system dialog returns, each permission name in the result is merged
 * into a string list kept in shared preferences, skipping names already stored. The entry view
 * model is then sent RequestInit(false), so it only continues after a request has finished, and
 * the stored list only ever grows.
 */
package com.pritabex.dashcamconnected.presentation.entry

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.components.button.PrimaryButton
import com.talrevia.dashcam.core.design.screen.PermissionAgreeHeader
import com.talrevia.dashcam.core.design.screen.PermissionDescription
import com.talrevia.dashcam.core.design.screen.PermissionTitleText
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys

/**
 * The intent callback is the screen's only output, and it is invoked once for every completed
 * permission request, whether the permissions were granted or denied.
 */
@Composable
fun PermissionAgreeScreen(
    intent: (EntryViewModel.Intent) -> Unit,
) {
    val context = LocalContext.current

    // Only the keys of the result map are used, so denied permissions are recorded just like
    // granted ones; if the map comes back empty, nothing new is added, but the list is still
    // written and RequestInit is still sent.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
        onResult = { isGranted ->
            // Record every permission that has been requested so far
            val list =
                SharedPreferenceUtil.getArraySharedPreference(context, SharedPreferenceKeys.KEY_REQ_PERMISSION_LIST)
                    ?: arrayListOf()

            val permissions = arrayListOf<String>()

            isGranted.keys.forEach {
                // This skips names that are already stored, so repeated requests add no
                // duplicates; for example, with [CAMERA] stored and a result of {CAMERA,
                // POST_NOTIFICATIONS}, only POST_NOTIFICATIONS is added, giving [CAMERA,
                // POST_NOTIFICATIONS].
                if (!list.contains(it)) {
                    permissions.add(it)
                }
            }

            permissions.forEach {
                // New names are appended after the existing ones, so the stored list keeps the
                // order in which permissions were first requested.
                list.add(it)
            }

            SharedPreferenceUtil.putArraySharedPreference(
                context,
                SharedPreferenceKeys.KEY_REQ_PERMISSION_LIST,
                list,
            )

            intent(EntryViewModel.Intent.RequestInit(false))
        },
    )

    // Modifier order matters here: the background is applied before the system-bar insets, so it
    // also fills behind the bars, while the fixed padding then insets the content inside them.
    val mod = Modifier
        .background(white)
        .statusBarsPadding()
        .navigationBarsPadding()
        .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 16.dp)
        .fillMaxSize()

    Column(
        modifier = mod,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val scrollState = rememberScrollState()

        // weight(1f) gives this scrolling column all the height the button does not use, so the
        // button stays at the bottom while long text scrolls above it.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(bottom = 16.dp)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.size(28.dp))
            PermissionAgreeHeader(R.string.app_permission_title, R.string.app_permission_message)

            HorizontalDivider(
                modifier = Modifier.padding(top = 40.dp, bottom = 8.dp),
                thickness = 1.dp,
                color = gray100,
            )

            PermissionTitleText(R.string.app_permission_text_storage)
            PermissionDescription(R.string.app_permission_text_storage_sub)

            PermissionTitleText(R.string.app_permission_text_location)
            PermissionDescription(R.string.app_permission_text_location_sub)

            PermissionTitleText(R.string.app_permission_text_call)
            PermissionDescription(R.string.app_permission_text_call_sub1)
            PermissionDescription(R.string.app_permission_text_call_sub2)
            PermissionDescription(R.string.app_permission_text_call_sub3)

            PermissionTitleText(R.string.app_permission_text_camera)
            PermissionDescription(R.string.app_permission_text_camera_sub)

            PermissionTitleText(R.string.app_permission_text_noti_ios)
            PermissionDescription(R.string.app_permission_text_noti_sub)
        }

        PrimaryButton(
            text = stringResource(id = R.string.confirm),
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                val permissions = when {
                    // Branches are checked from the highest API level down and the first match
                    // wins, so SDK 34 takes this branch rather than the Q one; only this branch
                    // includes POST_NOTIFICATIONS.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_NUMBERS,
                        Manifest.permission.CAMERA,
                        Manifest.permission.POST_NOTIFICATIONS,
                    )

                    // This branch covers API 29 up to 32: it requests no storage permission and
                    // uses READ_PHONE_NUMBERS in place of READ_PHONE_STATE.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_NUMBERS,
                        Manifest.permission.CAMERA,
                    )

                    else -> arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CAMERA,
                    )
                }

                launcher.launch(permissions)
            }
        )
    }
}
