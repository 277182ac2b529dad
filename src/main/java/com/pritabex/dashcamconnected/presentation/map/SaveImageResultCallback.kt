/*
 * Adapts a boolean image-save result into a user message. Invoking it picks the success or failure
 * string from the context and passes it to onMessage.
 */
package com.pritabex.dashcamconnected.presentation.map

import android.content.Context
import com.pritabex.dashcamconnected.R

internal class SaveImageResultCallback(
    private val context: Context,
    private val onMessage: (String) -> Unit
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        showSaveResultToast(success)
    }

    private fun showSaveResultToast(isSuccess: Boolean) {
        val message = getToastMessage(context, isSuccess)
        onMessage(message)
    }

    /**
     * Reads from the context argument, which may differ from the one held by the instance.
     */
    fun getToastMessage(context: Context, isSuccess: Boolean): String =
        if (isSuccess) {
            context.getString(R.string.toast_image_save_complete)
        } else {
            context.getString(R.string.toast_image_save_fail)
        }

}
