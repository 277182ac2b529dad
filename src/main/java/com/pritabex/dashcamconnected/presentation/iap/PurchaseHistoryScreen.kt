/*
 * Builds a screen that shows purchase history for the selected dongle. It has a top bar, a header
 * card for the dongle (or a fallback card when none is selected), a sort row, and then either the
 * purchase records or an empty-state message. State flows one way: PurchaseHistoryViewModel
 * exposes a State that the screen collects, and every child sends user actions back as Intent
 * values through the view model's intent method rather than changing anything itself. On first
 * composition the screen hands the view model to its caller and then sends Init with the current
 * ICCID, which starts the loading that eventually sets isFinishInit.
 */
package com.pritabex.dashcamconnected.presentation.iap

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.eygraber.compose.placeholder.PlaceholderHighlight
import com.eygraber.compose.placeholder.material3.fade
import com.eygraber.compose.placeholder.material3.placeholder
import com.talrevia.dashcam.core.design.R as DesignR
import com.talrevia.dashcam.core.design.base.SpecificUiComponent
import com.talrevia.dashcam.core.design.components.button.DrawableImageButton
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.text.AutoSizeText
import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.design.style.body2_2
import com.talrevia.dashcam.core.design.style.bodyLong2_2
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray400
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.red200
import com.talrevia.dashcam.core.design.style.title2_2
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.design.utils.dpToSp
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.enums.PurchaseHistoryFilter
import com.pritabex.dashcamconnected.domain.model.PurchaseHistoryInfo
import com.pritabex.dashcamconnected.model.DongleInfo
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.presentation.blackbox.ChargeTag
import com.pritabex.dashcamconnected.presentation.blackbox.getDate
import com.pritabex.dashcamconnected.util.getCurrentIccid
import com.pritabex.dashcamconnected.util.toPeriodText

/**
 * onConnectUiState is called once with this screen's view model, before initialisation is
 * requested; onBack is wired only to the top bar's back button.
 */
@Composable
fun PurchaseHistoryScreen(
    onConnectUiState: (BaseViewModel) -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current

    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recomposition
    // reuses the same view model and its state.
    val viewModel: PurchaseHistoryViewModel = viewModel()
    // Collection pauses while the lifecycle is below STARTED, and each new State emission
    // recomposes the readers of state.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Children get only this function reference, so they can send intents but cannot reach the
    // view model or its state directly.
    val intent = viewModel::intent

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(white),
    ) {
        TopBar(title = stringResource(R.string.connected_info), onBackClick = onBack)
        Spacer(Modifier.height(20.dp))

        // Gets the whole State so it can read both the loading flag and the selected dongle.
        PurchaseDonglePager(
            state = state,
            onIntent = intent
        )
        HorizontalDivider(thickness = 1.dp, color = gray100)

        // The row shows only the current filter; the view model decides which filter comes next
        // after OnClickFilter.
        PurchaseHistoryFilterContent(
            filter = state.selectedFilter,
            onClick = { intent(PurchaseHistoryViewModel.Intent.OnClickFilter) },
        )
        HorizontalDivider(thickness = 1.dp, color = gray100)

        // Measured after the rows above it, so the list or empty message fills whatever height is
        // left in the column.
        PurchaseHistoryListContent(histories = state.histories)
    }

    // Placed outside the Column but given the same view model instance that drives the rest of the
    // screen.
    SpecificUiComponent(viewModel = viewModel)

    // The Unit key makes this run once when the screen enters composition, not on recomposition.
    // The caller is handed the view model before Init is sent, and the ICCID is read from the
    // context at that moment.
    LaunchedEffect(Unit) {
        onConnectUiState(viewModel)
        intent(PurchaseHistoryViewModel.Intent.Init(getCurrentIccid(context)))
    }
}

/**
 * Both the dongle card and the fallback card send the same OnClickDongle intent, so the view model
 * handles the click the same way in either case.
 */
@Composable
private fun PurchaseDonglePager(
    state: PurchaseHistoryViewModel.State,
    onIntent: (PurchaseHistoryViewModel.Intent) -> Unit
) {
    // The placeholder covers the whole header with a fading highlight until isFinishInit becomes
    // true, hiding whichever card is under it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 4.dp, end = 4.dp, bottom = 16.dp)
            .placeholder(
                visible = !state.isFinishInit,
                highlight = PlaceholderHighlight.fade()
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // apply returns the non-null dongle itself, so the elvis branch runs only when
        // selectedDongle is null.
        state.selectedDongle?.apply {
            PurchaseDongleItem(
                dongle = this, onClick = {
                    onIntent(PurchaseHistoryViewModel.Intent.OnClickDongle)
                })
        } ?: run {
            PurchaseDongleEtcItem(
                onClick = {
                    onIntent(PurchaseHistoryViewModel.Intent.OnClickDongle)
                })
        }
    }
}

/**
 * Only the filter label and its arrow respond to clicks; the title on the left does not.
 */
@Composable
private fun PurchaseHistoryFilterContent(
    filter: PurchaseHistoryFilter,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                top = 16.dp,
                end = 20.dp,
                bottom = 16.dp
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.purchase_history_payment_history),
            color = gray900,
            style = MaterialTheme.typography.title2_2
        )
        // The weighted spacer takes all free width, pushing the filter toggle to the end of the
        // row.
        Spacer(modifier = Modifier.weight(1f))

        Row(
            modifier = Modifier.clickable { onClick() },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(filter.resId),
                color = gray500,
                style = MaterialTheme.typography.body2_2,
            )
            Spacer(Modifier.width(4.dp))
            DrawableImage(
                resId = when (filter) {
                    PurchaseHistoryFilter.LATEST -> DesignR.drawable.conre_ic_arrow_small_down_nor
                    PurchaseHistoryFilter.OLDEST -> DesignR.drawable.conre_ic_arrow_small_up_nor
                },
            )
        }
    }
}

@Composable
private fun PurchaseHistoryListContent(
    histories: List<PurchaseHistoryInfo>
) {
    // An empty list shows one centred message in the remaining space instead of an empty
    // LazyColumn.
    if (histories.isEmpty()) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(
                stringResource(R.string.purchase_history_empty),
                color = gray900,
                style = MaterialTheme.typography.bodyLong2_2
            )
        }
    } else {
        // 16dp padding around the content and 16dp gaps between cards; histories are shown in the
        // order the state supplies.
        LazyColumn(
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            items(histories) { item ->
                PurchaseHistoryItem(item)
            }
        }
    }
}

/**
 * Lays out one purchase as a rounded gray card: the date as a heading, then order id, plan and
 * quantity, price, and status as label/value pairs. It is internal, so other screens in the module
 * can show the same card.
 */
@Composable
internal fun PurchaseHistoryItem(info: PurchaseHistoryInfo) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(gray50, shape = RoundedCornerShape(8.dp))
            .padding(16.dp),
    ) {
        // The line height is set explicitly to 22 through dpToSp, replacing the line height of the
        // title style.
        Text(
            text = info.date,
            color = gray900,
            style = MaterialTheme.typography.title2_2.copy(
                lineHeight = 22.dpToSp()
            )
        )

        Spacer(Modifier.height(8.dp))

        PurchaseItemInnerContent(
            title = stringResource(R.string.purchase_history_order_id),
            content = info.orderId
        )

        // The label joins two strings with " / ", and productName and quantity are passed as
        // format arguments to purchase_ticket_quantity_content, so the resource decides their
        // order and wording.
        PurchaseItemInnerContent(
            title = stringResource(R.string.purchase_history_ticket_plan) + " / " + stringResource(
                R.string.purchase_history_ticket_quantity
            ),
            content = stringResource(
                R.string.purchase_ticket_quantity_content,
                info.productName,
                info.quantity
            )
        )

        PurchaseItemInnerContent(
            title = stringResource(R.string.purchase_history_price),
            content = info.price
        )

        // The status carries its own string resource id, so the shown text depends only on that
        // value.
        PurchaseItemInnerContent(
            title = stringResource(R.string.purchase_history_status),
            content = stringResource(info.status.resId)
        )
    }
}

/**
 * Shows a gray label above a darker value, with 6dp vertical padding; the value uses the same
 * style at normal weight.
 */
@Composable
private fun PurchaseItemInnerContent(
    title: String,
    content: String
) {
    Column(modifier = Modifier.padding(vertical = 6.dp)) {
        Text(text = title, color = gray400, style = MaterialTheme.typography.body2_2)

        Spacer(Modifier.height(2.dp))

        Text(
            text = content,
            color = gray900,
            style = MaterialTheme.typography.body2_2.copy(fontWeight = FontWeight.Normal)
        )
    }
}

/**
 * Shown when no dongle is selected. The title is kept to one line and the description to three.
 */
@Composable
private fun PurchaseDongleEtcItem(onClick: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.purchase_history_etc_history),
                color = gray900,
                maxLines = 1,
                style = MaterialTheme.typography.title2_2
            )
            Spacer(modifier = Modifier.weight(1f))
            DrawableImageButton(
                resId = DesignR.drawable.conre_ic_setting_nor,
                onClick = onClick
            )
        }

        Spacer(Modifier.height(10.dp))

        Text(
            text = stringResource(R.string.purchase_history_etc_desc),
            color = gray600,
            maxLines = 3,
            style = MaterialTheme.typography.body2_2
        )
    }
}

/**
 * Header card for one dongle: nickname with a settings button, subscription period, remaining
 * time, device identifier and charge tag.
 */
@Composable
private fun PurchaseDongleItem(
    dongle: DongleInfo,
    onClick: () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // An expired dongle shows only the expired text. Otherwise serviceRemainDays is turned
        // into period text and inserted into remain_days.
        val remainDay: String = if (dongle.isExpired) {
            stringResource(R.string.expired)
        } else {
            val periodText = dongle.serviceRemainDays.toPeriodText(LocalContext.current)
            stringResource(R.string.remain_days, periodText)
        }

        // Dashcam-linked charge codes show the dashcam MAC, everything else the SIM ICCID
        val deviceId = when (dongle.charge.code) {
            "101",
            "102",
            "111",
            "112"
                -> dongle.blackboxMac

            else -> dongle.iccid
        }

        // The nickname takes the width left after the settings button and is cut with an ellipsis
        // on one line.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = dongle.nickname,
                color = gray900,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.title2_2
            )
            DrawableImageButton(
                resId = DesignR.drawable.conre_ic_setting_nor,
                values = PaddingValues(horizontal = 12.dp, vertical = 10.dp),
                onClick = onClick
            )
        }

        // A premium charge uses the premium label and range only when both premium dates are
        // non-blank. For example, a premium dongle with a blank premiumEndDt falls back to the
        // overall label and the service start and end dates. The newline puts the range on a
        // second line, which the two-line limit below allows for.
        val subscribeDate = if (
            dongle.charge.isPremium &&
            dongle.premiumStartDt.isNotBlank() && dongle.premiumEndDt.isNotBlank()
        ) {
            stringResource(R.string.remain_days_premium) +
                    "\n${
                        getDate(
                            dongle.premiumStartDt,
                            dongle.premiumEndDt
                        )
                    }"
        } else {
            stringResource(R.string.remain_days_all) +
                    "\n${getDate(dongle.serviceStartDt, dongle.serviceEndDt)}"
        }


        Row {
            DrawableImage(resId = DesignR.drawable.conre_ic_blackbox_info_date)
            Spacer(Modifier.width(4.dp))

            Column {
                AutoSizeText(
                    text = subscribeDate,
                    color = gray600,
                    maxLines = 2,
                    minFontSize = MaterialTheme.typography.body2_2.fontSize,
                    style = MaterialTheme.typography.body2_2
                )

                // The remaining-time text turns red200 once the dongle is expired and stays
                // gray600 otherwise.
                AutoSizeText(
                    text = remainDay,
                    color = when {
                        dongle.isExpired -> red200
                        else -> gray600
                    },
                    minFontSize = MaterialTheme.typography.body2_2.fontSize,
                    maxLines = 1,
                    style = MaterialTheme.typography.body2_2
                )
            }
        }

        Spacer(Modifier.height(5.dp))

        // The icon and the tag are pinned to the top, so they stay level with the first line when
        // the device id wraps to a second line.
        Row(verticalAlignment = Alignment.CenterVertically) {
            DrawableImage(
                resId = DesignR.drawable.conre_ic_blackbox_info_dev,
                modifier = Modifier.align(Alignment.Top),
            )
            Spacer(Modifier.width(4.dp))

            // The weight lets the device id take the width between the icon and the charge tag, up
            // to two lines.
            Text(
                modifier = Modifier.weight(1f),
                text = "${deviceId}",
                color = gray600,
                maxLines = 2,
                style = MaterialTheme.typography.body2_2,
            )
            Spacer(Modifier.width(8.dp))
            // The 4dp vertical padding offsets the tag from the top edge of the row while it stays
            // top-aligned.
            ChargeTag(
                charge = dongle.charge, modifier = Modifier.padding(vertical = 4.dp).align(
                    Alignment.Top
                )
            )
        }
    }
}
