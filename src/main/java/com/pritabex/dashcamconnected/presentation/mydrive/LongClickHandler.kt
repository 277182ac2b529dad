package com.pritabex.dashcamconnected.presentation.mydrive

import android.content.Context
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys

internal class LongClickHandler(private val context: Context, private val onIntent: (MyDriveViewModel.Intent) -> Unit) : (String) -> Unit {
    /**
     * If KEY_UUID_CATM1 has no stored value, the intent still fires with an empty iccid. item
     * becomes drivingId.
     */
    override fun invoke(item: String) {
        onIntent(
            MyDriveViewModel.Intent.OnLongClickItem(
                iccid = SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_UUID_CATM1)
                    ?: "",
                drivingId = item
            )
        )
    }

}
