/*
 * Adapts a list of LiveEntry parking records to an expandable swipe list in which each group row
 * shows an address and a formatted time, and each group's single child row hosts one shared
 * MapView. The first getChildView call creates the MapView and an InfoWindowManager. Every later
 * child build requests the map, and setupMap configures it once until clearShockImage resets
 * googleMap. setupMap either drops a pin or opens a ShockImageFragment info window built from the
 * entry's forward and backward image URLs. The child's location and share buttons animate the
 * camera and reopen that window, or route to a share dialog. Edit-mode selection lives in
 * selectIdxs and allSelected, and setData resets both.
 */
package com.pritabex.dashcamconnected.ui.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.pritabex.dashcamconnected.BaseActivity
import com.pritabex.dashcamconnected.MyCarImageShareActivity
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.ShockImageActivity
import com.pritabex.dashcamconnected.dialog.CustomDialog
import com.pritabex.dashcamconnected.dialog.ICustomDialogBtnListener
import com.pritabex.dashcamconnected.network.entry.LiveEntry
import com.pritabex.dashcamconnected.ui.consts.MetaCodeConsts
import com.pritabex.dashcamconnected.ui.custom.interactiveinfowindow.InfoWindow
import com.pritabex.dashcamconnected.ui.custom.interactiveinfowindow.InfoWindowManager
import com.pritabex.dashcamconnected.ui.custom.interactiveinfowindow.customview.TouchInterceptFrameLayout
import com.pritabex.dashcamconnected.ui.custom.swipe.BaseSwipeListAdapter
import com.pritabex.dashcamconnected.ui.fragments.ShockImageFragment
import com.pritabex.dashcamconnected.ui.helper.ShareHelper
import com.pritabex.dashcamconnected.ui.holder.ViewHolder
import com.pritabex.dashcamconnected.util.TimeUtility
import com.pritabex.dashcamconnected.util.animateCameraThen
import java.util.Locale

/**
 * mContext must be a BaseActivity, because getChildView and showShareDialog cast it to reach the
 * support FragmentManager.
 */
class ParkingHistoryListAdapter(private val mContext: Context) : BaseSwipeListAdapter() {
    var isEditMode = false
    private var allSelected = false
    /**
     * Holds group positions rather than entry identities, so it is cleared whenever setData swaps
     * the list.
     */
    val selectIdxs = ArrayList<Int>()
    private var list = ArrayList<LiveEntry>()
    private var infoWindowManager: InfoWindowManager? = null
    private var mapView: MapView? = null
    private var googleMap: GoogleMap? = null
    private var shockImageFragment: ShockImageFragment? = null
    private var infoWindow: InfoWindow? = null
    /**
     * Set while onLocationClick's camera animation runs, so the move-started listener from
     * setupMap does not hide the info window that the click is about to show.
     */
    private var ignoreCameraMove = false
    /**
     * Caches the last offsetPosition result, which onLocationClick reuses instead of recomputing
     * for the clicked position.
     */
    private var lastLatLng: LatLng? = null

    // Shifts the target up by a seventh of the map height when a rear image is present
    private fun offsetPosition(latLng: LatLng, position: Int): LatLng {
        // Projects the point to screen pixels, subtracts a seventh of the map height by integer
        // division, and projects back. For a 703 px tall map the shift is 100 px, and with no
        // MapView it is 0.
        val l = if (list[position].get("dataUrlBackward").length > 0) {
            val projection = googleMap!!.projection
            val pt = projection.toScreenLocation(latLng)
            val offsetPt = Point(pt.x, pt.y - (mapView?.height ?: 0) / 7)
            projection.fromScreenLocation(offsetPt)
        } else {
            latLng
        }
        lastLatLng = l
        return l
    }

    /**
     * Acts only when the entry has a forward image URL, starting MyCarImageShareActivity with the
     * image call type and both URL extras.
     */
    private fun openCarImage(position: Int) {
        if (!TextUtils.isEmpty(list[position].get("dataUrlForward"))) {
            val intent = Intent(mContext, MyCarImageShareActivity::class.java).apply {
                putExtra(ShockImageActivity.INTENT_KEY_CALL_TYPE, ShockImageActivity.INTENT_KEY_CALL_IMAGE)
                putExtra(ShockImageActivity.INTENT_KEY_CALL_IMAGE_URL, list[position].get("dataUrlForward"))
                if (!TextUtils.isEmpty(list[position].get("dataUrlForward"))) {
                    putExtra(ShockImageActivity.INTENT_KEY_CALL_IMAGE_URL_BACK, list[position].get("dataUrlBackward"))
                }
            }
            mContext.startActivity(intent)
        }
    }

    private fun shareLocation(position: Int) {
        ShareHelper.shareMapLocation(mContext, list[position].get("lat"), list[position].get("lng"))
    }

    /**
     * Each call adds a hidden marker to anchor the window, but the fragment and InfoWindow are
     * built and shown only while shockImageFragment is null.
     */
    private fun showShockImageInfoWindow(infos: HashMap<Int, String?>, latLng: LatLng) {
        val tmpMarker = googleMap?.addMarker(MarkerOptions().position(latLng).visible(false))
        val window = InfoWindow.MarkerSpecification(0, 0)
        shockImageFragment ?: run {
            shockImageFragment = ShockImageFragment(2, infos, false, false)
            infoWindow = InfoWindow(tmpMarker, window, shockImageFragment)
            // A transparent container background leaves only the fragment's own content visible.
            val id = Color.TRANSPARENT
            val color = ColorDrawable(id)
            infoWindowManager?.setContainerSpec(InfoWindowManager.ContainerSpecification(color))
            infoWindowManager?.show(infoWindow!!, false)
        }
    }

    /**
     * Both coordinates start at 0.0. If "lat" fails to parse, the result is (0,0), which passes
     * the range check, while a parsed latitude of 95 falls back to the default location.
     */
    private fun parsePosition(position: Int): LatLng {
        var lat = 0.0
        var lng = 0.0
        try {
            lat = list[position].get("lat").toDouble()
            lng = list[position].get("lng").toDouble()
        } catch (e: Exception) {
            // unparsable coordinates stay at 0.0
        }
        return if ((lat <= 90 && lat >= -90) && (lng <= 180 && lng >= -180)) {
            LatLng(lat, lng)
        } else {
            LatLng(MetaCodeConsts.DefaultLocation.LOCATION_LAT_PRITABEX, MetaCodeConsts.DefaultLocation.LOCATION_LON_PRITABEX)
        }
    }

    /**
     * getMapAsync calls this on every child build, but it does work only while this.googleMap is
     * null. After that, later callbacks return at once until clearShockImage resets the field.
     */
    private fun setupMap(position: Int, googleMap: GoogleMap) {
        if (this.googleMap != null) return
        // The info window manager gets the map before any markers or windows are added.
        infoWindowManager?.onMapReady(googleMap)
        this.googleMap = googleMap
        googleMap.uiSettings.isMapToolbarEnabled = false
        googleMap.uiSettings.isCompassEnabled = false
        googleMap.uiSettings.isTiltGesturesEnabled = false
        googleMap.uiSettings.isRotateGesturesEnabled = false
        this.googleMap?.clear()
        // Without a forward image, the map gets a pin and no padding. With one, the top padding is
        // 200 dp converted to pixels (for example 600 px at density 3) and the image info window
        // opens.
        if (list.isEmpty() || TextUtils.isEmpty(list[position].get("dataUrlForward"))) {
            this.googleMap?.setPadding(0, 0, 0, 0)
            this.googleMap?.addMarker(
                MarkerOptions()
                    .position(parsePosition(position))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.image_map_pin))
                    .zIndex(1f)
                    .anchor(0.5f, 0.95f)
            )

        } else {
            val infos: HashMap<Int, String?> = hashMapOf(
                5 to list[position].get("dataUrlForward")
            )
            // A second entry is added to infos only when the backward URL is non-empty.
            list[position].get("dataUrlBackward")?.let {
                if (it.isNotEmpty() == true) {
                    infos.put(6, it)
                }
            }
            this.googleMap?.setPadding(0, (200 * mContext.resources.displayMetrics.density).toInt(), 0, 0)
            val latLng = parsePosition(position)
            showShockImageInfoWindow(infos, latLng)
        }
        // This light marker sits at the entry's position in both branches.
        this.googleMap?.addMarker(
            MarkerOptions()
                .position(parsePosition(position))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.image_map_light))
                .anchor(0.5f, 0.5f)
        )
        // The first move sets zoom 17 around the point, so the projection used by offsetPosition
        // in the second move matches the final zoom.
        this.googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(parsePosition(position), 17f))
        this.googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(offsetPosition(parsePosition(position), position), 17f))
        // Any camera move that starts while the window is open hides it, unless a location click
        // is driving the move.
        this.googleMap?.setOnCameraMoveStartedListener {
            if (infoWindowManager != null && infoWindow != null) {
                if (infoWindowManager!!.isOpen && !ignoreCameraMove) {
                    infoWindowManager!!.hide(infoWindow!!, true)
                }
            }
        }
    }

    /**
     * The flag is cleared in the completion callback passed to animateCameraThen. The info window
     * is then reopened if it is closed, and exceptions from show are printed rather than thrown.
     */
    private fun onLocationClick(position: Int, view: View) {
        ignoreCameraMove = true
        val latLng = lastLatLng ?: offsetPosition(parsePosition(position), position)
        googleMap.animateCameraThen(CameraUpdateFactory.newLatLngZoom(latLng, 17f)) { ignoreCameraMove = false }
        if (infoWindowManager != null && infoWindow != null) {
            if (!infoWindowManager!!.isOpen()) {
                try {
                    infoWindowManager!!.show(infoWindow!!, true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun onShareClick(position: Int, view: View) {
        // Entries with a forward image offer a choice between image and location, while the rest
        // share the location directly.
        if (list.isNotEmpty() && list[position].get("dataUrlForward").length > 0) {
            showShareDialog("app_share_sns", position)
        } else {
            shareLocation(position)
        }
    }

    private fun showShareDialog(tag: String, position: Int) {
        val customDialog = CustomDialog()
        if (tag == "app_share_sns") {
            val btnNames = ArrayList<String>()
            btnNames.add(mContext.resources.getString(R.string.share_car_image))
            btnNames.add(mContext.resources.getString(R.string.share_car_location))

            val btnIcons = ArrayList<Int>()
            btnIcons.add(R.drawable.icon_sns_img)
            btnIcons.add(R.drawable.icon_sns_location)

            customDialog.setTypeWithData(
                CustomDialog.VIEW_TYPE_LIST,
                "", null, btnNames, btnIcons, null,
                mContext.getString(R.string.cancel)
            )
        }
        customDialog.setBtnListener(object : ICustomDialogBtnListener {
            override fun onDialogBtnClick(customDialog: CustomDialog, buttonType: Int, checked: Boolean, listPosition: Int, objects: ArrayList<String>?) {
                customDialog.dismiss()
                // The tag checked here is the one passed to show below.
                if (customDialog.getTag() == "app_share_sns") {
                    // List positions follow the order of btnNames: 0 is the image and 1 is the
                    // location.
                    when (listPosition) {
                        0 -> {
                            openCarImage(position)
                        }
                        1 -> {
                            shareLocation(position)
                        }
                    }
                }
            }
        })
        val fm = (mContext as BaseActivity).supportFragmentManager
        customDialog.show(fm, tag)
    }

    /**
     * Drops the fragment, hides and forgets the info window, and nulls googleMap, so the next map
     * callback runs setupMap again for whichever group asks.
     */
    fun clearShockImage() {
        if (shockImageFragment != null) {
            shockImageFragment = null
        }
        if (infoWindow != null) {
            infoWindowManager?.hide(infoWindow!!, false)
            infoWindow = null
        }
        googleMap = null
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val vi: View = convertView ?: (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.list_item_shock_history_child, parent, false
        )
        // Only the first inflated child view creates the MapView and InfoWindowManager. The
        // MapView's lifecycle is forwarded by hand here and in mapViewDestroy.
        if (mapView == null) {
            val mapContainer = vi.findViewById<TouchInterceptFrameLayout>(R.id.fl_map_view_shock_history_container)
            infoWindowManager = InfoWindowManager((mContext as BaseActivity).supportFragmentManager)
            infoWindowManager!!.onParentViewCreated(mapContainer, null)

            mapView = vi.findViewById<MapView>(R.id.mv_map_view_shock_history)
            mapView?.onCreate(null)
            mapView?.onResume()
        }
        // This request is repeated on every child build, so setupMap decides whether anything
        // changes.
        mapView?.getMapAsync { googleMap -> setupMap(groupPosition, googleMap) }

        val ivLocation = vi.findViewById<ImageView>(R.id.iv_location)
        ivLocation.setOnClickListener { view -> onLocationClick(groupPosition, view) }

        val ivShare = vi.findViewById<ImageView>(R.id.iv_share)
        ivShare.setOnClickListener { view -> onShareClick(groupPosition, view) }
        return vi
    }

    /**
     * Each group has exactly one child, the map row.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return 1
    }

    override fun getGroup(groupPosition: Int): LiveEntry? {
        return if (list.isNotEmpty() == true && list.size > groupPosition) list[groupPosition] else null
    }

    override fun getGroupCount(): Int {
        return list.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return 0
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = convertView ?: inflater.inflate(R.layout.list_item_shock_history, null)
        val tvAddress = ViewHolder.get<TextView>(view, R.id.tv_shock_history_address)
        val tvTimeText = ViewHolder.get<TextView>(view, R.id.tv_shock_history_time_label)
        val tvTime = ViewHolder.get<TextView>(view, R.id.tv_shock_history_time)
        val ivCheckbox = ViewHolder.get<ImageView>(view, R.id.iv_checkbox_shock_list)
        val ivArrow = ViewHolder.get<ImageView>(view, R.id.iv_shock_history_arrow)
        if (list.isNotEmpty()) {
            var address = list[groupPosition].get("addr")
            // Blank addresses are replaced by the localized "none" text.
            if (address.isBlank()) {
                address = mContext.getString(R.string.parking_location_none)
            }
            tvAddress.text = address
            val time = list[groupPosition].get("time")
            // The raw time is parsed as yyyyMMddHHmmss and formatted with a US locale.
            val date = TimeUtility.convertToDate(time, "yyyyMMddHHmmss")
            val dateLabel = TimeUtility.convertToLocaleString(date, "yyyy-MM-dd aa hh:mm", Locale.US)
            val liveTimeLabel = mContext.getString(R.string.live_time, dateLabel)
            // The label is split on ": " (colon plus space), so the "hh:mm" colon is untouched.
            // The first part goes to the label with ": " restored, and the second part, or an
            // empty string if there is none, goes to the time field.
            var components = liveTimeLabel.split(": ")
            tvTimeText.text = "${components.first()}: "
            tvTime.text = components.getOrElse(1) { "" }
        }
        ivArrow.setImageResource(if (isExpanded) R.drawable.selector_arrow_down_sel_btn else R.drawable.selector_arrow_down_nor_btn)
        // In edit mode, a checkbox reflecting selectIdxs replaces the expand arrow.
        if (isEditMode) {
            ivCheckbox.visibility = View.VISIBLE
            ivArrow.visibility = View.GONE
            ivCheckbox.isSelected = selectIdxs.contains(groupPosition)
        } else {
            ivCheckbox.visibility = View.GONE
            ivArrow.visibility = View.VISIBLE
        }
        return view
    }

    fun isAllSelected(): Boolean {
        return allSelected
    }

    /**
     * Selecting routes through selectedPosition and deselecting through unSelectedPosition. With
     * an empty list and true, the loop does nothing and allSelected stays true.
     */
    fun setAllSelected(isAllSelected: Boolean) {
        this.allSelected = isAllSelected
        if (isAllSelected) {
            for (i in list.indices) {
                selectedPosition(i)
            }
        } else {
            for (i in list.indices) {
                unSelectedPosition(i)
            }
        }
    }

    fun isSelected(position: Int): Boolean {
        return selectIdxs.contains(position)
    }

    /**
     * Stops and destroys the MapView created in getChildView, and is meant to be called when the
     * host is torn down.
     */
    fun mapViewDestroy() {
        mapView?.onStop()
        mapView?.onDestroy()
    }

    fun selectedPosition(position: Int) {
        if (!selectIdxs.contains(position)) {
            selectIdxs.add(position)
        }
        // allSelected turns true once the count of distinct selected positions equals the list
        // size, for example on the third distinct selection in a three-entry list.
        if (selectIdxs.size == list.size) {
            allSelected = true
        }
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through. The
     * selection is reset.
     */
    fun setData(list: ArrayList<LiveEntry>) {
        this.list = list
        selectIdxs.clear()
        allSelected = false
    }

    /**
     * Any unselect clears allSelected, even for a position that was not selected.
     */
    fun unSelectedPosition(position: Int) {
        if (selectIdxs.contains(position)) {
            selectIdxs.remove(position)
        }
        allSelected = false
    }
}
