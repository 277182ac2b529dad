package com.pritabex.dashcamconnected.presentation.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.talrevia.dashcam.core.utils.extension.ynToBoolean
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.enums.MyDriveEmptyReason
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys

@Composable
private fun MyDriveInfoContent(
    isActive: Boolean,
    isEmpty: Boolean,
    isLoading: Boolean,
    primaryCount: Int,
    secondaryCount: Int,
    onReasonClick: (MyDriveEmptyReason) -> Unit,
    onAction: () -> Unit
) {
    val context = LocalContext.current

    // 내 드라이브 사용 설정 체크
    val useMyDrive = SharedPreferenceUtil.getSharedPreferenceDefault(context, SharedPreferenceKeys.KEY_USE_MY_DRIVE,"Y")
    // Read with a "Y" default, so My Drive counts as on until set otherwise.
    val myDriveUsed = useMyDrive.ynToBoolean()
    val reason = when {
        // OFF is checked first, so a disabled setting shows OFF even when there are no drive
        // records.
        !myDriveUsed -> MyDriveEmptyReason.OFF
        isEmpty -> MyDriveEmptyReason.EMPTY
        else -> null
    }

    // 내 드라이브 사용 중지했거나 주행기록 없을때
    reason?.let { r -> MyDriveEmptyContent(reason = r, isActive = isActive, onClick = { onReasonClick(r) } )
        // The early return keeps the info card from being drawn with the empty-state content.
        return
    }

    // 내 드라이브 정보 블록
    MyDriveInfoCard(isActive = isActive, primaryCount = primaryCount, secondaryCount = secondaryCount, onAction = onAction)
}
