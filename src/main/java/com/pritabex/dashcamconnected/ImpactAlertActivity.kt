/*
 * Shows the alert history of the registered device in two tabs, drive/parking shock history and
 * geofence history, both served by one ShockListAdapter. onCreate wires the title bar, buttons,
 * list and view-model collectors, reads the auth token and device id from preferences, and calls
 * updateView without reloading. onResume then calls refreshHistory, which asks the view model for
 * the lists. Each collected list is stored in the adapter and, when it belongs to the current tab,
 * goes through updateEmptyState. A long press enters edit mode, where rows are selected and
 * deleted after a confirm dialog, while a swipe menu deletes a single row. A missing token starts
 * login, a missing device id shows a register prompt, and a broadcast receiver re-reads both
 * values or closes the screen on logout.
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
import android.widget.AdapterView
import android.widget.ExpandableListView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.pritabex.dashcamconnected.databinding.ActivityImpactAlertBinding
import com.pritabex.dashcamconnected.dialog.CustomDialog
import com.pritabex.dashcamconnected.dialog.ICustomDialogBtnListener
import com.pritabex.dashcamconnected.domain.model.ShockHistoryInfo
import com.pritabex.dashcamconnected.domain.model.ShocksInfo
import com.pritabex.dashcamconnected.network.controller.ServerManager
import com.pritabex.dashcamconnected.network.listener.IBooleanResultListener
import com.pritabex.dashcamconnected.presentation.alert.AlertHistoryItem
import com.pritabex.dashcamconnected.presentation.alert.AlertHistoryTab
import com.pritabex.dashcamconnected.presentation.alert.GeofenceHistoryItem
import com.pritabex.dashcamconnected.presentation.alert.ShockHistoryItem
import com.pritabex.dashcamconnected.presentation.geofence.ImpactAlertViewModel
import com.pritabex.dashcamconnected.ui.adapter.ShockListAdapter
import com.pritabex.dashcamconnected.ui.custom.swipe.SwipeMenuCreator
import com.pritabex.dashcamconnected.ui.custom.swipe.SwipeMenuItem
import com.pritabex.dashcamconnected.ui.custom.swipe.SwipeMenuListView
import com.pritabex.dashcamconnected.util.BadgeCountManager
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.Utility
import com.pritabex.dashcamconnected.util.collectFlowOnCreated
import java.util.ArrayList

/**
 * The activity implements the dialog, group-click and long-click callbacks itself, so the list
 * view and the dialogs can take it directly as their listener.
 */
class ImpactAlertActivity : BaseActivity(), DialogInterface.OnCancelListener, ICustomDialogBtnListener, ExpandableListView.OnGroupClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Device id read from preferences under KEY_UUID_CATM1; updateView treats an empty value as an
     * unregistered device. It is reassigned after login and by the broadcast receiver.
     */
    private lateinit var uuid: String
    private lateinit var binding: ActivityImpactAlertBinding
    private lateinit var serverManager: ServerManager

    /**
     * Holds REQUEST_STATE_LOGIN or REQUEST_STATE_REGISTER. setRequestState sets it, and the
     * request button uses it both to choose the activity to open and as the request code.
     */
    private var requestState: Int = 0

    /**
     * True from onResume until onStop; the broadcast receiver calls updateView only while it is
     * true.
     */
    private var isResumed = false

    /**
     * An empty token means not logged in; updateView checks it before the device id.
     */
    private var authToken: String? = ""

    override val viewModel: ImpactAlertViewModel by viewModels()

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Created lazily and first touched by setupAdapter in setupListView during onCreate, so the
     * launching intent's status extras can be read by then.
     */
    private val shockAdapter: ShockListAdapter by lazy {
        ShockListAdapter().apply {
            setDeviceStatus(driveStatus, deviceConnection)
        }
    }

    /**
     * Posted by the help button to close the popup after a delay; the isSelected check makes it a
     * no-op if the user has already closed the popup by tapping again.
     */
    private val helpPopupHider = Runnable {
        if (binding.layoutTitle.ivButtonRight.isSelected) {
            binding.tvHelpPopup.visibility = View.GONE
            binding.layoutTitle.ivButtonRight.isSelected = false
        }
    }

    private val actionReceiver by lazy { BroadcastResultReceiver() }
    /**
     * The key string is read exactly as written here, and openHistoryMap forwards the value under
     * the same key.
     */
    private val driveStatus: String by lazy {
        intent?.getStringExtra("driveStatue") ?: ""
    }
    private val deviceConnection: String by lazy {
        intent?.getStringExtra("deviceConnection") ?: ""
    }
    /**
     * Defaults to the string "false" when the launching intent has no battery extra.
     */
    private val batteryStatus: String by lazy {
        intent?.getStringExtra("deviceBatteryStatus") ?: "false"
    }
    /**
     * Decides which list the adapter shows, which empty message appears and which delete request
     * is sent; it starts on the drive/parking tab.
     */
    private var currentTab: AlertHistoryTab = AlertHistoryTab.DRIVE_PARKING

    /**
     * Both the start and the end of a swipe open that row's menu, so a partial swipe still reveals
     * the delete button.
     */
    private val swipeListener = object : SwipeMenuListView.OnSwipeListener {
        override fun onSwipeEnd(position: Int) {
            binding.shockListView.smoothOpenMenu(position)
        }

        override fun onSwipeStart(position: Int) {
            binding.shockListView.smoothOpenMenu(position)
        }
    }

    /**
     * Index 0 is the only menu item, the delete button built in setupListView; it removes the
     * swiped row through removeHistoryItems, the same path as multi-select delete.
     */
    private val menuItemClickListener = SwipeMenuListView.OnMenuItemClickListener { position, menu, index ->
        when (index) {
            0 -> {
                // The row is cast to the current tab's item type; a row of the other type gives
                // null and nothing is removed.
                val item = when (currentTab) {
                    AlertHistoryTab.DRIVE_PARKING -> shockAdapter.getGroup(position) as? ShockHistoryItem
                    AlertHistoryTab.GEOFENCE -> shockAdapter.getGroup(position) as? GeofenceHistoryItem
                }
                item?.let { removeHistoryItems(listOf(it.logId)) }
            }
        }
        return@OnMenuItemClickListener false
    }


    /**
     * Runs whenever the visible list changes. It refreshes the adapter, clears the selection and
     * disables delete, then shows either the list or the tab's empty message. The help button
     * depends on the list only on the drive/parking tab; on the geofence tab its visibility is
     * left as it was.
     */
    private fun updateEmptyState(list: List<AlertHistoryItem>) {
        shockAdapter.notifyDataSetChanged()
        shockAdapter.setSelectedAll(false)
        binding.tvShockListDelete.isEnabled = false
        if (list.isNotEmpty()) {
            binding.groupNoImpactHistory.visibility = View.GONE
            binding.groupImpactAlertRequest.visibility = View.GONE
        } else {
            // An empty list leaves nothing to edit, so edit mode is turned off before the empty
            // message is shown.
            setEditMode(false)
            binding.groupNoImpactHistory.visibility = View.VISIBLE
            binding.tvNoImpactText.text = getString(
                if (currentTab == AlertHistoryTab.DRIVE_PARKING) R.string.blackbox_shock_empty
                else R.string.shock_history_empty
            )
        }

        if (currentTab == AlertHistoryTab.DRIVE_PARKING) {
            binding.layoutTitle.ivButtonRight.visibility =
                if (list.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * The selection is cleared first, so setEditMode(false) computes the delete button's enabled
     * state from an empty selection and disables it.
     */
    private fun resetEditMode() {
        shockAdapter.setSelectedAll(false)
        setEditMode(false)
    }

    /**
     * tvLeft and tvRight are the select-all and close controls that setEditMode shows only in edit
     * mode; ivButtonLeft is back and ivButtonRight toggles the help popup.
     */
    private fun setupTitleBar() {
        val layoutTitle = binding.layoutTitle
        layoutTitle.tvTitle.setText(getString(R.string.notice))
        layoutTitle.tvLeft.text = getString(R.string.all)
        layoutTitle.tvLeft.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Toggles between selecting every row and none; the delete button is enabled only
                // if the resulting selection is non-empty.
                shockAdapter.setSelectedAll(!shockAdapter.isSelectedAll())
                shockAdapter.notifyDataSetChanged()
                binding.tvShockListDelete.isEnabled = shockAdapter.selectIdxList.size > 0
            }
        })
        layoutTitle.tvRight.text = getString(R.string.close)
        layoutTitle.tvRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                resetEditMode()
            }
        })
        layoutTitle.ivButtonLeft.visibility = View.VISIBLE
        layoutTitle.ivButtonLeft.setImageResource(R.drawable.selector_back_btn)
        layoutTitle.ivButtonLeft.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Goes through the back dispatcher, so the callback added in registerBackHandler
                // decides the outcome.
                onBackPressed()
            }
        })
        // Starts hidden; updateEmptyState and setEditMode show it once the shock history has
        // items.
        layoutTitle.ivButtonRight.visibility = View.INVISIBLE
        layoutTitle.ivButtonRight.setImageResource(R.drawable.selector_help_btn)
        layoutTitle.ivButtonRight.setOnClickListener {
            // The button's selected state doubles as the popup's open flag, which helpPopupHider
            // reads.
            it.isSelected = !it.isSelected

            if (it.isSelected) {
                binding.tvHelpPopup.visibility = View.VISIBLE

                // Closes the popup after three seconds unless the user taps again first; that tap
                // removes this callback.
                it.handler.postDelayed(helpPopupHider, 3000L)

            } else {
                binding.tvHelpPopup.visibility = View.GONE
                it.handler.removeCallbacks(helpPopupHider)
            }
        }
        // Returning false leaves the long press unconsumed.
        layoutTitle.ivButtonRight.setOnLongClickListener {
            false
        }
    }

    /**
     * Every row gets a swipe menu with one delete item, its width taken from the px280 dimension.
     * The tab bar and its divider are shown only when the geofence preference is true; otherwise
     * only drive/parking history can be reached.
     */
    private fun setupListView() {
        val menuCreator = SwipeMenuCreator { menu ->
            val deleteItem = SwipeMenuItem(this)
            deleteItem.background = R.drawable.btn_list_del_color
            deleteItem.setIcon(ContextCompat.getDrawable(DartNBIOTApplication.getContext(), R.drawable.selector_list_del_btn))
            deleteItem.width = DartNBIOTApplication.getContext().resources.getDimensionPixelSize(R.dimen.px280)
            menu.addMenuItem(deleteItem)
        }
        binding.shockListView.run {
            setOnGroupClickListener(this@ImpactAlertActivity)
            setAdapter(shockAdapter)
            setMenuCreator(menuCreator)
            setOnSwipeListener(swipeListener)
            setOnMenuItemClickListener(menuItemClickListener)
            setOnItemLongClickListener(this@ImpactAlertActivity)
            binding.tvHelpPopup.visibility = View.GONE
            // The list starts in normal mode, so the title bar and the delete button begin in
            // their non-edit state.
            this@ImpactAlertActivity.setEditMode(false)
            binding.tvAlertTabBlackbox.visibility = if (isGeofenceSupported()) View.VISIBLE else View.GONE
            binding.tvAlertTabGeofence.visibility = if (isGeofenceSupported()) View.VISIBLE else View.GONE
            binding.viewDividerTab.visibility = if (isGeofenceSupported()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Both histories are always stored in the adapter, but updateEmptyState runs only for the
     * current tab's list. Updates to the hidden tab therefore leave the empty view, the selection
     * and the help button alone.
     */
    private fun observeViewModel() {
        initBaseViewModel(viewModel)

        // Limits from the shocks info feed the help popup text.
        collectFlowOnCreated(viewModel.shocksInfo) { shocksInfo ->
            updateHelpText(shocksInfo)
        }

        collectFlowOnCreated(viewModel.shockHistories) { histories ->
            val items = histories.map(::ShockHistoryItem)
            shockAdapter.setShockHistoryList(items)
            if (currentTab == AlertHistoryTab.DRIVE_PARKING) {
                updateEmptyState(items)
            }
        }

        collectFlowOnCreated(viewModel.geofenceHistories) { histories ->
            val items = histories.map(::GeofenceHistoryItem)
            shockAdapter.setGeofenceList(items)
            if (currentTab == AlertHistoryTab.GEOFENCE) {
                updateEmptyState(items)
            }
        }
    }

    /**
     * Read from preferences on every call, so a changed flag takes effect the next time it is
     * checked.
     */
    private fun isGeofenceSupported(): Boolean {
        return SharedPreferenceUtil.getBooleanSharedPreference(this, SharedPreferenceUtil.KEY_IS_SUPPORT_GEOFENCE)
    }

    /**
     * A negative count is shown as unlimited. For example, 5 gives the monthly count text filled
     * with "5", while -1 gives the infinite-service text.
     */
    private fun formatServiceCount(count: Int): String {
        return if (count >= 0) {
            String.format(getString(R.string.service_count_by_month), count.toString())
        } else {
            getString(R.string.infinite_service)
        }
    }

    private fun loadGeofenceHistory() = viewModel.requestGeofenceHistory()

    /**
     * Geofence history is requested only when the device supports it, which matches the tab
     * visibility set in setupListView.
     */
    private fun refreshHistory() {
        loadShocks()
        if (isGeofenceSupported()) {
            loadGeofenceHistory()
        }
    }

    /**
     * The callback given to the view model shows a toast and requests the geofence list again, so
     * the adapter is updated from the new flow value rather than edited locally.
     */
    private fun removeGeofenceHistory(logIdList: List<String>) {
        viewModel.requestRemoveGeofenceHistory(logIdList) {
            Utility.showToast(this, getString(R.string.toast_history_remove))
            loadGeofenceHistory()
        }
    }

    /**
     * Chooses the delete request by the current tab. An empty list, such as confirming delete with
     * nothing of that tab selected, sends nothing.
     */
    private fun removeHistoryItems(logIdList: List<String>) {
        if (logIdList.isEmpty()) return

        when (currentTab) {
            AlertHistoryTab.DRIVE_PARKING -> removeShocks(logIdList)
            AlertHistoryTab.GEOFENCE -> removeGeofenceHistory(logIdList)
        }
    }

    /**
     * As with geofence removal, the callback shows a toast and reloads the shocks so the collector
     * refreshes the list.
     */
    private fun removeShocks(logIdList: List<String>) {
        viewModel.requestRemoveShocks(logIdList) {
            Utility.showToast(this, getString(R.string.toast_history_remove))
            loadShocks()
        }
    }

    /**
     * Reads the device id from preferences instead of the uuid field. A missing or blank id skips
     * the request and leaves the list as it is.
     */
    private fun loadShocks() {
        val deviceUuid = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_UUID_CATM1) ?: return
        if (deviceUuid.isBlank()) return
        viewModel.requestShocks(deviceUuid)
    }

    /**
     * Checks the token first and then the device id. No token leads to the login flow and no id to
     * the register prompt; only with both does it apply the current tab and, if asked, reload
     * history. The early return keeps the help-button visibility set by applyTab, while both
     * prompt paths hide it.
     */
    private fun updateView(
        isRefreshRequired: Boolean = true
    ) {
        if (TextUtils.isEmpty(authToken)) {
            setRequestState(REQUEST_STATE_LOGIN)
        } else if (TextUtils.isEmpty(uuid)) {
            setRequestState(REQUEST_STATE_REGISTER)
        } else {
            binding.impactAlertRequestButton.visibility = View.GONE

            applyTab(currentTab)

            // onCreate and the badge path in onResume pass false, because onResume calls
            // refreshHistory itself right afterwards.
            if (isRefreshRequired) {
                refreshHistory()
            }

            return
        }
        binding.layoutTitle.ivButtonRight.visibility = View.INVISIBLE
    }

    /**
     * Switches the list view and the adapter together and swaps the title bar between the edit
     * controls (select all, close, delete) and the normal ones (back, help). When leaving edit
     * mode, the help button is shown only if the view model's current shock history is non-empty.
     */
    private fun setEditMode(editMode: Boolean) {
        binding.shockListView.setEditMode(editMode)
        shockAdapter.isEditMode = editMode
        if (shockAdapter.isEditMode) {
            binding.layoutTitle.tvTitle.setText(getString(R.string.shock_history_edit))
            binding.layoutTitle.tvLeft.visibility = View.VISIBLE
            binding.layoutTitle.tvRight.visibility = View.VISIBLE
            binding.tvShockListDelete.visibility = View.VISIBLE
            binding.layoutTitle.ivButtonLeft.visibility = View.GONE
            binding.layoutTitle.ivButtonRight.visibility = View.INVISIBLE
        } else {
            binding.layoutTitle.tvTitle.setText(getString(R.string.notice))
            binding.layoutTitle.tvLeft.visibility = View.GONE
            binding.layoutTitle.tvRight.visibility = View.GONE
            binding.tvShockListDelete.visibility = View.GONE
            binding.tvShockListDelete.isEnabled = shockAdapter.selectIdxList.size > 0
            binding.layoutTitle.ivButtonLeft.visibility = View.VISIBLE
            binding.layoutTitle.ivButtonRight.visibility = if (viewModel.currentShockHistories.isEmpty()) View.INVISIBLE else View.VISIBLE
        }
        shockAdapter.notifyDataSetChanged()
    }

    /**
     * Back first leaves edit mode; only from normal mode does it close the activity.
     */
    private fun registerBackHandler() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (shockAdapter.isEditMode) {
                        resetEditMode()
                        return
                    }

                    finish()
                }
            },
        )
    }

    private fun setupButtons() {
        binding.impactAlertRequestButton.setOnClickListener {
            val intent: Intent

            // requestState also serves as the request code, so the login screen returns with code
            // 0 and registration with code 1.
            if (requestState == REQUEST_STATE_LOGIN) {
                intent = Intent(this, SnsLoginActivity::class.java)
            } else {
                intent = Intent(this, BlackboxRegActivity::class.java)
            }

            startActivityForResult(intent, requestState)
        }

        // Deletes every selected row of the current tab, but only after the confirm dialog.
        binding.tvShockListDelete.setOnClickListener {
            val dialog = CustomDialog()
            dialog.setTypeWithData(
                CustomDialog.DEFAULT_TEXTVIEW,
                "",
                getString(R.string.dialog_history_remove),
                null,
                getString(R.string.cancel),
                getString(R.string.confirm),
            )
            dialog.setBtnListener(object : ICustomDialogBtnListener {
                override fun onDialogBtnClick(customDialog: CustomDialog, btnIndex: Int, checked: Boolean, position: Int, items: ArrayList<String>?) {
                    // The right button is taken as confirm; any other button only dismisses.
                    if (btnIndex == CustomDialog.BTN_TYPE_RIGHT) {
                        val selectedItems = shockAdapter.getSelectedItems()
                        // Selected items are filtered to the current tab's item type, so a
                        // selected row of the other type is dropped before the log ids are
                        // collected.
                        val logIdList = when (currentTab) {
                            AlertHistoryTab.DRIVE_PARKING -> selectedItems.mapNotNull { it as? ShockHistoryItem }
                            else -> selectedItems.mapNotNull { it as? GeofenceHistoryItem }
                        }.map { it.logId }
                        removeHistoryItems(logIdList)
                    }

                    customDialog.dismiss()
                }
            })
            dialog.show(supportFragmentManager, "tag_remove_list")
        }

        // Tapping the tab that is already selected returns early, so edit mode and the selection
        // are kept.
        binding.tvAlertTabBlackbox.setOnClickListener { view ->
            if (view.isSelected) return@setOnClickListener
            switchTab(AlertHistoryTab.DRIVE_PARKING)
        }

        binding.tvAlertTabGeofence.setOnClickListener { view ->
            if (view.isSelected) return@setOnClickListener
            switchTab(AlertHistoryTab.GEOFENCE)
        }
    }

    /**
     * Marks the tab buttons, hides the login and register prompts, points the adapter at the tab's
     * list, then recomputes the empty state from that list.
     */
    private fun applyTab(tab: AlertHistoryTab) {
        binding.tvAlertTabBlackbox.isSelected = tab == AlertHistoryTab.DRIVE_PARKING
        binding.tvAlertTabGeofence.isSelected = tab == AlertHistoryTab.GEOFENCE
        binding.groupImpactAlertRequest.visibility = View.GONE
        binding.impactAlertRequestButton.visibility = View.GONE

        shockAdapter.setSelectedTab(tab)
        updateEmptyState(shockAdapter.currentList)
    }

    /**
     * currentTab is set first because updateEmptyState, reached through applyTab, reads it for the
     * empty text and the help button. Edit mode is cleared so a selection made on one tab cannot
     * be deleted from the other.
     */
    private fun switchTab(tab: AlertHistoryTab) {
        currentTab = tab
        resetEditMode()
        applyTab(tab)
    }

    /**
     * Only the "app_push_agree" tag fills in content. The dialog reports its buttons to this
     * activity's onDialogBtnClick, which checks the same tag.
     */
    private fun showDialog(tag: String) {
        val dialog = CustomDialog()

        when (tag) {
            "app_push_agree" -> {
                dialog.setTypeWithData(
                    CustomDialog.DEFAULT_TEXTVIEW_TITLE,
                    getString(R.string.dialog_push_agree),
                    getString(R.string.dialog_push_agree_2),
                    null,
                    getString(R.string.no),
                    getString(R.string.yes),
                )
            }
        }

        dialog.setBtnListener(this)
        dialog.show(supportFragmentManager, tag)
    }

    /**
     * Shows the event message and time, separated by a blank line, in a dialog with a single
     * confirm button; a row that is not a geofence item opens nothing.
     */
    private fun showGeofenceDetail(position: Int) {
        val item = shockAdapter.getGroup(position) as? GeofenceHistoryItem ?: return
        val dialog = CustomDialog()
        dialog.setTypeWithData(
            CustomDialog.DEFAULT_TEXTVIEW,
            null,
            "${item.message}\n\n${item.eventTime}",
            null,
            null,
            getString(R.string.confirm),
        )
        dialog.show(supportFragmentManager, null)
    }

    /**
     * For login it opens the login screen at once with request code 0. For registration it shows
     * the explanatory text and a button that opens the registration screen.
     */
    private fun setRequestState(state: Int) {
        requestState = state

        binding.groupImpactAlertRequest.visibility = View.VISIBLE
        if (state == REQUEST_STATE_LOGIN) {
            startActivityForResult(Intent(this, SnsLoginActivity::class.java), REQUEST_STATE_LOGIN)
        } else {
            binding.impactAlertRequestText.setText(R.string.alert_register_blackbox_info)
            binding.impactAlertRequestButton.setText(R.string.setting_blackbox_regi)
            binding.impactAlertRequestButton.visibility = View.VISIBLE
        }
    }

    /**
     * Needs both the tapped row's shock history and the view model's current shocks info, and
     * opens nothing if either is missing. It closes the help popup first, then passes the history
     * and quota values as extras, with numbers converted to strings.
     */
    private fun openHistoryMap(position: Int) {
        val history = (shockAdapter.getGroup(position)?.history as? ShockHistoryInfo) ?: return
        val currentInfo = viewModel.currentShocksInfo ?: return

        binding.tvHelpPopup.visibility = View.GONE
        binding.layoutTitle.ivButtonRight.isSelected = false
        mainHandler.removeCallbacks(helpPopupHider)

        Intent(this, ImpactAlertMapActivity::class.java).apply {
            putExtra("logId", history.logId)
            putExtra("addr", history.address)
            putExtra("time", history.time)
            putExtra("lat", history.lat.toString())
            putExtra("lng", history.lng.toString())
            putExtra("channelNum", history.channelCount.toString())
            putExtra("iconType", history.iconType)
            putExtra("driveStatue", driveStatus)
            putExtra("deviceConnection", deviceConnection)
            putExtra("deviceBatteryStatus", batteryStatus)
            putExtra("chargeCode", currentInfo.charge.code)
            // Video URLs and their file names are added only when the URL is non-empty. The file
            // name is the text after the last slash, so "a/b/clip.mp4" gives "clip.mp4".
            history.dataUrlForward.takeIf { it.isNotEmpty() }?.let {
                putExtra("dataUrlForward", it)
                putExtra("fileNameForward", it.split("/").last())
            }
            history.dataUrlBackward.takeIf { it.isNotEmpty() }?.let {
                putExtra("dataUrlBackward", it)
                putExtra("fileNameRear", it.split("/").last())
            }
            putExtra("thumbUrlForward", history.thumbUrlForward)
            putExtra("thumbUrlBackward", history.thumbUrlBackward)
            putExtra("thumbStateForward", history.thumbStateForward)
            putExtra("thumbStateBackward", history.thumbStateBackward)
            putExtra("stateForward", history.stateForward)
            putExtra("stateBackward", history.stateBackward)
            putExtra("downCntForward", history.downloadCountForward.toString())
            putExtra("downCntBackward", history.downloadCountBackward.toString())
            putExtra("downCntForwardMax", history.maxDownloadCountForward.toString())
            putExtra("downCntBackwardMax", history.maxDownloadCountBackward.toString())
            putExtra("upReqCntFree", currentInfo.remainUploadCount.toString())
            putExtra("upReqCntMax", currentInfo.maxUploadCount.toString())
            putExtra("sosCntLimit", currentInfo.maxSosCount.toString())
            putExtra("bigCollisionCntLimit", currentInfo.maxBigShockCount.toString())
            startActivity(this)
        }
    }

    /**
     * Fills the help popup template with the three limits in the order shock, big shock and SOS;
     * each goes through formatServiceCount, so negative limits read as unlimited.
     */
    private fun updateHelpText(shocksInfo: ShocksInfo) {
        val shockCount = shocksInfo.maxShockCount
        val bigShockCount = shocksInfo.maxBigShockCount
        val sosCount = shocksInfo.maxSosCount

        binding.tvHelpPopup.text = String.format(
            getString(R.string.shock_help_new_infinite),
            formatServiceCount(shockCount),
            formatServiceCount(bigShockCount),
            formatServiceCount(sosCount),
        )
    }

    /**
     * Only a successful login is handled here. The token and device id are re-read, the prompt is
     * hidden, the view is updated with a reload, and then the push-consent dialog is shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_STATE_LOGIN && resultCode == RESULT_OK) {
            authToken = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1)
            uuid = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_UUID_CATM1)

            binding.groupImpactAlertRequest.visibility = View.GONE
            binding.impactAlertRequestButton.visibility = View.GONE

            updateView()

            showDialog("app_push_agree")
        }
    }

    override fun onCancel(dialogInterface: DialogInterface) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImpactAlertBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        serverManager = ServerManager.getInstance(this)!!

        // The receiver is registered as not exported, so only broadcasts sent from within the app
        // reach it. onDestroy unregisters it.
        val actionFilter = IntentFilter()
        actionFilter.addAction("com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT")
        actionFilter.addAction("com.pritabex.dashcamconnected.ACTION_LOGOUT")
        ContextCompat.registerReceiver(this, actionReceiver, actionFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        // setupListView attaches the adapter before observeViewModel starts delivering lists into
        // it.
        registerBackHandler()
        setupTitleBar()
        setupButtons()
        setupListView()
        observeViewModel()

        // Read only after the views are set up, because updateView uses these values to choose
        // which state to show.
        uuid = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_UUID_CATM1)
        authToken = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1)

        updateView(isRefreshRequired = false)
    }

    override fun onDestroy() {
        unregisterReceiver(actionReceiver)
        mainHandler.removeCallbacks(helpPopupHider)
        super.onDestroy()
    }

    /**
     * Handles dialogs opened by showDialog. For push consent, the right button stores "Y" and any
     * other button stores "N", then the configuration is sent to the server with a listener that
     * ignores the result. Every dialog is dismissed at the end, whatever its tag.
     */
    override fun onDialogBtnClick(customDialog: CustomDialog, btnIndex: Int, checked: Boolean, position: Int, items: ArrayList<String>?) {
        if (customDialog.tag == "app_push_agree") {
            var listener: IBooleanResultListener
            if (btnIndex == CustomDialog.BTN_TYPE_RIGHT) {
                SharedPreferenceUtil.putSharedPreference(this, SharedPreferenceUtil.KEY_PUSH_YN, "Y")
                listener = object : IBooleanResultListener {
                    override fun getResult(result: Boolean) {
                    }
                }
            } else {
                SharedPreferenceUtil.putSharedPreference(this, SharedPreferenceUtil.KEY_PUSH_YN, "N")
                listener = object : IBooleanResultListener {
                    override fun getResult(result: Boolean) {
                    }
                }
            }
            serverManager.requestSetConfigs(false, listener)
        }
        customDialog.dismiss()
    }

    /**
     * In edit mode a tap toggles the row's selection and updates the delete button. Otherwise the
     * geofence tab opens a detail dialog and the drive/parking tab opens the map screen. Every
     * branch returns true, which consumes the click, so groups never expand.
     */
    override fun onGroupClick(parent: ExpandableListView?,
                              v: View?,
                              groupPosition: Int,
                              id: Long): Boolean {
        if (shockAdapter.isEditMode) {
            if (shockAdapter.isSelected(groupPosition)) {
                shockAdapter.unSelectedPosition(groupPosition)
            } else {
                shockAdapter.selectedPosition(groupPosition)
            }
            shockAdapter.notifyDataSetChanged()
            binding.tvShockListDelete.isEnabled = shockAdapter.selectIdxList.size > 0
            return true
        } else if (currentTab == AlertHistoryTab.GEOFENCE) {
            showGeofenceDetail(groupPosition)
            return true
        }

        openHistoryMap(groupPosition)
        return true
    }

    /**
     * A long press enters edit mode; when edit mode is already on, the press is consumed and
     * nothing changes.
     */
    override fun onItemLongClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long): Boolean {
        if (shockAdapter.isEditMode) {
            return true
        }
        shockAdapter.isEditMode = true
        setEditMode(true)
        return true
    }

    /**
     * A pending badge count is cleared and the view is checked again without a reload. History is
     * then reloaded on every resume.
     */
    override fun onResume() {
        super.onResume()
        isResumed = true
        if (!TextUtils.isEmpty(BadgeCountManager.getInstance().getBadgeCount())) {
            BadgeCountManager.getInstance().removeCount(applicationContext)
            updateView(false)
        }

        refreshHistory()
    }

    override fun onStop() {
        super.onStop()
        isResumed = false
    }

    /**
     * For the result broadcast, one set of codes re-reads only the device id and keeps the current
     * value if the stored one is empty. Another code re-reads both the token and the id. Any other
     * code returns early. The view is updated only while the activity is resumed, and the logout
     * action closes the screen.
     */
    private inner class BroadcastResultReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT" -> {
                    val protocolDefine = intent.getStringExtra("code")
                    if (TextUtils.equals(protocolDefine, "10000")
                        || TextUtils.equals(protocolDefine, "11000")
                        || TextUtils.equals(protocolDefine, "10002")
                        || TextUtils.equals(protocolDefine, "10051")
                        || TextUtils.equals(protocolDefine, "10052")
                        || TextUtils.equals(protocolDefine, "10006")
                        || TextUtils.equals(protocolDefine, "10053")
                        || TextUtils.equals(protocolDefine, "10054")) {
                        val deviceUuid = SharedPreferenceUtil.getSharedPreference(
                            this@ImpactAlertActivity,
                            SharedPreferenceUtil.KEY_UUID_CATM1,
                        )

                        if (!TextUtils.isEmpty(deviceUuid)) {
                            uuid = deviceUuid!!
                        }
                    } else if (TextUtils.equals(protocolDefine, "10011")) {
                        // Reload both the token and the device id from preferences
                        authToken = SharedPreferenceUtil.getSharedPreference(
                            this@ImpactAlertActivity,
                            SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1,
                        )
                        uuid = SharedPreferenceUtil.getSharedPreference(
                            this@ImpactAlertActivity,
                            SharedPreferenceUtil.KEY_UUID_CATM1,
                        )
                    } else {
                        return
                    }

                    if (isResumed) {
                        updateView()
                    }
                }
                "com.pritabex.dashcamconnected.ACTION_LOGOUT" -> finish()
            }
        }
    }

    /**
     * These request states are also passed to startActivityForResult as request codes.
     */
    companion object {
        private val REQUEST_STATE_LOGIN = 0
        private val REQUEST_STATE_REGISTER = 1
    }
}
