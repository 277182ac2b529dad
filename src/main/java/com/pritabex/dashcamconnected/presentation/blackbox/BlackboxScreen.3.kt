package com.pritabex.dashcamconnected.presentation.blackbox

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pritabex.dashcamconnected.R

@Composable
private fun Cat4InfoContent(
    hasUsim: Boolean,
    hidden: Boolean,
    onPurchase: (String) -> Unit
) {
    // A USIM takes precedence over hidden, so the USIM button always shows and passes an empty
    // code to onPurchase.
    if (hasUsim) {
        PremiumInfoContent(
            textRes = R.string.buy_new_usim,
            onClick = { onPurchase("") }
        )
    } else if (!hidden) {
        // Without a USIM, both tickets show unless hidden is true, in which case nothing renders.
        PremiumInfoContent(
            textRes = R.string.buy_premium_ticket,
            isPrimary = true,
            onClick = { onPurchase("108") }
        )

        Spacer(modifier = Modifier.height(8.dp))

        PremiumInfoContent(
            textRes = R.string.buy_basic_ticket,
            onClick = { onPurchase("106") }
        )
    }
}

@Composable
private fun Catm1LteInfoContent(planCode: String, onPurchase: (String) -> Unit) {
    // Plan codes not listed here render nothing.
    when (planCode) {
        "109" -> {
            PremiumInfoContent(
                textRes = R.string.buy_lite_ticket,
                onClick = { onPurchase("110") }
            )
        }

        "111", "112" -> {
            // Plan codes "111" and "112" both purchase "112".
            PremiumInfoContent(
                textRes = R.string.buy_connected_ticket,
                onClick = { onPurchase("112") }
            )
        }
    }
}
