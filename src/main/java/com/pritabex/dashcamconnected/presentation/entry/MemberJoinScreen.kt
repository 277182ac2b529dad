/*
 * Shows TermsScreen in join mode and, on confirm, opens the sign-up URL from the view model's
 * appInfo state. The network-error toast is the in-app browser's error callback and is also handed
 * to launchBrowser.
 */
package com.pritabex.dashcamconnected.presentation.entry

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.presentation.terms.TermsScreen
import com.pritabex.dashcamconnected.util.launchBrowser
import com.pritabex.dashcamconnected.util.launchInAppBrowser

@Composable
fun MemberJoinScreen(
	viewModel: EntryViewModel,
	onBack: () -> Unit,
) {
	val context = LocalContext.current
	// The URL is read through state.value when confirm fires, so it reflects the latest collected
	// state.
	val state = viewModel.state.collectAsStateWithLifecycle()

	TermsScreen(viewModel = viewModel, isJoin = true, onClose = onBack, onConfirm = {
		openSignUpPage(context, state.value.appInfo.twMemberSignUpUrl) {
			viewModel.showToast(context.getString(R.string.network_error))
		}
	})
}

private fun openSignUpPage(context: Context, url: String, onBack: () -> Unit) {
	// Falls back to the external browser when the in-app browser cannot be used
	context.launchInAppBrowser(url = url, requestShowWebView = {
		context.launchBrowser(url = url, onBack)
	}, onError = onBack)
}
