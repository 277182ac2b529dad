/*
 * Turns effects emitted by the blackbox view model into Android side effects. Depending on the
 * effect, it saves dongle data, broadcasts a UUID refresh within the app and scrolls the list to
 * the top, or clears a stored ICCID. It serves as the collector of an effect flow, so each emitted
 * effect is handled in turn before the next one is taken.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.compose.foundation.lazy.LazyListState
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import kotlinx.coroutines.flow.FlowCollector

class EffectCollector(
    private val context: Context,
    private val listState: LazyListState
) : FlowCollector<BlackboxBaseStateViewModel.Effect> {

    override suspend fun emit(value: BlackboxBaseStateViewModel.Effect) {
        handleEffect(value)
    }

    private suspend fun handleEffect(effect: BlackboxBaseStateViewModel.Effect) {
        // Effects of any other type match no branch and are ignored.
        when (effect) {
            is BlackboxManageViewModel.Effect.UpdatePreferences -> {
                saveDongleInfo(context, effect.dongle)
            }
            is BlackboxManageViewModel.Effect.UuidRefresh -> {
                val broadcastIntent = Intent("com.pritabex.dashcamconnected.ACTION_UUID_REFRESH")
                // setPackage limits delivery to receivers inside this app's own package.
                broadcastIntent.setPackage(context.packageName)
                context.sendBroadcast(broadcastIntent)
                // Runs after the broadcast is sent, so the list then jumps to its first item.
                listState.requestScrollToItem(0)
            }
            is BlackboxManageViewModel.Effect.CheckPrevIccid -> {
                val prevIccid = SharedPreferenceUtil.getSharedPreference(
                    context, SharedPreferenceKeys.KEY_UUID_CATM1
                )
                // TextUtils.equals also treats two nulls as equal; on a match the stored value is
                // overwritten with an empty string, otherwise it is left unchanged.
                if (TextUtils.equals(effect.iccid, prevIccid)) {
                    SharedPreferenceUtil.putSharedPreference(
                        context, SharedPreferenceKeys.KEY_UUID_CATM1, ""
                    )
                }
            }
        }
    }
}
