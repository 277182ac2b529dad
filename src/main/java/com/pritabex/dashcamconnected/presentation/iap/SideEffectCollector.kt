/*
 * Carries out each PurchaseViewModel.Effect on the Android side. Depending on the effect, it
 * launches the Play billing flow on the given activity, calls the success or fail callback, or
 * saves pending purchases to shared preferences. It serves as the FlowCollector for the view
 * model's sideEffect flow, so effects are handled one at a time in the order they are emitted.
 */
package com.pritabex.dashcamconnected.presentation.iap

import android.content.Context
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.BaseActivity
import com.pritabex.dashcamconnected.model.PurchaseSuccessInfo
import com.pritabex.dashcamconnected.presentation.iap.PurchaseViewModel.Effect
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import kotlinx.coroutines.flow.FlowCollector

class SideEffectCollector(
    private val activity: BaseActivity,
    private val onPurchaseSuccess: (PurchaseSuccessInfo) -> Unit,
    private val onPurchaseFail: () -> Unit,
    private val context: Context
) : FlowCollector<Effect> {
    override suspend fun emit(value: Effect) {
        handleEffect(value)
    }

    private suspend fun handleEffect(effect: Effect) {
        // Launching the flow does not return the purchase result here. Play reports the result to
        // the listener registered on the client.
        when (effect) {
            is Effect.StartBillingFlow ->
                effect.client.launchBillingFlow(activity, effect.params)

            is Effect.PurchaseSuccess ->
                onPurchaseSuccess(effect.info)

            is Effect.PurchaseFail -> onPurchaseFail()
            is Effect.SavePendingPurchases ->
                SharedPreferenceUtil.putArraySharedPreference(
                    context,
                    SharedPreferenceKeys.KEY_PENDING_PURCHASES,
                    ArrayList(effect.purchases)
                )
        }
    }
}
