/*
 * Renders one row of a list dialog: the entry's nickname, a divider under every row except the
 * last, and a highlighted, check-marked look when the entry's "iccid" equals the value stored in
 * shared preferences under KEY_UUID_CATM1.
 */
package com.pritabex.dashcamconnected.ui.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.network.entry.MainEntryV3
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil

class BlackboxListDialogItemView(context: Context) : FrameLayout(context) {

    private val container: ConstraintLayout
    private val checkImage: ImageView
    private val titleText: TextView
    private val divider: View

    init {
        // Inflates into this FrameLayout itself, so the layout becomes its child and the views
        // below can be found directly.
        LayoutInflater.from(context).inflate(R.layout.blackbox_list_dialog_item, this)

        container = findViewById(R.id.cl_blackbox_list_dialog_item)
        checkImage = findViewById(R.id.iv_blackbox_list_dialog_item_check_image)
        titleText = findViewById(R.id.tv_blackbox_list_dialog_item_textview)
        divider = findViewById(R.id.view_blackbox_list_dialog_item_divider)
    }

    fun setBlackboxListDialogEntry(entry: MainEntryV3, i: Int, count: Int) {
        titleText.text = entry.get("nickname")

        // i is the row index and count the number of rows; the divider is hidden only when i
        // equals count - 1, the final row.
        if (count - 1 == i) {
            divider.visibility = View.GONE
        } else {
            divider.visibility = View.VISIBLE
        }

        val lastSelectedCATM1 = SharedPreferenceUtil.getSharedPreference(
            context,
            SharedPreferenceUtil.KEY_UUID_CATM1
        )
        // TextUtils.equals also counts two nulls as equal, so an entry without "iccid" matches
        // when the stored value is null too.
        if (TextUtils.equals(
                lastSelectedCATM1,
                entry.get("iccid")
            )
        ) {
            // The selected row gets fixed colours in place of the pressable selector drawable, and
            // its check mark is shown.
            container.setBackgroundColor(Color.parseColor("#e4eef8"))
            titleText.setTextColor(Color.parseColor("#4255a2"))
            checkImage.visibility = View.VISIBLE
        } else {
            container.setBackgroundResource(R.drawable.solid_nor_ffffff_sel_e4eef8_press_f7f7f7_selector)
            titleText.setTextColor(Color.parseColor("#333333"))
            // INVISIBLE rather than GONE keeps the check mark's space in the layout for unselected
            // rows.
            checkImage.visibility = View.INVISIBLE
        }
    }
}
