/*
 * Shows the push notification settings, recycling rows through a ViewHolder. Ids 1 and 2 use the
 * default layout and every other id uses the sub layout, which matches getItemViewType so a
 * recycled view always has the right layout. Each row's switch is selected when its preference is
 * "Y", and a missing key counts as "Y". The row with id 1 is the master switch and toggles from
 * its image. Every other row is enabled only while KEY_PUSH_YN is "Y" and toggles from a tap
 * anywhere on the row. Both report the id and new state to the listener, and neither saves
 * anything.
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
import com.pritabex.dashcamconnected.network.listener.IRightBtnClickListener
import com.pritabex.dashcamconnected.ui.data.SettingListObj
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil

// 앱 푸시 설정 adapter
class SettingPushAdapter : BaseAdapter() {

	private var items:ArrayList<SettingListObj> = arrayListOf()
	/**
	 * Stays null until setListener is called, so earlier toggles only change the view.
	 */
	private var listener : IRightBtnClickListener? = null


	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

		val obj = items[position]

		val context: Context = parent.context
		val listItemView: View
		val holder: ViewHolder
		val id = obj.id

		// A recycled view keeps its holder in its tag, so the lookups run only when a view is
		// first inflated.
		if (convertView == null) {
			val inflater: LayoutInflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
			var layoutResId : Int
			layoutResId = if(id == 1 || id == 2) {
				R.layout.list_item_setting_default
			} else {
				R.layout.list_item_setting_sub
			}
			listItemView = inflater.inflate(layoutResId, parent, false)
			holder = ViewHolder()
			holder.titleView = listItemView.findViewById(R.id.tv_setting_title)
			holder.rightImageView = listItemView.findViewById(R.id.iv_setting_right_btn)
			listItemView.tag = holder
		} else {
			listItemView = convertView
			holder = listItemView.tag as ViewHolder
		}

		val titleView = holder.titleView!!
		val rightImageView = holder.rightImageView!!
		titleView.text = obj.strTitle
		rightImageView.setImageResource(obj.rightImageID)
		// A missing key reads as "Y", so the switch starts on.
		val prefsValue = SharedPreferenceUtil.getSharedPreferenceDefault(context, obj.strPrefKey, "Y")
		rightImageView.isSelected = ("Y" == prefsValue)

		if(id == 1 ) {
			listItemView.isEnabled = true
			rightImageView.isEnabled = listItemView.isEnabled
			// Ids 1 and 2 share a view type, so a recycled view may still have the row listener
			// set for id 2. Clearing it keeps taps on the master row to its switch.
			listItemView.setOnClickListener(null)
			rightImageView.setOnClickListener {
				onPushSwitchClick(rightImageView, this, id, it)
			}
		}
		else {
			// When the master value isn't "Y", the row and its switch are disabled, so the row
			// click below doesn't fire.
			val prefsValue = SharedPreferenceUtil.getSharedPreferenceDefault(context, SharedPreferenceUtil.KEY_PUSH_YN, "Y")
			listItemView.isEnabled = ("Y" == prefsValue)
			rightImageView.isEnabled = listItemView.isEnabled

			// This clears a switch listener left on a recycled id-1 view. The image is made
			// non-clickable so a tap goes to the row listener.
			rightImageView.setOnClickListener(null)
			rightImageView.isClickable = false

			listItemView.setOnClickListener {
				onPushRowClick(rightImageView, this, id, it)
			}

		}
		return listItemView
	}

	override fun getItem(position: Int): Any {
		return items[position]
	}

	fun getItemById(id:Int):SettingListObj? {
		for(item in items)
			if(id == item.id) return item
		return null
	}

	override fun getItemId(position: Int): Long {
		return position.toLong()
	}

	override fun getViewTypeCount(): Int {
		return 2
	}

	/**
	 * Must agree with the layout choice in getView. Type 0 is the default layout and type 1 is the
	 * sub layout.
	 */
	override fun getItemViewType(position: Int): Int {
		val id = items[position].id
		return if(id == 1 || id == 2) 0 else 1
	}

	override fun getCount(): Int {
		return items.size
	}

	fun addItem(item: SettingListObj) {
		items.add(item)
	}

	fun setListener(btnListener : IRightBtnClickListener) {
		listener = btnListener
	}

	private class ViewHolder {
		var titleView: TextView? = null
		var rightImageView: ImageView? = null
	}

	// Row 전체를 클릭 하는 경우
	private fun onPushRowClick(ivRightImage: ImageView, adapter: SettingPushAdapter, id: Int, v: View) {
		(v as? View)?.apply {
			// Flips the switch locally and reports the new state. It does not persist the value.
			ivRightImage.isSelected = !ivRightImage.isSelected
			listener?.onRightBtnClick(id, ivRightImage.isSelected)

		}

	}

	// Switch 버튼만 클릭하는 경우
	private fun onPushSwitchClick(ivRightImage: ImageView, adapter: SettingPushAdapter, id: Int, v: View) {
		ivRightImage.isSelected = !ivRightImage.isSelected
		listener?.onRightBtnClick(id, ivRightImage.isSelected)
	}

}
