/*
 * Backs a list of per-day driving summaries, each row showing a month-day date and four progress
 * bars filled from the entry's decCnt, accCnt, contRiskCnt and brkAwayCnt values. setData replaces
 * listData with the caller's list, while addItem and clear change the held list in place; none of
 * them notifies RecyclerView. onCreateViewHolder stores the parent context, which onBind needs to
 * compare the day label with the today string. Each bind reads its row from listData by position
 * and puts each count into one of three bar levels through toProgress.
 */
package com.pritabex.dashcamconnected.ui.recyclerview

import android.content.Context
import android.graphics.Color
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.network.entry.MainEntryV3
import com.pritabex.dashcamconnected.util.TimeUtility

import java.util.Calendar

class MyDriveMainWeeksViewAdapter : RecyclerView.Adapter<MyDriveMainWeeksViewAdapter.ItemViewHolder>() {

    private val tag = MyDriveMainWeeksViewAdapter::class.java.simpleName

    private var listData = ArrayList<MainEntryV3>()

    private var context: Context? = null

    private val selectedMap = SparseBooleanArray()
    private val defaultPos = -1

    fun setData(list: ArrayList<MainEntryV3>) { listData = list }

    fun addItem(data: MainEntryV3) {
        listData.add(data)
    }

    fun clear() {
        listData.clear()
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.onBind(listData[position], position )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Stored for onBind, which dereferences it with !! when checking the day label.
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_mydrive_main, parent, false)
        return ItemViewHolder(view)
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        /**
         * These record the last bound row, but the labels and bars are filled from listData rather
         * than from entry.
         */
        private var entry : MainEntryV3? = null
        private var position = 0

        /**
         * The !! makes a layout that lacks any of these views fail when the holder is created, not
         * later at bind.
         */
        private val dayText = itemView.findViewById<TextView>(R.id.tv_main_mydrive_day)!!
        private val dateText = itemView.findViewById<TextView>(R.id.tv_main_mydrive_date)!!
        private val downBar = itemView.findViewById<ProgressBar>(R.id.pb_progress_bar_down)!!
        private val upBar = itemView.findViewById<ProgressBar>(R.id.pb_progress_bar_up)!!
        private val fcBar = itemView.findViewById<ProgressBar>(R.id.pb_progress_bar_fc)!!
        private val lcBar = itemView.findViewById<ProgressBar>(R.id.pb_progress_bar_lc)!!


        // The day label is currently always empty, which hides it in onBind
        private fun formatDate(position: Int) : String {
            Calendar.getInstance()
            val calDay = Calendar.getInstance()

            val date = TimeUtility.convertToDate(listData[position]["date"], "yyyyMMdd")
            calDay.set(TimeUtility.convertToString(date, "yyyy").toInt(),
                TimeUtility.convertToString(date, "MM").toInt() - 1,
                TimeUtility.convertToString(date, "dd").toInt())

            return ""
        }

        /**
         * Maps a count onto three fixed bar levels: 0 gives 1, 1 to 4 give 5, 5 or more give 10,
         * and a negative count falls through to 1. For example, 3 events give 5.
         */
        private fun toProgress(cnt : Int) : Int {
            if (cnt == 0)
                return 1
            if (cnt in 1..4)
                return 5
            if (cnt >= 5)
                return 10
            return 1
        }

        fun onBind(v: MainEntryV3?, position: Int) {
            entry = v
            this.position = position

            dayText.text = formatDate(position)
            // Parses the "yyyyMMdd" date again and shows only its month and day.
            dateText.text = TimeUtility.convertToString(
                TimeUtility.convertToDate(
                    listData[position]["date"],
                    "yyyyMMdd"
                ), "MM-dd")

            // Both labels turn light blue only when the day label equals the localized today
            // string.
            if (dayText.text == context!!.getString(R.string.today)) {
                dayText.setTextColor(Color.rgb(153, 220, 255))
                dateText.setTextColor(Color.rgb(153, 220, 255))
            }

            // An empty day label is removed from the layout instead of being left blank.
            if (dayText.text.isEmpty())
                dayText.visibility = View.GONE
            else
                dayText.visibility = View.VISIBLE

            // Each count is looked up by key and converted with toInt before it is bucketed.
            val decCnt = listData[position]["decCnt"]
            val accCnt = listData[position]["accCnt"]
            val contRiskCnt = listData[position]["contRiskCnt"]
            val brkCnt = listData[position]["brkAwayCnt"]

            downBar.progress = toProgress(decCnt.toInt())
            upBar.progress = toProgress(accCnt.toInt())
            fcBar.progress = toProgress(contRiskCnt.toInt())
            lcBar.progress = toProgress(brkCnt.toInt())

            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
        }
    }
}
