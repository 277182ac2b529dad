/*
 * Two helpers for the blackbox register screen's messages: a short toast placed at the edge or
 * centre chosen by CustomToastGravity, and a one-button error popup built from a ShowErrorPopup
 * effect.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.widget.Toast
import com.pritabex.dashcamconnected.R

/** Where a short toast of the register screen is placed. */
enum class CustomToastGravity(val gravity: Int) {
    TOP(Gravity.TOP),
    CENTER(Gravity.CENTER),
    BOTTOM(Gravity.BOTTOM)
}

fun showShortToast(context: Context, message: String, gravity: CustomToastGravity) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).apply {
        // Both offsets are zero, so the toast sits right at the chosen gravity.
        setGravity(gravity.gravity, 0, 0)
    }.show()
}

/**
 * The confirm button's null listener only dismisses the dialog.
 */
fun receiverShowErrorPopup(context: Context, effect: BlackboxRegisterViewModel.SideEffect.ShowErrorPopup) {
    AlertDialog.Builder(context)
        .setMessage(effect.message)
        .setPositiveButton(R.string.confirm, null)
        .show()
}
