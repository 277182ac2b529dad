/*
 * Shows a list of month labels and keeps one month marked as selected. Each bound row takes its
 * text from the item's month, is enabled only when that month has data, and reads its selected
 * flag from selectedPositions. Selection moves either from outside through setSelected or from a
 * tap handled in onClick. Both paths clear the previous key, set the new one and rebind the two
 * affected rows.
 */
package com.pritabex.dashcamconnected.ui.recyclerview

import android.content.Context
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.ui.data.CalendarMonthList

/**
 * <pre>
 * 마이드라이브 캘린더 월 리스트 Adapter
 * </pre>
 */
class MyDriveCalendarMonthAdapter :
    RecyclerView.Adapter<MyDriveCalendarMonthAdapter.ItemViewHolder>() {

    private var items = ArrayList<CalendarMonthList>()
    /**
     * Keyed by adapter position and kept to one true entry; lookups of any other position return
     * false.
     */
    private val selectedPositions = SparseBooleanArray()
    private var context: Context? = null
    /**
     * -1 means no month has been selected yet, so there is no old row to redraw.
     */
    private var selectedPosition = -1

    fun setData(list: ArrayList<CalendarMonthList>) {
        // The adapter keeps this list object itself and issues no change notification here.
        this.items = list
    }

    fun addItem(data: CalendarMonthList) {
        this.items.add(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        this.context = parent.context

        val v = LayoutInflater.from(parent.context).inflate(R.layout.list_item_mydrive_calendar_month, parent, false)

        return ItemViewHolder(v)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.onBind(items[position], position)
    }

    override fun getItemCount(): Int = items.size

    fun clear() {
        this.items.clear()
    }

    fun getItem(position: Int): CalendarMonthList {
        return this.items[position]
    }

    fun setSelected(position: Int) {
        // Example: with month 0 selected, setSelected(3) removes key 0, marks 3, and rebinds rows
        // 0 and 3 so that row 0 loses its selected look.
        selectedPositions.delete(selectedPosition)
        selectedPositions.put(position, true)

        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition)
        }

        notifyItemChanged(position)
        selectedPosition = position
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val monthView: TextView = itemView.findViewById(R.id.tv_calendar_month)

        private var item: CalendarMonthList? = null
        private var position: Int = 0

        private fun updateSelected(selected: Boolean) {
            itemView.isSelected = selected
        }

        fun onBind(item: CalendarMonthList, position: Int) {
            this.item = item
            this.position = position

            monthView.text = item.month
            monthView.isEnabled = item.isData
            // Disabled rows do not receive taps, so a month without data can be selected only
            // through setSelected.
            itemView.isEnabled = item.isData

            itemView.setOnClickListener(this)
            updateSelected(selectedPositions.get(position))
        }

        override fun onClick(view: View) {

            if (view.id == R.id.mydrive_calendar_month) {
                // Returns early when the tapped month is already selected, avoiding a redraw.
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
