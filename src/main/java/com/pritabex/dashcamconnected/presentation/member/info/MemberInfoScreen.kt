/*
 * Renders the account-info settings screen from MemberInfoViewModel.State without holding any
 * state of its own. Row clicks and popup buttons are reported through the intent callback, and
 * back navigation goes through onBack. A logout confirmation popup is drawn only while
 * state.popupUiState is PopupUiState.Logout. The password-change row opens
 * state.myMenuInfo.passwordChangeUrl in a browser.
 */
package com.pritabex.dashcamconnected.presentation.member.info

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.components.SingleLineItem
import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.design.style.white
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.member.MemberInfoViewModel
import com.pritabex.dashcamconnected.util.launchBrowser
import com.pritabex.dashcamconnected.util.launchInAppBrowser

/**
 * Visible changes, such as showing or hiding the popup, happen only when the caller recomposes
 * this function with a new state after handling the intents it sends.
 */
@Composable
fun MemberInfoScreen(
    state: MemberInfoViewModel.State,
    intent: (MemberInfoViewModel.Intent) -> Unit,
    onBack: () -> Unit
) {
    Scaffold(
        topBar = {
            TopBar(
                title = stringResource(R.string.setting_account_info),
                onBackClick = onBack
            )
        },
        content = { paddingValues ->
            val context = LocalContext.current
            if (state.popupUiState is PopupUiState.Logout) {
                // The popup does not close itself, so it stays on screen until a state arrives
                // whose popupUiState is no longer Logout. Yes sends RequestLogout and No sends
                // DismissPopup.
                DefaultTitlePopup(
                    title = stringResource(R.string.want_logout),
                    contentText = "",
                    positiveText = stringResource(R.string.yes),
                    negativeText = stringResource(R.string.no),
                    onPositiveClick = { intent(MemberInfoViewModel.Intent.RequestLogout) },
                    onNegativeClick = { intent(MemberInfoViewModel.Intent.DismissPopup) }
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = white)
                    .padding(paddingValues = paddingValues),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Tapping this row does not log out; it only sends OnClickLogout, and the logout
                // request itself comes from the popup's positive button.
                SingleLineItem(
                    text = stringResource(R.string.logout),
                    onClick = { intent(MemberInfoViewModel.Intent.OnClickLogout) }
                )

                // Uses the context captured from LocalContext. If launchInAppBrowser invokes
                // requestShowWebView, the same URL is opened with launchBrowser instead. A failure
                // on either path sends ShowToast with the network_error text.
                SingleLineItem(
                    text = stringResource(R.string.password_change),
                    onClick = {
                        context.launchInAppBrowser(
                            url = state.myMenuInfo.passwordChangeUrl,
                            requestShowWebView = {
                                context.launchBrowser(
                                    url = state.myMenuInfo.passwordChangeUrl,
                                    onError = {
                                        intent(MemberInfoViewModel.Intent.ShowToast(context.getString(R.string.network_error)))
                                    }
                                )
                            },
                            onError = {
                                intent(MemberInfoViewModel.Intent.ShowToast(context.getString(R.string.network_error)))
                            }
                        )
                    }
                )

                // Only forwards OnClickWithdrawal; any confirmation or navigation is left to the
                // intent handler.
                SingleLineItem(
                    text = stringResource(R.string.service_withdrawal),
                    onClick = { intent(MemberInfoViewModel.Intent.OnClickWithdrawal) }
                )
            }
        }
    )
}
