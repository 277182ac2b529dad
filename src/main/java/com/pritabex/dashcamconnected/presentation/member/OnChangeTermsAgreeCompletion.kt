/*
 * Adapts an OnChangeTermsAgree intent into a no-argument callback that always passes false to
 * onComplete.
 */
package com.pritabex.dashcamconnected.presentation.member

internal class OnChangeTermsAgreeCompletion(private val agree: MemberInfoViewModel.Intent.OnChangeTermsAgree) : () -> Unit {
    override fun invoke() {
        agree.onComplete(false)
    }
}
