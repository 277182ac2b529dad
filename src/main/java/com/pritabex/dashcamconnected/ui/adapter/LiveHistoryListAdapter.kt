/*
 * Feeds an expandable, swipeable list of live-history entries. Each group row shows an address and
 * a formatted time, and its single child row hosts one shared MapView. The MapView and
 * InfoWindowManager are created on the first child view, and every later getChildView records its
 * group in currentPosition and asks for the map. setupMap only draws markers, the camera and the
 * ShockImageFragment info window while googleMap is null, so clearShockImage must reset it before
 * another entry can be drawn. Taps in the info window come back through onShockClick, which reads
 * entries[currentPosition] to open a local file, stream a converted video, or show a toast. Edit
 * mode keeps chosen group positions in selectIdxs plus an allSelected flag, and setData replaces
 * the entries and clears both.
 */
package com.pritabex.dashcamconnected.ui.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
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
import com.pritabex.dashcamconnected.ExoPlayerActivity
import com.pritabex.dashcamconnected.ImpactAlertMapActivity
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.ShockImageActivity
import com.pritabex.dashcamconnected.dialog.CustomDialog
import com.pritabex.dashcamconnected.dialog.ICustomDialogBtnListener
import com.pritabex.dashcamconnected.network.entry.LiveHistoryEntry
import com.pritabex.dashcamconnected.network.listener.IShockClickListener
import com.pritabex.dashcamconnected.network.listener.IStateChangeListener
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
import com.pritabex.dashcamconnected.util.Utility
import java.io.File
import java.util.Locale

class LiveHistoryListAdapter(private val context: Context):
    BaseSwipeListAdapter(), IShockClickListener {

    /**
     * When true, group rows show a checkbox in place of the expand arrow.
     */
    var isEditMode = false
    /**
     * Set through selectedPosition or setAllSelected once every position is chosen; any unselect
     * or setData clears it.
     */
    private var allSelected = false
    /**
     * Created in the first getChildView and reused by every later child row; mapViewDestroy stops
     * and destroys it.
     */
    private var mapView: MapView? = null
    /**
     * Non-null only after setupMap has run. It is the guard that keeps setupMap from redrawing,
     * and clearShockImage sets it back to null.
     */
    private var googleMap: GoogleMap? = null
    /**
     * showShockInfoWindow builds a fragment and info window only while this is null, so the first
     * one is kept until clearShockImage.
     */
    private var shockImageFragment: ShockImageFragment? = null
    private var infoWindow: InfoWindow? = null
    private var infoWindowManager: InfoWindowManager? = null
    /**
     * True while onLocationClick's camera animation runs, so the camera-move listener leaves the
     * info window open during that move.
     */
    private var animatingCamera = false
    /**
     * Holds the last position computed by offsetLatLng; onLocationClick reuses it instead of
     * recomputing.
     */
    private var markerLatLng: LatLng? = null
    /**
     * Group last passed to getChildView; showShockInfoWindow and onShockClick read entries at this
     * index.
     */
    private var currentPosition = 0
    private var isLiveWay = false
    private var entries = ArrayList<LiveHistoryEntry>()

    /**
     * Group positions chosen in edit mode; selectedPosition keeps it free of duplicates.
     */
    val selectIdxs = ArrayList<Int>()

    /**
     * Moves a coordinate up the screen by one seventh of the map view's height and converts it
     * back, so centring the camera there puts the real point below centre. Example: with a 700 px
     * tall map and the point at screen y 400, the result is the position at y 300. googleMap must
     * be set, or the !! checks throw. A null mapView gives height 0 and no shift.
     */
    private fun offsetLatLng(latLng: LatLng, index: Int): LatLng {
        val projection = googleMap?.projection
        val point = projection?.toScreenLocation(latLng)
        point!!
        val x = point.x
        val y = point.y
        val height = mapView?.height ?: 0
        markerLatLng = projection!!.fromScreenLocation(
            Point(
                x,
                (y - height / 7)
            )
        )
        return markerLatLng as LatLng
    }

    private fun shareImage(index: Int) {

    }

    /**
     * Passes the entry's raw "lat" and "lng" strings to ShareHelper, without the range check that
     * getEntryLatLng applies.
     */
    private fun shareLocation(index: Int) {
        ShareHelper.shareMapLocation(
            context,
            entries[index].get("lat"),
            entries[index].get("lng")
        )
    }

    /**
     * Adds an invisible marker to anchor the info window, then builds the fragment, window and
     * listener only when no fragment exists yet.
     */
    private fun showShockInfoWindow(map: HashMap<Int, String>, latLng: LatLng) {
        val infoWindowMarker = googleMap?.addMarker(MarkerOptions().position(latLng).visible(false))

        val specification = InfoWindow.MarkerSpecification(0, 0)
        if (shockImageFragment == null) {
            shockImageFragment = ShockImageFragment(2, map, true, true)
            // A "convert" value of "Y" maps to upload state "C", and anything else maps to "F";
            // the same code goes into both arguments.
            val convert = if (entries[currentPosition].get("convert") == "Y") "C" else "F"
            shockImageFragment?.setUploadState(convert, convert)
            // A "deviceType" of "01" sets the live-way flag, which is kept in isLiveWay and handed
            // to the fragment.
            isLiveWay = entries[currentPosition].get("deviceType") == "01"
            shockImageFragment?.setLiveWay(isLiveWay)
            infoWindow = InfoWindow(infoWindowMarker, specification, shockImageFragment)

            val container = ColorDrawable(Color.TRANSPARENT)
            // A transparent container means only the fragment's own view is visible around the
            // marker.
            infoWindowManager?.setContainerSpec(InfoWindowManager.ContainerSpecification(container))
            if (infoWindowManager != null && infoWindow != null)
                infoWindowManager!!.show(infoWindow!!, false)
            // Registering the adapter routes taps inside the fragment to onShockClick.
            shockImageFragment?.setListener(this)
        }
    }

    /**
     * Looks for fName inside the ImpactAlertMapActivity.fullPath directory. An empty name or a
     * missing directory both return false.
     */
    private fun isLocalFileExists(fName: String):Boolean {
        if (fName.isEmpty()) return false

        val  file = File(ImpactAlertMapActivity.fullPath)
        if (!file.exists()) return false

        val filePath = File("$file/$fName")
        return filePath.exists()
    }

    /**
     * 지도의 중심에 사용할 좌표를 추출한다.
     */
    private fun getEntryLatLng(index: Int): LatLng {
        val latStr = entries[index].get("lat")
        val lonStr = entries[index].get("lng")

        var lat: Double = 0.0
        var lon: Double = 0.0
        // A string that fails to parse leaves its value at 0.0, so a bad pair maps to 0,0 rather
        // than to the default location. If only lon fails, lat keeps its parsed value.
        try {
            lat = latStr.toDouble()
            lon = lonStr.toDouble()
        } catch (e: Exception) { }
        // 위도 경도가 유효하지 않은 경우의 처리
        if ((lat > 90.0 || lat < -90.0) || (lon > 180.0 || lon < -180)) {
            // Both values are replaced even when only one is out of range; for example, lat 10.0
            // with lon 200.0 becomes the default pair.
            lat = MetaCodeConsts.DefaultLocation.LOCATION_LAT_PRITABEX
            lon = MetaCodeConsts.DefaultLocation.LOCATION_LON_PRITABEX
        }

        return LatLng(lat, lon)
    }

    /**
     * Does the whole setup only while this.googleMap is null, so getMapAsync callbacks for other
     * groups change nothing until clearShockImage resets it.
     */
    private fun setupMap(index: Int, googleMap: GoogleMap) {
        if (this.googleMap == null) {
            // The manager gets the map before showShockInfoWindow below calls show on it.
            infoWindowManager?.onMapReady(googleMap)
            this.googleMap = googleMap
            this.googleMap?.uiSettings?.isMapToolbarEnabled = false
            this.googleMap?.uiSettings?.isCompassEnabled = false
            this.googleMap?.uiSettings?.isTiltGesturesEnabled = false
            this.googleMap?.uiSettings?.isRotateGesturesEnabled = false
            this.googleMap?.let { googleMap ->
                googleMap.clear()

                val shockParam = HashMap<Int, String>()
                // Key 5 carries the entry's thumbnail URL into ShockImageFragment.
                shockParam[5] = entries[index].get("thumbUrl")
                showShockInfoWindow(shockParam, getEntryLatLng(index))

                googleMap.setPadding(0, 0, 0, 0)
                googleMap.addMarker(
                    MarkerOptions().position(getEntryLatLng(index))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.image_map_light))
                        .anchor(0.5F, 0.5F)
                )
                // The first move centres the camera on the real point at zoom 17, so the
                // projection used by offsetLatLng on the next line matches the final zoom and
                // area. Without it, the offset would be computed from the previous camera.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(getEntryLatLng(index), 17.0f))
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(offsetLatLng(getEntryLatLng(index), index), 17.0f))

                // Any camera move hides an open info window unless animatingCamera is set, so user
                // drags close it while onLocationClick's animation does not.
                googleMap.setOnCameraMoveStartedListener { reason ->
                    if(infoWindowManager != null && infoWindow != null) {
                        if (infoWindowManager!!.isOpen() && !animatingCamera)
                            infoWindowManager!!.hide(infoWindow!!, true)
                    }
                }
            }
        }
    }

    /**
     * Animates back to the offset position and reopens the info window if it was hidden.
     * animatingCamera stays true until the animation's completion callback clears it. Errors from
     * show are printed, not rethrown.
     */
    private fun onLocationClick(index: Int, view: View) {
        animatingCamera = true
        // Uses the position stored by the last offsetLatLng call when there is one; otherwise it
        // computes the position for this entry.
        val latLng = markerLatLng ?: offsetLatLng(getEntryLatLng(index), index)
        googleMap.animateCameraThen(CameraUpdateFactory.newLatLngZoom(latLng, 17.0f)) { animatingCamera = false }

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

    private fun onShareClick(index: Int, view: View) {
        shareLocation(index)
    }

    /**
     * For the "app_share_sns" tag, builds a two-item list dialog (car image, car location) with a
     * cancel button. The listener dismisses the dialog and maps item 0 to shareImage and item 1 to
     * shareLocation. context must be a BaseActivity for the cast below.
     */
    private fun showShareDialog(tag: String, index: Int) {
        val dialog = CustomDialog()
        if ("app_share_sns" === tag) {
            val items = ArrayList<String>()
            items.add(context.resources.getString(R.string.share_car_image))
            items.add(context.resources.getString(R.string.share_car_location))
            val icons = ArrayList<Int>()
            icons.add(R.drawable.icon_sns_img)
            icons.add(R.drawable.icon_sns_location)
            dialog.setTypeWithData(CustomDialog.VIEW_TYPE_LIST, "", null, items, icons, null, context.getString(R.string.cancel))
        }
        dialog.setBtnListener(object : ICustomDialogBtnListener {
            override fun onDialogBtnClick(
                customDialog: CustomDialog,
                button: Int,
                checked: Boolean,
                which: Int,
                items: ArrayList<String>?
            ) {
                customDialog.dismiss()
                if (customDialog.tag == "app_share_sns") {
                    when (which) {
                        0 -> shareImage(index)
                        1 -> shareLocation(index)
                    }
                }
            }
        })
        dialog.show((context as BaseActivity).supportFragmentManager, tag)
    }

    /**
     * Drops the fragment, hides and forgets the info window, then nulls googleMap so the next
     * setupMap call rebuilds markers, camera and info window for the current group.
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

    /**
     * Reuses convertView when given one; otherwise it inflates the child layout.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        var view = convertView

        if (view == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.list_item_shock_history_child, parent, false)
        }

        // The InfoWindowManager is attached to the touch-intercepting frame and the MapView is
        // started only for the first child view built. The MapView gets no saved state and is
        // resumed at once.
        if (mapView == null) {
            //mapview
            val currentFrame = view!!.findViewById<TouchInterceptFrameLayout>(R.id.fl_map_view_shock_history_container)

            infoWindowManager = InfoWindowManager((context as BaseActivity).supportFragmentManager)
            infoWindowManager!!.onParentViewCreated(currentFrame, null)

            mapView = view.findViewById(R.id.mv_map_view_shock_history) as MapView?
            mapView?.onCreate(null)
            mapView?.onResume()
        }

        // Set before requesting the map, so both setupMap and later shock taps work on this group.
        currentPosition = groupPosition
        mapView?.getMapAsync { map ->
            setupMap(groupPosition, map)
        }

        val viewHolderLocation = view!!.findViewById<View>(R.id.iv_location) as ImageView
        // Listeners are bound again on every call, so a recycled view acts on its current group.
        viewHolderLocation.setOnClickListener { view -> onLocationClick(groupPosition, view) }
        val viewHolderShare = view.findViewById<View>(R.id.iv_share) as ImageView
        viewHolderShare.setOnClickListener { view -> onShareClick(groupPosition, view) }

        return view
    }

    /**
     * Every group has exactly one child, the map row.
     */
    override fun getChildrenCount(group: Int): Int {
        return 1
    }

    /**
     * Returns null for an out-of-range position instead of throwing.
     */
    override fun getGroup(groupPosition: Int): LiveHistoryEntry? {
        return if (entries.isNotEmpty() && entries.size > groupPosition)
            entries[groupPosition] else null
    }

    override fun getGroupCount(): Int {
        return entries.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return 0L
    }

    /**
     * Reuses convertView or inflates the group layout; ViewHolder.get resolves each child view
     * from the row.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        if (view == null)
            view = inflater.inflate(R.layout.list_item_shock_history, null)
        val tvAddress = ViewHolder.get(view!!, R.id.tv_shock_history_address) as TextView
        val tvTime = ViewHolder.get(view, R.id.tv_shock_history_time) as TextView
        val ivCheckbox = ViewHolder.get(view, R.id.iv_checkbox_shock_list) as ImageView
        val ivArrow = ViewHolder.get(view, R.id.iv_shock_history_arrow) as ImageView

        if (entries.isNotEmpty()) {
            tvAddress.text = entries[groupPosition].get("addr")

            val registerDateStr = entries[groupPosition].get("datetime")
            // "datetime" is parsed as yyyyMMddHHmmss and shown as a yyyy-MM-dd date plus an "aa
            // hh:mm" US-locale time; an hour of 14 and minute of 30 give "PM 02:30". The joined
            // text fills the live_time format string.
            val registerDate = TimeUtility.convertToDate(registerDateStr, "yyyyMMddHHmmss")
            val dateString = TimeUtility.convertToString(registerDate, "yyyy-MM-dd")
            val timeString = TimeUtility.convertToLocaleString(registerDate, "aa hh:mm", Locale.US)
            val time = String.format(context.getString(R.string.live_time), "$dateString $timeString")

            tvTime.text = time
        }

        ivArrow.setImageResource(
            if (isExpanded) R.drawable.selector_arrow_down_sel_btn else R.drawable.selector_arrow_down_nor_btn
        )

        // In edit mode the arrow is hidden, and the checkbox's selected state mirrors whether
        // selectIdxs holds this position.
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

    fun isAllSelected(): Boolean { return allSelected }

    fun isSelected(position: Int): Boolean {
        return selectIdxs.contains(position)
    }

    /**
     * Only stops and destroys the MapView; the field keeps its reference, so getChildView will not
     * create a new one.
     */
    fun mapViewDestroy() {
        mapView?.onStop()
        mapView?.onDestroy()
    }

    /**
     * Any tapped view other than the front image opens the entry's "mp4Url" as a "web" stream. The
     * front image first tries a local file, then a converted stream, and otherwise shows a toast
     * and returns. All branches read entries[currentPosition].
     */
    override fun onShockClick(view: View?, listener: IStateChangeListener) {
        var intent: Intent? = null
        if (view?.id != R.id.iv_shock_front_image) {
            // The file name is the last "/" segment of the URL; for example, ".../clip/a.mp4"
            // gives "a.mp4".
            val fName = entries[currentPosition].get("mp4Url").split("/")
            val videoName = fName.last()
            val videoUrl = entries[currentPosition].get("mp4Url")

            intent = Intent(context, ExoPlayerActivity::class.java)
            intent.putExtra(ShockImageActivity.INTENT_KEY_CALL_VIDEO_URL, videoUrl)
            intent.putExtra(
                ShockImageActivity.INTENT_KEY_CALL_VIDEO_PLAY_TYPE,
                "web"
            )
            intent.putExtra(
                ShockImageActivity.INTENT_KEY_CALL_VIDEO_FILE_NAME,
                videoName
            )
        } else {
            val fName = entries[currentPosition].get("mp4Url").split("/")
            val videoName = fName.last()
            val videoUrl = entries[currentPosition].get("mp4Url")
            val isLiveVideoProgress = entries[currentPosition].get("convert") == "Y"
            val cameraType = entries[currentPosition].get("deviceType")

            // Checks for a downloaded copy under fullPath; when one is found, the player gets play
            // type "file" and the local path, and the method returns early.
            val isFileAvailable = isLocalFileExists(videoName)

            //로컬 파일 존재하는 경우
            if(isFileAvailable) {
                intent = Intent(context, ExoPlayerActivity::class.java)
                intent.putExtra(ShockImageActivity.INTENT_KEY_CALL_VIDEO_URL, videoUrl)
                intent.putExtra(
                    ShockImageActivity.INTENT_KEY_CALL_VIDEO_PLAY_TYPE,
                    "file"
                )
                intent.putExtra(
                    ShockImageActivity.INTENT_KEY_CALL_VIDEO_FILE_NAME,
                    videoName
                )
                intent.putExtra(
                    ShockImageActivity.INTENT_KEY_CALL_VIDEO_FILE_PATH,
                    ImpactAlertMapActivity.fullPath + videoName
                )
                intent.putExtra("seq", entries[currentPosition].get("seq"))
                intent.putExtra("downCount", 0)
                intent.putExtra("downMaxCount", -1)
                intent.putExtra("cameraType", cameraType)
                context.startActivity(intent)
                return
            }
            //변환된 영상 스트리밍 재생
            else if (isLiveVideoProgress && videoUrl.isNotEmpty()) {
                intent = Intent(context, ExoPlayerActivity::class.java)
                intent.putExtra(ShockImageActivity.INTENT_KEY_CALL_VIDEO_URL, videoUrl)
                intent.putExtra(
                    ShockImageActivity.INTENT_KEY_CALL_VIDEO_PLAY_TYPE,
                    "web"
                )
                intent.putExtra(
                    ShockImageActivity.INTENT_KEY_CALL_VIDEO_FILE_NAME,
                    videoName
                )
                intent.putExtra(
                    ShockImageActivity.INTENT_KEY_CALL_VIDEO_FILE_PATH,
                    ImpactAlertMapActivity.fullPath + videoName
                )
            }
            else if (isLiveVideoProgress && videoUrl.isEmpty()) {
                Utility.showToast(context,context.getString(R.string.fail_upload_live_video))
                return
            }
            else if (!isLiveVideoProgress) {
                // video 생성중
                Utility.showToast(context,context.getString(R.string.now_making_live_video))
                return
            }

            // Only the streaming branch reaches this point, because every other front-image branch
            // returns first, so intent is non-null here.
            intent!!.putExtra("seq", entries[currentPosition].get("seq"))
            intent.putExtra("downCount", 0)
            intent.putExtra("downMaxCount", -1)
            intent.putExtra("cameraType", cameraType)

        }
        context.startActivity(intent)
    }

    /**
     * Adds the position once. allSelected turns true when the count equals entries.size, for
     * example 3 of 3.
     */
    fun selectedPosition(position: Int) {
        if (!selectIdxs.contains(position)) selectIdxs.add(position)

        if (selectIdxs.size == entries.size) allSelected = true
    }

    /**
     * Applies select or unselect to every index from 0 to entries.size - 1.
     */
    fun setAllSelected(selectAll: Boolean) {
        allSelected = selectAll

        if (allSelected) {
            for (i in 0 until entries.size) {
                selectedPosition(i)
            }
        } else {
            for (i in 0 until entries.size) {
                unSelectedPosition(i)
            }
        }
    }

    /**
     * Stores the given list and clears the selection, because the old positions referred to the
     * previous list.
     */
    fun setData(entries: ArrayList<LiveHistoryEntry>) {
        this.entries = entries

        selectIdxs.clear()
        allSelected = false
    }

    /**
     * Clears allSelected on every call, even when the position was not selected.
     */
    fun unSelectedPosition(position: Int) {
        if (selectIdxs.contains(position)) selectIdxs.remove(position)

        allSelected = false
    }

}
