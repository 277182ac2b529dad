/*
 * Shows AdasEventPagerItem rows in a RecyclerView through a DiffUtil-backed ListAdapter with
 * data-bound view holders. Selection is kept in each item's isSelected flag and is changed in
 * place by selectItem, not by submitting a new list.
 */
package com.pritabex.dashcamconnected.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.pritabex.dashcamconnected.databinding.ListItemAdasEventBinding
import com.pritabex.dashcamconnected.ui.data.AdasEventPagerItem

class AdasEventPagerAdapter : ListAdapter<AdasEventPagerItem, AdasEventPagerAdapter.ViewHolder>(
    AdasEventPagerItemDiffCallback()
) {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Out-of-range positions bind nothing.
        holder.onBind(currentList.getOrNull(position) ?: return)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ListItemAdasEventBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Notifies only the rows whose flag flips: selecting 2 while 0 is selected notifies rows 0 and
     * 2. An out-of-range position clears every selection.
     */
    fun selectItem(position: Int) {
        currentList.forEachIndexed { index, item ->
            val selected = index == position
            if (item.isSelected != selected) {
                item.isSelected = selected
                notifyItemChanged(index)
            }
        }
    }

    class AdasEventPagerItemDiffCallback : DiffUtil.ItemCallback<AdasEventPagerItem>() {
        override fun areItemsTheSame(
            oldItem: AdasEventPagerItem,
            newItem: AdasEventPagerItem
        ): Boolean {
            // Because isSelected is part of the identity check, an item whose selection differs
            // between lists counts as a different item.
            return (oldItem.type == newItem.type) && (oldItem.isSelected == newItem.isSelected) && (oldItem.time == newItem.time)
        }

        override fun areContentsTheSame(
            oldItem: AdasEventPagerItem,
            newItem: AdasEventPagerItem
        ): Boolean {
            return oldItem == newItem
        }
    }

    class ViewHolder(private val binding: ListItemAdasEventBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun onBind(item: AdasEventPagerItem) {
            binding.setItem(item)
            // Applies the binding now rather than on the next frame.
            binding.executePendingBindings()
        }
    }
}
