/*
 * Backs a list dialog with MainEntryV3 rows, each drawn by a BlackboxListDialogItemView that also
 * receives its position and the list size.
 */
package com.pritabex.dashcamconnected.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.pritabex.dashcamconnected.network.entry.MainEntryV3
import com.pritabex.dashcamconnected.ui.view.BlackboxListDialogItemView

class BlackboxListDialogAdapter : BaseAdapter() {
    private var entries = ArrayList<MainEntryV3>()

    override fun getCount(): Int {
        return entries.size
    }

    override fun getItem(position: Int): Any? {
        // An empty list yields null instead of an index error.
        return if (entries.isEmpty()) null else entries[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Reuses convertView when one is given and creates a new item view only otherwise, then
     * rebinds it to the entry at position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            val context: Context = parent.getContext()
            convertView = BlackboxListDialogItemView(context)
        }

        val vi = convertView as BlackboxListDialogItemView?
        val entry = entries[position]
        vi!!.setBlackboxListDialogEntry(entry, position, entries.size)
        return convertView
    }

    /**
     * Copies the data into the adapter's own list and notifies, so later adds or removes on
     * dataSet do not reach the dialog.
     */
    fun setDataSet(dataSet: ArrayList<MainEntryV3>) {
        entries.clear()
        entries.addAll(dataSet)
        notifyDataSetChanged()
    }
}
