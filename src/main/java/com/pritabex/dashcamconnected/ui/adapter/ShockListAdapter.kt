/*
 * Feeds an expandable alert-history list from one of two data sets, shock events or geofence
 * events, picked by selectedTab. Group count, group lookup and view creation all go through
 * currentList or the matching list, so setSelectedTab has to run before the list is redrawn.
 * Callers push data through setShockHistoryList and setGeofenceList, and each of them clears the
 * selection. Selection is kept as row positions in selectIdxList, which both tabs share. It drives
 * the checkbox state shown in edit mode and the result of getSelectedItems.
 */
package com.pritabex.dashcamconnected.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.databinding.ListItemGeofenceHistoryBinding
import com.pritabex.dashcamconnected.databinding.ListItemShockHistoryBinding
import com.pritabex.dashcamconnected.domain.enums.GeofenceEventType
import com.pritabex.dashcamconnected.presentation.alert.AlertHistoryItem
import com.pritabex.dashcamconnected.presentation.alert.AlertHistoryTab
import com.pritabex.dashcamconnected.presentation.alert.GeofenceHistoryItem
import com.pritabex.dashcamconnected.presentation.alert.ShockHistoryItem
import com.pritabex.dashcamconnected.ui.custom.swipe.BaseSwipeListAdapter
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.TimeUtility
import java.util.Date
import java.util.Locale

class ShockListAdapter : BaseSwipeListAdapter() {
    /**
     * Only setSelectedAll writes this flag. isSelectedAll works its answer out from counts
     * instead.
     */
    private var selectedAll: Boolean = false
    /**
     * Read each time a row is built: true shows checkboxes and, on shock rows, hides the arrow.
     * Callers must redraw the list after changing it.
     */
    var isEditMode: Boolean = false
    private var shockHistoryList: List<ShockHistoryItem> = emptyList()
    private var geofenceList: List<GeofenceHistoryItem> = emptyList()
    private var selectedTab: AlertHistoryTab =
        AlertHistoryTab.DRIVE_PARKING
    private var driveStatus: String = ""
    private var deviceConnection: String = ""

    /**
     * Holds zero-based positions in the current tab's list, not the items themselves, and each
     * position at most once. Replacing either list clears it, but setSelectedTab leaves it as is,
     * so the positions carry over between tabs.
     */
    val selectIdxList: ArrayList<Int> = ArrayList()

    /**
     * Every group reports id 0, so ids cannot tell rows apart.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return 0
    }

    override fun getGroupCount(): Int {
        return currentList.size
    }

    /**
     * A new binding is inflated on each call and convertView is never reused, so every row handed
     * out is freshly built.
     */
    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        return if (selectedTab == AlertHistoryTab.DRIVE_PARKING) {
            createShockView(groupPosition, parent)
        } else {
            createGeofenceView(groupPosition, parent)
        }
    }

    /**
     * Returns null for a position outside the current list instead of throwing.
     */
    override fun getGroup(groupPosition: Int): AlertHistoryItem? {
        return currentList.getOrNull(groupPosition)
    }

    /**
     * Worked out again on each read: DRIVE_PARKING gives the shock list and any other tab gives
     * the geofence list.
     */
    val currentList: List<AlertHistoryItem>
        get() = if (selectedTab == AlertHistoryTab.DRIVE_PARKING) {
            shockHistoryList
        } else {
            geofenceList
        }


    /**
     * Geofence rows use the entry icon for IN events and the exit icon for any other type. The
     * checkbox is visible only in edit mode and is selected when the position is in selectIdxList.
     */
    private fun createGeofenceView(groupPosition: Int, parent: ViewGroup): View {
        val binding = ListItemGeofenceHistoryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        // If the position is past the end of the list, the inflated row comes back unfilled.
        geofenceList
            .getOrNull(groupPosition)
            ?.let { item ->
                binding.item = item
                val iconRes = when (item.history.type) {
                    GeofenceEventType.IN -> R.drawable.icon_entry
                    else -> R.drawable.icon_exit
                }
                binding.ivGeofenceHistoryType.setImageResource(iconRes)
                binding.ivCheckboxGeofenceHistory.visibility = if (!isEditMode) View.GONE else View.VISIBLE

                if (selectIdxList.contains(groupPosition)) {
                    binding.ivCheckboxGeofenceHistory.isSelected = true
                } else {
                    binding.ivCheckboxGeofenceHistory.isSelected = false
                }

                // Applies the item binding to the views right away, so the row is complete when it
                // is returned to the list.
                binding.executePendingBindings()
            }
        return binding.root
    }

    private fun createShockView(groupPosition: Int, parent: ViewGroup): View {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val binding: ListItemShockHistoryBinding = ListItemShockHistoryBinding.inflate(inflater)

        val tvShockHistoryAddress = binding.tvShockHistoryAddress
        val tvShockHistoryTime = binding.tvShockHistoryTime
        val ivShockHistoryType = binding.ivShockHistoryType
        val ivCheckboxShockList = binding.ivCheckboxShockList
        val ivShockHistoryArrow = binding.ivShockHistoryArrow
        val llShockHistory = binding.llShockHistory

        shockHistoryList
            .getOrNull(groupPosition)
            ?.let { item ->
                val history = item.history
                // history.time is parsed as a fourteen-digit year-to-second stamp. It is shown
                // with the US locale as year-month-day, an AM/PM marker and a 12-hour clock.
                val shockDate = TimeUtility.convertToDate(history.time, "yyyyMMddHHmmss")
                tvShockHistoryAddress.text = history.address
                tvShockHistoryTime.text = TimeUtility.convertToLocaleString(
                    shockDate,
                    "yyyy-MM-dd aa hh:mm",
                    Locale.US
                )
                binding.tvShockHistoryTimeLabel.text = ""
                // Remote play counts as supported only when the stored preference is exactly "1";
                // a missing or different value reads as unsupported.
                val checkRemotePlaySupport: Boolean = TextUtils.equals(
                    SharedPreferenceUtil.getSharedPreference(
                        parent.context,
                        SharedPreferenceUtil.KEY_SUPPORT_REMOTE_PLAY
                    ), "1"
                )
                // Today's date, cut to day precision through the yyyyMMdd form, is passed with -7
                // to TimeUtility.getPreviousDate to get the cutoff that each shock date is
                // compared with.
                val playLimitDate: Date = TimeUtility.getPreviousDate(
                    TimeUtility.convertToDate(
                        TimeUtility.getCurrentDate(),
                        "yyyyMMdd"
                    ), -7
                )
                // Edit mode shows the checkbox in place of the arrow; outside edit mode the arrow
                // is shown and the checkbox hidden.
                if (isEditMode) {
                    ivCheckboxShockList.visibility = View.VISIBLE
                    ivShockHistoryArrow.visibility = View.GONE

                    if (selectIdxList.contains(groupPosition)) {
                        ivCheckboxShockList.isSelected = true
                    } else {
                        ivCheckboxShockList.isSelected = false
                    }
                } else {
                    // Recent events with remote play keep the layout as is; others end before the arrow
                    if (shockDate.compareTo(playLimitDate) >= 0 && checkRemotePlaySupport) {
                        val lp = llShockHistory.layoutParams as RelativeLayout.LayoutParams
                        llShockHistory.layoutParams = lp
                    } else {
                        val lp = llShockHistory.layoutParams as RelativeLayout.LayoutParams
                        // Makes the text block end at the arrow's start edge, so it takes no space
                        // past the arrow.
                        lp.addRule(
                            RelativeLayout.START_OF,
                            ivShockHistoryArrow.id
                        )
                        llShockHistory.layoutParams = lp
                    }
                    ivCheckboxShockList.visibility = View.GONE
                    ivShockHistoryArrow.visibility = View.VISIBLE
                }

                // Icon code "01" maps to the big-shock image, "03" to SOS, and any other code to
                // the normal shock image.
                ivShockHistoryType.setImageResource(
                    when (history.iconType) {
                        "01" -> {
                            R.drawable.img_list_bigshock
                        }
                        "03" -> {
                            R.drawable.img_list_sos
                        }
                        else -> {
                            R.drawable.img_list_shock
                        }
                    }
                )
                ivShockHistoryType.visibility = View.VISIBLE
            }
        return binding.root
    }

    /**
     * Replacing the list drops all selections, because old positions would point at different
     * items. The caller still has to refresh the view.
     */
    fun setShockHistoryList(list: List<ShockHistoryItem>) {
        shockHistoryList = list
        selectIdxList.clear()
    }

    fun setDeviceStatus(driveStatus: String, deviceConnection: String) {
        this.driveStatus = driveStatus
        this.deviceConnection = deviceConnection
    }

    /**
     * Neither clears selectIdxList nor redraws, so callers refresh after switching.
     */
    fun setSelectedTab(tab: AlertHistoryTab) {
        selectedTab = tab
    }

    /**
     * Adding a position that is already selected is ignored, so each position is stored only once.
     */
    fun selectedPosition(position: Int) {
        if (!selectIdxList.contains(position)) {
            selectIdxList.add(position)
        }
    }

    /**
     * Walks positions 0 until the current list's size. For a three-row list, true leaves 0, 1 and
     * 2 selected, and false removes just those three.
     */
    fun setSelectedAll(select: Boolean) {
        for (i in 0 until currentList.size) {
            if (select)
                selectedPosition(i)
            else
                unSelectedPosition(i)
        }
        selectedAll = select
    }

    /**
     * True when the number of selected positions equals the current list's size. An empty list
     * with nothing selected therefore also counts as all selected.
     */
    fun isSelectedAll() : Boolean = selectIdxList.size == getGroupCount()

    fun isSelected(position: Int) : Boolean = selectIdxList.contains(position)

    fun setGeofenceList(list: List<GeofenceHistoryItem>) {
        geofenceList = list
        selectIdxList.clear()
    }

    /**
     * remove is given the value here, so the matching position is taken out, not the entry at that
     * index.
     */
    fun unSelectedPosition(position: Int) {
        if (selectIdxList.contains(position)) {
            selectIdxList.remove(position)
        }
    }

    /**
     * Filters the current tab's list by index, so items come back in list order whatever order
     * they were picked in. Stored positions beyond the list's end match nothing.
     */
    fun getSelectedItems() : List<AlertHistoryItem>{
        return when (selectedTab) {
            AlertHistoryTab.DRIVE_PARKING -> {
                shockHistoryList
            }
            else -> {
                geofenceList
            }
        }.filterIndexed { index, alertHistoryItem ->
            selectIdxList.contains(index)
        }
    }


}
