/*
 * Shows setting rows, each a title plus a right-side image, and reuses recycled row views through
 * a holder kept in the view's tag. Items are appended with addItem, and each row's position serves
 * as its id.
 */
package com.pritabex.dashcamconnected.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.ui.data.SettingListObj

class UnitListAdapter : BaseAdapter() {

    private val items: ArrayList<SettingListObj> = ArrayList()

    fun addItem(item: SettingListObj) {
        items.add(item)
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view arrives with its holder already in the tag, so only new rows pay for
        // inflation and findViewById.
        var convertViewLocal: View? = convertView
        val obj: SettingListObj = items[position]
        val holder: ViewHolder
        if (convertViewLocal == null) {
            val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated against the parent but not attached, so the root gets the parent's layout
            // params and the list adds it itself.
            convertViewLocal = inflater.inflate(R.layout.list_item_setting_default, parent, false)
            holder = ViewHolder()
            holder.titleView = convertViewLocal.findViewById(R.id.tv_setting_title)
            holder.rightImageView = convertViewLocal.findViewById(R.id.iv_setting_right_btn)
            convertViewLocal.tag = holder
        } else {
            holder = convertViewLocal.tag as ViewHolder
        }
        // Both views are set on every call, so a recycled row keeps nothing from the item it
        // showed before.
        holder.titleView?.text = obj.strTitle
        holder.rightImageView?.setImageResource(obj.rightImageID)
        return convertViewLocal!!
    }

    private class ViewHolder {
        var titleView: TextView? = null
        var rightImageView: ImageView? = null
    }
}
