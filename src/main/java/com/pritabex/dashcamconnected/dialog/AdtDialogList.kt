/*
 * Adapts two parallel lists into dialog list rows: titles set the row count and text, and an
 * optional image list gives a left icon per row at the same index. Each setter stores the caller's
 * list itself.
 */
package com.pritabex.dashcamconnected.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.pritabex.dashcamconnected.databinding.ListItemCustomDialogBinding

class AdtDialogList : BaseAdapter() {
	private var titles = ArrayList<String>()
	private var leftImages: ArrayList<Int> = ArrayList()

	override fun getCount(): Int {
		return titles.size
	}

	override fun getItem(position: Int): Any {
		return titles[position]
	}

	override fun getItemId(position: Int): Long {
		return position.toLong()
	}


	override fun getView(pos: Int, convertView: View?, parent: ViewGroup): View {
		val inflater = LayoutInflater.from(parent.context)
		val binding = ListItemCustomDialogBinding.inflate(inflater)

		val tvRowCustomDialogListTitle = binding.tvRowCustomDialogListTitle
		tvRowCustomDialogListTitle.text = titles[pos]

		val ivRowCustomDialogList = binding.ivRowCustomDialogList
		// An icon shows only when an image exists at this index; with 3 titles and 2 images, row 2
		// hides its icon with GONE.
		if (leftImages.isNotEmpty() && leftImages.size > pos) {
			ivRowCustomDialogList.visibility = View.VISIBLE
			ivRowCustomDialogList.setImageResource(leftImages[pos])
		} else {
			ivRowCustomDialogList.visibility = View.GONE
		}

		return binding.root
	}


	fun setLeftImage(intArr: ArrayList<Int>) {
		leftImages = intArr
	}

	fun setTitle(strArr: ArrayList<String>) {
		titles = strArr
	}
}
