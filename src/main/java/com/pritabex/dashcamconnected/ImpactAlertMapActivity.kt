/*
 * Shows one dashcam shock event on a Google map and lets the user play, download or request upload
 * of its front and rear videos. The event lives in shockImageEntries[0], filled from launch extras
 * or, on a "push" launch, from a server history response, with its counts and states mirrored into
 * fields. updateDisplay draws the address, time and marker, with thumbnails in an info window
 * whose fragment reports taps to onShockClick. Each server call carries a "type" that
 * onListCompleted reads back to choose the next step: handleDownloadState, a download count
 * request, then playVideo.
 */
package com.pritabex.dashcamconnected

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.pritabex.dashcamconnected.databinding.ActivityImpactAlertMapBinding
import com.pritabex.dashcamconnected.dialog.CustomDialog
import com.pritabex.dashcamconnected.dialog.ICustomDialogBtnListener
import com.pritabex.dashcamconnected.network.controller.RequestHelper
import com.pritabex.dashcamconnected.network.controller.ServerManager
import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.DownloadCountLookUpEntryV3
import com.pritabex.dashcamconnected.network.entry.ShockImageEntry
import com.pritabex.dashcamconnected.network.listener.IContentListListener
import com.pritabex.dashcamconnected.network.listener.IShockClickListener
import com.pritabex.dashcamconnected.network.listener.IStateChangeListener
import com.pritabex.dashcamconnected.network.worker.AbstractContentListWorker
import com.pritabex.dashcamconnected.network.worker.DownloadCountUpdateWorker
import com.pritabex.dashcamconnected.network.worker.ShockHistoryDataWorker
import com.pritabex.dashcamconnected.network.worker.UploadVideoWorker
import com.pritabex.dashcamconnected.ui.consts.MetaCodeConsts
import com.pritabex.dashcamconnected.ui.custom.interactiveinfowindow.InfoWindow
import com.pritabex.dashcamconnected.ui.custom.interactiveinfowindow.InfoWindowManager
import com.pritabex.dashcamconnected.ui.custom.interactiveinfowindow.customview.TouchInterceptFrameLayout
import com.pritabex.dashcamconnected.ui.fragments.ShockImageFragment
import com.pritabex.dashcamconnected.ui.helper.DownloadListener
import com.pritabex.dashcamconnected.ui.helper.ShareHelper
import com.pritabex.dashcamconnected.util.goAppSetting
import com.pritabex.dashcamconnected.util.BadgeCountManager
import com.pritabex.dashcamconnected.util.DebugMsg
import com.pritabex.dashcamconnected.util.JsonUtil
import com.pritabex.dashcamconnected.util.ProgressDialogUtility
import com.pritabex.dashcamconnected.util.RuntimePermissionUtil
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.TimeUtility
import com.pritabex.dashcamconnected.util.animateCameraThen
import com.pritabex.dashcamconnected.util.Utility
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.Locale

/**
 * Receives server worker results through IContentListListener, is passed as the cancel listener of
 * the progress dialogs, and gets thumbnail taps from ShockImageFragment through
 * IShockClickListener. Most methods index shockImageEntries[0] directly, relying on loadIntentData
 * having added exactly one entry during onCreate.
 */
class ImpactAlertMapActivity : BaseActivity(), IContentListListener, DialogInterface.OnCancelListener,
    IShockClickListener{


    /**
     * Registered in onCreate for the result and logout actions and unregistered in onDestroy.
     */
    private lateinit var actionReceiver: ActionBroadcastReceiver
    /**
     * Stays null until the getMapAsync callback in initLayout runs, so showMapMarker called before
     * then draws nothing and only re-attaches the fragment listener.
     */
    private var googleMap: GoogleMap? = null
    private var mapView: MapView? = null
    /**
     * Created in initLayout before the map is ready and handed the map in the getMapAsync
     * callback; onDestroy and onSaveInstanceState forward to it.
     */
    private lateinit var infoWindowManager: InfoWindowManager
    /**
     * The window around the hidden event marker; it exists only after showMapMarker has run in
     * thumbnail mode, and the location button and camera listener do nothing to it while it is
     * null.
     */
    private var infoWindow: InfoWindow? = null
    /**
     * Replaced by a new instance on each showMapMarker call in thumbnail mode, carrying the
     * current thumbnail map, upload states and icon type.
     */
    private var shockImageFragment: ShockImageFragment? = null
    /**
     * Camera update centered on the offset point computed in showMapMarker; the location button
     * replays it so the pin and the info window above it fit on screen.
     */
    private var firstLocation: CameraUpdate? = null
    private lateinit var serverManager: ServerManager
    /**
     * Holds only the latest size-check task; when both front and rear URLs exist the rear task
     * replaces the front reference, though both still run.
     */
    var mFileDownloadCheckTask: DownloadCheckTask? = null
    /**
     * Monthly upload limits for icon types "03" and "01", parsed from extras or the history
     * response; loadIntentData uses them in the toast shown when the forward state is "P".
     */
    private var sosCntLimit = 0
    private var bigCollisionCntLimit = 0
    /**
     * Free and maximum upload request counts; a positive free count opens the upload request
     * dialog, otherwise the cannot-play dialog shows the maximum.
     */
    private var upReqCntFree: Int = 0
    private var upReqCntMax: Int = 0
    /**
     * Maximum download count, overwritten by "maxDnCnt" from a download count response;
     * onShockClick compares both the front and the rear count against it, and both player intents
     * receive it as "downMaxCount".
     */
    private var downCntForwardMax: Int = 0
    private var downCntForward: Int = 0
    private var downCntBackward: Int = 0
    /**
     * Display mode last passed to showMapMarker; TYPE_NONE_IMAGE or the absence of thumbnails
     * selects the plain pin.
     */
    private var imageType: Int = TYPE_NONE_IMAGE
    /**
     * Expected video sizes in bytes, written by DownloadCheckTask from the response Content-Length
     * and compared with local file lengths in isFileDownloaded. They stay 0 until a task finishes,
     * and OkHttp reports -1 when the length is unknown, in which case no local file matches.
     */
    var frontFileSize: Long = 0
    var rearFileSize: Long = 0
    /**
     * UUID from shared preferences; when empty, the history, download count and broadcast-driven
     * refresh requests are skipped.
     */
    private lateinit var uuid: String
    /**
     * Launch source; "push" means only the log id is known and the event data comes from the
     * server, so the map callback skips the immediate updateDisplay.
     */
    private lateinit var fromActivity: String

    /**
     * Set by the location button before the camera animates; the camera-move listener leaves the
     * info window open while it is true.
     */
    private var locationTapping = false
    /**
     * Never reassigned, so every player activity is started with request code 0; onActivityResult
     * redraws the screen for any result.
     */
    private var requestCode: Int = 0
    private lateinit var binding: ActivityImpactAlertMapBinding
    /**
     * Holds one entry after loadIntentData: an empty one for push launches, filled later by
     * onListCompleted, or one built from the extras otherwise.
     */
    private var shockImageEntries = ArrayList<ShockImageEntry>()
    /**
     * Body of the last download count response; only its first element is read.
     */
    private var downloadCountEntries = ArrayList<DownloadCountLookUpEntryV3>()
    /**
     * Main-thread handler passed to every RequestHelper.requestSgw call here and used to post the
     * thumbnail retry.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private var driveStatus = ""

    /**
     * Connection flag from the launch extras; "Y" counts as connected in isDeviceConnected.
     */
    private var deviceConnection = ""
    /**
     * Battery status from the launch extras; only "01" lets a confirmed upload request proceed,
     * any other value shows a suspend toast instead.
     */
    private var batteryStatus = ""

    private var iconType = ""
    /**
     * Current front and rear upload states, copied from the entry and updated by download count
     * responses; updateUploadingLabel reads these fields rather than the entry.
     */
    private var forwardState = ""
    private var backwardState = ""

    /**
     * Camera channel count of the event ("1" or "2").
     */
    var mCamChannel = "1"

    /**
     * Moves the camera back to the saved offset position and opens the info window if it is
     * closed. The lambda passed to animateCameraThen clears locationTapping; with no saved
     * position the flag is cleared at once. The window is opened after the camera move starts, so
     * the move-started listener, which would otherwise hide it, still sees the flag set.
     */
    private fun showInfoWindow() {
        val target = firstLocation
        if (target != null) googleMap.animateCameraThen(target) { locationTapping = false } else locationTapping = false

        // Errors thrown while showing the window are printed and ignored so a tap on the location
        // button cannot crash the activity.
        try {
            infoWindowManager.let { manager ->
                infoWindow?.let { window ->
                    if (!manager.isOpen) {
                        manager.show(window, true)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    private fun shareCarLocation() {

        // Shares the stored latitude and longitude strings as they are; for a push launch before
        // the history response arrives they are empty.
        ShareHelper.shareMapLocation(
            this,
            shockImageEntries[0].get("lat"),
            shockImageEntries[0].get("lng")
        )
    }

    /**
     * Redraws the event on the map: clears it, adds the base marker, centers the camera at zoom 17
     * above the event, then adds either a plain pin or an invisible marker carrying the thumbnail
     * info window. mode becomes imageType, and imageMap maps IMAGE_FRONT and IMAGE_REAR to
     * thumbnail URLs. offsetLatLngForPin converts through the current projection, so the first
     * camera move has to happen before it.
     */
    private fun showMapMarker(mode: Int, imageMap: HashMap<Int, String>?) {

        googleMap?.let { map ->
            googleMap?.clear()
            imageType = mode

            var target = getMarkerLatLng()

            // Base marker centered on the event point, drawn under the pin or the info window.
            googleMap?.addMarker(
                MarkerOptions()
                    .position(target)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.image_map_light_red))
                    .anchor(0.5f, 0.5f)
            )

            // Zoom in first so the pixel offset is measured at the final zoom.
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(target, 17f))
            // Example: the event at screen point (540, 900) with a 460 px offset gives a camera
            // centered on the point at (540, 670), which places the event 230 px below the screen
            // center.
            var cameraUpdate =
                CameraUpdateFactory.newLatLngZoom(offsetLatLngForPin(target), 17f)
            // Saved so the location button can return to this exact view.
            firstLocation = cameraUpdate
            googleMap?.moveCamera(cameraUpdate)

            // Without thumbnails only the pin marker is shown; otherwise the thumbnails are shown in an info window
            if (imageType == TYPE_NONE_IMAGE || !hasThumbnails()) {
                // The 0.95 vertical anchor puts the bottom of the pin image on the event point,
                // and zIndex 1 draws it above the base marker.
                googleMap?.addMarker(
                    MarkerOptions()
                        .position(target)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.image_map_pin_red))
                        .zIndex(1.0f)
                        .anchor(0.5f, 0.95f)
                )
            } else {
                try {
                    // Invisible marker at the event point; the info window is attached to it so
                    // only the thumbnails appear on the map.
                    val marker = googleMap?.addMarker(MarkerOptions().position(target).visible(false))
                    val symbol = InfoWindow.MarkerSpecification(0, 0)
                    // The first display creates the window; later calls build a new fragment and
                    // window in the else branch, which hides and shows them before the final show
                    // below.
                    if (shockImageFragment == null) {
                        shockImageFragment =
                            ShockImageFragment(mode, imageMap, true, false)
                                .apply {
                                    setUploadState(shockImageEntries[0].get("stateForward"), shockImageEntries[0].get("stateBackward"))
                                }
                        shockImageFragment?.setIconType(shockImageEntries[0].get("iconType"))

                        // InfoWindow receives the hidden marker, the marker specification and the
                        // fragment.
                        infoWindow = InfoWindow(marker, symbol, shockImageFragment)
                        var colorDrawable = ColorDrawable(Color.TRANSPARENT)
                        infoWindowManager.setContainerSpec(
                            InfoWindowManager.ContainerSpecification(
                                colorDrawable
                            )
                        )
                    } else {
                        // A fresh fragment is built so the window picks up new thumbnails and
                        // states after a refresh.
                        shockImageFragment =
                            ShockImageFragment(mode, imageMap, true, false)
                                .apply {
                                    setUploadState(shockImageEntries[0].get("stateForward"), shockImageEntries[0].get("stateBackward"))
                                }
                        shockImageFragment?.setIconType(shockImageEntries[0].get("iconType"))

                        infoWindow = InfoWindow(marker, symbol, shockImageFragment)
                        var colorDrawable = ColorDrawable(Color.TRANSPARENT)
                        infoWindowManager.setContainerSpec(
                            InfoWindowManager.ContainerSpecification(
                                colorDrawable
                            )
                        )
                        infoWindowManager.hide(infoWindow!!, false)
                        infoWindowManager.show(infoWindow!!, false)

                        infoWindowManager.setContainerSpec(
                            InfoWindowManager.ContainerSpecification(
                                colorDrawable
                            )
                        )
                        infoWindowManager.hide(infoWindow!!, false)
                    }
                    // Shown without animation in both branches.
                    infoWindowManager.show(infoWindow!!, false)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        // Attached after the fragment is built; the fragment reports thumbnail taps to
        // onShockClick.
        shockImageFragment?.setListener(this)
    }

    /**
     * Starts a background request for the video URL to learn its size; type "01" fills
     * frontFileSize and "02" fills rearFileSize.
     */
    private fun checkDownloadSize(StrUrl: String, type: String) {
        mFileDownloadCheckTask = DownloadCheckTask(this, StrUrl, type, ImpactAlertMapFileCheckListener())
        mFileDownloadCheckTask?.execute()
    }


    /**
     * AsyncTask holding the outer activity, whose size fields it writes from the background
     * thread.
     */
    @SuppressLint("StaticFieldLeak")
    inner class DownloadCheckTask(
        val context: Context,
        val url: String,
        val type: String,
        val listener: DownloadListener
    ) : AsyncTask<Boolean, Void, Boolean>() {
        /**
         * Performs a GET with a fresh OkHttpClient and reads only the body's content length before
         * closing it. An IOException leaves the response null, so the size fields keep their
         * previous values; the task returns true in every case.
         */
        override fun doInBackground(vararg booleans: Boolean?): Boolean {
            val client = OkHttpClient()
            val request = Request.Builder()
                .url(url)
                .build()
            var response: Response? = null
            try {
                response = client.newCall(request).execute()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            response?.let {
                val body = it.body!!
                // A type other than "01" or "02" reads the length but stores nothing.
                if (TextUtils.equals(type, "01")) {
                    frontFileSize = body.contentLength()
                } else if (TextUtils.equals(type, "02")) {
                    rearFileSize = body.contentLength()
                }
                // Closing releases the connection without reading the body.
                it.close()
            }
            return true
        }

    }

    /**
     * Asks the server to update the download count for one camera; cameraType is sent as
     * deviceType and also as the request type, which onListCompleted uses to choose which video to
     * play. Nothing is sent when uuid is empty.
     */
    private fun requestDownloadCount(cameraType: String) {
        if (uuid.isNotEmpty()) {
            requestDownloadCountUpdate(
                logId ?: "",
                cameraType,
                cameraType
            )
        }
    }

    /**
     * True when at least one of the front or rear thumbnail URLs is non-empty; requires the entry
     * at index 0.
     */
    private fun hasThumbnails(): Boolean =
        shockImageEntries[0].get("thumbUrlForward").length > 0 || shockImageEntries[0].get("thumbUrlBackward").length > 0

    /**
     * Returns the event location, or a fallback position when the coordinates are out of range.
     *
     * @return LatLng
     */
    private fun getMarkerLatLng(): LatLng {
        // Both start at 0.0 and keep that value when the list is empty or parsing fails.
        var locationLat = 0.0
        var locationLng = 0.0
        if (shockImageEntries.isNotEmpty()) {
            try {
                locationLat = shockImageEntries[0].get("lat").toDouble()
                locationLng = shockImageEntries[0].get("lng").toDouble()
            } catch (e: Exception) {
            }
        }

        if (locationLat <= 90 && locationLat >= -90 || locationLng <= 180 && locationLng >= -180) {
            return LatLng(locationLat, locationLng)
        } else {
            return LatLng(MetaCodeConsts.DefaultLocation.LOCATION_LAT_PRITABEX, MetaCodeConsts.DefaultLocation.LOCATION_LON_PRITABEX)
        }
    }

    /**
     * Merges the two upload states into one for a two-channel camera by priority: "F" only if both
     * are "F", then "P", "T", "C" and "U" if either side has it, "R" only if both are "R", else
     * the front state. Example: front "C" with rear "P" gives "P"; front "U" with rear "C" gives
     * "C". A one-channel camera returns the front state unchanged.
     */
    private fun getCameraState(): String =
        shockImageEntries[0].get("stateForward").let { forwardState ->

            shockImageEntries[0].get("stateBackward").let { backwardState ->
                if (TextUtils.equals(mCamChannel, "2")) {
                    when {
                        TextUtils.equals(forwardState, "F") && TextUtils.equals(
                            backwardState,
                            "F"
                        ) -> {
                            "F"
                        }

                        TextUtils.equals(forwardState, "P") || TextUtils.equals(
                            backwardState,
                            "P"
                        ) -> {
                            "P"
                        }

                        TextUtils.equals(forwardState, "T") || TextUtils.equals(
                            backwardState,
                            "T"
                        ) -> {
                            "T"
                        }

                        TextUtils.equals(forwardState, "C") || TextUtils.equals(
                            backwardState,
                            "C"
                        ) -> {
                            "C"
                        }

                        TextUtils.equals(forwardState, "U") || TextUtils.equals(
                            backwardState,
                            "U"
                        ) -> {
                            "U"
                        }

                        TextUtils.equals(forwardState, "R") &&
                                TextUtils.equals(backwardState, "R") -> {
                            "R"
                        }

                        else -> {
                            // Reached by combinations such as front "R" with rear "F", which
                            // return the front value.
                            forwardState
                        }
                    }
                } else {
                    forwardState
                }
            }
        }


    /**
     * Returns the point to center the camera on so that the info window drawn above the pin is
     * fully visible. Without thumbnails the input comes back unchanged. The shift is half of the
     * pin height plus a fixed window height (278 dp for two channels, 149 dp otherwise), applied
     * upward in screen pixels. Example: a 60 px pin and a 400 px window give an offset of 460 and
     * a point 230 px above the event.
     */
    private fun offsetLatLngForPin(latLng: LatLng): LatLng {

        var offsetLatLng = latLng
        if (!hasThumbnails())
            return offsetLatLng

        if(shockImageEntries.isNotEmpty()) {
            var channel = shockImageEntries[0].get("channelNum")


            val opts = BitmapFactory.Options()
            // The full bitmap is decoded here only to read the pin's pixel height.
            opts.inJustDecodeBounds = false
            val pin =
                BitmapFactory.decodeResource(resources, R.drawable.image_map_pin_red, opts)
            var pinHeight = pin.height

            // When marker of infowindow is invisible, we want to use the height of marker of infowindow's height
            val markerHeight = if (channel == "2") Utility.dp2px(278) else Utility.dp2px(149)
            val pinOffSet = pinHeight + markerHeight

            val projection = googleMap?.projection
            // Uses the current camera projection, so the result depends on the zoom in effect; the
            // non-null assertions throw if the map is not ready, and showMapMarker calls this only
            // inside googleMap?.let.
            val infoWindowPoint = projection?.toScreenLocation(latLng)!!
            val infoWindowTarget = Point(infoWindowPoint.x, infoWindowPoint.y - pinOffSet / 2)
            offsetLatLng = projection!!.fromScreenLocation(infoWindowTarget)
        }
        return offsetLatLng

    }

    /**
     * 2CH 1CH 재화면 정책 을 반영한다.
     * 1CH 일경우는 바로 갱신해 준다.
     * 2CH의 경우 처리중 (업로드 전송중) 이 한개라도 있으면 처리중으로 표시해 준다.
     */
    private fun updateUploadingLabel() {
        //기본 front 와 back 상태 가지구온다.
        var areaState = forwardState
        val rearState = backwardState
        //2ch 일 경우
        val isDoubleChannel = mCamChannel == "2"

        // Example: one channel with front "C" and rear "U" stays "C", because the rear state
        // counts only when mCamChannel is "2"; with two channels it becomes "U".
        if (TextUtils.equals(areaState, "U") || (isDoubleChannel && TextUtils.equals(rearState, "U"))) {
            areaState = "U"
        }

        // Icon types "01" and "03" are the two types that also carry monthly upload limits in
        // loadIntentData.
        val isFirstTypeEvent = shockImageEntries[0].get("iconType") == "01" || shockImageEntries[0].get("iconType") == "03"

        //정책 처리,  2ch의 경우 bug_case 하나라도 역방향 업로드 성공일경우 REQ 처리 하는 경우
        if (isFirstTypeEvent && (TextUtils.equals(areaState, "R") || (isDoubleChannel && TextUtils.equals(rearState, "R")))) {
            // Example: icon type "03" with front state "R" shows the uploading label even though
            // neither side is "U".
            areaState = "U"
        }

        // The label reflects only the stored states and is recomputed on each updateDisplay.
        if (areaState == "U") {
            binding.tvImpactAlertUploading.setVisibility(View.VISIBLE)
        } else {
            binding.tvImpactAlertUploading.setVisibility(View.GONE)
        }
    }

    /**
     * Fills the single event entry and the mirrored fields from the launch intent and reads the
     * UUID. A push launch adds an empty entry and fetches the details with type "03"; otherwise
     * each extra is copied into the entry, missing ones becoming empty strings, and the title,
     * icon, size checks and limit toast are set up at once. Count extras must be decimal integers
     * when present, since only a missing extra falls back to "0" before toInt.
     */
    private fun loadIntentData() {
        val intent = intent
        intent?.also { intent ->
            uuid = SharedPreferenceUtil.getSharedPreference(
                this,
                SharedPreferenceUtil.KEY_UUID_CATM1
            )
            // A missing extra becomes an empty string, which later requests still send as the log
            // id.
            logId = intent.getStringExtra("logId") ?: ""
            fromActivity = intent.getStringExtra("from") ?: ""
            var entry: ShockImageEntry = ShockImageEntry()

            if (fromActivity == "push") {
                driveStatus = intent.getStringExtra("driveStatue") ?: ""
                deviceConnection = intent.getStringExtra("deviceConnection") ?: ""
                batteryStatus = intent.getStringExtra("deviceBatteryStatus") ?: ""
                // Added even though empty so index 0 exists for the response handler and every
                // later lookup.
                shockImageEntries.add(entry)
                if (!TextUtils.isEmpty(uuid)) {
                    requestHistoryDetail(logId ?: "")
                }
            } else {
                entry.set("addr", intent.getStringExtra("addr") ?: "")
                entry.set("time", intent.getStringExtra("time") ?: "")
                entry.set("lat", intent.getStringExtra("lat") ?: "")
                entry.set("lng", intent.getStringExtra("lng") ?: "")
                entry.set("imageType", intent.getStringExtra("imageType") ?: "")
                entry.set("channelNum", intent.getStringExtra("channelNum") ?: "")
                entry.set("chargeCode", intent.getStringExtra("chargeCode") ?: "")
                entry.set("iconType", intent.getStringExtra("iconType") ?: "")
                entry.set("dataUrlForward", intent.getStringExtra("dataUrlForward") ?: "")
                entry.set("dataUrlBackward", intent.getStringExtra("dataUrlBackward") ?: "")
                entry.set("fileNameForward", intent.getStringExtra("fileNameForward") ?: "")
                entry.set("fileNameRear", intent.getStringExtra("fileNameRear") ?: "")
                entry.set("thumbUrlForward", intent.getStringExtra("thumbUrlForward") ?: "")
                entry.set("thumbUrlBackward", intent.getStringExtra("thumbUrlBackward") ?: "")
                entry.set("stateForward", intent.getStringExtra("stateForward") ?: "")
                entry.set("stateBackward", intent.getStringExtra("stateBackward") ?: "")
                entry.set("downCntForward", intent.getStringExtra("downCntForward") ?: "")
                entry.set("downCntBackward", intent.getStringExtra("downCntBackward") ?: "")
                entry.set("downCntForwardMax", intent.getStringExtra("downCntForwardMax") ?: "")
                entry.set("downCntBackwardMax", intent.getStringExtra("downCntBackwardMax") ?: "")
                entry.set("upReqCntFree", intent.getStringExtra("upReqCntFree") ?: "")
                entry.set("upReqCntMax", intent.getStringExtra("upReqCntMax") ?: "")
                entry.set("sosCntLimit", intent.getStringExtra("sosCntLimit") ?: "")
                entry.set(
                    "bigCollisionCntLimit",
                    intent.getStringExtra("bigCollisionCntLimit") ?: ""
                )

                sosCntLimit = (intent.getStringExtra("sosCntLimit") ?: "0").toInt()
                bigCollisionCntLimit =
                    (intent.getStringExtra("bigCollisionCntLimit") ?: "0").toInt()
                upReqCntFree = (intent.getStringExtra("upReqCntFree") ?: "0").toInt()
                upReqCntMax = (intent.getStringExtra("upReqCntMax") ?: "0").toInt()
                downCntForwardMax = (intent.getStringExtra("downCntForwardMax") ?: "0").toInt()
                downCntForward = (intent.getStringExtra("downCntForward") ?: "0").toInt()
                downCntBackward = (intent.getStringExtra("downCntBackward") ?: "0").toInt()
                // Copied separately because updateUploadingLabel reads these fields, not the
                // entry.
                forwardState = intent.getStringExtra("stateForward") ?: ""
                backwardState = intent.getStringExtra("stateBackward") ?: ""

                shockImageEntries.add(entry)
                driveStatus = intent.getStringExtra("driveStatue") ?: ""
                deviceConnection = intent.getStringExtra("deviceConnection") ?: ""
                batteryStatus = intent.getStringExtra("deviceBatteryStatus") ?: ""
                // Also stored in fields because showDialog and handleDownloadState compare
                // iconType directly.
                iconType = shockImageEntries[0].get("iconType")
                chargeCode = shockImageEntries[0].get("chargeCode")
                // Same title and icon mapping as in updateDisplay: "01", "03" and any other value
                // each get their own title and list icon.
                when (iconType) {
                    "01" -> {
                        binding.layoutTitle.tvTitle.text =
                            getString(R.string.setting_push_bump_drive)
                        binding.ivIconType.setImageResource(R.drawable.img_list_bigshock)
                    }
                    "03" -> {
                        binding.layoutTitle.tvTitle.text =
                            getString(R.string.setting_push_sos_regist)
                        binding.ivIconType.setImageResource(R.drawable.img_list_sos)
                    }

                    else -> {
                        binding.layoutTitle.tvTitle.text = getString(R.string.setting_push_shock)
                        binding.ivIconType.setImageResource(R.drawable.img_list_shock)
                    }
                }


                // Size checks start here so isFileDownloaded has expected lengths by the time a
                // thumbnail is tapped; until a task finishes the sizes are 0.
                var urlForward = shockImageEntries[0].get("dataUrlForward")
                var urlBackward = shockImageEntries[0].get("dataUrlBackward")
                if (urlForward.isEmpty().not()) {
                    checkDownloadSize(
                        shockImageEntries[0].get("dataUrlForward"), "01"
                    )
                }

                if (urlBackward.isEmpty().not()) {
                    checkDownloadSize(
                        shockImageEntries[0].get("dataUrlBackward"), "02"
                    )
                }

                // 기본적으로 업로드 가능한지 가지고 있어야 함
                val sosUploadLimit =
                    if (shockImageEntries[0].get("iconType") == "03") sosCntLimit else if (shockImageEntries[0].get(
                            "iconType"
                        ) == "01"
                    ) bigCollisionCntLimit else -1
                // Example: icon type "03" with sosCntLimit 3 and forward state "P" shows the
                // cannot-upload toast with 3 per month; icon type "02" maps to -1 and never shows
                // it.
                if (sosUploadLimit > 0 && shockImageEntries[0].get("stateForward") == "P") {
                    val cantUploadMessage = getString(R.string.toast_cant_video_upload)
                    var countPerMonthMessage = getString(R.string.count_per_month)
                    countPerMonthMessage = String.format(countPerMonthMessage, sosUploadLimit)
                    Utility.showToast(this, "$cantUploadMessage $countPerMonthMessage")
                }
            }
        }

    }

    /**
     * Sets the generic notice title; loadIntentData and updateDisplay later replace the text
     * according to the event type, so this has to run first.
     */
    private fun setupTitleBar() {
        binding.layoutTitle.tvTitle.text = getString(R.string.notice)
        binding.layoutTitle.ivButtonLeft.visibility = View.VISIBLE
        binding.layoutTitle.ivButtonLeft.setImageResource(R.drawable.selector_back_btn)
        binding.layoutTitle.ivButtonLeft.setOnClickListener {
            onBackPressed()
            finish()
        }
    }

    /**
     * Builds the count URL by formatting the resource template with the default server URL, posts
     * a JSON body with logId and deviceType, and tags the request with callType under "type". The
     * DownloadCountUpdateWorker branch of onListCompleted reads "type" from the request's header
     * property to decide which video to play.
     */
    private fun requestDownloadCountUpdate(logid: String, cameraType: String, callType: String) {
        DebugMsg.d(logTag, "requestDownloadCountUpdate  logid: $logid cameraType: $cameraType callType: $callType")
        var requestServerUrl = getString(R.string.request_download_counting_server)
        requestServerUrl =
            String.format(requestServerUrl, RequestHelper.getDefaultServerUrl())
        val body: MutableMap<String, String> = java.util.HashMap()
        body.put("logId", logid)
        body.put("deviceType", cameraType)
        val param = JsonUtil.mapToJsonString(body)
        val extras = HashMap<String, String>()
        extras.put("type", callType)
        RequestHelper.requestSgw(
            "download.update",
            requestServerUrl,
            param,
            "POST",
            this,
            extras,
            mainHandler
        )
    }

    /**
     * Fetches the event details with type "03", so a successful response runs updateDisplay; the
     * progress dialog shown here is dismissed by onListCompleted or a failure callback.
     */
    private fun requestHistoryDetail(logid: String) {
        DebugMsg.d(logTag, "requestHistoryDetail 1  logid: $logid")
        ProgressDialogUtility.showProgressDialog(this, this, "")
        var requestShockFrontImage =
            getString(R.string.request_blackboxes_shock_history_image)
        requestShockFrontImage =
            String.format(requestShockFrontImage, RequestHelper.getDefaultServerUrl(), logid)
        val extras = HashMap<String, String>()
        extras["type"] = "03"
        RequestHelper.requestSgw(
            "blackboxes.shock.history.image",
            requestShockFrontImage,
            null,
            "GET",
            this, extras, mainHandler
        )
    }

    /**
     * Posts the log id to the upload endpoint without extras; a "0000" result shows the uploading
     * label and refreshes the history with type "04".
     */
    private fun requestUpload(logid: String) {
        DebugMsg.d(logTag, "requestUpload logid: $logid")
        ProgressDialogUtility.showProgressDialog(this, this, "")
        var requestUpload =
            getString(R.string.request_upload_video_to_cloud)
        requestUpload =
            String.format(requestUpload, RequestHelper.getDefaultServerUrl())
        val body: MutableMap<String, String> = java.util.HashMap()
        body["logId"] = logid
        val param = JsonUtil.mapToJsonString(body)
        RequestHelper.requestSgw(
            "shock.video_upload",
            requestUpload,
            param,
            "POST",
            this, null,
            mainHandler
        )
    }

    /**
     * Treats a video as downloaded only when a file with that name exists under fullPath and its
     * length equals the size fetched for that camera. Example: a 5,000,000 byte front file with
     * frontFileSize 5,000,000 returns true; with frontFileSize still 0 it returns false. An empty
     * name or a missing directory returns false.
     */
    private fun isFileDownloaded(fileUrl: String, type: String): Boolean {
        if (fileUrl.isEmpty()) {
            return false
        }
        val path = File(fullPath)
        if (!path.exists()) {
            return false
        }
        val file = File(path.toString() + "/" + fileUrl)

        if (file.exists()) {
            if (TextUtils.equals(type, "01")) {
                if (file.length() == frontFileSize) {
                    return true
                }
            } else if (TextUtils.equals(type, "02")) {
                if (file.length() == rearFileSize) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Redraws all event details from shockImageEntries[0]: address, title and icon, time, size
     * checks, channel, map marker and uploading label, then may schedule a thumbnail retry. It
     * runs from the map-ready callback for non-push launches, from history responses of type "03"
     * and "04", and after a player activity returns.
     */
    private fun updateDisplay() {
        if (shockImageEntries.isNotEmpty()) {
            shockImageEntries[0].let { entry ->
                val addr = entry.get("addr")
                var channel = entry.get("channelNum")


                binding.tvImpactAlertAddress.text = addr
                iconType = shockImageEntries[0].get("iconType")
                when (iconType) {
                    "01" -> {
                        binding.layoutTitle.tvTitle.text =
                            getString(R.string.setting_push_bump_drive)
                        binding.ivIconType.setImageResource(R.drawable.img_list_bigshock)
                    }
                    "03" -> {
                        binding.layoutTitle.tvTitle.text =
                            getString(R.string.setting_push_sos_regist)
                        binding.ivIconType.setImageResource(R.drawable.img_list_sos)
                    }
                    else -> {
                        binding.layoutTitle.tvTitle.text = getString(R.string.setting_push_shock)
                        binding.ivIconType.setImageResource(R.drawable.img_list_shock)
                    }
                }


                // The time is parsed from yyyyMMddHHmmss, reformatted with Locale.US into a date,
                // an AM/PM marker and hh:mm, placed into the live_time resource, then split on ":
                // " into label and value. The time part has only a bare colon, so the split
                // happens only at a ": " in the resource text; without one the whole text becomes
                // the label and the value is empty.
                val time = getString(
                    R.string.live_time,
                    TimeUtility.convertToLocaleString(
                        TimeUtility.convertToDate(shockImageEntries[0].get("time"),
                            "yyyyMMddHHmmss"),
                        "yyyy-MM-dd aa hh:mm", Locale.US
                    )
                ).split(": ")

                val label = time.first()
                val timeValue = time.getOrNull(1) ?: ""

                binding.tvImpactAlertTimeLabel.text = "$label: "
                binding.tvImpactAlertTime.text = timeValue

                var urlForward = shockImageEntries[0].get("dataUrlForward")
                var urlBackward = shockImageEntries[0].get("dataUrlBackward")

                if (urlForward.isEmpty().not()) {
                    checkDownloadSize(
                        shockImageEntries[0].get("dataUrlForward"), "01"
                    )
                }

                if (urlBackward.isEmpty().not()) {
                    checkDownloadSize(
                        shockImageEntries[0].get("dataUrlBackward"), "02"
                    )
                }

                // Set before showMapMarker and updateUploadingLabel so the label logic and the
                // retry check below use this event's channel count.
                mCamChannel = channel

                var frontThumbUrl = shockImageEntries[0].get("thumbUrlForward")
                var rearThumbUrl = shockImageEntries[0].get("thumbUrlBackward")


                // A non-empty address selects thumbnail mode; with no address only the pin is
                // shown, whatever thumbnails exist.
                if (shockImageEntries[0].get("addr").isNotEmpty()) {
                    val imageMap = HashMap<Int, String>().apply {
                        put(IMAGE_FRONT, frontThumbUrl)
                        put(IMAGE_REAR, rearThumbUrl)
                    }
                    this@ImpactAlertMapActivity.showMapMarker(TYPE_LTE_IMAGE, imageMap)
                } else {
                    this@ImpactAlertMapActivity.showMapMarker(TYPE_NONE_IMAGE, null)
                }

                updateUploadingLabel()
                // Retry the history request while thumbnails are still missing, at most retryLimit times
                if ((frontThumbUrl.isNullOrEmpty() || (mCamChannel == "2" && rearThumbUrl.isNullOrEmpty())) && historyLoaded && retryCount < retryLimit) {
                    // Example: two channels with an empty rear thumbnail after a response give at
                    // most 6 requests, 5 seconds apart; retryCount is never reset, so the limit
                    // covers the activity's lifetime. Before the first history response
                    // historyLoaded is false and nothing is scheduled.
                    mainHandler.postDelayed(retryRunnable, retryDelayMs)
                    retryCount++
                }
            }
        }
    }

    /**
     * Becomes true on the first history response, whatever its result code, and stays true.
     */
    private var historyLoaded = false
    private val retryDelayMs = 5000L
    private val retryLimit = 6
    private var regionalLimit = if (Utility.isFCA()) 10 else 5
    private var retryCount = 0
    /**
     * Each retry requests type "04", whose successful response calls updateDisplay, which may post
     * the next retry; onDestroy removes pending runs.
     */
    private val retryRunnable = Runnable {
        requestHistoryImage("04")
    }

    /**
     * Callers pass "01" or "02" from thumbnail taps and "04" for refreshes; nothing is sent when
     * uuid is empty.
     */
    private fun requestHistoryImage(type: String) {
        if (uuid.isNotEmpty()) {
            updateHistoryData(logId ?: "", type)
        }
    }

    /**
     * Same endpoint as requestHistoryDetail but tagged with the caller's type, which decides in
     * onListCompleted whether the response continues a video tap or redraws the screen.
     */
    private fun updateHistoryData(logid: String, cameraType: String) {
        DebugMsg.d(logTag, "updateHistoryData 1  logid: $logid")
        ProgressDialogUtility.showProgressDialog(this, this, "")
        var requestShockFrontImage =
            getString(R.string.request_blackboxes_shock_history_image)
        requestShockFrontImage = String.format(
            requestShockFrontImage, RequestHelper.getDefaultServerUrl(),
            logid
        )
        val extras = HashMap<String, String>()
        extras["type"] = cameraType
        RequestHelper.requestSgw(
            "blackboxes.shock.history.image",
            requestShockFrontImage,
            null,
            "GET",
            this, extras, mainHandler
        )
    }

    private fun setupButtons() {
        // The share button calls shareLocation, which shares the stored event coordinates.
        binding.ivShare.setOnClickListener {
            shareLocation()
        }
        binding.ivLocation.setOnClickListener {
            // While the flag is set, the camera-move listener leaves the info window open. It is
            // cleared when the camera move ends.
            locationTapping = true
            showInfoWindow()
        }
    }

    /**
     * Wires the map view and the info window manager; mapView.onCreate receives the saved state
     * before getMapAsync, and the manager is attached to the touch-intercepting container that
     * holds the map.
     */
    private fun initLayout(savedInstanceState: Bundle?) {

        mapView = findViewById<View>(R.id.mv_map_fragment) as MapView
        mapView?.onCreate(savedInstanceState)
        val mapViewContainer =
            findViewById<View>(R.id.fl_map_view_container) as TouchInterceptFrameLayout

        infoWindowManager = InfoWindowManager(supportFragmentManager).also {
            it.onParentViewCreated(mapViewContainer, savedInstanceState)
        }

        // Hands the map to the info window manager, installs the camera listener and UI settings,
        // and for non-push launches draws the event from the launch data.
        mapView?.getMapAsync { map ->
            infoWindowManager.onMapReady(map)
            googleMap = map


            // The listener hides the window on a camera move unless locationTapping marks the move
            // as coming from the location button.
            googleMap?.let { googleMap ->
                //카메라 조작시 infowindow 닫음
                googleMap.setOnCameraMoveStartedListener { _ ->
                    infoWindow?.let { window ->
                        if (infoWindowManager.isOpen && !locationTapping) {
                            infoWindowManager.hide(window, true)
                        }

                    }
                }
            }

            // Toolbar, compass, tilt and rotation gestures are turned off, which keeps the map
            // north-up and flat.
            map.uiSettings.isMapToolbarEnabled = false
            map.uiSettings.isCompassEnabled = false
            map.uiSettings.isTiltGesturesEnabled = false
            map.uiSettings.isCompassEnabled = false
            map.uiSettings.isRotateGesturesEnabled = false
            // Push launches wait for the history response, which calls updateDisplay itself.
            if (fromActivity != "push") {
                updateDisplay()
            }

            // Marker clicks are consumed so the default behavior does not occur.
            map.setOnMarkerClickListener { _ ->
                true
            }

            // Map clicks are ignored.
            map.setOnMapClickListener { _ ->

            }
        }
    }

    private fun shareLocation() {
        shareCarLocation()
    }

    /**
     * Builds a CustomDialog for the given key and shows it with that key as its fragment tag; the
     * shared button listener dispatches on that tag. A key with no case shows a dialog on which
     * setTypeWithData was never called.
     */
    private fun showDialog(msg: String) {
        val dialog = CustomDialog()
        var message = ""
        var cancelText: String? = null
        var okText: String? = null
        var title: String? = null

        when (msg) {
            "app_share_sns" -> {
                //dialog for choose the share type
                val dialogTypes = ArrayList<String>()
                // Two list items with matching icons; the cancel text is the only button label.
                dialogTypes.add(resources.getString(R.string.share_car_video))
                dialogTypes.add(resources.getString(R.string.share_car_location))

                val dialogTypeImage = ArrayList<Int>()
                dialogTypeImage.add(R.drawable.icon_sns_video)
                dialogTypeImage.add(R.drawable.icon_sns_location)

                dialog.setTypeWithData(
                    CustomDialog.VIEW_TYPE_LIST,
                    "",
                    null,
                    dialogTypes,
                    dialogTypeImage,
                    null,
                    getString(R.string.cancel)
                )

            }


            "app_permission_reject" -> {
                // Offers to open the app settings after a permission was denied; only the right
                // button acts.
                message =
                    resources.getString(R.string.permission_deny) + "\n" + resources.getString(R.string.permission_setting)
                cancelText = resources.getString(R.string.no)
                okText = resources.getString(R.string.access_accept)
                title = ""
                dialog.setTypeWithData(
                    CustomDialog.DEFAULT_TEXTVIEW,
                    title,
                    message,
                    null,
                    cancelText,
                    okText
                )
            }

            "app_request_video_upload_layoutoud" -> {
                // Example: upReqCntFree 2 fills the remaining-count template with 2, shown in
                // parentheses on a second line.
                var count = getString(R.string.need_video_upload_to_cloud_no_count)
                var remainCount = getString(R.string.remain_count_per_month)
                remainCount = String.format(remainCount, upReqCntFree)
                message = "$count\n($remainCount)"
                cancelText = getString(R.string.no)
                okText = getString(R.string.yes)
                title = null
                dialog.setTypeWithData(
                    CustomDialog.DEFAULT_TEXTVIEW,
                    title,
                    message,
                    null,
                    cancelText,
                    okText
                )
            }

            "app_cant_video_play_download" -> {
                // Appends the monthly maximum upReqCntMax to the cannot-play message.
                var count = getString(R.string.cant_video_play_and_download)
                var remainCount = getString(R.string.count_per_month)
                remainCount = String.format(remainCount, upReqCntMax)
                message = "$count$remainCount"

                cancelText = null
                okText = getString(R.string.confirm)
                title = getString(R.string.notice)
                dialog.setTypeWithData(
                    CustomDialog.DEFAULT_TEXTVIEW,
                    title,
                    message,
                    null,
                    cancelText,
                    okText
                )
            }

            "app_cant_video_download" -> {
                message =
                    getString(R.string.cant_video_play_and_download)
                cancelText = null
                okText = getString(R.string.confirm)
                title = getString(R.string.notice)
                dialog.setTypeWithData(
                    CustomDialog.DEFAULT_TEXTVIEW,
                    title,
                    message,
                    null,
                    cancelText,
                    okText
                )
            }

            "app_video_download_fail" -> {
                message =
                    getString(R.string.could_file_upload_fail)
                cancelText = null
                okText = getString(R.string.confirm)
                title = getString(R.string.notice)
                dialog.setTypeWithData(
                    CustomDialog.DEFAULT_TEXTVIEW,
                    title,
                    message,
                    null,
                    cancelText,
                    okText
                )
            }

            "app_video_no_file" -> {
                message =
                    getString(R.string.upload_fail_no_file)
                cancelText = null
                okText = getString(R.string.confirm)
                title = getString(R.string.notice)
                dialog.setTypeWithData(
                    CustomDialog.DEFAULT_TEXTVIEW,
                    title,
                    message,
                    null,
                    cancelText,
                    okText
                )
            }

            "app_video_payment_over" -> {

                // Icon types "01" and "03" get the plain message; other types get the monthly
                // maximum appended.
                if (iconType == "03" || iconType == "01") {
                    message =
                        resources.getString(R.string.cant_video_play_and_download)
                } else {
                    message =
                        resources.getString(R.string.cant_video_play_and_download)
                    var remainCount = getString(R.string.count_per_month)
                    remainCount = String.format(remainCount, upReqCntMax)
                    message += remainCount
                }


                cancelText = null
                okText = getString(R.string.confirm)
                title = getString(R.string.notice)
                dialog.setTypeWithData(
                    CustomDialog.DEFAULT_TEXTVIEW,
                    title,
                    message,
                    null,
                    cancelText,
                    okText
                )
            }
        }
        // One listener handles every dialog; it dismisses first and then acts according to the tag
        // set in dialog.show.
        dialog.setBtnListener(object : ICustomDialogBtnListener {
            override fun onDialogBtnClick(
                customDialog: CustomDialog,
                buttonType: Int, checked: Boolean, position: Int,
                items: ArrayList<String>?
            ) {
                customDialog.dismiss()

                when {
                    customDialog.tag == "app_share_sns" -> {
                        DebugMsg.d(logTag, "Shard Car Location")
                        shareCarLocation()
                    }

                    customDialog.tag == "app_permission_reject" -> {
                        // The right button is the only button value acted on in these dialogs.
                        if (buttonType == CustomDialog.BTN_TYPE_RIGHT) {
                            goAppSetting()
                        }
                    }

                    customDialog.tag == "app_request_video_upload_layoutoud" -> {
                        if (buttonType == CustomDialog.BTN_TYPE_RIGHT) {
                            // A confirmed upload proceeds only when batteryStatus is "01"; any
                            // other value shows the toast Utility.getSuspendToast returns for it.
                            if (TextUtils.equals(batteryStatus, "01")) {
                                requestUpload(logId ?: "")
                            } else {
                                Utility.showToast(
                                    this@ImpactAlertMapActivity,
                                    Utility.getSuspendToast(batteryStatus)
                                )
                            }
                        }
                    }

                    customDialog.tag == "app_cant_video_play_download" -> {
                    }

                    customDialog.tag == "app_cant_video_download" -> {
                    }
                }
            }
        })
        dialog.show(supportFragmentManager, msg)

    }


    /**
     * Connected when the merged camera state is "C" or the launch extras said "Y". Example: two
     * channels with front "U" and rear "C" merge to "C" and count as connected.
     */
    private fun isDeviceConnected(): Boolean {
        if (getCameraState() == "C") {
            return true
        }
        if (deviceConnection == "Y") {
            return true
        }
        return false
    }

    /**
     * Handles a tap on the front or rear thumbnail. A video not yet on disk, with the dashcam
     * connected, either shows the limit dialog when the count equals the maximum or requests the
     * history with that camera's type, whose response goes to handleDownloadState; when
     * disconnected a toast is shown. A downloaded video opens the player in "file" mode. Other
     * views create no intent, so nothing starts.
     */
    override fun onShockClick(view: View?, listener: IStateChangeListener) {
        var fileName = ""
        var fileUrl = ""
        var cameraType = ""
        var intent: Intent? = null
        when (view?.id) {
            R.id.iv_shock_front_image -> {
                fileName = shockImageEntries[0].get("fileNameForward")
                fileUrl = shockImageEntries[0].get("dataUrlForward")
                intent = Intent(this, ExoPlayerActivity::class.java)
                cameraType = "01"
                // fileName is the name looked for under fullPath.
                if (!isFileDownloaded(fileName, cameraType)) {
                    if (isDeviceConnected()) {
                        // Only equality shows the limit dialog; any other count requests the
                        // history.
                        if (downCntForward == downCntForwardMax)
                            showDialog("app_cant_video_download")
                        else
                            requestHistoryImage(cameraType)
                    } else {
                        Utility.showToast(this, getString(R.string.check_dashcam_connection))
                    }
                    return
                } else {
                    intent.putExtra(
                        ShockImageActivity.INTENT_KEY_CALL_VIDEO_URL,
                        fileUrl
                    )
                    intent.putExtra(
                        ShockImageActivity.INTENT_KEY_CALL_VIDEO_PLAY_TYPE,
                        "file"
                    )
                    intent.putExtra(
                        ShockImageActivity.INTENT_KEY_CALL_VIDEO_FILE_NAME,
                        fileName
                    )
                    // fullPath ends with a separator, so appending the name gives the file path.
                    intent.putExtra(
                        ShockImageActivity.INTENT_KEY_CALL_VIDEO_FILE_PATH,
                        fullPath + fileName
                    )
                    intent.putExtra("seq", logId)
                    intent.putExtra("downCount", downCntForward)

                }
            }

            R.id.iv_shock_rear_image -> {
                fileName = shockImageEntries[0].get("fileNameRear")
                fileUrl = shockImageEntries[0].get("dataUrlBackward")
                intent = Intent(this, ExoPlayerActivity::class.java)
                cameraType = "02"
                if (!isFileDownloaded(fileName, cameraType)) {

                    if (isDeviceConnected()) {
                        if (downCntBackward == downCntForwardMax)
                            showDialog("app_cant_video_download")
                        else
                            requestHistoryImage(cameraType)
                    } else {
                        Utility.showToast(this, getString(R.string.check_dashcam_connection))
                    }
                    return
                } else {
                    intent.putExtra(
                        ShockImageActivity.INTENT_KEY_CALL_VIDEO_URL,
                        fileUrl
                    )
                    intent.putExtra(
                        ShockImageActivity.INTENT_KEY_CALL_VIDEO_PLAY_TYPE,
                        "file"
                    )
                    intent.putExtra(
                        ShockImageActivity.INTENT_KEY_CALL_VIDEO_FILE_NAME,
                        fileName
                    )
                    intent.putExtra(
                        ShockImageActivity.INTENT_KEY_CALL_VIDEO_FILE_PATH,
                        fullPath + fileName
                    )
                    intent.putExtra("seq", logId)
                    intent.putExtra("downCount", downCntBackward)

                }
            }

            else -> {
            }
        }

        // Extras common to both cameras are added here; the player returns to onActivityResult,
        // which redraws the screen.
        intent?.also {

            it.putExtra("downMaxCount", downCntForwardMax)
            it.putExtra("cameraType", cameraType)
            startActivityForResult(it, requestCode)
        }

    }

    /**
     * Opens the player in "web" mode with the server URL; "01" selects the front video and any
     * other value, including null, the rear one. Called after a successful download count update,
     * so the count extras carry the values that response just set.
     */
    private fun playVideo(cameraType: String?) {
        var fileUrl = ""
        var fileName = ""
        if (TextUtils.equals(cameraType, "01")) {
            fileUrl = shockImageEntries[0].get("dataUrlForward")
            fileName = shockImageEntries[0].get("fileNameForward")
        } else {
            fileUrl = shockImageEntries[0].get("dataUrlBackward")
            fileName = shockImageEntries[0].get("fileNameRear")
        }

        var intent: Intent? = null
        intent = Intent(this, ExoPlayerActivity::class.java)
        intent.putExtra(ShockImageActivity.INTENT_KEY_CALL_VIDEO_URL, fileUrl)
        intent.putExtra(
            ShockImageActivity.INTENT_KEY_CALL_VIDEO_PLAY_TYPE,
            "web"
        )
        intent.putExtra(ShockImageActivity.INTENT_KEY_CALL_VIDEO_FILE_NAME, fileName)
        intent.putExtra("seq", logId)
        intent.putExtra("downCount", if (TextUtils.equals(cameraType, "01")) downCntForward else downCntBackward)
        intent.putExtra("downMaxCount", downCntForwardMax)
        intent.putExtra("cameraType", cameraType)

        startActivityForResult(intent, this.requestCode)

    }

    /**
     * Listens for the in-app result and logout broadcasts registered in onCreate.
     */
    private inner class ActionBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            action?.also {
                if (it == "com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT") {
                    val code = intent.getStringExtra("code")
                    // Any of these six result codes triggers a fresh detail request with type "03"
                    // so the screen reflects the new state; other codes are ignored.
                    if (TextUtils.equals(code, "10002") ||
                        TextUtils.equals(code, "10051") ||
                        TextUtils.equals(code, "10052") ||
                        TextUtils.equals(code, "10006") ||
                        TextUtils.equals(code, "10053") ||
                        TextUtils.equals(code, "10054")
                    ) {
                        if (uuid.length > 0) {
                            requestHistoryDetail(logId ?: "")
                        }

                    }

                } else if (it == "com.pritabex.dashcamconnected.ACTION_LOGOUT") {
                    // Logout closes this screen; onListCompleted sends the same action itself when
                    // a response returns "2401".
                    finish()
                }
            }
        }
    }


    /**
     * Event log id from the launch intent; call sites substitute an empty string while it is null.
     */
    private var logId: String? = null
    companion object {

        private val logTag = ImpactAlertMapActivity::class.java.simpleName
        /**
         * Of the display modes, this file passes only TYPE_NONE_IMAGE and TYPE_LTE_IMAGE to
         * showMapMarker.
         */
        const val TYPE_NONE_IMAGE: Int = 1 //이미지 없음 default 1
        const val TYPE_EXIST_IMAGE: Int = 2 //앞 or 뒤쪽 이미지 중에 하나 존재
        const val TYPE_EXIST_IMAGE_FRONT: Int = 3 //앞쪽 이미지 중에 하나 존재
        const val TYPE_EXIST_IMAGE_FRONT_REAR: Int = 4// 앞쪽 뒤쪽 이미지 모두 존재
        /**
         * Keys of the thumbnail map handed to ShockImageFragment.
         */
        const val IMAGE_FRONT: Int = 5
        const val IMAGE_REAR: Int = 6
        const val TYPE_LTE_IMAGE: Int = 7

        /**
         * Public downloads directory on external storage, resolved once when the class is loaded.
         */
        private val sDownloadDirectory: String =
            Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS
        private val pritabex = "/PritabexConnected/"
        private val connected = "/Connected/"

        /**
         * Folder where downloaded videos are looked for; the subfolder depends on Utility.isFCA()
         * and ends with "/" so file names can be appended directly.
         */
        var fullPath: String =
            sDownloadDirectory + if (Utility.isFCA()) connected else pritabex

    }

    private lateinit var downloadManager: DownloadManager
    /**
     * Charge code of the event, refreshed with the other fields from the extras or the history
     * response.
     */
    private var chargeCode: String? = null


    /**
     * Handles the results of the server requests.
     *
     * @param worker - the content list worker.
     * @param request - the content list request.
     */
    override fun onListCompleted(worker: AbstractContentListWorker, request: ContentListRequest) {

        // History responses set historyLoaded, then on code "0000" with a body copy the first body
        // item into the entry, derive file names, re-parse the counts and states, and continue by
        // request type: "01" and "02" go to handleDownloadState, "03" and "04" to updateDisplay.
        // Code "0000" with an empty body shows the fallback address.
        if (worker is ShockHistoryDataWorker) {
            historyLoaded = true
            var headerInfoList = worker.getHeaderInfo()
            var headerInfoEntry = headerInfoList?.get(0)
            var code = headerInfoEntry?.get("code")
            if (code == "0000") {
                val bodyList = worker.getBodyInfo()
                if (bodyList != null && bodyList.size > 0) {
                    var headerProperty: HashMap<String, String> = request.getHeaderProperty()
                    shockImageEntries[0].set("addr", bodyList[0].get("addr"))
                    shockImageEntries[0].set("time", bodyList[0].get("time"))
                    shockImageEntries[0].set("lat", bodyList[0].get("lat"))
                    shockImageEntries[0].set("lng", bodyList[0].get("lng"))
                    shockImageEntries[0].set("channelNum", bodyList[0].get("channelNum"))
                    shockImageEntries[0].set("chargeCode", bodyList[0].get("chargeCode"))
                    shockImageEntries[0].set("iconType", bodyList[0].get("iconType"))
                    shockImageEntries[0].set(
                        "thumbUrlForward",
                        bodyList[0].get("thumbUrlForward")
                    )
                    shockImageEntries[0].set(
                        "thumbUrlBackward",
                        bodyList[0].get("thumbUrlBackward")
                    )
                    shockImageEntries[0].set(
                        "dataUrlForward",
                        bodyList[0].get("dataUrlForward")
                    )
                    shockImageEntries[0].set(
                        "dataUrlBackward",
                        bodyList[0].get("dataUrlBackward")
                    )

                    // File names are the last path segment of the data URLs. Example:
                    // ".../event/clip.mp4" gives "clip.mp4", and an empty URL gives an empty name.
                    var fileNameForward =
                        shockImageEntries[0].get("dataUrlForward").split("/").last()
                    var fileNameRear =
                        shockImageEntries[0].get("dataUrlBackward").split("/").last()

                    shockImageEntries[0].set("fileNameForward", fileNameForward)
                    shockImageEntries[0].set("fileNameRear", fileNameRear)
                    shockImageEntries[0].set(
                        "stateForward",
                        bodyList[0].get("stateForward")
                    )
                    shockImageEntries[0].set(
                        "stateBackward",
                        bodyList[0].get("stateBackward")
                    )

                    shockImageEntries[0].set(
                        "downCntForward",
                        bodyList[0].get("downCntForward")
                    )
                    shockImageEntries[0].set(
                        "downCntBackward",
                        bodyList[0].get("downCntBackward")
                    )
                    shockImageEntries[0].set(
                        "downCntForwardMax",
                        bodyList[0].get("downCntForwardMax")
                    )
                    shockImageEntries[0].set(
                        "downCntBackwardMax",
                        bodyList[0].get("downCntBackwardMax")
                    )
                    shockImageEntries[0].set(
                        "upReqCntFree",
                        bodyList[0].get("upReqCntFree")
                    )
                    shockImageEntries[0].set("upReqCntMax", bodyList[0].get("upReqCntMax"))
                    shockImageEntries[0].set("sosCntLimit", bodyList[0].get("sosCntLimit"))
                    shockImageEntries[0].set(
                        "bigCollisionCntLimit",
                        bodyList[0].get("bigCollisionCntLimit")
                    )
                    // An empty value parses as 0; a non-empty value must be a decimal integer or
                    // toInt throws.
                    sosCntLimit = if (shockImageEntries[0].get("sosCntLimit").length > 0)
                        shockImageEntries[0].get("sosCntLimit").toInt() else 0
                    bigCollisionCntLimit =
                        if (shockImageEntries[0].get("bigCollisionCntLimit").length > 0)
                            shockImageEntries[0].get("bigCollisionCntLimit").toInt() else 0
                    upReqCntFree = if (shockImageEntries[0].get("upReqCntFree").length > 0)
                        shockImageEntries[0].get("upReqCntFree").toInt() else 0
                    upReqCntMax = if (shockImageEntries[0].get("upReqCntMax").length > 0)
                        shockImageEntries[0].get("upReqCntMax").toInt() else 0
                    downCntForwardMax =
                        if (shockImageEntries[0].get("downCntForwardMax").length > 0)
                            shockImageEntries[0].get("downCntForwardMax").toInt() else 0
                    downCntForward = if (shockImageEntries[0].get("downCntForward").length > 0)
                        shockImageEntries[0].get("downCntForward").toInt() else 0
                    downCntBackward = if (shockImageEntries[0].get("downCntBackward").length > 0)
                        shockImageEntries[0].get("downCntBackward").toInt() else 0
                    // The mirrored fields are refreshed so click handling and the uploading label
                    // see the server's latest states.
                    forwardState = shockImageEntries[0].get("stateForward")
                    backwardState = shockImageEntries[0].get("stateBackward")

                    iconType = shockImageEntries[0].get("iconType")
                    chargeCode = shockImageEntries[0].get("chargeCode")

                    var requestType = headerProperty.get("type")
                    when (requestType) {
                        "01" -> {
                            handleDownloadState(requestType.toString())
                        }

                        "02" -> {
                            handleDownloadState(requestType.toString())
                        }

                        "03" -> {
                            updateDisplay()
                        }

                        "04" -> {
                            updateDisplay()
                        }
                    }
                } else {
                    binding.tvImpactAlertAddress.text =
                        getString(R.string.pritabex_address)
                }
            } else if (code == "2401") {
                // Clears stored preferences, broadcasts the logout action within this package, and
                // closes the screen; the upload and count branches handle "2401" the same way.
                SharedPreferenceUtil.clearSharedPreference(this)
                val intent = Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT")
                intent.setPackage(packageName)
                sendBroadcast(intent)
                finish()
            } else if (TextUtils.equals(code, "4003")) {
                val message = getString(R.string.toast_sending_wait)
                Utility.showToast(this, message)
            } else {
                // Shows the server message, or "error: " plus the code when the message is empty;
                // no toast appears when the header has no message.
                var headerInfoList = worker.getHeaderInfo()
                var headerInfoEntry = headerInfoList?.get(0)
                var message = headerInfoEntry?.get("message")
                if (message != null) {
                    if (message.isEmpty()) {
                        message = "error: $code"
                    }
                    Utility.showToast(this, message)
                }
            }
            ProgressDialogUtility.dismissProgressDialog()
        } else if (worker is UploadVideoWorker) {
            var headerInfoList = worker.getHeaderInfo()
            var headerInfoEntry = headerInfoList?.get(0)
            var code = headerInfoEntry?.get("code")
            // On success the label is shown right away, before the refreshed history reports the
            // new state.
            if (code == "0000") {
                binding.tvImpactAlertUploading.setVisibility(View.VISIBLE)
                requestHistoryImage("04")
            } else if (code == "2401") {
                SharedPreferenceUtil.clearSharedPreference(this)
                val intent = Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT")
                intent.setPackage(packageName)
                sendBroadcast(intent)
                finish()
            } else if (TextUtils.equals(code, "4003")) {
                val message = getString(R.string.toast_sending_wait)
                Utility.showToast(this, message)
            } else {
                var headerInfoList = worker.getHeaderInfo()
                var headerInfoEntry = headerInfoList?.get(0)
                var message = headerInfoEntry?.get("message")
                if (message != null) {
                    if (message.isEmpty()) {
                        message = "error: $code"
                    }
                    Utility.showToast(this, message)
                }
            }
        } else if (worker is DownloadCountUpdateWorker) {
            var headerInfoList = worker.headerInfo
            var headerInfoEntry = headerInfoList?.get(0)
            val code = headerInfoEntry?.get("code")

            when (code) {
                "0000" -> {
                    downloadCountEntries.clear()
                    // The worker body has to be non-null for a "0000" result.
                    downloadCountEntries = worker.bodyInfo!!
                    var headerProperty: HashMap<String, String> = request.getHeaderProperty()

                    if (downloadCountEntries.isNotEmpty()) {
                        // maxDnCnt updates the shared maximum; then only the tapped camera's count
                        // and status are updated, chosen by the request type.
                        downCntForwardMax = downloadCountEntries[0].get("maxDnCnt").toInt()
                        if (TextUtils.equals(headerProperty.get("type"), "01")) {
                            downCntForward = downloadCountEntries[0].get("frontCnt").toInt()
                            forwardState = downloadCountEntries[0].get("frontStatus")

                        } else if (TextUtils.equals(headerProperty.get("type"), "02")) {
                            downCntBackward = downloadCountEntries[0].get("backCnt").toInt()
                            backwardState = downloadCountEntries[0].get("backStatus")
                        }
                    }

                    // Request types other than "01" or "02" start no playback.
                    var cameraType = headerProperty.get("type")
                    when (cameraType) {
                        "01" -> {
                            playVideo(cameraType.toString())
                        }

                        "02" -> {
                            playVideo(cameraType.toString())
                        }
                    }
                }

                "2401" -> {
                    SharedPreferenceUtil.clearSharedPreference(this)
                    val intent = Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT")
                    intent.setPackage(packageName)
                    sendBroadcast(intent)
                    finish()
                }

                else -> {
                    var headerInfoList = worker.headerInfo
                    var headerInfoEntry = headerInfoList?.get(0)
                    var message = headerInfoEntry?.get("message")
                    if (message != null) {
                        if (message.isEmpty()) {
                            message = "error: $code"
                        }
                        Utility.showToast(this, message)
                    }
                }
            }
        }
        ProgressDialogUtility.dismissProgressDialog()
    }

    /**
     * Decides what a tap on a not-yet-downloaded video does after a fresh history response, from
     * that camera's state: "P" payment dialog, "F" download-fail dialog, "U" wait toast, "T"
     * no-file toast. "C" and "R" request the download count, which leads to playback, except that
     * icon type "02" with an empty data URL offers upload instead, and "R" for other icon types
     * shows the wait toast. Any other state does nothing.
     */
    private fun handleDownloadState(requestType: String) {
        var camState = ""
        var urlForward = ""
        // Type "01" reads the front state and URL; any other type reads the rear ones.
        if (TextUtils.equals(requestType, "01")) {
            camState = shockImageEntries[0].get("stateForward")
            urlForward = shockImageEntries[0].get("dataUrlForward")
        } else {
            camState = shockImageEntries[0].get("stateBackward")
            urlForward = shockImageEntries[0].get("dataUrlBackward")
        }
        when (camState) {
            "P" -> {
                showDialog("app_video_payment_over")
                return
            }

            //파일 없음
            "F" -> {
                showDialog("app_video_download_fail")
                return
            }

            //전송중
            "U" -> {
                var msg = getString(R.string.toast_sending_wait)
                Utility.showToast(this, msg)
                return
            }

            //업로드 실패
            "T" -> {
                var msg = getString(R.string.upload_fail_no_file)
                Utility.showToast(this, msg)
                return
            }

            //연결됨 : 정상
            "C" -> {
                if (iconType == "02") {
                    if (urlForward.isEmpty()) {
                        //파일 존재하지 않다면 업로드가 가능하다.
                        showVideoUploadPrompt()
                        return
                    } else {
                        //파일 존재한다면 Count 조회 : requestType에 따라 동영상 파일 다운또는 플레이
                        requestDownloadCount(requestType)
                        return
                    }
                } else {
                    // Other icon types in state "C" go straight to the count request, whether or
                    // not a data URL exists.
                    requestDownloadCount(requestType)
                    return
                }
            }

            "R" -> {
                if (iconType == "02") {
                    if (urlForward.isEmpty()) {
                        //파일 존재하지 않다면 업로드가 가능하다.
                        showVideoUploadPrompt()
                        return
                    } else {
                        //파일 존재한다면 Count 조회 : requestType에 따라 동영상 파일 다운또는 플레이
                        requestDownloadCount(requestType)
                        return
                    }
                } else {
                    // Example: icon type "01" in state "R" shows the wait toast and requests
                    // nothing.
                    var msg = getString(R.string.toast_sending_wait)
                    Utility.showToast(this, msg)
                    return
                }
            }
        }
    }

    /**
     * Example: upReqCntFree 2 opens the upload request dialog; 0 opens the cannot-play dialog
     * showing upReqCntMax.
     */
    private fun showVideoUploadPrompt() {
        val msgCode =
            if (upReqCntFree > 0) "app_request_video_upload_layoutoud" else "app_cant_video_play_download"
        showDialog(msgCode)
    }

    /**
     * Failure callbacks only dismiss the progress dialog; the two network ones also show a network
     * error toast, and none of them schedules a retry.
     */
    override fun onListFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    override fun onSessionExpired(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    override fun onNetworkBlock(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this, getString(R.string.network_error))
    }

    override fun onNetworkFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this, getString(R.string.network_error))
    }

    override fun onParsingException(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    /**
     * Redraws from the stored entry without a new request; this restarts the size checks and
     * rebuilds the marker and info window.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        updateDisplay()
    }

    /**
     * Sets up the views and the action receiver, then requests the event history.
     *
     * @param savedInstanceState - if the activity is being re-initialized after
     * previously being shut down then this Bundle contains the data it most
     * recently supplied in [.onSaveInstanceState].  <b><i>Note: Otherwise it is null.</i></b>
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImpactAlertMapBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Clears the app badge count when it is non-empty.
        if (!TextUtils.isEmpty(BadgeCountManager.getInstance().badgeCount)) {
            BadgeCountManager.getInstance().removeCount(applicationContext)
        }

        this.serverManager = ServerManager.getInstance(this)!!
        this.downloadManager =
            this.getSystemService(DOWNLOAD_SERVICE) as DownloadManager

        actionReceiver = ActionBroadcastReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT")
        intentFilter.addAction("com.pritabex.dashcamconnected.ACTION_LOGOUT")
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions; the logout
        // broadcasts sent here set this package so they still arrive.
        ContextCompat.registerReceiver(this, actionReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)

        //init titlebar
        setupTitleBar()
        // initLayout and loadIntentData both use the inflated binding; setupTitleBar runs before
        // them so the event title replaces the generic one.
        initLayout(savedInstanceState)
        loadIntentData()
        setupButtons()
        // Always refreshes the history with type "04", in addition to the "03" detail request a
        // push launch makes.
        requestHistoryImage("04")
    }


    /**
     * Unregisters the action receiver and releases the info window manager and the map.
     */
    override fun onDestroy() {

        // Removing the pending retry keeps a delayed history request from firing after the screen
        // is gone.
        unregisterReceiver(actionReceiver)
        infoWindowManager.onDestroy()
        mapView?.onDestroy()
        mainHandler.removeCallbacks(retryRunnable)
        super.onDestroy()
    }

    override fun onCancel(dialog: DialogInterface) {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val param: HashMap<String, Any?>? =
            RuntimePermissionUtil.getCallbackParam("PermissionUtil")
        if (param != null) {
            val actionName = param["actionName"].toString()
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (actionName == "STORAGE_FRONT") {
                    } else if (actionName == "STORAGE_REAR") {
                    }
                } else {
                    // A denied first permission shows the dialog that offers the app settings; a
                    // grant triggers no action for either storage action name.
                    showDialog("app_permission_reject")
                }
            }
        }
    }

    /**
     * Resume map on resume.
     */
    override fun onResume() {
        super.onResume()
        // MapView needs its host to forward lifecycle events; these overrides do so for resume,
        // pause, low memory and state saving.
        mapView?.onResume()
    }

    /**
     * Pause map on pause.
     */
    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }


    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    /**
     * Save State Instance for infowindow and mapview
     *
     * @param outState - another bundle mapView's State instance
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
        // Info window state is saved next to the map state so both can be restored from the bundle
        // given to onCreate.
        infoWindowManager.onSaveInstanceState(outState)
    }

}
