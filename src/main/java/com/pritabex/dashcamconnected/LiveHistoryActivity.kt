/*
 * Shows the signed-in user's live history as an expandable list fetched from the server, and lets
 * the user expand one entry, swipe-delete one entry, or long-press into an edit mode to
 * multi-select and delete entries. onCreate registers a broadcast receiver, builds the title bar
 * and list, reads stored credentials and calls requestLiveHistory. Replies come back through
 * onListCompleted, where the worker's type tells a list load apart from a removal. mBodyEntry is
 * the shared list state that the group-click, swipe-delete, confirm-dialog and removal paths all
 * index into, while the adapter owns the selection set and the edit-mode flag. A result code of
 * "2401" clears preferences, broadcasts a logout and finishes, and the receiver re-requests the
 * list when it sees code "10017".
 */
package com.pritabex.dashcamconnected

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.AdapterView
import android.widget.ExpandableListView

import androidx.core.content.ContextCompat

import com.pritabex.dashcamconnected.databinding.ActivityImpactAlertBinding
import com.pritabex.dashcamconnected.dialog.CustomDialog
import com.pritabex.dashcamconnected.dialog.ICustomDialogBtnListener
import com.pritabex.dashcamconnected.network.controller.RequestHelper
import com.pritabex.dashcamconnected.network.controller.ServerManager
import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.LiveHistoryEntry
import com.pritabex.dashcamconnected.network.listener.IContentListListener
import com.pritabex.dashcamconnected.network.worker.AbstractContentListWorker
import com.pritabex.dashcamconnected.network.worker.LiveHistoryRemoveWorker
import com.pritabex.dashcamconnected.network.worker.LiveHistoryWorker
import com.pritabex.dashcamconnected.ui.adapter.LiveHistoryListAdapter
import com.pritabex.dashcamconnected.ui.custom.swipe.SwipeMenu
import com.pritabex.dashcamconnected.ui.custom.swipe.SwipeMenuItem
import com.pritabex.dashcamconnected.ui.custom.swipe.SwipeMenuListView
import com.pritabex.dashcamconnected.util.ProgressDialogUtility
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.Utility

import java.util.StringTokenizer

import org.json.JSONArray
import org.json.JSONObject

class LiveHistoryActivity : BaseActivity(), IContentListListener, DialogInterface.OnCancelListener,
    ExpandableListView.OnGroupClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Assigned only by a "0000" list response, so readers must check isInitialized first. Removal
     * responses shrink this same list in place and then hand it back to the adapter.
     */
    private lateinit var mBodyEntry: ArrayList<LiveHistoryEntry>

    private lateinit var binding: ActivityImpactAlertBinding

    private lateinit var mLiveListAdapter: LiveHistoryListAdapter

    private lateinit var serverManager: ServerManager

    /**
     * Stays -1 until a group first expands, and is set by the expand listener. Collapsing a group
     * does not reset it, so it can name a group that is already collapsed.
     */
    private var expandedPosition = -1

    private lateinit var uuid: String
    private var authToken: String = ""

    /**
     * Main-thread handler that delays the hiding of the help popup. It is also passed to every
     * requestSgw call.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Built in setupRefreshRunnable during onCreate. onHelpClick, onGroupClick and onDestroy all
     * touch it, so it must exist before any of them runs.
     */
    private lateinit var mRunnable: Runnable
    private var receiver: LiveHistoryReceiver? = null

    /**
     * Start and end of a swipe are handled the same way: an expanded row is only collapsed, and a
     * collapsed row slides open its delete menu.
     */
    private val mSwipeListener = object : SwipeMenuListView.OnSwipeListener {
        override fun onSwipeEnd(position: Int) {
            if (binding.shockListView.isGroupExpanded(position)) {
                binding.shockListView.collapseGroup(position)
            } else {
                binding.shockListView.smoothOpenMenu(position)
            }
        }

        override fun onSwipeStart(position: Int) {
            if (binding.shockListView.isGroupExpanded(position)) {
                binding.shockListView.collapseGroup(position)
            } else {
                binding.shockListView.smoothOpenMenu(position)
            }
        }
    }

    /**
     * Forwards a swipe-menu tap to onMenuItemClick, which only reacts to index 0, the single
     * delete item.
     */
    private val menuItemClickListener = SwipeMenuListView.OnMenuItemClickListener { position, menu, index ->
        onMenuItemClick(position, menu, index)
    }

    /**
     * Intentionally empty. The activity is registered as the cancel listener for its progress
     * dialogs, so cancelling one triggers nothing else.
     */
    override fun onCancel(dialogInterface: DialogInterface) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityImpactAlertBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The !! throws if ServerManager.getInstance returns null.
        serverManager = ServerManager.getInstance(this)!!

        // Listens for the result broadcast and for logout. RECEIVER_NOT_EXPORTED limits delivery
        // to this app's own broadcasts, which still includes the ACTION_LOGOUT this activity sends
        // itself. onDestroy unregisters it.
        receiver = LiveHistoryReceiver()
        val filter = IntentFilter()
        filter.addAction("com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT")
        filter.addAction("com.pritabex.dashcamconnected.ACTION_LOGOUT")
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        // Order matters: initList creates mLiveListAdapter, which setEditMode uses, and
        // setupRefreshRunnable must run before the popup or onDestroy can reference mRunnable.
        setOnClick()
        setupTitleBar()
        initList()
        setupRefreshRunnable()

        uuid = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_UUID_CATM1)
        authToken = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1)

        // Sent only after the stored uuid and token have been read. The progress dialog it opens
        // is dismissed by whichever listener callback fires.
        requestLiveHistory()
    }

    /**
     * Unregisters the receiver, drops any pending popup hide so it cannot run after destruction,
     * and lets the adapter release its map views.
     */
    override fun onDestroy() {
        unregisterReceiver(receiver)
        handler.removeCallbacks(mRunnable)
        mLiveListAdapter.mapViewDestroy()
        super.onDestroy()
    }

    private fun initList() {
        binding.groupImpactAlertRequest.visibility = GONE
        binding.impactAlertRequestButton.visibility = GONE

        binding.shockListView.setOnGroupClickListener(this)
        mLiveListAdapter = LiveHistoryListAdapter(this)
        binding.shockListView.apply {
            setAdapter(mLiveListAdapter)
            // Every row gets exactly one menu item, which is why onMenuItemClick treats index 0 as
            // delete.
            setMenuCreator { menu ->
                addDeleteMenuItem(menu)
            }
            setOnSwipeListener(mSwipeListener)
            setOnMenuItemClickListener(menuItemClickListener)
            setOnItemLongClickListener(this@LiveHistoryActivity)
            setOnGroupExpandListener { groupPosition ->
                onGroupExpanded(groupPosition)
            }
        }

        binding.apply {
            tvHelpPopup.text = getText(R.string.live_history_help_contents)
            tvNoImpactText.setText(R.string.live_history_empty)
            tvHelpPopup.visibility = GONE
        }

        // The screen starts in browse mode, with the delete bar and the select-all/close texts
        // hidden.
        setEditMode(false)
    }

    /**
     * Builds the single delete item: delete background and icon, with a width taken from the px280
     * dimension.
     */
    private fun addDeleteMenuItem(menu: SwipeMenu) {
        val item = SwipeMenuItem(this)
        item.setBackground(R.drawable.btn_list_del_color)
        item.setIcon(ContextCompat.getDrawable(DartNBIOTApplication.getContext(), R.drawable.selector_list_del_btn))
        item.setWidth(DartNBIOTApplication.getContext().resources.getDimensionPixelSize(R.dimen.px280))
        menu.addMenuItem(item)
    }

    private fun onGroupExpanded(groupPosition: Int) {
        expandedPosition = groupPosition
    }

    /**
     * The runnable only hides the help popup. onHelpClick posts it 3000 ms after the popup opens.
     */
    private fun setupRefreshRunnable() {
        mRunnable =  Runnable {
            hideHelpPopup()
        }
    }

    /**
     * Acts only while the help button is still selected, so a late run after the user has already
     * closed the popup changes nothing.
     */
    private fun hideHelpPopup() {
        if (binding.layoutTitle.ivButtonRight.isSelected) {
            binding.tvHelpPopup.visibility = GONE
            binding.layoutTitle.ivButtonRight.isSelected = false
        }
    }

    private fun setupTitleBar() {
        binding.layoutTitle.apply {
            tvTitle.text = getString(R.string.live_history)
            tvLeft.text = getString(R.string.all)
            tvRight.text = getString(R.string.close)

            ivButtonLeft.apply {
                visibility = VISIBLE
                setImageResource(R.drawable.selector_back_btn)
                setOnClickListener {
                    onBackClick(it)
                }
            }

            ivButtonRight.apply {
                visibility = VISIBLE
                setImageResource(R.drawable.selector_help_btn)
                setOnClickListener {
                    onHelpClick(it)
                }
            }

            tvLeft.setOnClickListener {
                onSelectAllClick(it)
            }

            tvRight.setOnClickListener {
                onCloseSelectClick(it)
            }

            // The help button stays invisible until a list load returns at least one entry (see
            // onListCompleted).
            ivButtonRight.visibility = INVISIBLE
        }
    }

    private fun onBackClick(v: View) {
        onBackPressed()
        finish()
    }

    /**
     * Toggles the help popup. For example, the first tap selects the button, shows the popup and
     * schedules a hide in 3 s; a second tap within that time hides it and cancels the scheduled
     * hide.
     */
    private fun onHelpClick(v: View) {
        binding.layoutTitle.ivButtonRight.isSelected = !binding.layoutTitle.ivButtonRight.isSelected
        if (binding.layoutTitle.ivButtonRight.isSelected) {
            binding.tvHelpPopup.visibility = VISIBLE
            handler.postDelayed(mRunnable, 3000)
        } else {
            binding.tvHelpPopup.visibility = GONE
            handler.removeCallbacks(mRunnable)
        }
    }

    /**
     * Flips between all and none based on the adapter's current state. The delete bar is enabled
     * only while at least one index is selected.
     */
    private fun onSelectAllClick(view: View) {
        mLiveListAdapter.isAllSelected().let {
            mLiveListAdapter.setAllSelected(!it)
            mLiveListAdapter.notifyDataSetChanged()
            binding.tvShockListDelete.isEnabled = mLiveListAdapter.selectIdxs.size > 0
        }
    }

    /**
     * Clears every selection before leaving edit mode, so re-entering edit mode starts empty.
     */
    private fun onCloseSelectClick(view: View) {
        mLiveListAdapter.setAllSelected(false)
        setEditMode(false)
    }

    /**
     * Long press enters edit mode and always consumes the event. If already in edit mode, nothing
     * happens. Otherwise the last expanded group is collapsed first, so no row stays open during
     * selection.
     */
    override fun onItemLongClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long): Boolean {
        if (mLiveListAdapter.isEditMode) {
            return true
        }

        if (expandedPosition >= 0) {
            binding.shockListView.collapseGroup(expandedPosition)
        }

        setEditMode(true)
        return true
    }

    /**
     * In edit mode a click only toggles that row's selection. Otherwise it expands or collapses
     * the row, keeping at most one group open. It returns false, letting the list's default
     * handling run, only when no data has loaded or the position is past the end of mBodyEntry.
     */
    override fun onGroupClick(parent: ExpandableListView?, v: View?, groupPosition: Int, id: Long): Boolean {
        if (mLiveListAdapter.isEditMode) {
            if (mLiveListAdapter.isSelected(groupPosition)) {
                mLiveListAdapter.unSelectedPosition(groupPosition)
            } else {
                mLiveListAdapter.selectedPosition(groupPosition)
            }

            mLiveListAdapter.notifyDataSetChanged()
            binding.tvShockListDelete.isEnabled = mLiveListAdapter.selectIdxs.size > 0
            return true
        }

        if (::mBodyEntry.isInitialized && mBodyEntry.size > groupPosition) {
            binding.apply {
                // Any row click outright dismisses the help popup and cancels its pending hide.
                tvHelpPopup.visibility = GONE
                layoutTitle.ivButtonRight.isSelected = false
            }

            handler.removeCallbacks(mRunnable)

            if (binding.shockListView.isGroupExpanded(groupPosition)) {
                binding.shockListView.collapseGroup(groupPosition)
                mLiveListAdapter.clearShockImage()
            } else {
                // Example: with group 2 expanded, clicking 5 collapses 2, clears the shock image,
                // then expands 5, and the expand listener sets expandedPosition to 5.
                if (groupPosition != expandedPosition) {
                    binding.shockListView.collapseGroup(expandedPosition)
                    mLiveListAdapter.clearShockImage()
                }

                binding.shockListView.expandGroup(groupPosition)
            }
            return true
        }

        return false
    }

    /**
     * Index 0 is the only menu item, so it deletes the swiped row by sending a one-element seq
     * list through removeHistory. Returning false lets the list's own menu handling continue.
     */
    private fun onMenuItemClick(position: Int, menu: SwipeMenu, index: Int): Boolean {
        if (index == 0) {
            val seqList = ArrayList<String>().apply {
                add(mBodyEntry[position]["seq"])
            }
            removeHistory(seqList)
        }
        return false
    }

    /**
     * Issues a GET with no body to the request_live_history URL, formatted with the default server
     * URL. onListCompleted handles the reply through its LiveHistoryWorker branch.
     */
    private fun requestLiveHistory() {
        ProgressDialogUtility.showProgressDialog(this, this, getString(R.string.live_history_refresh))
        val info = String.format(getString(R.string.request_live_history), RequestHelper.getDefaultServerUrl())
        RequestHelper.requestSgw("nba.livehistory", // ncode
            info, // request url
            null, // request paylod(post)
            "GET", // request method
            this, // listener
            null,  // request property
            handler
        )
    }

    /**
     * POSTs {"seq":[...]} and also puts seqList.toString() into the request property
     * "removeMultiLiveHistoryId". For example, ["7","9"] becomes "[7, 9]", which onListCompleted
     * parses back to know which rows to drop. An empty list is still sent, as "[]".
     */
    fun removeHistory(seqList: ArrayList<String>) {
        ProgressDialogUtility.showProgressDialog(this, this, "")
        val info = String.format(getString(R.string.request_live_history_remove_v3), RequestHelper.getDefaultServerUrl())
        val requestPayload = JSONObject().apply {
            put("seq", JSONArray(seqList))
        }

        RequestHelper.requestSgw("nba.livehistory.remove", // ncode
            info, // request url
            requestPayload.toString(), // request paylod(post)
            "POST", // request method
            this,  // listener
            hashMapOf(
                "removeMultiLiveHistoryId" to seqList.toString()
            ),  // request property
            handler
        )
    }

    /**
     * The list view and the adapter are both given the flag, so swipe behaviour and row rendering
     * agree. Edit mode swaps the back button for the select-all/close texts and the delete bar.
     * The final notify redraws rows with or without selection state.
     */
    private fun setEditMode(isEditMode: Boolean) {
        binding.shockListView.setEditMode(isEditMode)
        mLiveListAdapter.isEditMode = isEditMode

        if (mLiveListAdapter.isEditMode) {
            binding.layoutTitle.tvTitle.text = getString(R.string.live_history_edit)
            binding.layoutTitle.tvLeft.visibility = VISIBLE
            binding.layoutTitle.tvRight.visibility = VISIBLE
            binding.tvShockListDelete.visibility = VISIBLE
            binding.layoutTitle.ivButtonLeft.visibility = GONE
        } else {
            binding.layoutTitle.tvTitle.text = getString(R.string.live_history)
            binding.layoutTitle.tvLeft.visibility = GONE
            binding.layoutTitle.tvRight.visibility = GONE
            binding.tvShockListDelete.visibility = GONE
            binding.layoutTitle.ivButtonLeft.visibility = VISIBLE
        }

        mLiveListAdapter.notifyDataSetChanged()
    }

    private fun setOnClick() {
        binding.tvShockListDelete.setOnClickListener {
            showDeleteConfirmDialog(it)
        }
    }

    /**
     * Confirm dialog for a bulk delete. Only the right button deletes, and any button dismisses
     * the dialog.
     */
    private fun showDeleteConfirmDialog(v: View) {
        val remove = CustomDialog()
        remove.setTypeWithData(
            CustomDialog.DEFAULT_TEXTVIEW, "", getString(R.string.dialog_history_remove),
            null, getString(R.string.cancel), getString(R.string.confirm)
        )
        remove.setBtnListener(object : ICustomDialogBtnListener {
            override fun onDialogBtnClick(
                customDialog: CustomDialog,
                buttonType: Int,
                checked: Boolean,
                position: Int,
                items: ArrayList<String>?
            ) {
                // The right button confirms
                if (buttonType == CustomDialog.BTN_TYPE_RIGHT) {
                    val seqList = ArrayList<String>()
                    val selectIdxs = mLiveListAdapter.selectIdxs
                    // Selected adapter indices are mapped to seq values by walking mBodyEntry.
                    // With nothing selected, seqList stays empty and removeHistory is still
                    // called.
                    if (selectIdxs != null && selectIdxs.isNotEmpty()) {
                        mBodyEntry.forEachIndexed { idx, data ->
                            if (selectIdxs.contains(idx)) {
                                seqList.add(data["seq"])
                            }
                        }
                    }

                    removeHistory(seqList)
                }

                customDialog.dismiss()
            }
        })
        remove.show(supportFragmentManager, "tag_remove_list")
    }

    /**
     * Single callback for both requests. A "0000" code means success, and the worker's type
     * decides between the load branch and the remove branch.
     */
    override fun onListCompleted(worker: AbstractContentListWorker, request: ContentListRequest) {
        when (worker) {
            is LiveHistoryWorker -> {
                // The result code is read from the first header entry. A missing header yields
                // null, which falls into the generic error branch.
                val resultCode = worker.getHeaderInfo()?.get(0)?.get("code")
                if ("0000" == resultCode) {

                    // The !! throws on a null body. Just after this assignment the isInitialized
                    // check is always true, so only the size decides which branch runs.
                    mBodyEntry = worker.getBodyInfo()!!
                    if (::mBodyEntry.isInitialized && mBodyEntry.size > 0) {
                        mLiveListAdapter.setData(mBodyEntry)
                        mLiveListAdapter.notifyDataSetChanged()
                        binding.layoutTitle.ivButtonRight.visibility = VISIBLE
                        binding.groupNoImpactHistory.visibility = GONE
                    } else {
                        mLiveListAdapter.setData(mBodyEntry)
                        mLiveListAdapter.notifyDataSetChanged()
                        binding.groupNoImpactHistory.visibility = VISIBLE
                    }

                    binding.groupImpactAlertRequest.visibility = GONE
                    binding.impactAlertRequestButton.visibility = GONE

                    // Both the success path and the generic error path broadcast
                    // ACTION_UUID_REFRESH, scoped to this package.
                    val intent = Intent("com.pritabex.dashcamconnected.ACTION_UUID_REFRESH").apply {
                        setPackage(packageName)
                    }
                    sendBroadcast(intent)
                } else {
                    // On "2401", preferences are cleared and a logout is broadcast. That broadcast
                    // also reaches this activity's own receiver, which calls finish, and the
                    // activity finishes here as well.
                    if ("2401" == resultCode) {
                        SharedPreferenceUtil.clearSharedPreference(this)
                        val intent = Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT").apply {
                            setPackage(packageName)
                        }
                        sendBroadcast(intent)
                        finish()
                    } else {
                        binding.groupNoImpactHistory.visibility = VISIBLE
                        binding.layoutTitle.ivButtonRight.visibility = INVISIBLE

                        // Uses the server's message, or "error: <code>" if the message is empty.
                        // If there is no message at all, msg is null and no toast is shown.
                        val msg = worker.getHeaderInfo()?.get(0)?.get("message")?.let { str ->
                            str.ifEmpty {
                                "error: ${resultCode}"
                            }
                        }

                        msg?.let { Utility.showToast(this, it) }

                        val intent = Intent("com.pritabex.dashcamconnected.ACTION_UUID_REFRESH").apply {
                            setPackage(packageName)
                        }
                        sendBroadcast(intent)
                    }
                }
            }
            is LiveHistoryRemoveWorker -> {
                val resultCode = worker.headerInfo?.get(0)?.get("code")
                if ("0000" == resultCode) {
                    // The ids to drop are read back from the request's own header properties
                    // rather than from the response.
                    request.headerProperty?.let {
                        if (!TextUtils.isEmpty(it["removeLiveHistoryId"])) {
                            val removeSeq = it["removeLiveHistoryId"]
                            if (::mBodyEntry.isInitialized && mBodyEntry.isNotEmpty()) {
                                // The range is fixed when the loop starts while removeAt shrinks
                                // the list, so the i < size guard keeps each index in bounds.
                                for (i in 0 until mBodyEntry.size) {
                                    if (i < mBodyEntry.size) {
                                        if (TextUtils.equals(mBodyEntry[i]["seq"], removeSeq)) {
                                            mBodyEntry.removeAt(i)
                                            mLiveListAdapter.setData(mBodyEntry)
                                            mLiveListAdapter.notifyDataSetChanged()
                                        }
                                    }
                                }

                                if (mBodyEntry.isEmpty()) {
                                    binding.layoutTitle.ivButtonRight.visibility = INVISIBLE
                                    binding.groupNoImpactHistory.visibility = VISIBLE
                                }
                            }

                        } else if (!TextUtils.isEmpty(it["removeMultiLiveHistoryId"])) {
                            val removeSeqs = it["removeMultiLiveHistoryId"]
                            val removeSeqList = ArrayList<String>()

                            // the ids arrive as a list's toString(), e.g. "[1, 2]"
                            removeSeqs?.let { seqs ->
                                val substring = seqs.substring(1, seqs.length - 1)
                                val st = StringTokenizer(substring, ",")
                                while (st.hasMoreTokens()) {
                                    removeSeqList.add(st.nextToken().trim())
                                }
                            }

                            // Each requested seq is matched against every row. The adapter is then
                            // re-fed, the selection cleared and the delete bar disabled. If the
                            // list ends up empty, the screen leaves edit mode and shows the
                            // empty-history group.
                            if (::mBodyEntry.isInitialized && mBodyEntry.isNotEmpty()) {
                                removeSeqList.forEach { seq ->
                                    for (i in 0 until mBodyEntry.size) {
                                        if (i < mBodyEntry.size) {
                                            if (TextUtils.equals(mBodyEntry[i]["seq"], seq)) {
                                                mBodyEntry.removeAt(i)
                                            }
                                        }
                                    }
                                }

                                mLiveListAdapter.setData(mBodyEntry)
                                mLiveListAdapter.setAllSelected(false)
                                mLiveListAdapter.notifyDataSetChanged()

                                binding.tvShockListDelete.isEnabled = false

                                if (mBodyEntry.isEmpty()) {
                                    setEditMode(false)
                                    binding.layoutTitle.ivButtonRight.visibility = INVISIBLE
                                    binding.groupNoImpactHistory.visibility = VISIBLE
                                }
                            }
                        }
                    }

                    // The success toast appears for any "0000" removal, whether or not any row
                    // matched.
                    val msg = getString(R.string.toast_history_remove)

                    Utility.showToast(this, msg)
                } else {
                    if ("2401" == resultCode) {
                        SharedPreferenceUtil.clearSharedPreference(this)
                        val intent = Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT").apply {
                            setPackage(packageName)
                        }
                        sendBroadcast(intent)
                        finish()
                    } else {
                        val msg = worker.headerInfo?.get(0)?.get("message")?.let { str ->
                            str.ifEmpty {
                                "error: ${resultCode}"
                            }
                        }

                        msg?.let { Utility.showToast(this,  it) }
                    }
                }
            }
            else -> {}
        }
        // Dismisses the progress dialog after every completed reply, including worker types that
        // neither branch handles.
        ProgressDialogUtility.dismissProgressDialog()
    }

    /**
     * Only dismisses the progress dialog. No message is shown and the list stays as it was.
     */
    override fun onListFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    /**
     * Network failure and network block both dismiss the progress dialog and show the same
     * network_error toast.
     */
    override fun onNetworkFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this, getString(R.string.network_error))
    }

    override fun onNetworkBlock(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this, getString(R.string.network_error))
    }

    /**
     * A parsing error or an expired session only dismisses the dialog, unlike the "2401" path,
     * which logs out.
     */
    override fun onParsingException(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    override fun onSessionExpired(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    /**
     * On a result broadcast with code "10017", refreshes uuid from preferences when a stored value
     * exists and reloads the list. Logout closes this screen.
     */
    private inner class LiveHistoryReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT" -> {
                    val resultCode = intent.getStringExtra("code")
                    if (TextUtils.equals(resultCode, "10017")) {
                        val newUuid = SharedPreferenceUtil.getSharedPreference(this@LiveHistoryActivity,
                            SharedPreferenceUtil.KEY_UUID_CATM1
                        )
                        if (!TextUtils.isEmpty(newUuid)) {
                            // TextUtils.isEmpty is true for null, so the !! cannot throw here.
                            uuid = newUuid!!
                        }

                        requestLiveHistory()
                    }
                }
                "com.pritabex.dashcamconnected.ACTION_LOGOUT" -> {
                    finish()
                }
            }
        }
    }
}
