/*
 * Lists setting choices, each row a title plus a button whose selected state follows the item's
 * bSupport flag. Items are kept in the order they were added. getItemById finds an item by its own
 * id rather than by position.
 */
package com.pritabex.dashcamconnected.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.pritabex.dashcamconnected.databinding.ListItemSettingRadioBinding
import com.pritabex.dashcamconnected.ui.data.SettingListObj

class UnitSettingAdapter : BaseAdapter() {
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

    /**
     * Linear scan that returns the first item whose id matches, or null when none does. With
     * duplicate ids, the earliest added item wins.
     */
    fun getItemById(id: Int): SettingListObj? {
        for (obj in items) {
            if (id == obj.id) {
                return obj
            }
        }
        return null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val obj: SettingListObj = items[position]
        val holder: SettingViewHolder
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        // Each call inflates a fresh row without a parent. The holder is filled for this call only
        // and is never stored in the view's tag.
        val binding: ListItemSettingRadioBinding = ListItemSettingRadioBinding.inflate(inflater)
        holder = SettingViewHolder()
        holder.titleView = binding.tvSettingTitle
        holder.radioBtnView = binding.ivSettingRadioBtn
        holder.titleView?.text = obj.strTitle
        // The selected state is read from bSupport on every draw, so a changed flag shows once the
        // list redraws.
        holder.radioBtnView?.isSelected = obj.bSupport
        return binding.root
    }

    private class SettingViewHolder {
        var titleView: TextView? = null
        var radioBtnView: ImageView? = null
    }
}
