/*
 * Backs a RecyclerView list of year rows built from CalendarYearList items, where at most one row
 * is selected at a time. The adapter owns the list, and each ItemViewHolder reads the shared
 * selectedItems and selectedPosition when it binds and when it is clicked, so the selection
 * survives view recycling. Selection changes either through setSelected from outside or through a
 * row click. Both paths clear the old key, mark the new one and redraw both rows.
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
import com.pritabex.dashcamconnected.ui.data.CalendarYearList

class MyDriveCalendarYearAdapter : RecyclerView.Adapter<MyDriveCalendarYearAdapter.ItemViewHolder>() {
    /**
     * Held by reference after setData. addItem, setData and clear trigger no redraw, so the caller
     * must notify the adapter afterwards.
     */
    private var items = ArrayList<CalendarYearList>()
    private var context: Context? = null
    /**
     * Holds at most one true key, because every selection deletes the previous key first;
     * selectedPosition is -1 until something is selected.
     */
    private val selectedItems = SparseBooleanArray()
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        context = parent.context
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_mydrive_calendar_year, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.onBind(items[position], position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun addItem(data: CalendarYearList) {
        items.add(data)
    }

    fun setData(list: ArrayList<CalendarYearList>) {
        items = list
    }

    fun getItem(index: Int): CalendarYearList {
        return items[index]
    }

    fun clear() {
        items.clear()
    }

    /**
     * Example: with row 2 selected, setSelected(5) deletes key 2, marks 5, redraws rows 2 and 5,
     * then stores 5.
     */
    fun setSelected(position: Int) {
        selectedItems.delete(selectedPosition)
        selectedItems.put(position, true)
        if (selectedPosition != -1)
            notifyItemChanged(selectedPosition)
        notifyItemChanged(position)
        selectedPosition = position
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private var tv_date: TextView
        private var data: CalendarYearList? = null
        private var position = 0

        init {
            tv_date = itemView.findViewById(R.id.tv_calendar_year)
        }

        fun onBind(data: CalendarYearList, position: Int) {
            this.data = data
            this.position = position

            val date = data.year
            tv_date.text = date

            // Rows whose isData is false are shown disabled.
            tv_date.isEnabled = data.isData
            itemView.isEnabled = data.isData

            itemView.setOnClickListener(this)
            // Restores the highlight from the shared state, since this holder may last have shown
            // a different row.
            applySelection(selectedItems.get(position))
        }

        private fun applySelection(selected: Boolean) {
            itemView.isSelected = selected
        }

        override fun onClick(v: View) {
            when (v.id) {
                R.id.mydrive_calendar_year -> {
                    // Clicking the row that is already selected changes nothing.
                    if (selectedItems.get(position))
                        return
                    selectedItems.delete(selectedPosition)
                    selectedItems.put(position, true)

                    if (selectedPosition != -1)
                        notifyItemChanged(selectedPosition)
                    notifyItemChanged(position)
                    selectedPosition = position
                }
            }
        }
    }
}
