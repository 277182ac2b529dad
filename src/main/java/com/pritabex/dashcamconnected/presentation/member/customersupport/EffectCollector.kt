/*
 * Turns MemberInfoViewModel effects into Android actions: the tip and FAQ effects open their URL
 * in a browser, and the inquiry effect navigates the nested controller. URLs are read from the
 * live State when the effect is emitted, not when the collector is built. A blank URL does
 * nothing. The failure lambda given to launchBrowser shows a network-error toast through the view
 * model.
 */
package com.pritabex.dashcamconnected.presentation.member.customersupport

import android.content.Context
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.presentation.member.MemberInfoViewModel
import com.pritabex.dashcamconnected.util.launchBrowser
import com.pritabex.dashcamconnected.util.safeNavigate
import kotlinx.coroutines.flow.FlowCollector

internal class EffectCollector(
    private val context: Context,
    private val navController: NavHostController,
    private val state: State<MemberInfoViewModel.State>,
    private val model: MemberInfoViewModel,
) : FlowCollector<MemberInfoViewModel.Effect> {

    override suspend fun emit(value: MemberInfoViewModel.Effect) {
        // Any effect not listed falls into the empty else branch and is dropped by this collector.
        when (value) {
            MemberInfoViewModel.Effect.OpenTipPage -> {
                val url = state.value.myMenuInfo.noticeInfo.tipUrl
                // The blank check is repeated here because the state may have changed between the
                // tap and this effect arriving.
                if (url.isNotBlank()) {
                    context.launchBrowser(url) {
                        model.showToast(context.getString(R.string.network_error))
                    }
                }
            }
            MemberInfoViewModel.Effect.OpenFaqPage -> {
                val url = state.value.myMenuInfo.noticeInfo.faqUrl
                if (url.isNotBlank()) {
                    context.launchBrowser(url) {
                        model.showToast(context.getString(R.string.network_error))
                    }
                }
            }
            MemberInfoViewModel.Effect.NavigateInquiryScreen -> {
                // NavScreen.Inquiry must match the route registered by inquiryLayout in the same
                // nested graph.
                navController.safeNavigate(NavScreen.Inquiry)
            }
            else -> {}
        }
    }
}
