/*
 * Callback that shows the registration-failure toast through the view model; it changes no
 * progress or job state.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import android.content.Context
import com.pritabex.dashcamconnected.R

class RegisterFailToastAction(
    private val model: BlackboxRegisterViewModel,
    private val context: Context
): () -> Unit {
    override fun invoke() {
        model.showToast(context.getString(R.string.blackbox_regi_fail))
    }
}
