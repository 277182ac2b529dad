/*
 * Shows geofence zones in a RecyclerView, with one row per zone. setList wraps each zone with its
 * list position into an Item and submits the list to ListAdapter. ListAdapter diffs the Items by
 * zone id and by full equality, then binds each changed row through its view holder. The view
 * holder sets the zone, its address and the shared listener through data binding, and picks a pin
 * icon from the row's adapter position.
 */
package com.pritabex.dashcamconnected.presentation.geofence

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.databinding.ListItemGeofenceZoneBinding
import com.pritabex.dashcamconnected.model.GeofenceZone
import java.io.Serializable

/**
 * 지오펜스 구역 리스트를 표시하는 RecyclerView Adapter
 */
class GeofenceZoneAdapter : ListAdapter<GeofenceZoneAdapter.Item, GeofenceZoneAdapter.GeofenceZoneViewHolder>(GeofenceZoneDiffUtil()) {

    /**
     * Read only when a row is bound, so rows already on screen pick up a new listener only after
     * they are rebound.
     */
    var listener: GeofenceZoneListener? = null

    override fun onBindViewHolder(holder: GeofenceZoneViewHolder, position: Int) {
        currentList.getOrNull(position)?.let {
            holder.onBind(it, listener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GeofenceZoneViewHolder {
        val binding =
            ListItemGeofenceZoneBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GeofenceZoneViewHolder(binding)
    }

    fun setList(list: List<GeofenceZone>) {
        // idx is the zone's position in this list, and Item equality includes it. A zone that
        // moves from index 2 to 0 therefore counts as changed content and is rebound, which also
        // refreshes its position-based pin.
        submitList(list.mapIndexed { index, geofenceZone -> Item(index, geofenceZone) })
    }

    class GeofenceZoneViewHolder(private val binding: ListItemGeofenceZoneBinding) :
        RecyclerView.ViewHolder(binding.root) {

        // Picks the pin drawable for the given position from the pin list, falling back to the default pin
        private fun getPinImageRes(index: Int): Int {
            // The typed array must be recycled after reading. getResourceId falls back to icon_pin
            // when the entry has no resource, for example past the end of a five-entry array.
            val pinList = binding.root.context.resources.obtainTypedArray(R.array.geofence_pin_list)
            val resId = pinList.getResourceId(index, R.drawable.icon_pin)
            pinList.recycle()
            return resId
        }

        fun onBind(item: Item, listener: GeofenceZoneListener?) {
            binding.zone = item.zone
            binding.address = item.zone.getAddress()
            listener?.let { binding.listener = it }

            // The pin follows the adapter position at bind time, not item.idx.
            val pinImageRes = getPinImageRes(bindingAdapterPosition)
            binding.ivZonePin.setImageResource(pinImageRes)
        }
    }

    /**
     * 지오펜스 구역 데이터 래퍼
     */
    data class Item(
        val idx: Int,
        val zone: GeofenceZone
    ): Serializable

    /**
     * 지오펜스 구역 DiffUtil
     */
    class GeofenceZoneDiffUtil : DiffUtil.ItemCallback<Item>() {
        /**
         * Rows are matched by zone id, so an edited zone keeps its row and is only rebound.
         */
        override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean =
            oldItem.zone.id == newItem.zone.id

        override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean =
            oldItem == newItem
    }

    /**
     * 지오펜스 구역 리스너
     */
    interface GeofenceZoneListener {
        fun onClick(zone: GeofenceZone)
        fun onDelete(zone: GeofenceZone)
    }
}
