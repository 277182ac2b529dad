/*
 * Persists settings changes that the member-info view model sends as effects into shared
 * preferences. Collecting the effect flow with this class sends each value through emit to
 * applyConfigEffect. That method writes every entry of an UpdateConfigValue map and ignores all
 * other effect types.
 */
package com.pritabex.dashcamconnected.presentation.member.setting

import android.content.Context
import com.talrevia.dashcam.core.utils.extension.toYnString
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.domain.enums.SettingsItem
import com.pritabex.dashcamconnected.presentation.member.MemberInfoViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class ConfigValueCollector(
    private val context: Context,
) : FlowCollector<MemberInfoViewModel.Effect> {
    private suspend fun applyConfigEffect(effect: MemberInfoViewModel.Effect) {
        when (effect) {
            is MemberInfoViewModel.Effect.UpdateConfigValue -> {
                val updated: Map<SettingsItem, Boolean> = effect.value
                updated.forEach {
                    // Each setting is stored under its own preferenceKey, with the Boolean
                    // converted by toYnString.
                    SharedPreferenceUtil.putSharedPreference(context, it.key.preferenceKey, it.value.toYnString())
                }
            }
            else -> { }
        }
    }

    override suspend fun emit(value: MemberInfoViewModel.Effect) {
        applyConfigEffect(value)
    }
}
