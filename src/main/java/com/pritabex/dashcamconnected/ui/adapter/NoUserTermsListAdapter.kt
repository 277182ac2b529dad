package com.pritabex.dashcamconnected.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.pritabex.dashcamconnected.databinding.ListItemSettingDefaultBinding
import com.pritabex.dashcamconnected.network.entry.TermsEntry

/**
 * The terms list shown before sign-in: each row is a TermsEntry's title, with the arrow shown when
 * the term has a page to open. Rows carry no checkbox, since a non-member agrees to nothing here.
 */
class NoUserTermsListAdapter : BaseAdapter() {

    private val termsList: ArrayList<TermsEntry> = ArrayList()

    fun addItem(entry: TermsEntry) {
        termsList.add(entry)
    }

    fun clear() {
        termsList.clear()
    }

    override fun getCount(): Int {
        return termsList.size
    }

    override fun getItem(position: Int): Any {
        return termsList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding = ListItemSettingDefaultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.tvSettingTitle.text = termsList[position][TermsEntry.TITLE]
        binding.ivSettingRightBtn.visibility =
            if (termsList[position][TermsEntry.URL].isNotEmpty()) View.VISIBLE else View.INVISIBLE
        return binding.root
    }
}
