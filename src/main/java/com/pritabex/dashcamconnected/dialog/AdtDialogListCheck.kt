/*
 * Builds checkbox-style dialog rows from a list of styled strings, with a parallel list of
 * booleans deciding which rows accept input. Each row shows the checkbox selector image, and a tap
 * flips the row's selected state and reports the row index to the registered listener.
 */
package com.pritabex.dashcamconnected.dialog

import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.databinding.ListItemCustomDialogBinding

class AdtDialogListCheck : BaseAdapter() {
	private var data = ArrayList<SpannableString>()
	private var enableArr = ArrayList<Boolean>()
	private var listener: ICheckBtnClickListener? = null

	override fun getCount(): Int {
		return data.size
	}

	override fun getItem(position: Int): Any {
		return data[position]
	}

	override fun getItemId(position: Int): Long {
		return position.toLong()
	}

	override fun getView(pos: Int, convertView: View?, parent: ViewGroup): View {
		val inflater = LayoutInflater.from(parent.context)
		val binding = ListItemCustomDialogBinding.inflate(inflater)

		val tvRowCustomDialogListTitle = binding.tvRowCustomDialogListTitle
		tvRowCustomDialogListTitle.text = data[pos]

		val ivRowCustomDialogList = binding.ivRowCustomDialogList
		ivRowCustomDialogList.setImageResource(R.drawable.selector_list_checkbox_btn)
		ivRowCustomDialogList.visibility = View.VISIBLE
		ivRowCustomDialogList.tag = CustomDialog.BTN_TYPE_CHECKBOX

		// A row is enabled only when enableArr holds true at its index; a missing entry disables
		// it, so an empty list disables every row.
		binding.root.isEnabled = enableArr.size > pos && enableArr[pos]

		binding.root.setOnClickListener {
			// The toggled selection is kept only on this freshly inflated view, not in the
			// adapter's lists.
			binding.root.isSelected = !binding.root.isSelected
			listener?.onCheckBtnClick(pos)
		}
		return binding.root
	}


	fun setData(strArr: ArrayList<SpannableString>) {
		data = strArr
	}

	fun setEnableArr(enableArr: ArrayList<Boolean>) {
		this.enableArr = enableArr
	}

	fun setListener(listener: ICheckBtnClickListener) {
		this.listener = listener
	}
}
