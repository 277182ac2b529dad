/*
 * Renders one row of the SOS member list from the member list, the number of members inside SOS
 * range, and the callbacks. Each invoke remembers its callbacks so recompositions reuse them, then
 * passes the member at index to sosInfoItem along with whether that index falls below the count.
 */
package com.pritabex.dashcamconnected.presentation.sos

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.pritabex.dashcamconnected.domain.model.SosMemberInfo
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.member.MemberInfoViewModel

/**
 * SOS 멤버 목록의 한 항목을 그린다.
 * 항목 콜백은 remember 로 보관해 재구성 시 재사용한다.
 */
class SosMemberItemContent(
    private val members: List<SosMemberInfo.SosMember>,
    private val count: Int,
    private val enabled: Boolean,
    private val onIntent: (MemberInfoViewModel.Intent) -> Unit,
    private val onCountChanged: (Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Both info and arrow clicks pass the intent through unchanged; because they are keyed on
        // onIntent, a new lambda is made only when that callback changes.
        val onClickInfo: (MemberInfoViewModel.Intent) -> Unit = remember(onIntent) {
            { intent: MemberInfoViewModel.Intent -> onIntent(intent) }
        }
        val onArrowClick: (MemberInfoViewModel.Intent) -> Unit = remember(onIntent) {
            { intent: MemberInfoViewModel.Intent -> onIntent(intent) }
        }
        // SOS 범위 안의 항목이면 인원 수를 줄이고, 밖이면 늘린다.
        val onCountClick: () -> Unit = remember(onCountChanged, index, count) {
            { onCountChanged(if (index < count) count - 1 else count + 1) }
        }
        // With count 3, index 1 is marked in SOS and a count click reports 2, while index 4 is
        // outside and reports 4. Index must be valid for members.
        sosInfoItem(
            info = members[index],
            isRegistered = enabled,
            isLocked = index >= count,
            onSettingClick = { onClickInfo(MemberInfoViewModel.Intent.OnClickSosItem(it)) },
            onDeleteClick = { onArrowClick(MemberInfoViewModel.Intent.ShowPopup(PopupUiState.SosDelete(it))) },
            onRowClick = onCountClick,
        )
    }
}
