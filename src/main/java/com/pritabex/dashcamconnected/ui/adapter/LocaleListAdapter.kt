/*
 * Backs a ListView with an in-memory list of SettingListCheckObj rows that the caller fills
 * through addItem; a row's position is its list index, and each row shows only the object's title.
 */
package com.pritabex.dashcamconnected.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.pritabex.dashcamconnected.databinding.ListItemSettingDefaultBinding
import com.pritabex.dashcamconnected.ui.data.SettingListCheckObj

/**
 * The language list of SettingLocaleActivity: one title row per locale.
 */
class LocaleListAdapter : BaseAdapter() {
    /**
     * Insertion order is display order, because getItem and getView index straight into this list.
     */
    private val items: ArrayList<SettingListCheckObj> = ArrayList()

    /**
     * Does not notify; the rows are added before the list is shown.
     */
    fun addItem(item: SettingListCheckObj) {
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

    /**
     * A fresh binding is inflated on every call and convertView is ignored, so each row is built
     * from scratch with its title from the object at this position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val obj: SettingListCheckObj = items[position]
        val binding = ListItemSettingDefaultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.tvSettingTitle.text = obj.strTitle
        return binding.root
    }
}
