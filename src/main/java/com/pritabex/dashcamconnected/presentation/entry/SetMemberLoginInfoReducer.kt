package com.pritabex.dashcamconnected.presentation.entry

import com.pritabex.dashcamconnected.domain.model.MemberLoginInfo

private class SetMemberLoginInfoReducer(
	private val info: MemberLoginInfo
) : (EntryViewModel.State) -> EntryViewModel.State {
	/**
	 * Replaces only loginInfo; every other state field carries over unchanged.
	 */
	override fun invoke(curr: EntryViewModel.State): EntryViewModel.State = curr.copy(loginInfo = info)
}
