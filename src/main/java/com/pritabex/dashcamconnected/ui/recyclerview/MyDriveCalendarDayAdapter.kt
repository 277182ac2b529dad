/*
 * Shows a row of calendar days with week and date text and keeps a single day selected.
 * onBindViewHolder passes each item and its position to ItemViewHolder.onBind, which fills the
 * text, enables the row only when the day has data, and reads its selected state from
 * selectedPositions. setSelected and a tap in onClick change the selection with the same steps,
 * then rebind the old and new rows.
 */
package com.pritabex.dashcamconnected.ui.recyclerview

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.ui.data.CalendarDayList

/**
 * <pre>
 * 마이드라이브 캘린더 정보 리스트 Adapter
 * </pre>
 */
class MyDriveCalendarDayAdapter :
    RecyclerView.Adapter<MyDriveCalendarDayAdapter.ItemViewHolder>() {

    private var items = ArrayList<CalendarDayList>()
    /**
     * Holds at most one true entry, keyed by adapter position; a missing key reads as false.
     */
    private val selectedPositions = SparseBooleanArray()
    private var context: Context? = null
    /**
     * Position of the currently selected day, or -1 before anything is selected.
     */
    private var selectedPosition = -1

    fun setData(list: ArrayList<CalendarDayList>) {
        // Keeps the given list object itself and sends no change notification, so clear and
        // addItem also change the caller's list.
        this.items = list
    }

    fun addItem(data: CalendarDayList) {
        this.items.add(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        this.context = parent.context

        val v = LayoutInflater.from(parent.context).inflate(R.layout.list_item_mydrive_calendar_day, parent, false)

        return ItemViewHolder(v)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.onBind(items[position], position)
    }

    override fun getItemCount(): Int = items.size

    fun clear() {
        this.items.clear()
    }

    fun getItem(position: Int): CalendarDayList {
        return this.items[position]
    }

    fun setSelected(position: Int) {
        // On the first call the key is -1, so this delete does nothing. Example: with day 2
        // selected, setSelected(5) drops key 2, stores 5, and rebinds rows 2 and 5.
        selectedPositions.delete(selectedPosition)
        selectedPositions.put(position, true)

        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition)
        }

        notifyItemChanged(position)
        selectedPosition = position
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val weekView: TextView = itemView.findViewById(R.id.tv_calendar_day_week)
        private val dateView: TextView = itemView.findViewById(R.id.tv_calendar_day_date)
        var drawable: GradientDrawable? = null

        private var item: CalendarDayList? = null
        private var position: Int = 0

        private fun updateSelected(selected: Boolean) {
            itemView.isSelected = selected
        }

        fun onBind(item: CalendarDayList, position: Int) {
            this.item = item
            this.position = position

            weekView.text = item.week
            dateView.text = item.date

            weekView.isEnabled = item.isData
            dateView.isEnabled = item.isData
            // A disabled row does not deliver taps, so a day without data can be selected only
            // through setSelected.
            itemView.isEnabled = item.isData

            itemView.setOnClickListener(this)
            updateSelected(selectedPositions.get(position))
        }

        override fun onClick(view: View) {

            if (view.id == R.id.mydrive_calendar_day) {
                // Tapping the row that is already selected does nothing, which skips a needless
                // rebind.
                if (selectedPositions.get(position)) {
                    return
                }

                selectedPositions.delete(selectedPosition)
                selectedPositions.put(position, true)

                if (selectedPosition != -1) {
                    notifyItemChanged(selectedPosition)
                }

                notifyItemChanged(position)
                selectedPosition = position
            }
        }
    }
}
