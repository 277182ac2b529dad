/*
 * Backs a multi-select list of daily drive records, each row showing the date, a weekday icon, a
 * start–end time range and a relative-day tag. Selection is kept as row positions in selectIdxs.
 * setSelected toggles one position and setAllSelected fills or empties the list; both go through
 * the selectIndex and deselectIndex lambdas, which keep the allSelected flag and the redraws of
 * changed rows in step. setData, addItem and clear change the rows without notifying RecyclerView,
 * so the caller must refresh the view. calculateDday and the row binder need the context captured
 * in onCreateViewHolder, so they work only after a holder has been created.
 */
package com.pritabex.dashcamconnected.ui.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.network.entry.MyDriveDailyEntry
import com.pritabex.dashcamconnected.util.TimeUtility

import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

class MyDriveDeleteViewAdapter : RecyclerView.Adapter<MyDriveDeleteViewAdapter.ItemViewHolder>() {

    /**
     * The setter is private, so rows are replaced only through setData, addItem and clear.
     */
    var listData = ArrayList<MyDriveDailyEntry>()
        private set

    private var context: Context? = null
    /**
     * Holds positions, not entries, so the indices follow listData's current order; setData and
     * clear empty it whenever the rows are swapped.
     */
    val selectIdxs = ArrayList<Int>()
    private var allSelected = false
    private val isIndexSelected = { idx: Int -> selectIdxs.contains(idx) }
    /**
     * Redraws a row only when its position is newly added, then sets the all-selected flag once
     * the count matches the row count; with 3 rows, selecting the third sets it true.
     */
    private val selectIndex = { idx: Int ->
        if (!selectIdxs.contains(idx)) {
            selectIdxs.add(idx)
            notifyItemChanged(idx)
        }
        if (selectIdxs.size == listData.size)
            allSelected = true
    }
    /**
     * Any call clears the all-selected flag, even when the position was not selected.
     */
    private val deselectIndex = { idx: Int ->
        if (selectIdxs.contains(idx)) {
            selectIdxs.remove(idx)
            notifyItemChanged(idx)
        }
        allSelected = false
    }

    /**
     * With an empty list neither loop runs, so the flag simply keeps the value passed in.
     */
    fun setAllSelected(value : Boolean) {
        allSelected = value

        if (allSelected) {
            for (idx in 0 until listData.size) {
                selectIndex(idx)
            }
        } else {
            for (idx in 0 until listData.size) {
                deselectIndex(idx)
            }
        }
    }

    fun isAllSelected() : Boolean {
        return allSelected
    }

    fun setSelected(idx: Int) {
        if (isIndexSelected(idx)) {
            deselectIndex(idx)
        } else {
            selectIndex(idx)
        }
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * it show through here.
     */
    fun setData(list: ArrayList<MyDriveDailyEntry>) {
        listData = list
        selectIdxs.clear()
        allSelected = false
    }

    fun addItem(data: MyDriveDailyEntry) {
        listData.add(data)
        // A new row starts unselected, so the list can no longer be fully selected; existing
        // selections are kept.
        allSelected = false
    }

    /**
     * Returns a relative-day label for the row's "day" value: the today string for 0, the
     * yesterday string for 1, the number followed by the day_before string for 2 to 6, and an
     * empty string otherwise.
     */
    fun calculateDday(position: Int) : String {
        val cal = Calendar.getInstance()
        val calDay = Calendar.getInstance()

        val date = TimeUtility.convertToDate(listData[position]["day"], "yyyyMMdd")
        calDay.set(TimeUtility.convertToString(date, "yyyy").toInt(),
            TimeUtility.convertToString(date, "MM").toInt() - 1,
            TimeUtility.convertToString(date, "dd").toInt())

        // set changed only the date fields, so both calendars share the current time of day and
        // the difference counts whole days; for example, now on the 10th and an entry dated the
        // 7th gives 3.
        val dDay = cal.timeInMillis / (1000 * 60 * 60 * 24) - calDay.timeInMillis / (1000 * 60 * 60 * 24)

        if (dDay == 0L)
            return context!!.getString(R.string.today)
        else if (dDay == 1L)
            return context!!.getString(R.string.yesterday)
        return if (dDay <= 6) {
            dDay.toString() + context!!.getString(R.string.day_before)
        } else {
            ""
        }
    }

    /**
     * Unlike setData, this empties the held list in place, which also empties a list the caller
     * handed to setData.
     */
    fun clear() {
        listData.clear()
        selectIdxs.clear()
        allSelected = false
    }

    fun getItem(position: Int): MyDriveDailyEntry { return listData[position] }

    override fun getItemCount(): Int {
        return listData.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Stored for calculateDday and onBind, which dereference it with !!.
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_mydrive_delete, parent, false)
        return ItemViewHolder(view)
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val checkIcon = itemView.findViewById<ImageView>(R.id.iv_checkbox_mydrive_delete)
        private val weekIcon = itemView.findViewById<ImageView>(R.id.iv_mydrive_delete_week)
        private val dateText = itemView.findViewById<TextView>(R.id.tv_mydrive_delete_date)
        private val timeText = itemView.findViewById<TextView>(R.id.tv_mydrive_delete_time)
        private val tagText = itemView.findViewById<TextView>(R.id.tv_mydrive_delete_tag)

        fun onBind(position: Int) {
            // Selection is read by position at bind time, so a recycled view shows the current
            // state.
            checkIcon.isSelected = selectIdxs.contains(position)
            val date = TimeUtility.convertToDate(listData[position]["day"], "yyyyMMdd")

            val month = TimeUtility.convertToString(date, "MM")
            val day = TimeUtility.convertToString(date, "dd")
            val str = TimeUtility.convertToString(date, "yyyy-MM-dd")
            dateText.text = str

            // "aa hh:mm" with Locale.US gives a 12-hour time with the marker first, such as "PM
            // 03:20".
            val startStr = TimeUtility.convertToLocaleString(
                TimeUtility.convertToDate(listData[position]["startTime"], "yyyyMMddHHmmss"),
                "aa hh:mm", Locale.US)
            val endStr = TimeUtility.convertToLocaleString(
                TimeUtility.convertToDate(listData[position]["endTime"], "yyyyMMddHHmmss"),
                "aa hh:mm", Locale.US)

            // Fills the two placeholders of the driving_time_range string with the start time
            // first, then the end time.
            val timeStr = String.format(context!!.getString(R.string.driving_time_range), startStr, endStr)
            timeText.text = timeStr

            // The month is reduced by one because Calendar months start at 0.
            val dayOfWeek = GregorianCalendar(
                TimeUtility.convertToString(date, "yyyy").toInt(),
                month.toInt() - 1,
                day.toInt()
            ).get(Calendar.DAY_OF_WEEK)
            when (dayOfWeek) {
                Calendar.SUNDAY -> weekIcon.setImageResource(R.drawable.icon_weekend)
                Calendar.MONDAY -> weekIcon.setImageResource(R.drawable.icon_week_mon)
                Calendar.TUESDAY -> weekIcon.setImageResource(R.drawable.icon_week_tue)
                Calendar.WEDNESDAY -> weekIcon.setImageResource(R.drawable.icon_week_wed)
                Calendar.THURSDAY -> weekIcon.setImageResource(R.drawable.icon_week_thu)
                Calendar.FRIDAY -> weekIcon.setImageResource(R.drawable.icon_week_fri)
                Calendar.SATURDAY -> weekIcon.setImageResource(R.drawable.icon_week_sat)
            }

            val text = calculateDday(position)
            tagText.setBackgroundResource(R.drawable.tag_ago_bg)
            tagText.text = text

            // Rows more than 6 days old get an empty tag, and the tag view is then removed from
            // the layout.
            if (tagText.text.isEmpty())
                tagText.visibility = View.GONE
            else
                tagText.visibility = View.VISIBLE
        }
    }
}
