/*
 * Shows the app's splash screen: it fades in the logo, starts one-time startup work and shows
 * whichever blocking popup the entry view model's state selects. SplashScreen collects
 * EntryViewModel.State and passes it, with the intent dispatcher, to SplashContent, which composes
 * SplashPopupContents after the splash root. On first entry it gathers the develop-server flag,
 * the stored server domain and two country codes, then sends Init. The store country code arrives
 * asynchronously through queryCountryCode, which connects a billing client and reads its billing
 * config, and resolveCountryCode then ends that connection. Popup buttons send intents such as
 * DismissPopup, OpenGoogleStore or RequestStepSwitcher back to the view model.
 */
package com.pritabex.dashcamconnected.presentation.entry

import android.content.Context

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingConfig
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.PendingPurchasesParams
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.screen.SplashRootScreen
import com.talrevia.dashcam.core.utils.extension.ynToBoolean
import com.talrevia.dashcam.core.utils.location.LocationUtil
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.BaseActivity
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys

/**
 * Non-cancelable popup with only a confirm button that shows the given notice text; the caller
 * decides what confirming does.
 */
@Composable
fun EmergencyPopup(
    notice: String,
    onPositiveClick: () -> Unit,
) {
    DefaultTitlePopup(
        contentText = notice,
        positiveText = stringResource(id = R.string.confirm),
        cancelable = false,
        onPositiveClick = onPositiveClick,
    )
}

@Composable
fun SplashScreen(
    viewModel: EntryViewModel,
    onBack: () -> Unit,
) {
    // Captured during composition because the LaunchedEffect block below runs outside composable
    // scope and still needs a Context.
    val cxt = LocalContext.current
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Remembered so recompositions keep the animation's progress; it starts fully transparent.
    val logoAnimTrigger = remember { Animatable(initialValue = 0f) }

    LaunchedEffect(Unit) {
        // Moves alpha from 0 to 1 over 600 ms; each change of value recomposes SplashContent with
        // the new alpha.
        logoAnimTrigger.animateTo(targetValue = 1f, animationSpec = tween(600))
    }
    SplashContent(
        alpha = logoAnimTrigger.value,
        onIntent = viewModel::intent,
        state = state,
        onBack = onBack,
    )

    LaunchedEffect(Unit) {
        // Full init runs only once per view model. On later entries the splash just re-requests
        // init.
        if (!viewModel.isFinishInit) {
            initializaFirebaseToken(cxt)
            initializeGuuid(cxt)
            // Read before the billing query starts, so the callback below captures values that
            // were fixed at that moment.
            val isDevelop =
                SharedPreferenceUtil.getSharedPreference(
                    cxt,
                    SharedPreferenceKeys.KEY_DEVELOP_SVR,
                ).ynToBoolean()
            val countyCode = checkCountryCode(cxt)
            val previousDomain = SharedPreferenceUtil.getSharedPreference(cxt, SharedPreferenceKeys.KEY_SERVER_DOMAIN)
            // Init is sent only from this callback, so it waits until the billing query, or its
            // device-code fallback, yields a store country code; both country codes go to the view
            // model side by side.
            queryCountryCode(cxt) { storeCountryCode ->
                viewModel.intent(
                    EntryViewModel.Intent.Init(
                        isDevelop,
                        previousDomain,
                        countyCode,
                        storeCountryCode,
                    ),
                )
            }
        } else {
            viewModel.intent(EntryViewModel.Intent.RequestInit(isSplash = true))
        }
    }
}

/**
 * Non-cancelable, so the user has to pick one of the two buttons.
 */
@Composable
fun UpdateMajorPopup(
    onPositiveClick: () -> Unit,
    onNegativeClick: () -> Unit,
) {
    DefaultTitlePopup(
        contentText = stringResource(id = R.string.dialog_upgrade_message),
        positiveText = stringResource(id = R.string.confirm),
        negativeText = stringResource(id = R.string.cancel),
        cancelable = false,
        onPositiveClick = onPositiveClick,
        onNegativeClick = onNegativeClick,
    )
}

/**
 * Same text and buttons as UpdateMajorPopup; only the handlers the caller passes make the outcome
 * differ.
 */
@Composable
fun UpdateMinorPopup(
    onPositiveClick: () -> Unit,
    onNegativeClick: () -> Unit,
) {
    DefaultTitlePopup(
        contentText = stringResource(id = R.string.dialog_upgrade_message),
        positiveText = stringResource(id = R.string.confirm),
        negativeText = stringResource(id = R.string.cancel),
        cancelable = false,
        onPositiveClick = onPositiveClick,
        onNegativeClick = onNegativeClick,
    )
}

@Composable
private fun SplashPopupContents(
    state: EntryViewModel.State,
    onIntent: (EntryViewModel.Intent) -> Unit,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    // Each popup check is separate, but popupUiState holds a single value, so at most one of these
    // blocks renders.
    if (state.popupUiState is PopupUiState.NetworkError) {
        DefaultTitlePopup(
            contentText = stringResource(id = R.string.network_error),
            positiveText = stringResource(id = R.string.confirm),
            cancelable = false,
            onPositiveClick = {
                onIntent(EntryViewModel.Intent.DismissPopup)
                onBack()
            },
        )
    }

    if (state.popupUiState is PopupUiState.UpdateMajor) {
        // Cancel on a major update exits the app; the cast needs the hosting context to be a
        // BaseActivity, or it throws ClassCastException.
        UpdateMajorPopup(
            onPositiveClick = {
                onIntent(EntryViewModel.Intent.DismissPopup)
                onIntent(EntryViewModel.Intent.OpenGoogleStore)
            },
            onNegativeClick = {
                onIntent(EntryViewModel.Intent.DismissPopup)
                (context as BaseActivity).exitApp()
            },
        )
    }

    if (state.popupUiState is PopupUiState.UpdateMinor) {
        // Unlike the major case, cancel lets startup go on through RequestStepSwitcher.
        UpdateMinorPopup(
            onPositiveClick = {
                onIntent(EntryViewModel.Intent.DismissPopup)
                onIntent(EntryViewModel.Intent.OpenGoogleStore)
            },
            onNegativeClick = {
                onIntent(EntryViewModel.Intent.DismissPopup)
                onIntent(EntryViewModel.Intent.RequestStepSwitcher)
            },
        )
    }

    if (state.popupUiState is PopupUiState.Emergency) {
        // Confirming sends no DismissPopup: when isShowNotice is true it leaves through onBack,
        // otherwise it moves startup on through RequestStepSwitcher.
        EmergencyPopup(
            notice = state.appInfo.noticeMessage,
            onPositiveClick = {
                if (state.appInfo.isShowNotice) {
                    onBack()
                } else {
                    onIntent(EntryViewModel.Intent.RequestStepSwitcher)
                }
            },
        )
    }
}

@Composable
private fun SplashContent(
    alpha: Float = 1f,
    onIntent: (EntryViewModel.Intent) -> Unit,
    state: EntryViewModel.State,
    onBack: () -> Unit,
) {
    // Only alpha is passed, with an empty content lambda; the popups are composed after it.
    SplashRootScreen(alpha) {
    }
    SplashPopupContents(
        state = state,
        onIntent = onIntent,
        onBack = onBack,
    )
}

/**
 * Builds a new billing client on every call; its purchase listener does nothing because only the
 * billing config is read.
 */
private fun queryCountryCode(
    context: Context,
    onFinish: (String) -> Unit,
) {
    val pendingPurchasesParams =
        PendingPurchasesParams.newBuilder()
            .enableOneTimeProducts()
            .build()
    val billingClient = BillingClient.newBuilder(context)
        .enablePendingPurchases(pendingPurchasesParams)
        .setListener { _, _ -> }
        .build()

    billingClient.startConnection(
        object: BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // If setup fails, the device's country code is reported directly and no config
                // query is made.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    val getBillingConfigParams =
                        GetBillingConfigParams.newBuilder()
                            .build()
                    billingClient.getBillingConfigAsync(getBillingConfigParams) { configResult, billingConfig ->
                        resolveCountryCode(context, onFinish, billingClient, configResult, billingConfig)
                    }
                } else {
                    val countryCode = LocationUtil(context).getDeviceCountryCode()
                    onFinish(countryCode)
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        },
    )

}

// Prefers the store's country code and falls back to the device's one.
private fun resolveCountryCode(
    context: Context,
    onFinish: (String) -> Unit,
    billingClient: BillingClient,
    billingResult: BillingResult,
    billingConfig: BillingConfig?,
) {
    // Example: with a device code of "US", an OK result with config countryCode "DE" reports "DE",
    // while a null config or a non-OK result reports "US".
    var countryCode = LocationUtil(context).getDeviceCountryCode()
    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
        countryCode = billingConfig?.countryCode ?: countryCode
        onFinish(countryCode)
    } else {
        onFinish(countryCode)
    }
    // Runs after onFinish has returned, so each query's client serves exactly one config read.
    billingClient.endConnection()
}
