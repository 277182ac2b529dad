/*
 * Draws a tariff badge for a Charge as two drawable icons side by side. The main icon is chosen
 * from the charge's legacy, LTE, LTE-M and premium flags. The sub icon shows either the tier or
 * the second half of the LTE/LTE-M badge. Each half picks its own drawable through a first-match
 * `when`, so branch order decides which icon wins when several flags are true, and either half
 * returns without drawing when nothing matches. The preview renders every type, name and tier
 * combination at once.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.style.ConnectedTheme
import com.talrevia.dashcam.core.design.style.LightColorScheme
import com.talrevia.dashcam.core.design.style.White
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.enums.Charge
import com.pritabex.dashcamconnected.enums.ChargeName
import com.pritabex.dashcamconnected.enums.ChargeTier
import com.pritabex.dashcamconnected.enums.ChargeType

@Composable
fun ChargeTag(charge: Charge, modifier: Modifier = Modifier) {
    // Top alignment keeps both icons' upper edges level even if their drawables differ in height.
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier
    ) {
        ChargeMainTag(charge = charge)
        // The 4 dp gap is laid out even when a half returns early, so an unmatched charge still
        // leaves this spacer.
        Spacer(modifier = Modifier.width(4.dp))
        ChargeSubTag(charge=charge)
    }
}

@Composable
private fun ChargeMainTag(charge: Charge){
    // Declared without a value and assigned in each branch; the read at DrawableImage is valid
    // only because the else branch returns instead of falling through unassigned.
    val drawableId: Int
    when{
        // LEGACY WiFi
        charge.isLegacyWifi -> {
            drawableId = R.drawable.conre_ic_tariff_system_wifi_global
        }
        // LEGACY LTE
        charge.isLegacyLte -> {
            drawableId = R.drawable.conre_ic_tariff_system_lte_global
        }
        // LTE / Non-Premium
        charge.isCat4 && charge.isPremium.not() -> {
            drawableId = R.drawable.conre_ic_tariff_system_cat4_lte_basic1
        }
        // LTE / Premium
        charge.isPremium -> {
            drawableId = R.drawable.conre_ic_tariff_system_cat4_lte_premium1
        }
        // LTE-M / LITE
        charge.isCatm1Lte -> {
            drawableId = R.drawable.conre_ic_tariff_system_catm1_lte_m_lite1
        }
        // LTE-M / WiFi
        charge.isCatm1Wifi -> {
            // Shows the same main icon as legacy WiFi.
            drawableId = R.drawable.conre_ic_tariff_system_wifi_global
        }
        else -> return
    }
    DrawableImage(resId = drawableId)
}

@Composable
private fun ChargeSubTag(charge: Charge){
    val drawableId: Int

    when{
        // LEGACY or LTE-M / WiFi: tier tag
        charge.isLegacy || charge.isCatm1Wifi -> {
            when(charge.tier) {
                ChargeTier.FREE -> drawableId = R.drawable.conre_ic_tariff_system_free_global
                ChargeTier.EXTENDED -> drawableId = R.drawable.conre_ic_tariff_system_extended_global
            }
        }
        // LTE / Premium
        charge.isPremium -> {
            drawableId = R.drawable.conre_ic_tariff_system_cat4_lte_premium2
        }
        // LTE / Non-Premium
        charge.isCat4 -> {
            drawableId = R.drawable.conre_ic_tariff_system_cat4_lte_basic2
        }
        // LTE-M / LITE
        charge.isCatm1Lte -> {
            drawableId = R.drawable.conre_ic_tariff_system_catm1_lte_m_lite2
        }
        else -> return
    }
    DrawableImage(resId = drawableId)
}

@Preview
@Composable
private fun ChargeTagPreview() {
    // Twelve sample charges pair each type with its names and both tiers; the codes only appear in
    // the printed text below each badge.
    val legacyWifiFree = Charge(
        displayName = "WIFI_FREE",
        name = ChargeName.WIFI,
        type = ChargeType.LEGACY,
        tier = ChargeTier.FREE,
        code = "101"
    )
    val legacyWifiExtended = Charge(
        displayName = "WIFI_EXTENDED",
        name = ChargeName.WIFI,
        type = ChargeType.LEGACY,
        tier = ChargeTier.EXTENDED,
        code = "102"
    )
    val legacyLteFree = Charge(
        displayName = "LTE_FREE",
        name = ChargeName.LTE,
        type = ChargeType.LEGACY,
        tier = ChargeTier.FREE,
        code = "103"
    )
    val legacyLteExtended = Charge(
        displayName = "LTE_EXTENDED",
        name = ChargeName.LTE,
        type = ChargeType.LEGACY,
        tier = ChargeTier.EXTENDED,
        code = "104"
    )
    val lteBasicFree = Charge(
        displayName = "LTE_BASIC_FREE",
        name = ChargeName.BASIC,
        type = ChargeType.LTE,
        tier = ChargeTier.FREE,
        code = "105"
    )
    val lteBasicExtended = Charge(
        displayName = "LTE_BASIC",
        name = ChargeName.BASIC,
        type = ChargeType.LTE,
        tier = ChargeTier.EXTENDED,
        code = "106"
    )
    val ltePremiumFree = Charge(
        displayName = "LTE_PREMIUM_FREE",
        name = ChargeName.PREMIUM,
        type = ChargeType.LTE,
        tier = ChargeTier.FREE,
        code = "107"
    )
    val ltePremiumExtended = Charge(
        displayName = "LTE_PREMIUM",
        name = ChargeName.PREMIUM,
        type = ChargeType.LTE,
        tier = ChargeTier.EXTENDED,
        code = "108"
    )
    val lteMLiteFree = Charge(
        displayName = "LTEM_LITE_FREE",
        name = ChargeName.LITE,
        type = ChargeType.LTE_M,
        tier = ChargeTier.FREE,
        code = "109"
    )
    val lteMLiteExtended = Charge(
        displayName = "LTEM_LITE",
        name = ChargeName.LITE,
        type = ChargeType.LTE_M,
        tier = ChargeTier.EXTENDED,
        code = "110"
    )
    val lteMWifiFree = Charge(
        displayName = "WIFI_FREE",
        name = ChargeName.WIFI,
        type = ChargeType.LTE_M,
        tier = ChargeTier.FREE,
        code = "111"
    )
    val lteMWifiExtended = Charge(
        displayName = "WIFI_EXTENDED",
        name = ChargeName.WIFI,
        type = ChargeType.LTE_M,
        tier = ChargeTier.EXTENDED,
        code = "112"
    )

    val list = listOf(
        legacyWifiFree, legacyWifiExtended,
        legacyLteFree, legacyLteExtended,
        lteBasicFree, lteBasicExtended, ltePremiumFree, ltePremiumExtended,
        lteMLiteFree, lteMLiteExtended, lteMWifiFree, lteMWifiExtended
    )

    // Wraps the samples in the app theme on a white column so the badges render as they would in
    // the app.
    ConnectedTheme(LightColorScheme.primary.toArgb(), true) {
        Column(
            modifier = Modifier.background(color = White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            list.forEach {
                ChargeTag(charge = it)
                // Prints the Charge's string form under its badge so each icon can be matched to
                // the fields that chose it.
                Text(text = "$it")
            }
        }
    }
}
