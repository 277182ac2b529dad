/*
 * Builds the rows of the settings list, inflating a fresh view each time, and fills title, badge,
 * right image and subtitle from each SettingListObj. Toggle rows take their on state from the
 * SharedPreferences value stored under the item's strPrefKey. The row with id 6 also needs a
 * non-empty stored KEY_UUID_CATM1 value to show as on, and its button ignores taps. A tap on any
 * other toggle flips the button locally, reports the id and new state to the
 * IRightBtnClickListener from setListener, then updates the subtitle and the row height. Nothing
 * here writes preferences, and addItem doesn't notify the list.
 */
package com.pritabex.dashcamconnected.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.SettingActivity
import com.pritabex.dashcamconnected.network.listener.IRightBtnClickListener
import com.pritabex.dashcamconnected.ui.data.SettingListObj
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil

/**
 * Builds each settings row from a SettingListObj, choosing the layout by type:
 * ITEM_TYPE_ACCOUNT_INFO is account, ITEM_TYPE_SUBTITLE and ITEM_TYPE_SUBTITLE_TOGGLE are subtitle,
 * and anything else is default.
 */
class SettingListAdapter(context: Activity) : BaseAdapter() {

    /**
     * Filled only through addItem and kept in insertion order, so position matches call order.
     */
    private var items: ArrayList<SettingListObj> = arrayListOf()
    /**
     * Used for colors, display density and the UUID preference, while the parent's context is used
     * for inflation and the per-item preference.
     */
    private val activity: Activity = context
    /**
     * Stays null until setListener is called. Until then taps change only the view.
     */
    private var listener: IRightBtnClickListener? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val obj = items[position]
        val context = parent.context
        val id = obj.id
        val type = obj.type

        // Types other than ITEM_TYPE_ACCOUNT_INFO, ITEM_TYPE_SUBTITLE and ITEM_TYPE_SUBTITLE_TOGGLE get
        // only a title, a badge and a right image.
        var layoutRes = R.layout.list_item_setting_default
        when (type) {
            SettingActivity.ITEM_TYPE_ACCOUNT_INFO -> layoutRes = R.layout.list_item_setting_account
            SettingActivity.ITEM_TYPE_SUBTITLE, SettingActivity.ITEM_TYPE_SUBTITLE_TOGGLE -> layoutRes = R.layout.list_item_setting_subtitle
        }

        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with the parent but not attaching gives the row layout params from the parent.
        // The height changes below rely on row.layoutParams being non-null.
        val row = inflater.inflate(layoutRes, parent, false)
        // Unsupported toggle rows (ITEM_TYPE_SUBTITLE_TOGGLE) are disabled and greyed below. The other
        // rows are built with bSupport false and stay enabled, so their taps reach onItemClick.
        row.isEnabled = obj.bSupport || type != SettingActivity.ITEM_TYPE_SUBTITLE_TOGGLE

        // Every one of the three layouts must contain tv_setting_title, or this throws.
        val titleView = row.findViewById<TextView>(R.id.tv_setting_title)!!
        titleView.text = obj.strTitle
        val normalRightID = obj.rightImageID
        // The new badge goes in the end (right) drawable slot of the title. 0 clears any drawable.
        val leftDrawableID = if (obj.bNewBadgeVisible) R.drawable.icon_list_n else 0

        // May be null on a layout without the button. The toggle and subtitle branches below
        // assume it is there.
        var rightBtn = row.findViewById<ImageView>(R.id.iv_setting_right_btn)
        rightBtn?.setImageResource(normalRightID)
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, leftDrawableID, 0)

        when (type) {
            SettingActivity.ITEM_TYPE_SUBTITLE_TOGGLE -> {
                // Despite its name, this is the divider, shown or hidden by bDividerVisible.
                val button = row.findViewById<View>(R.id.view_divider)!!
                button.visibility = if (obj.bDividerVisible) View.VISIBLE else View.GONE
                var textView = row.findViewById<TextView>(R.id.tv_setting_sub_title)

                // A disabled toggle row shows the plain subtitle in the disable color, stays
                // unselected and gets no click listener.
                if (!row.isEnabled) {
                    titleView.setTextColor(ContextCompat.getColor(activity, R.color.setting_push_disable))
                    textView?.text = obj.strSubTitle
                    textView?.setTextColor(ContextCompat.getColor(activity, R.color.setting_push_disable))
                    rightBtn!!.isSelected = false
                } else {
                    val prefsValue =
                        SharedPreferenceUtil.getSharedPreference(context, obj.strPrefKey)
                    // Only "Y" counts as checked. Any other stored value is off.
                    val bChecked = prefsValue == "Y"
                    var bLTECheck = false

                    // Example for id 6: the preference is "Y" but the stored UUID is empty, so
                    // bLTECheck stays false and the row shows as off.
                    if (id == 6) {
                        val strUUID = SharedPreferenceUtil.getSharedPreference(
                            activity,
                            SharedPreferenceUtil.KEY_UUID_CATM1
                        )

                        if (bChecked && strUUID.isNotEmpty()) bLTECheck = true
                    }

                    titleView.setTextColor(ContextCompat.getColor(activity, R.color.setting_list_textTitle))
                    // Row 6 uses the combined check. Every other toggle uses the preference alone,
                    // and both also require bSupport.
                    val bOn = (if (id == 6) bLTECheck else bChecked) && obj.bSupport

                    if (bOn) {
                        textView?.text = obj.strSubTitleOn
                        textView?.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.setting_textBtn_nor
                            )
                        )
                    } else {
                        textView?.text = obj.strSubTitle
                        textView?.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.setting_subtitle_push_off
                            )
                        )
                    }
                    rightBtn!!.isSelected = bOn

                    rightBtn!!.setOnClickListener { view ->
                        if (id == 6) return@setOnClickListener
                        // Flips only the view's state. Saving the new value is left to whatever
                        // listener receives it.
                        view.isSelected = !view.isSelected

                        listener?.onRightBtnClick(id, view.isSelected)
                        if (view.isSelected) {
                            textView?.text = obj.strSubTitleOn
                            textView?.setTextColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.setting_textBtn_nor
                                )
                            )
                        } else {
                            textView?.text = obj.strSubTitle
                            textView?.setTextColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.setting_subtitle_push_off
                                )
                            )
                        }
                        // A subtitle under 3 lines gives 75dp and anything longer 100dp. For
                        // example, at density 3.0 that is 225 px or 300 px. A null text view
                        // counts as 0 lines, so 75dp.
                        val height =
                            if (textView?.lineCount ?: 0 < 3) 75.0f else 100.0f
                        val layoutParams =
                            row.layoutParams
                        layoutParams.height =
                            (activity.resources.displayMetrics.density * height).toInt()
                        row.layoutParams = layoutParams
                    }

                }
            }
            SettingActivity.ITEM_TYPE_SUBTITLE -> {
                var textView = row.findViewById<TextView>(R.id.tv_setting_sub_title)!!
                val button = row.findViewById<View>(R.id.view_divider)!!
                button.visibility = if (obj.bDividerVisible) View.VISIBLE else View.GONE
                textView.text = obj.strSubTitle

                // ITEM_TYPE_SUBTITLE reports only the id, with no on/off state.
                rightBtn!!.setOnClickListener { listener?.onRightBtnClick(id) }
            }
            SettingActivity.ITEM_TYPE_ACCOUNT_INFO -> {
                var textView = row.findViewById<TextView>(R.id.tv_setting_sub_title)!!
                val imageView = row.findViewById<ImageView>(R.id.iv_setting_sns_type)!!
                imageView.setImageResource(obj.snsImageID)
                textView.text = obj.strSubTitle

                // A non-empty subtitle is shown and the row is 75dp high. Otherwise the subtitle
                // is hidden and the row is 53dp high, for example 150 px or 106 px at density 2.0.
                if (!obj.strSubTitle.isNullOrEmpty()) {
                    textView.text = obj.strSubTitle
                    textView.visibility = View.VISIBLE
                    val layoutParams = row.layoutParams
                    layoutParams.height =
                        (activity.resources.displayMetrics.density * 75.0f).toInt() // 75dp
                    row.layoutParams = layoutParams
                } else {
                    textView.visibility = View.GONE
                    val layoutParams = row.layoutParams
                    layoutParams.height =
                        (activity.resources.displayMetrics.density * 53.0f).toInt() // 53dp
                    row.layoutParams = layoutParams
                }
            }
        }
        return row
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

	/**
	 * A linear scan that returns the first item with a matching id, or null when none matches.
	 */
	fun getItemById(id:Int): SettingListObj? {
		for(item in items)
			if(id == item.id) return item
		return null
	}

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Doesn't call notifyDataSetChanged, so items added after the list is shown appear only once
     * something refreshes it.
     */
    fun addItem(item: SettingListObj) {
        items.add(item)
    }

    fun setListener(btnListener: IRightBtnClickListener) {
        listener = btnListener
    }
}
