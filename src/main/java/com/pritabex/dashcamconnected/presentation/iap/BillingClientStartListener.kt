/*
 * Continues billing setup once the client connects. It asks Play Billing for the billing
 * configuration, then turns the setup intent into an Init intent on the view model. That Init
 * intent carries the same iccid, the same charge codes and a country code. If the config request
 * fails, a network error toast is shown instead.
 */
package com.pritabex.dashcamconnected.presentation.iap

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.GetBillingConfigParams
import com.pritabex.dashcamconnected.R

class BillingClientStartListener(
    private val intent: PurchaseViewModel.Intent.InitBillingClient,
    private val model: PurchaseViewModel
) : BillingClientStateListener {
    override fun onBillingSetupFinished(result: BillingResult) {
        val params = GetBillingConfigParams.newBuilder().build()
        // The callback's result shadows the setup result, so only the config response code picks
        // between the toast and Init.
        intent.client.getBillingConfigAsync(params) { result, config ->
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                model.showToast(R.string.network_error)
            } else {
                // The store's country code is used when a config is returned; a null config falls
                // back to the intent's default country.
                val countryCode = config?.countryCode ?: intent.defaultCountry
                model.intent(PurchaseViewModel.Intent.Init(
                    intent.iccid,
                    intent.currentChargeCode,
                    intent.targetChargeCode,
                    countryCode
                ))
            }
        }
    }

    override fun onBillingServiceDisconnected() {

    }

}
