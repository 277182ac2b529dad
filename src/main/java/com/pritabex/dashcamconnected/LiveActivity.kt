/*
 * Shows a car's reported position on a Google map, with an info window holding a video fragment,
 * and starts a live stream from that car on request. onCreate registers a broadcast receiver,
 * reads the intent extras and sends a position request. Each successful position result updates
 * bodyEntry and, when needed, reloads the map through loadMapAt, setupMap and redrawCarMarker. The
 * first idle camera starts a timer that repeats the position request. A front or rear tap sends a
 * live start, schedules the player after a delay, and on return sends a live stop followed by a
 * fresh position request.
 */
package com.pritabex.dashcamconnected

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.pritabex.dashcamconnected.databinding.ActivityLiveBinding
import com.pritabex.dashcamconnected.dialog.CustomDialog
import com.pritabex.dashcamconnected.dialog.ICustomDialogBtnListener
import com.pritabex.dashcamconnected.network.controller.RequestHelper
import com.pritabex.dashcamconnected.network.controller.ServerManager
import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.entry.LiveEntry
import com.pritabex.dashcamconnected.network.entry.LiveStreamStartEntry
import com.pritabex.dashcamconnected.network.listener.IContentListListener
import com.pritabex.dashcamconnected.network.worker.AbstractContentListWorker
import com.pritabex.dashcamconnected.network.worker.CarPositionWorker
import com.pritabex.dashcamconnected.network.worker.LiveStreamStartWorker
import com.pritabex.dashcamconnected.network.worker.LiveStreamStopWorker
import com.pritabex.dashcamconnected.ui.consts.MetaCodeConsts
import com.pritabex.dashcamconnected.ui.custom.interactiveinfowindow.InfoWindow
import com.pritabex.dashcamconnected.ui.custom.interactiveinfowindow.InfoWindowManager
import com.pritabex.dashcamconnected.ui.custom.interactiveinfowindow.customview.TouchInterceptFrameLayout
import com.pritabex.dashcamconnected.ui.fragments.ShockVideoFragment
import com.pritabex.dashcamconnected.ui.helper.ShareHelper
import com.pritabex.dashcamconnected.util.goAppSetting
import com.pritabex.dashcamconnected.util.DebugMsg
import com.pritabex.dashcamconnected.util.JsonUtil
import com.pritabex.dashcamconnected.util.ProgressDialogUtility
import com.pritabex.dashcamconnected.util.RuntimePermissionUtil
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.TimeUtility
import com.pritabex.dashcamconnected.util.Utility
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Acts as the listener for every server request it sends, as the cancel listener of its progress
 * dialogs and as the camera idle listener of the map, so most state changes arrive through those
 * callbacks on the main thread.
 */
class LiveActivity : BaseActivity(), IContentListListener, DialogInterface.OnCancelListener,
    GoogleMap.OnCameraIdleListener {
    /**
     * Bound to the main looper and passed to every requestSgw call; the listener callbacks below
     * touch views and rely on running there.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var googleMap: GoogleMap? = null
    private lateinit var mapView: MapView
    /**
     * Only read in redrawCarMarker, where false lets each redraw recenter the camera on the offset
     * car position.
     */
    private var cameraMoved = false

    private var requestTimer: Timer? = null
    private var positionTimer: Timer? = null
    /**
     * Registered in onCreate and unregistered in onDestroy; it must stay non-null between the two
     * for unregisterReceiver to succeed.
     */
    private var resultReceiver: BroadcastResultReceiver? = null
    private lateinit var refreshRunnable: Runnable

    private var videoFragment: ShockVideoFragment? = null
    private lateinit var infoWindowManager: InfoWindowManager
    private var infoWindow: InfoWindow? = null
    /**
     * Latest successful position body; resolveCarLatLng prefers its coordinates over those of the
     * live stream entries.
     */
    private var bodyEntry: LiveEntry? = null
    private var liveStreamEntries: ArrayList<LiveStreamStartEntry>? = null

    private var chargeCode: String? = null
    /**
     * Holds seconds only briefly while a position result is parsed, then whole minutes; 0 hides
     * the rear control through updateVideoFragmentRear.
     */
    private var freeLiveMinutes = 0
    /**
     * Set by requestLiveStart and cleared only by dismissPopup or onCancel; while true the
     * position timer skips its requests.
     */
    var requesting = false
    private var popupDialog: CustomDialog? = null

    private lateinit var serverManager: ServerManager

    /**
     * Set by the location button and consumed by the next onCameraIdle, which then reopens the
     * info window; it also stops gesture moves from hiding the window.
     */
    private var locationRequested = false
    /**
     * Set by any gesture camera move; while true, position results leave the map where the user
     * put it.
     */
    private var userCameraMoved = false

    /**
     * Coordinates of the last map reload, compared as raw strings; "" never matches a real
     * position, so the first result always reloads.
     */
    private var lastLng = ""
    private var lastLat = ""

    // Set after returning from the live player so the map reloads on the next position result.
    private var forceReload = false
    // Camera target shifted above the car, cached by computeOffsetLatLng.
    private var carLatLng: LatLng? = null

    private lateinit var binding: ActivityLiveBinding

    // "2" enables the rear camera button
    private var camChannel: String = "1"

    // "21" enables the periodic car position request
    private var driveStatus: String = ""

    /**
     * Period of the position timer, overridden by the sendTime extra; for example sendTime "10"
     * gives 10000 ms.
     */
    private var sendIntervalMs = DEFAULT_INTERVAL_MS
    private var maxLiveMinutes = 300 // in minutes, negative for infinite
    /**
     * Written when a live start succeeds but not read in this class.
     */
    private var lastUpdateTime = ""

    /**
     * Converts the car position to screen pixels, moves it 174 dp up and converts back, so
     * centering the camera on the result leaves the car 174 dp below the screen center. It uses
     * the map's current projection, so the offset is measured at whatever zoom the camera has at
     * that moment. Without a map or projection the position comes back unchanged and nothing is
     * cached.
     */
    private fun computeOffsetLatLng(latLng: LatLng): LatLng {
        val map = googleMap ?: return latLng
        val projection = map.projection ?: return latLng
        val screenPos = projection.toScreenLocation(latLng)
        val offsetLatLng = projection.fromScreenLocation(
            Point(screenPos.x, screenPos.y - Utility.dp2px(174))
        )
        carLatLng = offsetLatLng
        return offsetLatLng
    }

    /**
     * The fragment has to be resumed before its rear control can be changed; with no free minutes
     * left the control is left as it is.
     */
    private fun updateVideoFragmentRear() {
        val frag = videoFragment ?: return
        if (!frag.isResumed || freeLiveMinutes <= 0) return
        frag.setRearEnable(TextUtils.equals(camChannel, "2"))
    }

    /**
     * Clearing requesting here is what lets the position timer send requests again; the dialog is
     * only dismissed while the activity is not finishing, to avoid touching a dialog of a closing
     * activity.
     */
    private fun dismissPopup() {
        requesting = false
        if (!isFinishing) popupDialog?.dismiss()
    }

    /**
     * Reuses the cached offset target when there is one; onListCompleted clears that cache after a
     * user gesture, so the next press recomputes it from the fresh position.
     */
    private fun animateToCarPosition() {
        if (bodyEntry == null) return
        if (googleMap != null) {
            val latLng = resolveCarLatLng()
            val offsetLatLng = carLatLng ?: computeOffsetLatLng(latLng)
            val cp = CameraPosition.Builder()
                .target(offsetLatLng)
                .zoom(17f)
                .build()
            googleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(cp))
        }
    }

    /**
     * Starts from fixed coordinates and takes bodyEntry's lat and lng only when the entry has a
     * non-empty address.
     */
    fun shareCarLocation() {
        var lat = "37.40202"
        var lng = "127.110259"
        bodyEntry?.let {
            if (it.addr.isNotEmpty()) {
                lat = it.lat
                lng = it.lng
            }
        }
        ShareHelper.shareMapLocation(this, lat, lng)
    }

    /**
     * Takes the coordinates from bodyEntry when its lat is non-empty, otherwise from the first
     * live stream entry, and returns (0, 0) when neither exists. An unparsable latitude forces
     * both values to 0.0, and an unparsable longitude alone becomes 0.0. For example a lat of "95"
     * is out of range, so the fixed fallback position is returned instead.
     */
    private fun resolveCarLatLng(): LatLng {
        val entry = bodyEntry
        val latStr: String
        val lngStr: String
        if (entry != null && entry.lat.isNotEmpty()) {
            latStr = entry.lat; lngStr = entry.lng
        } else {
            val streams = liveStreamEntries
            if (streams == null || streams.size <= 0) return LatLng(0.0, 0.0)
            latStr = streams[0]["lat"]; lngStr = streams[0]["lng"]
        }
        var lat = latStr.toDoubleOrNull() ?: 0.0
        val lng = if (latStr.toDoubleOrNull() != null) lngStr.toDoubleOrNull() ?: 0.0 else 0.0
        // The fixed fallback is used when latitude or longitude is out of range.
        if ((lat > 90 || lat < -90) || (lng > 180 || lng < -180)) {
            lat = MetaCodeConsts.DefaultLocation.LOCATION_LAT_PRITABEX; return LatLng(lat, MetaCodeConsts.DefaultLocation.LOCATION_LON_PRITABEX)
        }
        return LatLng(lat, lng)
    }

    /**
     * A missing CamChannel or driveStatue extra replaces the default with "", which turns off both
     * the rear control and the position timer requests.
     */
    private fun readIntentExtras() {
        intent?.let {
            chargeCode = it.getStringExtra("chargeCode")
            camChannel = it.getStringExtra("CamChannel") ?: ""
            driveStatus = it.getStringExtra("driveStatue") ?: ""
            val sendTime = it.getStringExtra("sendTime") ?: ""
            if (sendTime.isNotEmpty()) {
                sendIntervalMs = sendTime.toLong() * 1000L
            }
        }
    }

    /**
     * Parsing failures leave 0.0 in place, so empty strings, as passed by onNetworkBlock, put the
     * map at (0, 0). The fixed fallback is chosen only when latitude and longitude are both out of
     * range. The map itself is set up asynchronously in setupMap.
     */
    private fun loadMapAt(lat: String, lng: String) {
        var latitude = 0.0
        var longitude = 0.0
        try {
            latitude = lat.toDouble()
            longitude = lng.toDouble()
        } catch (e: Exception) {
        }
        val latLng = if ((latitude > 90 || latitude < -90) && (longitude > 180 || longitude < -180))
            LatLng(MetaCodeConsts.DefaultLocation.LOCATION_LAT_PRITABEX, MetaCodeConsts.DefaultLocation.LOCATION_LON_PRITABEX)
        else LatLng(latitude, longitude)
        mapView.getMapAsync { googleMap -> setupMap(latLng, googleMap) }
    }

    /**
     * Moves the camera to zoom 17 before redrawCarMarker runs, so the offset computed there uses a
     * zoom 17 projection. The listeners are registered on each reload, so each new map replaces
     * the previous handlers.
     */
    private fun setupMap(carLatLng: LatLng, googleMap: GoogleMap) {
        infoWindowManager.onMapReady(googleMap)
        this.googleMap = googleMap
        // A gesture hides an open info window unless the move came from the location button, and
        // marks the camera as user-moved so later position results stop reloading the map.
        googleMap.setOnCameraMoveStartedListener { reason ->
            if (infoWindow != null) {
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    if (infoWindowManager.isOpen && !locationRequested) {
                        infoWindowManager.hide(infoWindow!!, true)
                    }
                }
            }
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                userCameraMoved = true
            }
        }
        this.googleMap?.setOnCameraIdleListener(this)
        this.googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(carLatLng, 17f))
        redrawCarMarker()
        googleMap.uiSettings?.isMapToolbarEnabled = false
        googleMap.uiSettings?.isCompassEnabled = false
        googleMap.uiSettings?.isTiltGesturesEnabled = false
        googleMap.uiSettings?.isCompassEnabled = false
        googleMap.uiSettings?.isRotateGesturesEnabled = false
        googleMap.setOnMarkerClickListener { marker -> onMarkerClick(marker) }
        googleMap.setOnMapClickListener { latLng -> onMapClick(latLng) }
    }

    /**
     * Returning true consumes the click, so the map shows no default marker behavior such as
     * centering or a marker title.
     */
    private fun onMarkerClick(marker: Marker): Boolean {
        return true
    }

    private fun onMapClick(latLng: LatLng) {
    }

    /**
     * clear() removes every marker, so each call adds back both markers: an invisible one that
     * anchors the info window and a visible one with the car icon. The video fragment gets the
     * remaining free minutes and the infinite flag before the info window is rebuilt around it.
     */
    private fun redrawCarMarker() {
        val map = googleMap ?: return
        map.clear()

        bodyEntry?.let {
            // An empty address is taken to mean no usable position; the toast text depends on
            // whether driveStatus is "21".
            if (it.addr.isEmpty()) {
                Utility.showToast(this, getString(
                    if (driveStatus == "21") R.string.cant_find_last_position_always
                    else R.string.last_parking_none
                ))
            }
        }
        videoFragment?.apply {
            setRemainTime(freeLiveMinutes)
            setInfiniteLive(this@LiveActivity.isInfiniteLive())
        }

        val carLatLng = resolveCarLatLng()

        val miniMarkerOptions = MarkerOptions().position(carLatLng).visible(false)
        val miniMarker = map.addMarker(miniMarkerOptions)
        val markerSpecification = InfoWindow.MarkerSpecification(0, 0)
        // The info window wraps the video fragment and is anchored to the invisible marker, so it
        // moves with the car position and not with the icon.
        infoWindow = InfoWindow(miniMarker, markerSpecification, videoFragment)
        val colorDrawable = ColorDrawable(Color.TRANSPARENT)

        try {
            val containerSpecification = InfoWindowManager.ContainerSpecification(colorDrawable)
            infoWindowManager.setContainerSpec(containerSpecification)

            // FirstHideExecute
            infoWindowManager.hide(infoWindow!!, false)
            infoWindowManager.show(infoWindow!!, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val markerOptions = MarkerOptions().position(carLatLng)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.image_map_light))
            .anchor(0.5f, 0.5f)

        map.addMarker(markerOptions)

        if (!cameraMoved) {
            val pos = computeOffsetLatLng(carLatLng)
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 17f))
        }

        updateVideoFragmentRear()
    }

    /**
     * Closes the help popup and resets the help button only when the button is selected, so
     * running it twice has no further effect.
     */
    private fun initRefreshRunnable() {
        refreshRunnable = Runnable {
            if (binding.layoutTitle.ivButtonRightHelp.isSelected) {
                binding.tvHelpPopup.visibility = View.GONE
                binding.layoutTitle.ivButtonRightHelp.isSelected = false
            }
        }
    }

    private fun initTitleBar() {
        binding.layoutTitle.tvTitle.text = getString(R.string.live)
        binding.layoutTitle.ivButtonLeft.visibility = View.VISIBLE
        binding.layoutTitle.ivButtonLeft.setImageResource(R.drawable.selector_back_btn)

        // Calls onBackPressed and then finish; finish also ends the activity if onBackPressed did
        // not.
        binding.layoutTitle.ivButtonLeft.setOnClickListener{
            onBackPressed()
            finish()
        }
    }

    /**
     * A negative maximum comes from a negative maxLiveSec in the position result, which
     * onListCompleted stores without dividing.
     */
    private fun isInfiniteLive(): Boolean = maxLiveMinutes < 0

    /**
     * Requires at least one live stream entry; onListCompleted only schedules this call after
     * checking that the list is not empty. A retrySecCont of "20" becomes 20000 ms, an empty one
     * becomes 15000 ms. Request code 0 is what onActivityResult checks for.
     */
    private fun startExoPlayer(deviceType: String?) {
        val intent = Intent(this, ExoPlayerLiveActivity::class.java)
        intent.putExtra(ShockImageActivity.INTENT_KEY_CALL_VIDEO_URL, liveStreamEntries!![0]["dataUrl"])
        intent.putExtra(ShockImageActivity.INTENT_KEY_CALL_VIDEO_PLAY_TYPE, deviceType)
        val retrySec = liveStreamEntries!![0]["retrySecCont"]
        val retrySecMs = if (retrySec.isNotEmpty()) retrySec.toLong() * 1000L else 15000L
        intent.putExtra(ShockImageActivity.INTENT_KEY_RETRY_SEC, retrySecMs)
        startActivityForResult(intent, 0)
    }

    /**
     * Setting the field to null is what lets onCameraIdle start a new position timer later; a
     * cancelled Timer cannot be scheduled again.
     */
    private fun cancelPositionTimer() {
        positionTimer?.apply {
            cancel()
            purge()
            positionTimer = null
        }
    }

    /**
     * Called from several paths, such as the cancel dialog, onCancel and the broadcast codes, so
     * it has to stay harmless when no timer exists.
     */
    private fun cancelRequestTimer() {
        requestTimer?.apply {
            cancel()
            purge()
            requestTimer = null
        }
    }

    /**
     * Identifies the car by the stored iccid, and the !! throws if that preference was never
     * saved. The progress dialog uses this activity as its cancel listener, so cancelling it goes
     * through onCancel. The result comes back to onListCompleted as a CarPositionWorker.
     */
    private fun requestCarPosition() {
        ProgressDialogUtility.showProgressDialog(this, this, "")

        val apiPath = getString(R.string.request_livecar_position_v3)
        val requestUrl = String.format(apiPath, serverManager.serverUrl)
        val iccid = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_UUID_CATM1)!!
        val body = HashMap<String, String>()
        body["iccid"] = iccid
        val postData = JsonUtil.mapToJsonString(body)
        RequestHelper.requestSgw(
            "car.position",
            requestUrl, postData, "POST",
            this,
            null,
            handler
        )
    }

    /**
     * Setting requesting first pauses the position timer until the stream attempt ends. deviceType
     * goes both in the JSON body and in the header map, and onListCompleted later reads it back
     * from request.headerProperty to pass to the player.
     */
    private fun requestLiveStart(deviceType: String) {
        requesting = true
        ProgressDialogUtility.showProgressDialog(this, this, "")
        val apiPath = getString(R.string.request_livestream_start)
        val requestUrl = String.format(apiPath, serverManager.serverUrl)

        val header = HashMap<String, String>()
        header["deviceType"] = deviceType
        val postData = JsonUtil.mapToJsonString(header)
        RequestHelper.requestSgw(
            "live.start",
            requestUrl,
            postData, "POST",
            this, header, handler
        )
    }

    /**
     * Sent with no body; a success answer triggers a new position request in onListCompleted,
     * which closes the loop after the player returns.
     */
    private fun requestLiveStop() {
        ProgressDialogUtility.showProgressDialog(this, this, "")
        val apiPath = getString(R.string.request_livestream_stop)
        val url = String.format(apiPath, serverManager.serverUrl)

        RequestHelper.requestSgw(
            "live.stop",
            url, null, "POST", this, null, handler
        )
    }

    /**
     * The first run comes one interval after scheduling and then repeats at that interval, so with
     * the default 30000 ms the first request goes out 30 s after the first idle camera. The task
     * runs on the timer's own thread and posts its work to the UI thread. It checks requesting and
     * driveStatus at run time, so later broadcasts can switch requests on or off without
     * restarting the timer.
     */
    private fun startPositionTimer() {
        positionTimer = Timer()
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    if (!requesting) {
                        if (TextUtils.equals(this@LiveActivity.driveStatus, "21")) {
                            requestCarPosition()
                        }
                    }
                }
            }
        }
        positionTimer!!.schedule(timerTask, sendIntervalMs, sendIntervalMs)
    }

    private fun initClickListeners() {
        binding.ivShare.setOnClickListener { shareCarLocation() }
        binding.ivLocation.setOnClickListener {
            locationRequested = true
            animateToCarPosition()
        }
        // videoFragment is created in initLayout, so onCreate must call initLayout before this.
        // Any view other than the front or rear button returns without sending a request.
        videoFragment!!.setClickListener { v ->
            val type = when (v.id) {
                R.id.iv_infowindow_video_btn_front -> TYPE_LIVE_FRONT
                R.id.iv_infowindow_video_btn_rear -> TYPE_LIVE_REAR
                else -> return@setClickListener
            }
            requestLiveStart(type)
        }
    }

    /**
     * The formatted text is split at each ": "; the first piece plus ": " becomes the label and
     * the second becomes the value, and any further pieces are dropped. For example a format of
     * "Parked: %s" gives the label "Parked: " and the formatted time as the value. An empty time
     * leaves both views unchanged.
     */
    private fun showParkingTime(parkingTime: String, textFormat: String) {
        if (!TextUtils.isEmpty(parkingTime)) {
            val time = TimeUtility.convertToDate(parkingTime, "yyyyMMddHHmmss")
            val parkingTimeString = TimeUtility.convertToLocaleString(
                time, "yyyy-MM-dd aa hh:mm", Locale.US
            )
            val timeString = String.format(textFormat, parkingTimeString)
            val segment = timeString.split(": ")
            binding.tvParkingTimeLabel.text = "${segment.first()}: "
            binding.tvParkingTime.text = segment.getOrNull(1) ?: ""
        }
    }

    /**
     * The task fires on the timer's thread after the delay and posts its work to the UI thread,
     * where it is skipped once the activity is finishing. Dismissing the popup clears requesting,
     * which lets the position timer send requests again.
     */
    private fun scheduleExoPlayerStart(delayMs: Int, deviceType: String?) {
        ProgressDialogUtility.showProgressDialog(this, this, getString(R.string.request_live_video_new), "#FFFFFF")
        // Kept in requestTimer so onCancel, the cancel dialog and the broadcast receiver can stop
        // the pending start before it fires.
        requestTimer = Timer()
        requestTimer?.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    if (!isFinishing) {
                        ProgressDialogUtility.dismissProgressDialog()
                        cancelRequestTimer()
                        dismissPopup()
                        startExoPlayer(deviceType)
                    }
                }
            }
        }, delayMs.toLong())
    }

    /**
     * The dialogId also becomes the fragment tag passed to show, and the button listener switches
     * on dialog.tag, so the two strings must match. Only the cancel dialog is stored in
     * popupDialog, which is the one dismissPopup closes.
     */
    private fun showPopupDialog(dialogId: String) {
        val customDialog = CustomDialog()
        when (dialogId) {
            "app_permission_reject" -> {
                val strNoClose = resources.getString(R.string.permission_deny) + "\n" +
                    resources.getString(R.string.permission_setting)
                val strNo = resources.getString(R.string.no)
                val strOk = resources.getString(R.string.access_accept)
                customDialog.setTypeWithData(CustomDialog.DEFAULT_TEXTVIEW, "", strNoClose, null, strNo, strOk)
            }
            "app_share_sns" -> {
                val mainTextList = java.util.ArrayList<String>().apply {
                    add(resources.getString(R.string.share_car_image))
                    add(resources.getString(R.string.share_car_location))
                }
                val iconList = java.util.ArrayList<Int>().apply {
                    add(R.drawable.icon_sns_img)
                    add(R.drawable.icon_sns_location)
                }
                customDialog.setTypeWithData(CustomDialog.VIEW_TYPE_LIST, "", null, mainTextList, iconList, null, getString(R.string.cancel))
            }
            "app_ondemand_cancel" -> {
                customDialog.setTypeWithData(CustomDialog.DEFAULT_TEXTVIEW, "", getString(R.string.popup_live_cancel), null, getString(R.string.no), getString(R.string.yes))
                popupDialog = customDialog
            }
            "app_ondemand_failed" -> customDialog.setTypeWithData(CustomDialog.DEFAULT_TEXTVIEW, "", getString(R.string.ondemand_failed), null, null, getString(R.string.confirm))
        }

        customDialog.setBtnListener(object : ICustomDialogBtnListener {
            override fun onDialogBtnClick(dialog: CustomDialog, buttonType: Int, checked: Boolean, position: Int, items: java.util.ArrayList<String>?) {
                dialog.dismiss()
                // List positions follow the order of mainTextList: 0 is the car image entry, which
                // only logs, and 1 shares the location.
                if (dialogId == "app_share_sns") {
                    when (position) {
                        0 -> DebugMsg.d(TAG, "Shard Car Image")
                        1 -> { DebugMsg.d(TAG, "Shard Car Location"); shareCarLocation() }
                    }
                }
                when (dialog.tag) {
                    "app_share_sns" -> {}
                    "app_permission_reject" -> {
                        if (buttonType == CustomDialog.BTN_TYPE_RIGHT) goAppSetting()
                    }
                    "app_ondemand_cancel" -> when (buttonType) {
                        // On the left button the progress dialog is shown again while the delayed
                        // start is still pending. The right button only cancels the timer and leaves
                        // requesting set.
                        CustomDialog.BTN_TYPE_LEFT -> if (requesting && requestTimer != null) {
                            ProgressDialogUtility.showProgressDialog(this@LiveActivity,
                                this@LiveActivity, getString(R.string.request_live_video_new), "#FFFFFF")
                        }
                        CustomDialog.BTN_TYPE_RIGHT -> cancelRequestTimer()
                    }
                }
            }
        })
        customDialog.show(supportFragmentManager, dialogId)
    }

    /**
     * mapView.onCreate must run before any getMapAsync call, and infoWindowManager must exist
     * before setupMap, which the first position result reaches. The help text uses the initial 300
     * minutes until a result updates it.
     */
    fun initLayout(savedInstanceState: Bundle?) {
        mapView = findViewById(R.id.mv_map_view_parking)
        mapView.onCreate(savedInstanceState)

        val container = findViewById<TouchInterceptFrameLayout>(R.id.fl_map_view_parking_container)
        infoWindowManager = InfoWindowManager(supportFragmentManager)
        infoWindowManager.onParentViewCreated(container, savedInstanceState)

        videoFragment = ShockVideoFragment()

        binding.tvHelpPopup.text = getString(R.string.live_help_new, maxLiveMinutes.toString())
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Stops the position timer while the stream is stopped; forceReload makes the next
        // position result redraw the map even if the coordinates did not change. The timer
        // restarts on the next idle camera.
        if (requestCode == 0) {
            forceReload = true
            cancelPositionTimer()
            requestLiveStop()
        }
    }

    // CameraUpdates
    override fun onCameraIdle() {
        // The first idle camera, which follows the moveCamera in setupMap, is what starts the
        // position timer.
        if (positionTimer == null) startPositionTimer()

        // Only a location button press reopens the info window and resets the gesture flag, so
        // after a user pan the map keeps ignoring new positions until that button is used.
        if (!locationRequested) return

        try {
            if (infoWindow != null) {
                if (!infoWindowManager.isOpen) {
                    infoWindowManager.show(infoWindow!!, true)
                }
            }
            updateVideoFragmentRear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        locationRequested = false
        userCameraMoved = false
    }

    /**
     * Runs when a progress dialog is cancelled. Only while a delayed player start is pending does
     * it stop that start, clear requesting and tell the server to stop the stream.
     */
    override fun onCancel(dialogInterface: DialogInterface) {
        if (requesting) {
            if (requestTimer != null) {
                cancelRequestTimer()
                requesting = false
                requestLiveStop()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLiveBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The !! throws if ServerManager cannot provide an instance, before any request is built.
        serverManager = ServerManager.getInstance(this)!!
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT")
        intentFilter.addAction("com.pritabex.dashcamconnected.ACTION_LOGOUT")
        resultReceiver = BroadcastResultReceiver()
        // Registered as not exported, so only broadcasts from this app reach the receiver.
        ContextCompat.registerReceiver(
            this,
            resultReceiver,
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        readIntentExtras()

        initTitleBar()
        initLayout(savedInstanceState)
        // The first position request goes out before the listeners are attached; its result is
        // handled on the main thread after onCreate returns.
        requestCarPosition()
        initClickListeners()
        initRefreshRunnable()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
        infoWindowManager.onDestroy()
        // The timers are cancelled so no task posts work to the UI thread after the activity is
        // gone.
        cancelRequestTimer()
        cancelPositionTimer()
        unregisterReceiver(resultReceiver)
    }

    override fun onListCompleted(
        worker: AbstractContentListWorker,
        request: ContentListRequest
    ) {
        // Only code "0000" takes the success path; any other code dismisses the progress dialog
        // and shows the server message, or "error: <code>" when the message is empty.
        if (worker is CarPositionWorker) {
            val code = worker.headerInfo?.code
            if (code == "0000") {
                val body = worker.bodyInfo ?: return
                bodyEntry = body
                // freeLiveSec is read as seconds and compared with the threshold before it is
                // turned into minutes. For example "600" gives 10, "45" gives 0 and is raised to
                // 1, and "40" or less gives 0. An unparsable value keeps the previous minutes and
                // still goes through the same comparison.
                if (body.freeLiveSec.isNotEmpty()) {
                    freeLiveMinutes = body.freeLiveSec.toIntOrNull() ?: freeLiveMinutes
                    if (freeLiveMinutes > FREE_LIVE_THRESHOLD_SEC) {
                        freeLiveMinutes /= 60
                        if (freeLiveMinutes == 0) freeLiveMinutes = 1
                    } else freeLiveMinutes = 0
                }
                if (body.maxLiveSec.isNotEmpty()) {
                    // For example "1800" becomes 30 minutes, "-1" stays -1 and means infinite, and
                    // "0" stays 0; an unparsable value keeps the previous maximum.
                    maxLiveMinutes = body.maxLiveSec.toIntOrNull()?.let { max ->
                        if (max > 0) max / 60 else max
                    } ?: maxLiveMinutes
                    binding.tvHelpPopup.text = getString(R.string.live_help_new, maxLiveMinutes.toString())
                }
                // Reload the map only while the user hasn't moved the camera, and only
                // when the position changed or a reload is forced.
                if (!userCameraMoved) {
                    val positionChanged = !(lastLng == body.lng && lastLat == body.lat)
                    if (positionChanged || forceReload) {
                        loadMapAt(body.lat, body.lng)
                        lastLng = body.lng
                        lastLat = body.lat
                    }
                } else carLatLng = null
                // lastLat and lastLng are updated only when the map reloads, so a position received
                // while the user had moved the camera is shown once the user returns to the car.
                forceReload = false
                if (TextUtils.equals(body.reliable, "0")) {
                    Utility.showToast(this, getString(
                        if (driveStatus == "21") R.string.cant_find_last_position_always
                        else R.string.cant_find_last_parking_position
                    ))
                }
                binding.tvParkingAddress.text = body.addr
                val timeFormat = if (driveStatus == "21") getString(R.string.car_position_request_time)
                    else getString(R.string.parking_time)
                showParkingTime(body.time, timeFormat)
            } else {
                ProgressDialogUtility.dismissProgressDialog()
                val codeMessage = worker.headerInfo?.get(HeaderEntry.MESSAGE)
                if (codeMessage != null) {
                    Utility.showToast(this, if (codeMessage.isEmpty()) "error: $code" else codeMessage)
                }
            }
            ProgressDialogUtility.dismissProgressDialog()
        }

        if (worker is LiveStreamStartWorker) {
            // Only code "0000" counts as a started stream; any other code clears requesting and
            // shows the server message.
            val code = worker.getHeaderInfo()?.get(0)?.get("code")
            if (code == "0000") {
                liveStreamEntries = worker.getBodyInfo()!!
                if (liveStreamEntries!!.size > 0) {
                    var address = liveStreamEntries!![0]["addr"]
                    if (address.isBlank()) address = getString(R.string.parking_location_none)
                    binding.tvParkingAddress.text = address
                    lastUpdateTime = TimeUtility.getCurrentTime()
                    val timeFormat = if (driveStatus == "21") getString(R.string.car_position_request_time)
                        else getString(R.string.parking_time)
                } else binding.tvParkingAddress.text = getString(R.string.pritabex_address)
                updateVideoFragmentRear()

                // An empty list ends the attempt at once. Otherwise the player starts after
                // delaySecCont seconds: for example "5" gives 5000 ms, while "0", a negative value
                // or an unparsable value gives the default 7000 ms.
                liveStreamEntries?.let { streamEntries ->
                    if (streamEntries.isEmpty()) {
                        ProgressDialogUtility.dismissProgressDialog()
                        dismissPopup()
                        return@let
                    }
                    val delayMs = (streamEntries[0]["delaySecCont"].toIntOrNull()
                        ?: DEFAULT_DELAY_SEC) * 1000
                    scheduleExoPlayerStart(
                        if (delayMs > 0) delayMs else DEFAULT_DELAY_SEC * 1000,
                        request.headerProperty["deviceType"])
                }
            } else {
                ProgressDialogUtility.dismissProgressDialog()
                dismissPopup()
                val codeMessage = worker.getHeaderInfo()?.get(0)?.get("message")
                if (codeMessage != null) {
                    Utility.showToast(this, if (codeMessage.isEmpty()) "error: $code" else codeMessage)
                }
            }
        }
        if (worker is LiveStreamStopWorker) {
            val code = worker.getHeaderInfo()?.get(0)?.get("code")
            // A successful stop is followed by a new position request, which shows its own
            // progress dialog.
            if (code == "0000") {
                requestCarPosition()
            } else { ProgressDialogUtility.dismissProgressDialog()
                val codeMessage = worker.getHeaderInfo()?.get(0)?.get("message")
                if (codeMessage != null) {
                    Utility.showToast(this, if (codeMessage.isEmpty()) "error: $code" else codeMessage)
                }
            }
        }
    }

    /**
     * Each failure callback clears requesting through dismissPopup, so the position timer resumes
     * after any failed request.
     */
    override fun onListFailed(
        worker: AbstractContentListWorker,
        request: ContentListRequest
    ) {
        ProgressDialogUtility.dismissProgressDialog()
        dismissPopup()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }

    override fun onNetworkBlock(
        worker: AbstractContentListWorker,
        request: ContentListRequest
    ) {
        ProgressDialogUtility.dismissProgressDialog()
        // With no network the map is still loaded, at (0, 0), since empty strings do not parse.
        loadMapAt("", "")
        dismissPopup()
    }

    override fun onNetworkFailed(
        worker: AbstractContentListWorker,
        request: ContentListRequest
    ) {
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this, getString(R.string.network_error))
        dismissPopup()
    }

    override fun onParsingException(
        worker: AbstractContentListWorker,
        request: ContentListRequest
    ) {
        ProgressDialogUtility.dismissProgressDialog()
        dismissPopup()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    /**
     * Only the first grant result is checked. A grant for the parking location request moves the
     * camera to the car, and a denial opens the dialog whose right button goes to the app
     * settings.
     */
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        val param = RuntimePermissionUtil.getCallbackParam("PermissionUtil")
        if (param != null) {
            val requestTag = param["actionName"].toString()
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    when (requestTag) {
                        "STORAGE_FRONT" -> {}
                        "LOCATION_PARKING" -> animateToCarPosition()
                    }
                } else {
                    showPopupDialog("app_permission_reject")
                }
            }
        }
    }

    override fun onResume() {
        mapView.onResume()
        super.onResume()
    }

    override fun onSessionExpired(
        worker: AbstractContentListWorker,
        request: ContentListRequest
    ) {
        ProgressDialogUtility.dismissProgressDialog()
        dismissPopup()
    }

    /**
     * Codes 10018 and 10029 end a pending live start with a failure toast. 10015 and 10016 switch
     * driveStatus and refresh the position, which turns timer requests on with "21" and off with
     * "32". 10017 quietly ends a pending start only while one is in progress.
     */
    private inner class BroadcastResultReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action != null && action == "com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT") {
                val broadcastCode = intent.getStringExtra("code")
                DebugMsg.d(
                    "MainActivity", "receive broadcast data(code = "
                            + (if (!TextUtils.isEmpty(broadcastCode)) broadcastCode else "empty") + ")"
                )
                when (broadcastCode) {
                    "10018", "10029" -> {
                        ProgressDialogUtility.dismissProgressDialog()
                        dismissPopup()
                        cancelRequestTimer()
                        Utility.showToast(this@LiveActivity, getString(R.string.live_on_demand_image_fail))
                    }
                    "10015" -> { driveStatus = "21"; requestCarPosition() }
                    "10016" -> { driveStatus = "32"; requestCarPosition() }
                    "10017" -> if (requesting) {
                        if (requestTimer != null) { ProgressDialogUtility.dismissProgressDialog(); dismissPopup(); cancelRequestTimer() }
                    }
                }
            } else if (action != null && action == "com.pritabex.dashcamconnected.ACTION_LOGOUT") finish()
        }
    }

    companion object {
        private val TAG = LiveActivity::class.java.simpleName

        /**
         * Sent as deviceType in the live start request and passed on to the player as its play
         * type.
         */
        const val TYPE_LIVE_FRONT = "01"
        const val TYPE_LIVE_REAR = "02"
        /**
         * Compared against the free live time while it is still in seconds, before the division by
         * 60.
         */
        private const val FREE_LIVE_THRESHOLD_SEC = 40
        private const val DEFAULT_INTERVAL_MS = 30_000L
        /**
         * Used both when delaySecCont is missing and when it gives a delay of zero or less.
         */
        private const val DEFAULT_DELAY_SEC = 7
        private const val DEFAULT_ZERO = 0
    }
}
