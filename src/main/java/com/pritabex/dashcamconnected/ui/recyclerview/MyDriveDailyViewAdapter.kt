/*
 * Shows one RecyclerView row per MyDriveDailyEntry, with its date, weekday icon, relative-day tag,
 * time range, distance and duration, and lets one row at a time expand a sub-layout. Raw values
 * are read by key from the entry at the bound position and formatted through TimeUtility and
 * Utility. The adapter and every holder share selectedItems and selectedPosition. Binding reads
 * them to decide whether a row's sub-layout group is shown, and tapping a row's arrow button
 * updates them through setSelected, then passes the drive's id and position to the hosting
 * MyDriveActivity. onCreateViewHolder must run before any binding, because it captures the Context
 * that the string lookups and the activity call depend on.
 */
package com.pritabex.dashcamconnected.ui.recyclerview

import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.pritabex.dashcamconnected.MyDriveActivity
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.network.entry.MyDriveDailyEntry
import com.pritabex.dashcamconnected.util.TimeUtility
import com.pritabex.dashcamconnected.util.Utility
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

class MyDriveDailyViewAdapter : RecyclerView.Adapter<MyDriveDailyViewAdapter.ItemViewHolder>() {
    /**
     * Held by reference after setData. addItem, clear and setData trigger no redraw, so the caller
     * has to notify the adapter itself.
     */
    private var items = ArrayList<MyDriveDailyEntry>()
    private var context: Context? = null

    private val tag = MyDriveDailyViewAdapter::class.java.simpleName
    /**
     * At most one key is true, since each new selection deletes the previous key; selectedPosition
     * is -1 until the first selection.
     */
    private val selectedItems = SparseBooleanArray()
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        context = parent.context
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_mydrive_daily, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.onBind(items[position], position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun addItem(data: MyDriveDailyEntry) {
        items.add(data)
    }

    fun clear() {
        items.clear()
    }

    fun setData(list: ArrayList<MyDriveDailyEntry>) {
        items = list
    }

    fun getItem(index: Int): MyDriveDailyEntry {
        return items[index]
    }

    /**
     * Only a position not already marked clears the old key and takes its place. Both rows are
     * always redrawn, so the old row collapses and the new one expands when they rebind.
     */
    fun setSelected(position: Int) {
        if (!selectedItems.get(position)) {
            selectedItems.delete(selectedPosition)
            selectedItems.put(position, true)
        }
        if (selectedPosition != -1)
            notifyItemChanged(selectedPosition)
        notifyItemChanged(position)
        selectedPosition = position
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private var mainView: View
        private var iv_mydrive_daily_week: ImageView
        private var tv_mydrive_daily_tag: TextView
        private var tv_mydrive_daily_date: TextView
        private var tv_mydrive_daily_time: TextView
        private var tv_mydrive_distance2: TextView
        private var tv_mydrive_time_sub2: TextView
        private var btn_mydrive_detail_arrow: Button
        private var group_layout_mydrive_daily_sub: Group

        private var entry: MyDriveDailyEntry? = null
        private var position = 0

        init {
            mainView = itemView.findViewById(R.id.view_mydrive_daily_main)
            iv_mydrive_daily_week = itemView.findViewById(R.id.iv_mydrive_daily_week)
            tv_mydrive_daily_tag = itemView.findViewById(R.id.tv_mydrive_daily_tag)
            tv_mydrive_daily_date = itemView.findViewById(R.id.tv_mydrive_daily_date)
            tv_mydrive_daily_time = itemView.findViewById(R.id.tv_mydrive_daily_time)
            tv_mydrive_distance2 = itemView.findViewById(R.id.tv_mydrive_distance2)
            tv_mydrive_time_sub2 = itemView.findViewById(R.id.tv_mydrive_time_sub2)
            btn_mydrive_detail_arrow = itemView.findViewById(R.id.btn_mydrive_detail_arrow)
            group_layout_mydrive_daily_sub = itemView.findViewById(R.id.group_layout_mydrive_daily_sub)
        }

        /**
         * Every value below is read from items[position], not from the entry argument, so the list
         * must still hold this index at bind time.
         */
        fun onBind(entry: MyDriveDailyEntry?, position: Int) {
            this.entry = entry
            this.position = position

            // "day" is a yyyyMMdd string; month and date are split out again for the weekday
            // lookup below.
            val day = TimeUtility.convertToDate(items[position].get("day"), "yyyyMMdd")
            val month = TimeUtility.convertToString(day, "MM")
            val date = TimeUtility.convertToString(day, "dd")
            val strDay = TimeUtility.convertToString(day, "yyyy-MM-dd")
            tv_mydrive_daily_date.text = strDay

            // Start and end are yyyyMMddHHmmss strings, rendered with an AM/PM marker in US locale
            // and inserted into the driving_time_range string.
            val startDate = TimeUtility.convertToLocaleString(
                TimeUtility.convertToDate(items[position].get("startTime"), "yyyyMMddHHmmss")
                , "aa hh:mm"
                , Locale.US
            )
            val endDate = TimeUtility.convertToLocaleString(
                TimeUtility.convertToDate(items[position].get("endTime"), "yyyyMMddHHmmss")
                , "aa hh:mm"
                , Locale.US
            )
            tv_mydrive_daily_time.text = String.format(
                context!!.getString(R.string.driving_time_range)
                , startDate, endDate)

            val year = TimeUtility.convertToString(day, "yyyy").toInt()
            // GregorianCalendar months start at zero, hence month - 1; Sunday gets the weekend
            // icon, and every other day gets its own icon.
            when (GregorianCalendar(year, month.toInt() - 1, date.toInt()).get(GregorianCalendar.DAY_OF_WEEK)) {
                GregorianCalendar.SUNDAY -> {
                    iv_mydrive_daily_week.setImageResource(R.drawable.icon_weekend)
                }
                GregorianCalendar.MONDAY -> {
                    iv_mydrive_daily_week.setImageResource(R.drawable.icon_week_mon)
                }
                GregorianCalendar.TUESDAY -> {
                    iv_mydrive_daily_week.setImageResource(R.drawable.icon_week_tue)
                }
                GregorianCalendar.WEDNESDAY -> {
                    iv_mydrive_daily_week.setImageResource(R.drawable.icon_week_wed)
                }
                GregorianCalendar.THURSDAY -> {
                    iv_mydrive_daily_week.setImageResource(R.drawable.icon_week_thu)
                }
                GregorianCalendar.FRIDAY -> {
                    iv_mydrive_daily_week.setImageResource(R.drawable.icon_week_fri)
                }
                GregorianCalendar.SATURDAY -> {
                    iv_mydrive_daily_week.setImageResource(R.drawable.icon_week_sat)
                }
            }

            tv_mydrive_daily_tag.setBackgroundResource(R.drawable.tag_ago_bg)
            tv_mydrive_daily_tag.text = getAgo(position)
            // getAgo returns an empty label for drives more than six days back, and that hides the
            // tag.
            if (tv_mydrive_daily_tag.text.length == 0)
                tv_mydrive_daily_tag.visibility = View.GONE
            else
                tv_mydrive_daily_tag.visibility = View.VISIBLE

            val distance = items[position].get("distance")
            // A missing or "0" distance shows as blank instead of a converted value.
            tv_mydrive_distance2.text = if (TextUtils.isEmpty(distance) ||
                    "0".equals(distance.toString(), ignoreCase = true)) {
                ""
            } else {
                Utility.convertDist(distance)
            }

            // timeTaken is split into whole hours and leftover minutes. 135 gives 2 and 15 with
            // time_format, and 120 gives 2 with time_hour_format. 0 shows 1 minute, because under
            // an hour the value is raised to at least 1.
            var timetaken = items[position].get("timeTaken").toInt()
            val hour = timetaken / 60
            timetaken %= 60
            var txtTime = ""
            if (hour > 0) {
                if (timetaken == 0) {
                    txtTime = String.format(context!!.getString(R.string.time_hour_format), hour)
                } else {
                    txtTime = String.format(context!!.getString(R.string.time_format), hour, timetaken)
                }
            } else {
                if (timetaken < 1)
                    timetaken = 1
                txtTime = String.format(context!!.getString(R.string.time_minute_format), timetaken)
            }
            tv_mydrive_time_sub2.text = txtTime

            // Expansion state comes from the shared selection, so a recycled holder shows the
            // state of its current row.
            animateSubLayout(selectedItems.get(position))
            btn_mydrive_detail_arrow.setOnClickListener(this)
        }

        // Relative day label: today, yesterday, or "N days ago" up to six days back; empty otherwise
        private fun getAgo(position: Int): String {
            val tmpCal = Calendar.getInstance()
            val driveCal = Calendar.getInstance()
            val day = TimeUtility.convertToDate(items[position].get("day"), "yyyyMMdd")
            val year = TimeUtility.convertToString(day, "yyyy").toInt()
            val month = TimeUtility.convertToString(day, "MM").toInt()
            val date = TimeUtility.convertToString(day, "dd").toInt()
            driveCal.set(year, month - 1, date)
            // Both calendars keep the current time of day, and dividing epoch milliseconds by one
            // day's length gives UTC day indices. Their difference is the day count, so a drive
            // three days back gives 3, and the label becomes "3" plus the day_before string.
            val diff = tmpCal.timeInMillis / (24 * 60 * 60 * 1000) - driveCal.timeInMillis / (24 * 60 * 60 * 1000)
            var ret = ""

            if (diff == 0L) {
                ret = context!!.getString(R.string.today)
            } else if (diff == 1L) {
                ret = context!!.getString(R.string.yesterday)
            } else if (diff <= 6) {
                ret = diff.toString() + context!!.getString(R.string.day_before)
            }

            return ret
        }

        private fun animateSubLayout(expand: Boolean) {
            // 150 dp is converted to pixels with the screen density; for example, density 2.0
            // gives 300 px.
            val heightDpi = 150
            val heightPixel = (heightDpi * context!!.resources.displayMetrics.density).toInt()
            mainView.isSelected = expand
            val va = if (expand) {
                ValueAnimator.ofInt(0, heightPixel)
            } else {
                ValueAnimator.ofInt(heightPixel, 0)
            }
            va.duration = 200
            // On each frame the listener only sets the sub-layout group's visibility; the animated
            // value itself is not read.
            va.addUpdateListener {
                if (expand)
                    group_layout_mydrive_daily_sub.visibility = View.VISIBLE
                else
                    group_layout_mydrive_daily_sub.visibility = View.GONE
            }
            va.start()
        }

        override fun onClick(v: View) {
            when (v.id) {
                R.id.btn_mydrive_detail_arrow -> {
                    // Marks this row as the single expanded one before the activity call.
                    setSelected(position)
                    // The cast below requires the adapter's context to be a MyDriveActivity, or it
                    // throws ClassCastException.
                    val drivingId = items[position].get("drivingId")
                    (context as MyDriveActivity).checkADAS(drivingId, position);
                }
            }
        }
    }
}
