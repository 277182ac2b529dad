/*
 * Holds the settings for one dialog as mutable fields: an int type plus texts, button titles,
 * lists and a map, with strings starting empty and collections null until set.
 */
package com.pritabex.dashcamconnected.dialog

import android.text.SpannableString
import android.text.SpannableStringBuilder
import java.io.Serializable

class CustomDialogObj(var type: Int) {
	var strTitle: String = ""
	var strBody: String = ""
	var strArr: ArrayList<String>? = null
	var strSpannableStrArr: ArrayList<SpannableString>? = null
	var strSpanBody: SpannableStringBuilder? = null
	var strBottomLeftBtnTitle: String = ""
	var strBottomRightBtnTitle: String = ""
	var hashMap: HashMap<Int, String>? = null
	var imageArr: ArrayList<Int>? = null
	var strUrl: String = ""
	var enableArr: ArrayList<Boolean>? = null
	var entry: ArrayList<Serializable>? = null
}
