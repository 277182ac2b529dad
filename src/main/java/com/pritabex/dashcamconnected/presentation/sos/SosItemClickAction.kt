/*
 * Forwards a tapped SOS member, unchanged, to the supplied callback as an OnClickSosItem intent.
 */
package com.pritabex.dashcamconnected.presentation.sos

import com.pritabex.dashcamconnected.domain.model.SosMemberInfo
import com.pritabex.dashcamconnected.presentation.member.MemberInfoViewModel.Intent

/**
 * SoS 클릭 처리 액션
 */
internal class SosItemClickAction(
    private val onIntent: (Intent) -> Unit,
) {

    fun onItemClick(item: SosMemberInfo.SosMember) {
        onIntent(Intent.OnClickSosItem(item))
    }
}
