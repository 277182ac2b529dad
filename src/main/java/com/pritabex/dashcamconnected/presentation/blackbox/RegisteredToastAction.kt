/*
 * Success callback that shows the device-registered toast and then runs onRegistered, so the toast
 * is requested before any follow-up the caller passes in.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import android.content.Context
import com.pritabex.dashcamconnected.R

class RegisteredToastAction(
    private val model: BlackboxRegisterViewModel,
    private val context: Context,
    private val onRegistered: () -> Unit
) : () -> Unit {

    override fun invoke() {
        model.showToast(context.getString(R.string.device_registered))
        onRegistered()
    }

}
