/*
 * Shows a list of SOS contacts, each row giving the nickname, the number passed through convertCtn
 * and a consent state. The info button on a row opens a list dialog, and the chosen option opens
 * either an edit-text dialog to rename or a confirmation dialog to delete. Confirmed actions go to
 * the OnActionSOSManageListener given to the constructor. Rows are read from the adapter's own
 * list, which setDataSet replaces as a whole. Every dialog is shown through a cast of the context
 * to FragmentActivity, so a list hosted under any other context throws ClassCastException on tap.
 */
package com.pritabex.dashcamconnected.ui.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.fragment.app.FragmentActivity
import com.pritabex.dashcamconnected.OnActionSOSManageListener
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.databinding.ListItemSosBinding
import com.pritabex.dashcamconnected.dialog.CustomDialog
import com.pritabex.dashcamconnected.dialog.ICustomDialogBtnListener
import com.pritabex.dashcamconnected.network.entry.SOSListEntry
import com.pritabex.dashcamconnected.util.convertCtn

class SOSListAdapter(listener: OnActionSOSManageListener) : BaseAdapter() {
    /**
     * Owned by the adapter, so later changes to the list a caller passed into setDataSet don't
     * reach the rows.
     */
    private val entries: ArrayList<SOSListEntry> = arrayListOf()
    /**
     * Held as nullable and called with ?., so a cleared listener makes confirmed actions do
     * nothing.
     */
    private var listener: OnActionSOSManageListener? = listener

    override fun getCount(): Int = entries.size

    override fun getItem(position: Int): Any = entries[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new binding is inflated on every call and convertView is ignored, so rows are never
        // recycled.
        val binding = ListItemSosBinding.inflate(LayoutInflater.from(parent.context))
        val entry = entries[position]
        val context = parent.context

        val nickname = entry.get("nickname")
        binding.tvSosNickname.text = nickname
        binding.tvSosCtn.text = entry.get("sosctn").convertCtn()

        val tvSosRegist = binding.tvSosRegist
        // Only the exact value "Y" counts as registered, shown in blue. Any other value shows the
        // registered text followed by before_allow, in orange.
        val isRegistered = entry.get("consent").equals("Y")
        if ( isRegistered ) {
            tvSosRegist.text = context.getString(R.string.registered)
            tvSosRegist.setTextColor(Color.parseColor("#2370fd"))
        } else {
            tvSosRegist.text = String.format("%s %s", context.getString(R.string.registered), context.getString(R.string.before_allow))
            tvSosRegist.setTextColor(Color.parseColor("#ff6600"))
        }

        // The lambda captures this row's entry, so the dialogs act on the entry that was tapped
        // even if the list is replaced later.
        binding.ivSosInfoBtn.setOnClickListener {
            showSosOptionsDialog(context, this, entry, it)
        }

        return binding.root
    }

    /**
     * Clears and then copies, so the call replaces the contents rather than appending.
     * notifyDataSetChanged then makes the list redraw.
     */
    fun setDataSet(entry: ArrayList<SOSListEntry>) {
        entries.clear()
        entries.addAll(entry)
        this.notifyDataSetChanged()
    }

    /**
     * Returns the live internal list, not a copy. Changes made through it are not followed by
     * notifyDataSetChanged.
     */
    val data: ArrayList<SOSListEntry>
        get() = entries

    private fun showSosOptionsDialog(context: Context, adapter: SOSListAdapter, entry: SOSListEntry, view: View) {
        // The order sets the index that comes back as dropItemIdx: 0 renames and 1 deletes, as
        // matched below.
        val options = ArrayList<String>().apply {
            add(context.getString(R.string.change_nickname))
            add(context.getString(R.string.sos_sender_delete))
        }

        val dialog = CustomDialog().apply {
            setTypeWithData(CustomDialog.VIEW_TYPE_LIST, null, null, options, null, null)
            setBtnListener(object : ICustomDialogBtnListener {
                override fun onDialogBtnClick(dialog: CustomDialog, btnType: Int, checked: Boolean, dropItemIdx: Int, inputs: ArrayList<String>?) {
                    // Any other index returns without opening a second dialog.
                    val tag = when (dropItemIdx) {
                        0 -> "tag_change_nickname"
                        1 -> "tag_delete_sos"
                        else -> return
                    }
                    adapter.showActionDialog(context, tag, entry)
                }
            })
        }
        val fragmentManager = (context as FragmentActivity).supportFragmentManager
        dialog.show(fragmentManager, "app_device_setting")
    }

    /**
     * The tag chooses the dialog and is also the fragment tag it is shown under.
     */
    private fun showActionDialog(context: Context, tag: String, entry: SOSListEntry) {
        val dialog = CustomDialog()

        val title: String?
        val message: String?
        val message1: String?
        val message2: String?
        val type: Int

        if (tag == "tag_change_nickname") {
            title = context.getString(R.string.change_nickname)
            message = entry.get("nickname")
            message1 = context.getString(R.string.cancel)
            message2 = context.getString(R.string.change)
            type = CustomDialog.DIALOG_TYPE_EDIT_TEXT

            dialog.setTypeWithData( type, title, message, null, message1, message2)
            dialog.setBtnListener(object : ICustomDialogBtnListener {
                override fun onDialogBtnClick(
                    customDialog: CustomDialog,
                    btnType: Int,
                    checked: Boolean,
                    dropItemIdx: Int,
                    inputs: ArrayList<String>?
                ) {
                    // BTN_TYPE_LEFT cancels and BTN_TYPE_RIGHT confirms, matching the order of the
                    // two labels passed above.
                    when(btnType) {
                        CustomDialog.BTN_TYPE_LEFT -> dialog.dismiss()
                        CustomDialog.BTN_TYPE_RIGHT -> {
                            // Takes the first input, or an empty string when there are no inputs.
                            // A blank name leaves the dialog open and doesn't call the listener.
                            val nicknameChanged = inputs?.get(0) ?: ""
                            if ( nicknameChanged.isNotBlank() ) {
                                listener?.onActionNicknameChange(entry, nicknameChanged)
                                dialog.dismiss()
                            }
                        }
                    }
                }

            })
        } else if (tag == "tag_delete_sos") {
            message1 = context.getString(R.string.dialog_sos_remove)
            message2 = context.getString(R.string.no)
            message = context.getString(R.string.yes)
            type = CustomDialog.DEFAULT_TEXTVIEW

            // "No" is passed as the first button and "yes" as the second, which is why
            // BTN_TYPE_RIGHT deletes.
            dialog.setTypeWithData( type, null, message1, null, message2, message)
            dialog.setBtnListener(object : ICustomDialogBtnListener {
                override fun onDialogBtnClick(
                    customDialog: CustomDialog,
                    btnType: Int,
                    checked: Boolean,
                    dropItemIdx: Int,
                    inputs: ArrayList<String>?
                ) {
                    if (btnType == CustomDialog.BTN_TYPE_RIGHT) {
                        listener?.onActionDeleteSOS(entry)
                    }
                    // Every button closes the dialog, but only BTN_TYPE_RIGHT reaches the listener.
                    dialog.dismiss()
                }

            })
        }
        val fragmentManager = (context as FragmentActivity).supportFragmentManager
        dialog.show(fragmentManager, tag)
    }

    private fun isValidValue(value: String): Boolean {
        return !TextUtils.isEmpty(value) && !TextUtils.equals(value, "null") && !TextUtils.equals(value, "0.0")
    }
}
