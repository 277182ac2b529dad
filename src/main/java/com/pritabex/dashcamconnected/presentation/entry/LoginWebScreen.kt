/*
 * Hosts a login page in WebScreen and turns intent-scheme navigations into Android Intents, while
 * popup, back and loader callbacks pass straight through to WebScreen.
 */
package com.pritabex.dashcamconnected.presentation.entry

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.web.WebScreen
import java.net.URISyntaxException

@Composable
fun LoginWebScreen(
	url: String,
	onFinishLogin: (Intent) -> Unit,
	onBack: () -> Unit,
	onShowPopup: (PopupUiState) -> Unit,
	changePageState: (Boolean) -> Unit
) {
	val context = LocalContext.current

	WebScreen(
		url = url,
		onUrlOverride = { view, req ->
			val uri = req?.url ?: return@WebScreen
			val scheme = uri.scheme ?: ""
			when (scheme) {
				"intent" -> {
					try {
						val intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
						// Adding the browsable category and clearing component and selector limit
						// resolution to browsable activities, not a component named in the URI.
						intent.addCategory(Intent.CATEGORY_BROWSABLE)
						intent.component = null
						intent.selector = null

						// Only resolvable intents reach onFinishLogin; otherwise the optional
						// fallback URL loads in this WebView, and nothing happens without one.
						if (intent.resolveActivity(context.packageManager) != null) {
							onFinishLogin(intent)
						} else {
							intent.getStringExtra("browser_fallback_url")?.let { view?.loadUrl(it) }
						}
					} catch (e: URISyntaxException) {
						e.printStackTrace()
					}
				}

				else -> {}
			}
		},
		onPopupShow = onShowPopup,
		onBack = onBack,
		onShowLoader = changePageState
	)
}
