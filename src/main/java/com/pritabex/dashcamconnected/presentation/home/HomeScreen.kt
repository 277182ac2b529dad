package com.pritabex.dashcamconnected.presentation.home

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.talrevia.dashcam.core.design.components.CheckboxPopup
import com.talrevia.dashcam.core.design.screen.HomeRootScreen
import com.talrevia.dashcam.core.design.style.Gray500
import com.talrevia.dashcam.core.design.style.body2_2
import com.talrevia.dashcam.core.utils.DebugMsg
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.talrevia.dashcam.core.utils.time.today
import com.talrevia.dashcam.core.utils.time.toIsoBasicFormattedString
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.enums.PopupOptionType
import com.pritabex.dashcamconnected.model.MainInfo
import com.pritabex.dashcamconnected.util.LocalDongleIccid
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.getClientKey
import com.pritabex.dashcamconnected.util.isLoggedIn
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.plus

@Composable
fun HomeScreen(
    viewModel: MainViewModel,
    pullToRefreshState: PullToRefreshState
) {
    val context = LocalContext.current
    val state = viewModel.state.collectAsStateWithLifecycle()
    val onIntent = viewModel::intent

    // A MainInfo equal to DEFAULT is treated as a failed or missing load and switches the home
    // screen to its error state.
    val isError = getMainState(state).mainInfo == MainInfo.DEFAULT
    val mainInfo = getMainState(state).mainInfo
    val localDongleIccid = LocalDongleIccid.current
    val isHiddenPurchaseItem =
        SharedPreferenceUtil.getBooleanSharedPreference(
            context,
            SharedPreferenceKeys.KEY_IS_PURCHASE_HIDDEN
        )

    HomeRootScreen(
        pullToRefreshState = pullToRefreshState,
        isRefreshing = getMainState(state).isRefreshing,
        isError = isError,
        onRefresh = {
            onIntent(
                MainViewModel.Intent.RequestRefresh(
                    context.isLoggedIn(),
                    localDongleIccid,
                    context.getClientKey()
                )
            )
        },
        content = {
            HomeScreenContent(
                mainInfo = mainInfo,
                isError = isError,
                onIntent = onIntent,
                isHiddenPurchases = isHiddenPurchaseItem,
                state = state,
                context = context,
                viewModel = viewModel
            ).renderHomeContent()
        }
    )

    showPopups(
        getMainState(state),
        onIntent
    )

    // Once a refresh has finished, look up purchases that are still pending.
    LaunchedEffect(getMainState(state).isRefreshing) {
        // The effect runs on first composition and again whenever isRefreshing changes, so pending
        // purchases are fetched on entry and after each refresh ends, but never while one is in
        // progress.
        if (!getMainState(state).isRefreshing) {
            val pendingPurchasesParams =
                PendingPurchasesParams
                    .newBuilder()
                    .enableOneTimeProducts()
                    .build()
            // Each run builds a new BillingClient and hands it to the view model, which owns it
            // from then on.
            val billingClient =
                BillingClient
                    .newBuilder(context)
                    .setListener(::onPurchasesUpdated)
                    .enablePendingPurchases(pendingPurchasesParams)
                    .build()

            onIntent(MainViewModel.Intent.FetchPendingPurchases(billingClient))
        }
    }
}

/**
 * This listener only logs the update; the result and the purchase list, which may be null, are not
 * acted on here.
 */
private fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
    DebugMsg.d("purchase", "update purchases: $purchases")
}

@Composable
private fun showDongleExpiredPopup(reqCode: String, onShow: () -> Unit, onCancel: () -> Unit) {

    val context = LocalContext.current
    val isHiddenPurchaseItem =
        SharedPreferenceUtil.getBooleanSharedPreference(
            context,
            SharedPreferenceKeys.KEY_IS_PURCHASE_HIDDEN
        )

    val defaultDays = PopupOptionType.DAY
    val dontShowPopupOptionsText = stringResource(R.string.dont_show_today)
    // Only codes 101, 102, 111 and 112 get the plan text; any other code, including an unknown
    // one, gets the USIM text.
    val description = when (reqCode) {
        "101",
        "102",
        "111",
        "112" -> stringResource(R.string.register_dongle_expired_plan_desc)

        else -> stringResource(R.string.register_dongle_expired_usim_desc)
    }
    // Stores the date until which the dongle-expired popup is skipped.
    val skipDongleExpiredDate = {
        val date = LocalDate.today().plus(DatePeriod(days = defaultDays.addDate))
        SharedPreferenceUtil.putSharedPreference(
            context,
            SharedPreferenceKeys.KEY_SKIP_DONGLE_EXPIRED,
            date.toIsoBasicFormattedString()
        )
    }

    // Back press and outside taps are disabled, so the popup closes only through a button, where
    // the checkbox is read.
    CheckboxPopup(
        title = if (isHiddenPurchaseItem) stringResource(R.string.register_dongle_expired_unavailable_tax_title) else stringResource(
            R.string.register_dongle_expired_title
        ),
        contentText = description,
        checkboxText = dontShowPopupOptionsText,
        contentTextColor = Gray500,
        contentTextStyle = MaterialTheme.typography.body2_2,
        buttonText = "",
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
        confirmButtonText = stringResource(R.string.confirm),
        cancelButtonText = stringResource(R.string.cancel),
        confirmButtonAction = { isChecked ->
            if (isChecked) {
                // The skip date is today plus DAY's addDate days, stored in basic ISO form
                // (yyyyMMdd), and is written whichever button is pressed.
                skipDongleExpiredDate()
            }
            onShow()
        },
        cancelButtonAction = { isChecked ->
            if (isChecked) {
                skipDongleExpiredDate()
            }
            onCancel()
        }
    )
}
