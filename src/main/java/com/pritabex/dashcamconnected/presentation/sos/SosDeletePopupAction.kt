/*
 * Turns a delete tap on an SOS member into a ShowPopup intent wrapping a SosDelete popup state; no
 * delete intent is sent from here.
 */
package com.pritabex.dashcamconnected.presentation.sos

import com.pritabex.dashcamconnected.domain.model.SosMemberInfo
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.member.MemberInfoViewModel.Intent

/**
 * SoS 삭제 팝업 액션
 */
internal class SosDeletePopupAction(
    private val onIntent: (Intent) -> Unit,
) {
    fun onDeleteClick(item: SosMemberInfo.SosMember) {
        onIntent(Intent.ShowPopup(PopupUiState.SosDelete(item)))
    }
}
