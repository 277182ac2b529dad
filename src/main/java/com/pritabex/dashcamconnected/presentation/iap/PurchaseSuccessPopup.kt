/*
 * Shows the confirmation popup after a purchase by filling a BasePopup with a title, a confirm
 * button that calls onClickPositive, and a column of content. The column holds a fixed message,
 * the ticket details, the use-date details and, only when the previous and purchased charge codes
 * fall in opposite groups, a reboot notice. A preview renders the popup with sample data.
 */
package com.pritabex.dashcamconnected.presentation.iap

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.components.BasePopup
import com.talrevia.dashcam.core.design.style.body2
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.gray600
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.model.PurchaseSimulationInfo
import com.pritabex.dashcamconnected.model.PurchaseSuccessInfo

/**
 * The caller owns dismissal: the confirm button only forwards to onClickPositive, and nothing here
 * hides the popup.
 */
@Composable
fun PurchaseSuccessPopup(
    info: PurchaseSuccessInfo,
    onClickPositive: () -> Unit,
) {
    val title = stringResource(R.string.purchase_success_title)
    BasePopup(
        positiveText = stringResource(R.string.confirm),
        title = title,
        onPositiveClick = onClickPositive,
        popupContent = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // fillMaxWidth gives the text the full column width, so TextAlign.Center centres
                // it within the popup even though the column aligns children to the start.
                Text(
                    text = stringResource(R.string.purchase_finish_1),
                    modifier = Modifier.fillMaxWidth(),
                    color = gray600,
                    style = MaterialTheme.typography.body2,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(16.dp))
                // Name, quantity and price are passed through as they are, with price already a
                // formatted string.
                TicketInformation(
                    name = info.purchaseName,
                    quantity = info.quantity,
                    price = info.price
                )
                // totalDate is always true here.
                UseDateInformation(info.simulateInfo, totalDate = true)
                // A reboot notice is shown when the charge code moves between the 105/106 and 107/108 groups
                when (info.previousChargeCode) {
                    "105", "106" -> {
                        // For example, previous 106 with purchase 108 shows the notice, while 106
                        // to 105 does not; the when has no else branch, so a previous code outside
                        // these four shows nothing.
                        if (info.purchaseChargeCode == "107" ||
                            info.purchaseChargeCode == "108"
                        ) {
                            RebootMessageContent()
                        }
                    }
                    "107", "108" -> {
                        // This mirrors the branch above in the other direction, such as 107 to
                        // 105.
                        if (info.purchaseChargeCode == "105" ||
                            info.purchaseChargeCode == "106"
                        ) {
                            RebootMessageContent()
                        }
                    }
                }
            }
        },
    )
}

/**
 * Emits its spacer and text straight into the caller's Column, so it only lays out correctly when
 * called from inside that column.
 */
@Composable
private fun RebootMessageContent() {
    // size sets both width and height to 16dp, so this adds the same 16dp vertical gap as the
    // spacer above the ticket details.
    Spacer(modifier = Modifier.size(16.dp))
    Text(
        text = stringResource(R.string.purchase_finish_2),
        color = gray500,
        style = MaterialTheme.typography.body2,
        textAlign = TextAlign.Center,
    )
}

/**
 * The sample moves from 106 to 108, so the preview also shows the reboot notice.
 */
@Preview
@Composable
private fun PurchaseSuccessPopupPreview() {
    PurchaseSuccessPopup(
        info = PurchaseSuccessInfo(
            previousChargeCode = "106",
            purchaseChargeCode = "108",
            purchaseName = "프리미엄 요금제 1년권",
            quantity = 1,
            simulateInfo = PurchaseSimulationInfo(
                true,
                "20230101000000",
                "20250101000000",
                "20230602000000",
                "20240602000000"
            ),
            price = "USD 80.00",
        ),
        onClickPositive = {},
    )
}
