/*
 * Backs a RecyclerView of monthly drive records, one row per entry in a list that callers replace,
 * extend or clear. Each row shows the entry's day, a start-to-end time range and a weekday icon.
 * Binding reads the string fields "day", "startTime" and "endTime" from the list item at the bound
 * position and reformats them through TimeUtility. The Context captured while a row is created is
 * used later to look up the time-range format, so a row must be created before it is bound, and
 * RecyclerView's own call order ensures this.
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
import com.pritabex.dashcamconnected.network.entry.MyDriveMonthlyEntry
import com.pritabex.dashcamconnected.util.TimeUtility

import java.util.ArrayList
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

class MyDriveMonthlyViewAdapter : RecyclerView.Adapter<MyDriveMonthlyViewAdapter.ItemViewHolder>() {
    /**
     * Backing list read by getItemCount and by binding; it starts empty, so no rows show until
     * data is set or added.
     */
    private var items: ArrayList<MyDriveMonthlyEntry>
    /**
     * Set from the parent in onCreateViewHolder and null until the first row is created; onBind
     * dereferences it with !!.
     */
    private var context: Context? = null

    init {
        items = ArrayList()
    }

    // Set data
    fun setData(list: ArrayList<MyDriveMonthlyEntry>) {
        // Keeps the caller's list object itself, so later changes the caller makes to it are seen
        // here; nothing notifies RecyclerView, so the caller must do that.
        items = list
    }

    /**
     * Like setData, addItem and clear change the list without notifying RecyclerView.
     */
    fun addItem(data: MyDriveMonthlyEntry) {
        items.add(data)
    }

    fun clear() {
        items.clear()
    }

    // Get items
    val listData: ArrayList<MyDriveMonthlyEntry>
        get() = items

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 until items.size.
     */
    fun getItem(position: Int): MyDriveMonthlyEntry {
        return items.get(position)
    }

    // Called when we need to create a new item container
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        context = parent.getContext()
        val inflater = LayoutInflater.from(parent.getContext())
        val view = inflater.inflate(R.layout.list_item_mydrive_monthly, parent, false)

        return ItemViewHolder(view)
    }

    // Called when we need to bind to data
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.onBind(items.get(position), position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        private val dateText: TextView
        private val timeText: TextView
        private val weekImage: ImageView
        private var mData: MyDriveMonthlyEntry? = null
        private var position = 0

        init {
            dateText = itemView.findViewById<TextView>(R.id.tv_mydrive_monthly_date)
            timeText = itemView.findViewById<TextView>(R.id.tv_mydrive_monthly_time)
            weekImage = itemView.findViewById<ImageView>(R.id.iv_mydrive_monthly_week)
        }

        // Bind to data
        fun onBind(data: MyDriveMonthlyEntry?, position: Int) {
            mData = data
            this.position = position

            // Fields are read from the adapter's list at the bound position; "day" is parsed as an
            // eight-digit yyyyMMdd value, then split into month and day strings that are also used
            // below to find the weekday.
            val day = TimeUtility.convertToDate(items.get(position).get("day"), "yyyyMMdd")
            val mm = TimeUtility.convertToString(day, "MM")
            val dd = TimeUtility.convertToString(day, "dd")
            val dateStr = TimeUtility.convertToString(day, "yyyy-MM-dd")
            dateText.setText(dateStr)

            val startTime =
                TimeUtility.convertToDate(items.get(position).get("startTime"), "yyyyMMddHHmmss")
            // With Locale.US and the pattern "aa hh:mm", a time of 14:05 renders as "PM 02:05",
            // with the marker first and a 12-hour clock.
            val start = TimeUtility.convertToLocaleString(startTime, "aa hh:mm", Locale.US)
            val endTime =
                TimeUtility.convertToDate(items.get(position).get("endTime"), "yyyyMMddHHmmss")
            val end = TimeUtility.convertToLocaleString(endTime, "aa hh:mm", Locale.US)

            val format = context!!.getString(R.string.driving_time_range)
            // Start and end are passed to the resource's format in that order.
            val time = String.format(format, start, end)
            timeText.setText(time)

            val yyyy = TimeUtility.convertToString(day, "yyyy").toInt()
            // GregorianCalendar months are zero-based, hence the minus one: the month string "03"
            // becomes index 2.
            val calendar = GregorianCalendar(yyyy, mm.toInt() - 1, dd.toInt())
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Sunday gets the
            // weekend icon and every other day gets its own weekday icon.
            when (calendar.get(Calendar.DAY_OF_WEEK)) {
                1 -> weekImage.setImageResource(R.drawable.icon_weekend)
                2 -> weekImage.setImageResource(R.drawable.icon_week_mon)
                3 -> weekImage.setImageResource(R.drawable.icon_week_tue)
                4 -> weekImage.setImageResource(R.drawable.icon_week_wed)
                5 -> weekImage.setImageResource(R.drawable.icon_week_thu)
                6 -> weekImage.setImageResource(R.drawable.icon_week_fri)
                7 -> weekImage.setImageResource(R.drawable.icon_week_sat)
                else -> {}
            }

            // The holder is the click listener for the whole row, and it is set again on each
            // bind.
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {}
    }
}
