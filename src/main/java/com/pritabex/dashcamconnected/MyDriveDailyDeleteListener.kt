/*
 * Handles the buttons of the delete confirmation dialog for one entry of the daily driving list.
 * The right button reads that entry's drivingId from the activity's daily adapter and opens
 * MyDriveDeleteActivity for a result under requestCodeDetail. Any button then dismisses the dialog
 * given at construction.
 */
package com.pritabex.dashcamconnected

import android.content.Intent
import com.pritabex.dashcamconnected.dialog.CustomDialog
import com.pritabex.dashcamconnected.dialog.ICustomDialogBtnListener

class MyDriveDailyDeleteListener(
    private val activity: MyDriveActivity,
    private val position: Int,
    private val dialog: CustomDialog
) : ICustomDialogBtnListener {
    override fun onDialogBtnClick(
        customDialog: CustomDialog,
        buttonType: Int,
        checked: Boolean,
        extra: Int,
        items: ArrayList<String>?
    ) {
        if (buttonType == CustomDialog.BTN_TYPE_RIGHT) {
            // 삭제 페이지로 이동
            // the adapter may not have been initialized yet
            val adapter = try {
                activity.dailyAdapter
            } catch (e: UninitializedPropertyAccessException) {
                null
            }
            // The position must fall in 0 until itemCount. For example, with 3 items a position of
            // 3 or -1 opens nothing, but the dialog still closes.
            if (adapter != null && adapter.itemCount > 0 && adapter.itemCount > position && position >= 0) {
                val drivingId = adapter.getItem(position)["drivingId"]
                val intent =
                    Intent(activity, MyDriveDeleteActivity::class.java)
                intent.putExtra("drivingId", drivingId)
                activity.startActivityForResult(intent, activity.requestCodeDetail)
            }
        }
        dialog.dismiss()
    }
}
