/*
 * Renders the ticket purchase screen and wires it to PurchaseViewModel. The view model's state
 * drives the product image, the product list, which item is selected and which popup is shown, and
 * user actions go back to it through viewModel.intent. On entry, a Play Billing client is built
 * with the view model as its purchase listener and handed over with the ICCID and charge codes;
 * its connection is ended when the screen leaves composition. One-shot effects from
 * viewModel.sideEffect go to SideEffectCollector, which launches billing flows and reports results
 * to the caller. A stored "purchase hidden" flag opens an unavailable-service popup and changes
 * the discount and VAT text of each item.
 */
package com.pritabex.dashcamconnected.presentation.iap

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.components.button.PrimaryButton
import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.design.style.blue50
import com.talrevia.dashcam.core.design.style.body2_2
import com.talrevia.dashcam.core.design.style.bottomTab
import com.talrevia.dashcam.core.design.style.caption
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray400
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.mainBlue
import com.talrevia.dashcam.core.design.style.title2
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.design.utils.dpToSp
import com.talrevia.dashcam.core.utils.location.LocationUtil
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.BaseActivity
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.model.PurchaseItem
import com.pritabex.dashcamconnected.model.PurchaseSuccessInfo
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys

@Composable
fun PurchaseScreen(
    viewModel: PurchaseViewModel,
    iccid: String,
    chargeCode: String,
    curChargeCode: String,
    onConnectUiState: (BaseViewModel) -> Unit,
    onBack: () -> Unit,
    onPurchaseSuccess: (PurchaseSuccessInfo) -> Unit,
    onPurchaseFail: () -> Unit
) {
    val context = LocalContext.current
    // The cast throws ClassCastException if the screen is hosted in a context that is not a
    // BaseActivity. The activity is needed later to launch the billing flow.
    val activity = context as BaseActivity
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    val intent = viewModel::intent

    // The flag is read from shared preferences on each recomposition and is not observed. A change
    // to the stored value only shows after something else triggers a recomposition.
    val isHidden = SharedPreferenceUtil.getBooleanSharedPreference(
        context,
        SharedPreferenceKeys.KEY_IS_PURCHASE_HIDDEN
    )

    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(white)
    ) {
        // Keyed on Unit, so one billing client is created each time the screen enters composition.
        // onDispose ends that client's connection, so a fresh client is built if the screen is
        // composed again. onConnectUiState receives the view model before any billing intent is
        // sent.
        DisposableEffect(Unit) {
            onConnectUiState(viewModel)
            // The view model is registered as the purchases-updated listener, so Play delivers
            // purchase results to it rather than to this screen. Pending purchases are enabled for
            // one-time products only.
            val billingClient = BillingClient
                .newBuilder(context)
                .setListener(viewModel)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build()

            // The device's country code is passed to the view model as defaultCountry.
            val deviceCountryCode = LocationUtil(context).getDeviceCountryCode()

            intent(
                PurchaseViewModel.Intent.InitBillingClient(
                    iccid = iccid,
                    currentChargeCode = curChargeCode,
                    targetChargeCode = chargeCode,
                    client = billingClient,
                    defaultCountry = deviceCountryCode
                )
            )

            onDispose {
                billingClient.endConnection()
            }
        }

        // Collects effects for as long as the screen is composed. Because the key is Unit, the
        // collector keeps the activity and callbacks captured at first composition.
        LaunchedEffect(Unit) {
            viewModel.sideEffect.collect(
                SideEffectCollector(
                    activity,
                    onPurchaseSuccess,
                    onPurchaseFail,
                    context
                )
            )
        }

        // When purchases are hidden, show the service-unavailable popup
        LaunchedEffect(Unit) {
            // Runs once on entry. The popup stays open until its confirm button calls onBack.
            if (isHidden) intent(PurchaseViewModel.Intent.ShowPopup(PopupUiState.UnavailableTax))
        }

        PurchaseTopBar(
            chargeCode = chargeCode,
            onBack = onBack,
        )

        // weight(1f) gives the scrolling image area only the height left after the product list
        // and buy button. As a result, only the image scrolls and the list and button stay in
        // place.
        Column(
            modifier =
                Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp)
                    .weight(1f)
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            AsyncImage(
                model = uiState.productInfo.productPageUrl,
                contentDescription = null,
                contentScale = ContentScale.FillWidth,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
            )
        }
        Spacer(modifier = Modifier.height(36.dp))

        ProductListContents(
            state = uiState,
            intent = intent,
        )

        Spacer(modifier = Modifier.height(8.dp))

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The button stays disabled until an item has been picked through OnClickItem. A click
            // sends OnClickBuy, and the view model decides what follows.
            PrimaryButton(
                text = stringResource(id = R.string.check_caution_and_purchase),
                modifier = Modifier.fillMaxWidth(),
                enabled = uiState.selectedProduct != null,
                onClick = { intent(PurchaseViewModel.Intent.OnClickBuy) }
            )
        }
    }

    // popupUiState holds a single value, so at most one of the popups below is shown at a time.
    // The info popup closes by setting that value back to None.
    if (uiState.popupUiState is PopupUiState.PurchaseInformation)
        PurchaseInfoPopupScreen(
            onBack = { intent(PurchaseViewModel.Intent.ShowPopup(PopupUiState.None)) },
            chargeCode = chargeCode,
            state = uiState,
            intent = intent
        )

    if (uiState.popupUiState is PopupUiState.UnavailableTax)
        DefaultTitlePopup(
            title = stringResource(id = R.string.unavailable_service_title),
            contentText = stringResource(id = R.string.unavailable_service_desc),
            positiveText = stringResource(id = R.string.confirm),
            onPositiveClick = { onBack() }
        )

    // The value is copied into a local val so it can be smart cast and popupUiState.info can be
    // read. The delegated uiState property cannot be smart cast.
    val popupUiState = uiState.popupUiState
    if (popupUiState is PopupUiState.RequireCheckPurchaseMinorConsent) {
        DefaultTitlePopup(
            title = stringResource(R.string.age_requirement_purchase_title),
            contentText = stringResource(R.string.age_requirement_purchase_desc),
            positiveText = stringResource(R.string.confirm),
            onPositiveClick = {
                viewModel.intent(PurchaseViewModel.Intent.ShowPopup(PopupUiState.None))
                viewModel.intent(PurchaseViewModel.Intent.CheckAgeSignals(popupUiState.info))
            },
        )
    }

    // This popup and the unknown-age one below both clear the popup state and then leave the
    // screen through onBack.
    if (uiState.popupUiState is PopupUiState.RequireApprovalAge)
        DefaultTitlePopup(
            title = stringResource(R.string.parent_consent_title),
            contentText = stringResource(R.string.parent_consent_purchase),
            positiveText = stringResource(id = R.string.confirm),
            onPositiveClick = {
                viewModel.intent(PurchaseViewModel.Intent.ShowPopup(PopupUiState.None))
                onBack()
            }
        )

    if (uiState.popupUiState is PopupUiState.UnknownAge)
        DefaultTitlePopup(
            title = stringResource(R.string.age_unknown_title),
            contentText = stringResource(R.string.age_unknown_purchase_aos),
            positiveText = stringResource(id = R.string.confirm),
            onPositiveClick = {
                viewModel.intent(PurchaseViewModel.Intent.ShowPopup(PopupUiState.None))
                onBack()
            }
        )
}

@Composable
private fun PurchaseTopBar(chargeCode: String, onBack: () -> Unit) {
    // Charge codes are mapped to titles in pairs: for example, "107" or "108" gives the
    // premium-ticket title. Any code not listed falls back to the connected-ticket title.
    val title = when(chargeCode) {
        "105", "106" -> stringResource(id = R.string.buy_basic_ticket)
        "107", "108" -> stringResource(id = R.string.buy_premium_ticket)
        "109", "110" -> stringResource(id = R.string.buy_lite_ticket)
        else -> stringResource(id = R.string.buy_connected_ticket)
    }

    TopBar(
        title = title,
        onBackClick = onBack,
    )
}

@Composable
private fun ProductListContents(
    state: PurchaseViewModel.State,
    intent: (PurchaseViewModel.Intent) -> Unit
) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Draws one ProductItem per product, in list order. Each item gets the whole state so it
        // can compare itself with the selection and read the VAT flag.
        state.products.forEach {
            ProductItem(
                item = it,
                state = state,
                intent = intent,
            )
        }
    }
}

@Composable
private fun ProductItem(
    item: PurchaseItem,
    state: PurchaseViewModel.State,
    intent: (PurchaseViewModel.Intent) -> Unit
) {
    // This is the same preference read as in PurchaseScreen, repeated for every item on every
    // recomposition.
    val isHidden = SharedPreferenceUtil.getBooleanSharedPreference(
        LocalContext.current,
        SharedPreferenceKeys.KEY_IS_PURCHASE_HIDDEN
    )

    // Items are matched by info.id rather than by instance, so a new PurchaseItem with the same id
    // still shows as selected. When selectedProduct is null, no item is highlighted.
    val isSelected = state.selectedProduct?.info?.id == item.info.id
    val containerColor = if (isSelected) blue50 else white
    val boarderColor = if (isSelected) mainBlue else gray100
    val contentColor = if (isSelected) mainBlue else gray900

    // Takes the first two space-separated words of the name; for example, "12 Months Plan" gives
    // "12 Months". A one-word name such as "Monthly" splits into a single element, so index 1
    // throws. The catch then falls back to the full name.
    val expirationDate = item.info.name.split(" ")
    val expirationText = try {
        expirationDate[0] + " " + expirationDate[1]
    } catch (e: Exception) {
        item.info.name
    }
    // isYearItem chooses between the one-year and one-month wording, and expirationText is
    // inserted into the chosen string.
    val discountTagText = if (item.isYearItem())
        stringResource(R.string.available_service_one_year, expirationText)
    else stringResource(R.string.available_service_one_month, expirationText)

    Card(
        onClick = { intent(PurchaseViewModel.Intent.OnClickItem(item)) },
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = containerColor),
        border = BorderStroke(2.dp, color = boarderColor),
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        ) {
            Row(
                modifier = Modifier.heightIn(min = 22.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = item.info.name,
                    style = MaterialTheme.typography.body2_2,
                    color = gray600,
                    maxLines = 1
                )

                Spacer(modifier = Modifier.width(4.dp))
                // The badge appears only when purchases are not hidden and the rate is positive. A
                // rate of 0 shows no badge.
                if (!isHidden && item.info.discountRate > 0) {
                    DiscountTag(
                        discountRate = item.info.discountRate,
                        isSelected = isSelected
                    )
                }
            }

            Spacer(modifier = Modifier.height(2.dp))
            Row(
                modifier = Modifier.heightIn(min = 24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = item.price(1),
                    style = MaterialTheme.typography.title2,
                    color = contentColor,
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.width(4.dp))
                // When purchases are hidden, the first VAT label is used whatever isIncludedVat
                // says. Otherwise isIncludedVat picks between the two labels, and the chosen label
                // is wrapped in parentheses below.
                val vatTextId = when {
                    isHidden -> R.string.purchase_vat_info_1
                    state.productInfo.isIncludedVat -> R.string.purchase_vat_info_2
                    else -> R.string.purchase_vat_info_1
                }
                Text(
                    text = "(${stringResource(id = vatTextId)})",
                    style = MaterialTheme.typography.bottomTab,
                    color = gray400,
                    maxLines = 1,
                )
            }

            // Shows the one-year or one-month availability line built above from the name.
            Text(
                text = discountTagText,
                modifier = Modifier.heightIn(min = 16.dp),
                style = MaterialTheme.typography.bottomTab,
                color = gray600,
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Composable
private fun DiscountTag(
    discountRate: Int,
    isSelected: Boolean
) {
    // A selected item gets a bold badge. Both styles set the size to dpToSp(12) instead of the
    // caption's own size.
    val style = if (isSelected) {
        MaterialTheme.typography.caption.copy(
            fontWeight = FontWeight.Bold,
            fontSize = dpToSp(12)
        )
    } else {
        MaterialTheme.typography.caption.copy(fontSize = dpToSp(12))
    }
    Box(
        modifier =
            Modifier
                .background(
                    color = mainBlue,
                    shape = RoundedCornerShape(4.dp)
                )
                .padding(horizontal = 6.dp, vertical = 2.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The rate is passed to the discount string resource as text; for example, 20 becomes
        // "20".
        Text(
            text = stringResource(id = R.string.discount, discountRate.toString()),
            style = style,
            color = white,
        )
    }
}
