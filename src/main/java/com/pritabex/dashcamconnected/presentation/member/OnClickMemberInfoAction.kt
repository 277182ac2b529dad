/*
 * Adapts an intent sink into a no-argument click callback that sends OnClickMemberInfo.
 */
package com.pritabex.dashcamconnected.presentation.member

class OnClickMemberInfoAction(
    private val onIntent: (MemberInfoViewModel.Intent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onIntent(MemberInfoViewModel.Intent.OnClickMemberInfo)
    }
}
