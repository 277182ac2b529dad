/*
 * Shows a user's recorded drives on a map in two modes: one day at a time as a scrollable list
 * with the chosen drive's route, or one month at a time as clustered markers, with a
 * year/month/day calendar that marks dates that have drives. Each user action sends a POST through
 * RequestHelper.requestSgw with this activity as the listener, and onListCompleted dispatches on
 * the worker type. Daily results fill the list and request the first drive's detail. Detail
 * results either draw the route or check for ADAS points before opening MyDriveDetailActivity,
 * monthly results feed the ClusterManager, and the full-date result rebuilds the calendar. The
 * selected date, the entry lists and the shared mDetailEntry are the state these paths read and
 * overwrite; googleMap and clusterManager exist only after onMapReady, which needs the MapView
 * created in initLayout first.
 */
package com.pritabex.dashcamconnected

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.ui.IconGenerator
import com.google.maps.android.ui.SquareTextView
import com.pritabex.dashcamconnected.databinding.ActivityMyDriveBinding
import com.pritabex.dashcamconnected.dialog.CustomDialog
import com.pritabex.dashcamconnected.network.controller.RequestHelper
import com.pritabex.dashcamconnected.network.controller.ServerManager
import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.MyDriveDailyEntry
import com.pritabex.dashcamconnected.network.entry.MyDriveDetailEntry
import com.pritabex.dashcamconnected.network.entry.MyDriveFullDateEntry
import com.pritabex.dashcamconnected.network.entry.MyDriveMonthlyEntry
import com.pritabex.dashcamconnected.network.listener.IContentListListener
import com.pritabex.dashcamconnected.network.worker.AbstractContentListWorker
import com.pritabex.dashcamconnected.network.worker.MyDriveDailyWorker
import com.pritabex.dashcamconnected.network.worker.MyDriveDetailWorker
import com.pritabex.dashcamconnected.network.worker.MyDriveFullDateWorker
import com.pritabex.dashcamconnected.network.worker.MyDriveMonthlyWorker
import com.pritabex.dashcamconnected.ui.consts.MetaCodeConsts
import com.pritabex.dashcamconnected.ui.data.CalendarDayList
import com.pritabex.dashcamconnected.ui.data.CalendarMonthList
import com.pritabex.dashcamconnected.ui.data.CalendarYearList
import com.pritabex.dashcamconnected.ui.data.MyDriveMonthlyItem
import com.pritabex.dashcamconnected.ui.recyclerview.MyDriveCalendarDayAdapter
import com.pritabex.dashcamconnected.ui.recyclerview.MyDriveCalendarMonthAdapter
import com.pritabex.dashcamconnected.ui.recyclerview.MyDriveCalendarYearAdapter
import com.pritabex.dashcamconnected.ui.recyclerview.MyDriveDailyViewAdapter
import com.pritabex.dashcamconnected.ui.recyclerview.MyDriveMonthlyViewAdapter
import com.pritabex.dashcamconnected.ui.recyclerview.RecyclerViewClickEvent
import com.pritabex.dashcamconnected.util.JsonUtil
import com.pritabex.dashcamconnected.util.MarkerClusterRenderer
import com.pritabex.dashcamconnected.util.ProgressDialogUtility
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.TimeUtility
import com.pritabex.dashcamconnected.util.Utility
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.HashMap
import java.util.Locale
import kotlin.UninitializedPropertyAccessException
import androidx.fragment.app.FragmentManager

/**
 * Implements IContentListListener so it can be passed as the listener of every request it sends,
 * and OnCancelListener so it can be handed to ProgressDialogUtility.showProgressDialog as its
 * second argument; its onCancel does nothing.
 */
class MyDriveActivity : BaseActivity(), IContentListListener,
    DialogInterface.OnCancelListener {

    private lateinit var binding: ActivityMyDriveBinding

    /**
     * Last successful daily list. Positions in dailyAdapter index into it, so list taps, scroll
     * handling and the ADAS check all look up drivingId by the same position; it stays null until
     * the first daily success.
     */
    private var dailyEntries: ArrayList<MyDriveDailyEntry>? = null
    /**
     * Last successful monthly list, turned into cluster items by showMonthlyClusters.
     */
    private var monthlyEntries: ArrayList<MyDriveMonthlyEntry>? = null
    /**
     * Dates that have drives, read by the three calendar builders through the YYYYMMDD and YYYYMM
     * keys; while it is null the builders leave their adapters untouched.
     */
    private var fullDateEntries: ArrayList<MyDriveFullDateEntry>? = null

    /**
     * Main-thread handler passed with every request and used to time the help popup.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var uuid: String? = null
    private var authToken: String = ""
    private val requestCodeRefresh = 1
    private var loginRequestCode: Int = 0
    /**
     * Request code that onActivityResult treats as a return from the detail screen; a RESULT_OK
     * for it reloads whichever tab is open.
     */
    public val requestCodeDetail = 2

    private lateinit var serverManager: ServerManager

    private lateinit var googleMap: GoogleMap
    private lateinit var clusterManager: ClusterManager<MyDriveMonthlyItem>

    internal lateinit var dailyAdapter: MyDriveDailyViewAdapter
    internal lateinit var monthlyAdapter: MyDriveMonthlyViewAdapter

    private lateinit var calendarDayAdapter: MyDriveCalendarDayAdapter
    private lateinit var calendarMonthAdapter: MyDriveCalendarMonthAdapter
    private lateinit var calendarYearAdapter: MyDriveCalendarYearAdapter

    /**
     * Created once in initHidePopupTask; the same instance is posted and removed, so
     * removeCallbacks finds the pending run.
     */
    private lateinit var hidePopupTask: Runnable

    private val defaultZoom = 15f
    /**
     * Selected calendar date with a 1-based month (3 for the third month), set first to today and
     * then to the first entry of each daily or monthly result.
     */
    private var selectedYear = 0
    private var selectedMonth = 0
    private var selectedDay = 0
    /**
     * Today as yyyyMMdd; todayYear, todayMonth and todayDay hold the unpadded parts as text.
     */
    private var todayDate = ""
    private var todayYear = ""
    private var todayMonth = ""
    private var todayDay = ""
    /**
     * Value of the mydrive_refresh request header; onListCompleted compares that header with "0"
     * to tell a route request from an ADAS check.
     */
    private val refreshFlag = "0"
    private lateinit var mapView: MapView
    private lateinit var routePolyline: Polyline
    private lateinit var polylineOptions: PolylineOptions
    /**
     * Starts at -1, meaning no item picked yet; a tap on the item at this position redraws the
     * route from mDetailEntry instead of requesting it again.
     */
    private var prePosition = -1    // Daily 탭에서 사용. 전에 있던 위치값
    /**
     * Rebuilt as a new list on every drawRoutePolyline call.
     */
    private lateinit var routePoints: ArrayList<LatLng>
    private lateinit var actionReceiver: ActionReceiver
    /**
     * Value of the date extra, sent as the first daily request date when present.
     */
    private var intentDate: String? = null

    private var clusterRenderer: MarkerClusterRenderer<MyDriveMonthlyItem>? = null
    private var clusterIconGenerator: IconGenerator? = null
    private var selectedClusterIconGenerator: IconGenerator? = null
    /**
     * Cluster marker currently drawn with the pressed icon, and the item count it shows, kept so
     * the next cluster tap can draw it back with the normal icon.
     */
    private var selectedClusterMarker: Marker? = null
    private var selectedClusterSize = 0

    /**
     * Whether the full-date list has been requested since the screen opened or since the last
     * return from the detail screen; daily and monthly successes request it only while this is
     * false.
     */
    private var fullDateLoaded = false

    companion object {
        /**
         * Held in the companion, so it is shared by all instances and outlives this activity. It
         * stays unset until the first detail response, which hasAdasData and the drawing methods
         * catch.
         */
        lateinit var mDetailEntry: ArrayList<MyDriveDetailEntry>
    }

    /*
    return: Boolean
    description: Detail에서 가져온 Entry 중 type 값이 있는 데이터가 1개라도 있으면 true를 반환. 없으면 false 반환
     */
    private fun hasAdasData(): Boolean {
        // Returns true at the first entry whose type is non-empty, so a single ADAS point is
        // enough; an empty list gives false, and the catch gives false when mDetailEntry has never
        // been assigned.
        return try {
            for (i in 0 until mDetailEntry.size) {
                if (mDetailEntry[i]["type"].isNotEmpty()) {
                    return true
                }
            }
            false
        } catch(e: UninitializedPropertyAccessException) {
            false
        }
    }

    /**
     * Read once in onCreate; a missing extra leaves intentDate null, which
     * requestListForSelectedDate replaces with today.
     */
    private fun readDateFromIntent() {
        intent?.let {
            intentDate = it.getStringExtra("date")
        }
    }


    /*
    description: 주행 경로 Polyline과 ADAS 마커 그려주기
     */
    private fun drawRoutePolyline() {
        try {
            // A fresh list each call, so points of an earlier drive are not carried into this
            // polyline.
            routePoints = ArrayList()
            routePoints.clear()

            polylineOptions = PolylineOptions().color(Color.parseColor("#4255a2")).width(defaultZoom)
            // Every detail entry becomes a route point in response order; entries with a non-empty
            // type also get an ADAS marker centred on the point, picked by getClusterIconRes. A
            // type that is not a whole number throws NumberFormatException, which the catch here
            // does not handle.
            for (i in mDetailEntry.indices) {
                val pos = LatLng(mDetailEntry[i]["lat"].toDouble(), mDetailEntry[i]["lng"].toDouble())
                routePoints.add(pos)

                val markerAdasType = mDetailEntry[i]["type"]
                if (markerAdasType.isNotEmpty()) {
                    googleMap.addMarker(MarkerOptions().position(pos).icon(BitmapDescriptorFactory.fromResource(getClusterIconRes(markerAdasType.toInt()))).anchor(0.5f, 0.5f))
                }
            }

            polylineOptions.addAll(routePoints)
            // The handle is kept in routePolyline; googleMap.clear in showDrivingRoute removes the
            // line from the map before the next route is drawn.
            routePolyline = googleMap.addPolyline(polylineOptions)
        } catch (e: UninitializedPropertyAccessException) {
            // 데이터 받고 맵이 초기화 전에 초기화 하는 상황을 방어

        }
    }


    /*
    description: 주행 경로 보여주기
     */
    private fun showDrivingRoute() {
        try {
            // Nothing is drawn for an empty detail list or before onMapReady has stored googleMap;
            // clear first removes the previous route, ADAS markers and cluster markers.
            if (mDetailEntry.size > 0 && ::googleMap.isInitialized && ::mapView.isInitialized) {
                googleMap.clear()

                // The first and last entries are the start and arrival points, so a one-entry
                // drive puts both markers on the same spot. A zIndex of 1 keeps them above the
                // ADAS markers added later with the default zIndex of 0.
                var startPosition: LatLng = LatLng(mDetailEntry[0]["lat"].toDouble(), mDetailEntry[0]["lng"].toDouble())
                var endPosition: LatLng = LatLng(mDetailEntry[mDetailEntry.size -1 ]["lat"].toDouble(), mDetailEntry[mDetailEntry.size -1]["lng"].toDouble())

                googleMap.addMarker(MarkerOptions().position(startPosition).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_start)).zIndex(1f).anchor(0.5f, 0.95f))
                googleMap.addMarker(MarkerOptions().position(endPosition).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_arrival)).zIndex(1f).anchor(0.5f, 0.95f))


                val routePoints = ArrayList<LatLng>().apply{
                    for (i in mDetailEntry.indices) {
                        this.add(LatLng(mDetailEntry[i]["lat"].toDouble(), mDetailEntry[i]["lng"].toDouble()))
                    }
                }
                // Bounds that take in every route point, so the camera fits the whole drive.
                val builder = LatLngBounds.builder()
                for (i in 0 until routePoints.size) builder.include(routePoints[i])

                // The start icon is decoded only for its height. Padding by that height on each
                // side, plus 30 px at the top, keeps markers anchored near their bottom edge
                // inside the view while the camera fits the bounds; the padding is reset right
                // after the move so later camera changes use the full map.
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = false
                val bmImg: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_start, options)
                googleMap.setPadding(bmImg.height, bmImg.height + 30, bmImg.height, bmImg.height)

                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 0))
                googleMap.setPadding(0, 0, 0, 0)

                // Sets the zoom cap to 18 after the fit; onCameraMoveStarted sets it back to 19 as
                // soon as the camera starts moving.
                googleMap.setMaxZoomPreference(18f)

                // drawRoutePolyline reads mDetailEntry again to add the line and the ADAS markers
                // on the cleared map.
                drawRoutePolyline()
            }
        } catch (e: UninitializedPropertyAccessException) {
            // 데이터 받고 맵이 초기화 전에 초기화 하는 상황을 방어
        }
    }


    /**
     * Needs onMapReady to have run, since googleMap is lateinit.
     */
    private fun clearMap() {
        googleMap.clear()
    }


    /*
    description: 맵에 클러스터링 반영
     */
    private fun showMonthlyClusters() {
        monthlyEntries?.let {
            // Runs only with a non-empty monthly list and a ready map, so a response that arrives
            // before onMapReady draws nothing.
            if (it.size > 0 && ::googleMap.isInitialized && ::mapView.isInitialized) {
                googleMap.clear()

                // Set on every call, replacing the earlier listener; the it inside is the tapped
                // cluster, not the monthly list.
                clusterManager.setOnClusterClickListener {
                    onClusterClicked(this, it)
                }

                // Items of the previous month are removed before the new ones are added, so
                // clusters never mix two months.
                clusterManager.clearItems()
                val list = ArrayList<LatLng>()

                // One MyDriveMonthlyItem per entry, carrying the position and the drive fields
                // that onClusterClicked later turns back into list entries.
                for (i in monthlyEntries!!.indices) {
                    val pos = LatLng(monthlyEntries!![i]["lat"].toDouble(), monthlyEntries!![i]["lng"].toDouble())
                    val markerItem = MyDriveMonthlyItem(pos,
                        monthlyEntries!![i]["drivingId"],
                        monthlyEntries!![i]["day"],
                        monthlyEntries!![i]["startTime"],
                        monthlyEntries!![i]["endTime"],
                        monthlyEntries!![i]["timeRange"])

                    clusterManager.addItem(markerItem)
                    list.add(pos)
                }
                clusterManager.cluster()    // 한번만 호출해도 화면 카메라 이동 완료할때 알아서 업데이트 해줌

                //////////////// 클러스터링 되는 주행 마커들이 모두 보이도록 카메라 줌 & 이동
                val builder = LatLngBounds.builder()
                for (i in list.indices) builder.include(list[i])

                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = false
                // The numbered cluster background is decoded for its height; that height pads
                // left, right and bottom and twice that pads the top, so cluster icons near the
                // edge stay in view after the fit.
                val bmImg: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_nunbering_bg, options)
                googleMap.setPadding(bmImg.height, bmImg.height + bmImg.height, bmImg.height, bmImg.height)

                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 0))
                googleMap.setPadding(0, 0, 0, 0)

                googleMap.setMaxZoomPreference(18f)
            }
        }
    }


    // 선택한 클러스터를 강조하고 그 클러스터의 주행 목록을 보여줌
    private fun onClusterClicked(context: MyDriveActivity, cluster: Cluster<MyDriveMonthlyItem>): Boolean {
        // After showMonthlyView the monthly list and count stay hidden until a cluster is tapped;
        // the guideline at 0.6 gives the list the lower part of the screen.
        binding.groupMyDriveDailyCount.visibility = View.VISIBLE
        binding.rvDriveListMonthly.visibility = View.VISIBLE   // 클러스터마커 클릭전 MyDrive data view가 숨겨진 상태.
        binding.guidelineBottom.setGuidelinePercent(0.6f)

        /////////// 클러스터 아이콘 모양 및 색상변경
        if (clusterRenderer!!.isChanged()) selectedClusterMarker = null

        // init
        clusterIconGenerator ?: run {
            // Both generators are created on the first tap and reused on later ones.
            clusterIconGenerator = IconGenerator(context)
        }

        selectedClusterIconGenerator ?: run  {
            selectedClusterIconGenerator = IconGenerator(context)
            selectedClusterIconGenerator!!.setContentView(createClusterIconView(context))
        }

        // 변경
        selectedClusterMarker?.run {
            // The previously pressed marker gets the normal content view, text style, background
            // and its stored item count back. A failing icon build is printed and leaves that
            // marker as it was.
            clusterIconGenerator?.setContentView(createClusterIconView(context))
            clusterIconGenerator?.setTextAppearance(R.style.clusterIconText)
            clusterIconGenerator?.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_nunbering_bg))
            try {
                val bitmap: Bitmap? = clusterIconGenerator?.makeIcon(selectedClusterSize.toString())
                setIcon(
                    if (clusterIconGenerator != null && bitmap != null) {
                        BitmapDescriptorFactory.fromBitmap(bitmap)
                    } else {
                        null
                    }
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The pressed style is applied again on every tap, then the marker the renderer currently
        // draws for this cluster gets it with the cluster's item count.
        selectedClusterIconGenerator?.setContentView(createClusterIconView(context))
        selectedClusterIconGenerator?.setTextAppearance(R.style.clusterIconSelectedText)
        selectedClusterIconGenerator?.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_nunbering_press_bg))

        // getMarker can give null when the renderer has no marker for this cluster; then no icon
        // changes and selectedClusterMarker becomes null.
        val selctedMarker = clusterRenderer?.getMarker(cluster)
        selctedMarker?.run {
            try {
                val bitmap: Bitmap? = selectedClusterIconGenerator?.makeIcon(cluster.items.size.toString())
                setIcon(
                    if (selectedClusterIconGenerator != null && bitmap != null) {
                        BitmapDescriptorFactory.fromBitmap(bitmap)
                    } else {
                        null
                    }
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Remembered so the next tap can restore this marker; onClusterChanged(false) is then
        // passed to the renderer, whose isChanged is read at the top of the next tap to drop a
        // stale marker.
        selectedClusterMarker = selctedMarker
        selectedClusterSize = cluster.items.size
        clusterRenderer!!.onClusterChanged(false)


        ///////////// 주행 count text 변경
        val ownCount = cluster.items.size
        // Formats the count into the resource text and colours the first occurrence of its digits;
        // with 12 drives the span covers the two characters where 12 first appears in the message.
        val countMsg = getString(R.string.my_driving_history_count_msg)
        val message: String = java.lang.String.format(countMsg, ownCount)
        val countText = SpannableString(message)
        val startIndex = message.indexOf(ownCount.toString())
        countText.setSpan(ForegroundColorSpan(Color.rgb(66, 85, 162)), startIndex, startIndex + ownCount.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvMyDriveCount.setText(countText, TextView.BufferType.SPANNABLE)

        /////////////// 클러스터 개별 마커들 하나씩 가져와서 리스트 업데이트
        monthlyAdapter.clear()
        // The list is rebuilt from the cluster's items only; a field that is null on an item is
        // left unset on its entry.
        for(item in cluster.items) {
            val entry = MyDriveMonthlyEntry().apply {
                this["lat"] = item.position!!.latitude.toString()
                this["lng"] = item.position!!.longitude.toString()
                item.driveId?.let {
                    this["drivingId"] = it
                }
                item.date?.let {
                    this["day"] = it
                }
                item.startTime?.let {
                    this["startTime"] = it
                }
                item.endTime?.let {
                    this["endTime"] = it
                }
                item.time?.let {
                    this["timeRange"] = it
                }
            }

            monthlyAdapter.addItem(entry)
        }
        monthlyAdapter.notifyDataSetChanged()

        // Returning false tells ClusterManager the tap was not consumed, so the map's default
        // marker-tap handling still runs.
        return false
    }


    private fun onMapReady(context: MyDriveActivity, pos: LatLng, googleMap: GoogleMap) {
        // initMap can run again after failures, so each call replaces googleMap, clusterManager
        // and clusterRenderer and moves the camera back to pos at zoom 17.
        context.googleMap = googleMap

        // Any camera movement raises the zoom cap back to 19 after showDrivingRoute or
        // showMonthlyClusters set it to 18.
        googleMap.setOnCameraMoveStartedListener {
            onCameraMoveStarted(context, it)
        }
        
        context.googleMap.setMaxZoomPreference(19f)
        context.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 17f))

        googleMap.uiSettings.isMapToolbarEnabled = false
        googleMap.uiSettings.isCompassEnabled = false
        googleMap.uiSettings.isTiltGesturesEnabled = false
        googleMap.uiSettings.isCompassEnabled = false
        googleMap.uiSettings.isRotateGesturesEnabled = false

        context.googleMap.setOnMapClickListener {
            onMapClick(it)
        }

        // clusterManager and clusterRenderer exist only from here on; onDailyTabClicked and
        // onClusterClicked use them and need this to have run.
        clusterManager = ClusterManager(context, context.googleMap)
        clusterRenderer = MarkerClusterRenderer(context, context.googleMap, clusterManager)
        clusterManager.renderer = clusterRenderer
        // ClusterManager acts as the camera-idle listener, so clusters are recomputed when the
        // camera stops, and as the marker-click listener, so marker taps reach its cluster click
        // listener.
        context.googleMap.setOnCameraIdleListener(clusterManager)
        context.googleMap.setOnMarkerClickListener(clusterManager)
    }


    private fun onCameraMoveStarted(context: MyDriveActivity, it: Int) {
        context.googleMap.setMaxZoomPreference(19f)
    }


    private fun onMapClick(it: LatLng) {
    }


    private fun initHidePopupTask() {
        // Posted by onHelpClicked to run 3000 ms after the popup opens.
        hidePopupTask = Runnable {
            hideHelpPopup(this)
        }
    }


    private fun hideHelpPopup(context: MyDriveActivity) {
        // Checks the button state first, so a run after the popup was already closed by hand
        // changes nothing.
        if (binding.layoutTitle.ivButtonRightHelp.isSelected) {
            binding.tvMyDriveHelpPopup.visibility = View.GONE
            binding.layoutTitle.ivButtonRightHelp.isSelected = false
        }
    }


    private fun initTodayDate() {
        // Calendar.MONTH is 0-based, so 1 is added. Month 3 and day 5 give todayDate as the year
        // followed by 0305, while todayMonth and todayDay stay "3" and "5".
        val cal = Calendar.getInstance()
        todayYear = cal.get(Calendar.YEAR).toString()
        todayMonth = (cal.get(Calendar.MONTH) + 1).toString()
        todayDay = cal.get(Calendar.DAY_OF_MONTH).toString()

        selectedYear = cal.get(Calendar.YEAR)
        selectedMonth = (cal.get(Calendar.MONTH) + 1)
        selectedDay = cal.get(Calendar.DAY_OF_MONTH)

        todayDate = todayYear +
                (if (Integer.parseInt(todayMonth) < 10) {
                    "0" + todayMonth
                } else {
                    todayMonth
                }) + (if (Integer.parseInt(todayDay) < 10) {
            "0" + todayDay
        } else {
            todayDay
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A RESULT_OK for loginRequestCode rereads token and uuid from preferences and requests
        // the daily list again.
        if(requestCode == loginRequestCode && resultCode == Activity.RESULT_OK) {
            authToken = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1)
            uuid = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_UUID_CATM1)
            requestListForSelectedDate()
        }

        if (requestCode == requestCodeDetail && resultCode == Activity.RESULT_OK) {
            // Clearing fullDateLoaded makes the next successful daily or monthly response fetch
            // the full-date list again, so the calendar marks are rebuilt from a fresh list.
            fullDateLoaded = false 
            if (binding.tvMyDriveMonth.isSelected) { // Monthly 탭 선택
                showMonthlyView()
                requestMonthlyList(selectedYear, selectedMonth) // refresh with current monthly data
            } else {    // Daily 탭 선택
                showDailyView()
                requestDailyList(formatDate(selectedYear, selectedMonth, selectedDay)) // refresh with current date daily data
            }
        }
    }


    private fun getClusterIconRes(i: Int) : Int {
        // Any type other than 1, 10, 100 or 101, including 0, falls to ic_blue.
        return when (i) {
            1 -> {  // 차선변경(LUDW)
                R.drawable.icon_lc
            }
            10 -> {     // 전방추돌
                R.drawable.icon_fc
            }
            100 -> {    // 감속
                R.drawable.icon_speeddown
            }
            101 -> {    // 가속
                R.drawable.icon_speedup
            }
            else -> {   // 일반
                R.drawable.ic_blue
            }
        }
    }


    private fun initTitleBar() {
        // Back closes the screen, the help button toggles the popup and the calendar button
        // toggles the calendar panel.
        binding.layoutTitle.tvTitle.text = getString(R.string.my_driving)
        binding.layoutTitle.ivButtonLeft.visibility = View.VISIBLE
        binding.layoutTitle.ivButtonLeft.setImageResource(R.drawable.selector_back_btn)
        binding.layoutTitle.ivButtonLeft.setOnClickListener {
            onBackClicked(this, it)
        }

        binding.layoutTitle.ivButtonRightHelp.visibility = View.VISIBLE
        binding.layoutTitle.ivButtonRightHelp.setImageResource(R.drawable.selector_help_btn)
        binding.layoutTitle.ivButtonRightHelp.setOnClickListener {
            onHelpClicked(this, it)
        }

        binding.layoutTitle.ivButtonRight.visibility = View.VISIBLE
        binding.layoutTitle.ivButtonRight.setImageResource(R.drawable.selector_calender_btn)
        binding.layoutTitle.ivButtonRight.setOnClickListener {
            onCalendarClicked(this, it)
        }
    }


    // yyyyMMdd 형식의 날짜 문자열 생성
    private fun formatDate(year: Int, month: Int, day: Int) : String {
        // Month and day are 1-based here, unlike Calendar.MONTH; month 3 and day 12 give the year
        // followed by 0312.
        return year.toString() + (if (month < 10) "0$month" else month.toString()) + (if (day < 10) "0$day" else day.toString())
    }


    private fun createClusterIconView(context: Context?): SquareTextView {
        val clusterIcon = SquareTextView(context)
        clusterIcon.layoutParams =
            ViewGroup.LayoutParams(-2, -2)
        clusterIcon.setTextColor(ContextCompat.getColor(this, android.R.color.white))
        // IconGenerator.setContentView looks for a TextView with id amu_text to receive the text
        // given to makeIcon, so this id is required; -2 is WRAP_CONTENT for both sides.
        clusterIcon.id = R.id.amu_text
        // 12 dp in pixels, truncated to an Int: at density 2 the padding is 24 px.
        val twelveDpi = (12 * resources.displayMetrics.density)
            .toInt()
        clusterIcon.setPadding(twelveDpi, twelveDpi, twelveDpi, twelveDpi)

        return clusterIcon
    }


    private fun onBackClicked(context: MyDriveActivity, view: View) {
        finish()
    }


    private fun onHelpClicked(context: MyDriveActivity, view: View) {
        // Each opening posts hidePopupTask for 3000 ms later; closing removes every pending run of
        // it, so a close followed by a quick reopen does not hide the new popup early.
        context.binding.layoutTitle.ivButtonRightHelp.isSelected = !binding.layoutTitle.ivButtonRightHelp.isSelected
        if (binding.layoutTitle.ivButtonRightHelp.isSelected) {
            binding.tvMyDriveHelpPopup.visibility = View.VISIBLE
            mainHandler.postDelayed(hidePopupTask, 3000)
        } else {
            binding.tvMyDriveHelpPopup.visibility = View.GONE
            mainHandler.removeCallbacks(hidePopupTask)
        }
    }


    private fun onCalendarClicked(context: MyDriveActivity, view: View) {
        // Opening shows the year and month rows, and the day row only on the daily tab; closing
        // hides every row and selector list and clears the three toggles, so the next opening
        // shows no selector list.
        context.binding.layoutTitle.ivButtonRight.isSelected = !binding.layoutTitle.ivButtonRight.isSelected
        if (context.binding.layoutTitle.ivButtonRight.isSelected) {
            context.binding.groupLayoutCalendar.visibility = View.VISIBLE
            context.binding.groupViewMyDriveCalYears.visibility = View.VISIBLE
            context.binding.groupViewMyDriveCalMonths.visibility = View.VISIBLE
            if (context.binding.tvMyDriveMonth.isSelected) {
                context.binding.groupViewMyDriveCalDays.visibility = View.GONE
            } else {
                context.binding.groupViewMyDriveCalDays.visibility = View.VISIBLE
            }
        } else {
            context.binding.groupLayoutCalendar.visibility = View.GONE
            context.binding.groupViewMyDriveCalYears.visibility = View.GONE
            context.binding.groupViewMyDriveCalMonths.visibility = View.GONE
            context.binding.groupViewMyDriveCalDays.visibility = View.GONE
            context.binding.rvLayoutDaySelector.visibility = View.GONE
            context.binding.rvLayoutMonthSelector.visibility = View.GONE
            context.binding.rvLayoutYearSelector.visibility = View.GONE
            context.binding.tvMyDriveCalYears.isSelected = false
            context.binding.tvMyDriveCalMonths.isSelected = false
            context.binding.tvMyDriveCalDays.isSelected = false
        }
    }


    /**
     * Each builder does nothing while fullDateEntries is null, so this only has effect after a
     * full-date response.
     */
    private fun refreshCalendar() {
        buildYearCalendar(selectedYear)
        buildMonthCalendar(selectedYear, selectedMonth)
        buildDayCalendar(selectedYear, selectedMonth, selectedDay)
    }


    private fun buildDayCalendar(year: Int, month: Int, day: Int) {
        fullDateEntries?.run{
            // month is 1-based and GregorianCalendar takes 0-based months, hence month - 1;
            // maxDate is 30 for month 4 and 29 for month 2 of a leap year.
            val maxDate = GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)
            calendarDayAdapter.clear()
            for (i in 1..maxDate) {
                val dayItem = CalendarDayList()
                val cal = GregorianCalendar(year, month - 1, i)
                val weekDay = cal[Calendar.DAY_OF_WEEK]
                dayItem.date = i.toString()
                val stringRes = when (weekDay) {
                    Calendar.SUNDAY -> R.string.week_sun
                    Calendar.MONDAY -> R.string.week_mon
                    Calendar.TUESDAY -> R.string.week_tue
                    Calendar.WEDNESDAY -> R.string.week_wed
                    Calendar.THURSDAY -> R.string.week_thu
                    Calendar.FRIDAY -> R.string.week_fri
                    Calendar.SATURDAY -> R.string.week_sat
                    else -> null
                }
                stringRes?.let {
                    dayItem.week = getString(it)
                }

                // Each day is checked against every entry, so the work grows with days times
                // entries; a day gets isData when an entry's YYYYMMDD has the same year, month and
                // day.
                for (j in 0 until size) {
                    val date: Date? = TimeUtility.convertToDate(this[j]["YYYYMMDD"], "yyyyMMdd")
                    val yyyy = TimeUtility.convertToString(date, "yyyy")
                    val MM = TimeUtility.convertToString(date, "MM")
                    val dd = TimeUtility.convertToString(date, "dd")

                    if (year == Integer.parseInt(yyyy!!)) {
                        if (month == Integer.parseInt(MM!!)) {
                            if (i == Integer.parseInt(dd!!)) {
                                dayItem.isData = true
                            }
                        }
                    }
                }

                // The selected day's index is i - 1; if day is past maxDate, such as 31 in a
                // 30-day month, no item is selected.
                if (day == i) {
                    dayItem.isSelect = true
                    calendarDayAdapter.setSelected(i - 1)
                }

                calendarDayAdapter.addItem(dayItem)
            }

            calendarDayAdapter.notifyDataSetChanged()
        }
    }


    private fun buildMonthCalendar(year: Int, month: Int) {
        fullDateEntries?.run{
            calendarMonthAdapter.clear()
            // Always twelve items; a month gets isData when any entry's YYYYMM falls in year and
            // that month, and index i - 1 is selected for month.
            for (i in 1..12) {
                val monthItem = CalendarMonthList()
                monthItem.month = i.toString()
                for (j in 0 until size) {
                    val date: Date? = TimeUtility.convertToDate(this[j]["YYYYMM"], "yyyyMM")
                    val yyyy = TimeUtility.convertToString(date, "yyyy")
                    val MM = TimeUtility.convertToString(date, "MM")

                    if (year == Integer.parseInt(yyyy!!)) {
                        if (Integer.parseInt(monthItem.month) == Integer.parseInt(MM!!)) {
                            monthItem.isData = true
                        }
                    }
                }

                if (month == i) {
                    monthItem.isSelect = true
                    calendarMonthAdapter.setSelected(i - 1)
                }

                calendarMonthAdapter.addItem(monthItem)
            }

            calendarMonthAdapter.notifyDataSetChanged()
        }
    }


    private fun buildYearCalendar(year: Int) {
        fullDateEntries?.run {
            this@MyDriveActivity.calendarYearAdapter.clear()
            // Only two years are listed, counted from todayYear: index 0 is last year and index 1
            // this year. The year tap handler maps positions back the same way.
            for (i in 1 downTo 0) {
                val yearItem = CalendarYearList()
                yearItem.year = (Integer.parseInt(this@MyDriveActivity.todayYear) - i).toString()
                val fullSize: Int = size
                for (j in 0 until fullSize) {
                    val date: Date? = TimeUtility.convertToDate(this[j]["YYYYMM"], "yyyyMM")
                    val yyyy = TimeUtility.convertToString(date, "yyyy")

                    if (yearItem.year == yyyy) {
                        yearItem.isData = true
                    }
                }

                // Only the item equal to year is selected; a year outside these two leaves no
                // selection.
                if (year == Integer.parseInt(yearItem.year)) {
                    yearItem.isSelect = true
                    if (year == Integer.parseInt(this@MyDriveActivity.todayYear)) {
                        this@MyDriveActivity.calendarYearAdapter.setSelected(1)
                    } else {
                        this@MyDriveActivity.calendarYearAdapter.setSelected(0)
                    }
                }

                this@MyDriveActivity.calendarYearAdapter.addItem(yearItem)
            }

            this@MyDriveActivity.calendarYearAdapter.notifyDataSetChanged()
        }
    }


    private fun initLayout(savedInstanceState: Bundle?) {
        // Calendar rows and selector lists start hidden, and the screen opens on the daily tab.
        binding.tvMyDriveCalYears.text = todayYear

        binding.groupLayoutCalendar.visibility = View.GONE
        binding.groupViewMyDriveCalYears.visibility = View.GONE
        binding.groupViewMyDriveCalMonths.visibility = View.GONE
        binding.groupViewMyDriveCalDays.visibility = View.GONE
        binding.groupViewMyDriveCalYears.isSelected = false
        binding.groupViewMyDriveCalMonths.isSelected = false
        binding.groupViewMyDriveCalDays.isSelected = false
        binding.rvLayoutDaySelector.visibility = View.GONE
        binding.rvLayoutMonthSelector.visibility = View.GONE
        binding.rvLayoutYearSelector.visibility = View.GONE

        showDailyView()
        binding.tvMyDriveCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_arrow_list_small_nor, 0, 0, 0);

        /////////////////// MapView 초기화
        mapView = findViewById(R.id.map_view_my_drive_daily)
        // Must run before initMap calls getMapAsync, and mapView must be assigned here before the
        // lifecycle overrides forward calls to it.
        mapView.onCreate(savedInstanceState)


        /////////////////// Daily view 세팅
        dailyAdapter = MyDriveDailyViewAdapter()
        // Daily list: a tap loads and draws that drive, a long press offers deletion, and a
        // stopped scroll selects the top item.
        binding.rvDriveListDaily.adapter = dailyAdapter
        binding.rvDriveListDaily.addOnItemTouchListener(RecyclerViewClickEvent(this, binding.rvDriveListDaily, object :  RecyclerViewClickEvent.OnItemClickListener {

            override fun onItemClick(view: View, position: Int) {
                if (position < 0) return
                // Tapping the item already shown redraws its route from mDetailEntry without a
                // request; any other item requests its detail, which showDrivingRoute draws when
                // the response arrives.
                if (prePosition >= 0 && prePosition == position) {
                    showDrivingRoute()
                } else {
                    try {
                        dailyEntries?.let {
                            val id =  dailyEntries!!.get(position)["drivingId"]
                            // When onDriveCountClicked had expanded the list over the map, a pick
                            // collapses it: the map comes back, the ADAS group returns on the
                            // daily tab and the arrow icon resets.
                            if (binding.viewLayoutMyDriveCount.isSelected ) {
                                binding.viewLayoutMyDriveCount.isSelected = !binding.viewLayoutMyDriveCount.isSelected
                                if (binding.tvMyDriveDay.isSelected) binding.groupLayoutAdas.visibility = View.VISIBLE
                                binding.tvMyDriveCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_arrow_list_small_nor, 0, 0, 0)
                                binding.flMapViewMyDriveDailyContainer.visibility = View.VISIBLE
                            }

                            requestDrivingDetail(id)
                            binding.rvDriveListDaily.scrollToPosition(position)
                            dailyAdapter.setSelected(position)
                        }
                    } catch(e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Updated even when dailyEntries is null or the lookup throws, so the next tap on
                // the same position only redraws.
                prePosition = position
            }

            override fun onItemLongClick(view: View, position: Int) {
                // A long press asks for confirmation in a CustomDialog; MyDriveDailyDeleteListener
                // gets the activity, the position and the dialog.
                val dialog = CustomDialog()
                dialog.setTypeWithData(CustomDialog.DEFAULT_TEXTVIEW, "", getString(R.string.my_driving_edit_mode), null ,getString(R.string.cancel),
                getString(R.string.confirm))
                dialog.setBtnListener(MyDriveDailyDeleteListener(this@MyDriveActivity, position, dialog))
    
                val manager: FragmentManager = supportFragmentManager
                dialog.show(manager, "")
            }

        }))

        binding.rvDriveListDaily.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val manager = recyclerView.layoutManager as LinearLayoutManager
                when (newState) {
                    // 스크롤 중지시
                    RecyclerView.SCROLL_STATE_IDLE -> try {
                        // When scrolling stops, the first fully visible item, or the first partly
                        // visible one if none is fully shown, is snapped to the top, selected and
                        // its detail requested, so the map follows the list. An item half off the
                        // top with the next one fully visible selects the next one.
                        var currentPosition = manager.findFirstCompletelyVisibleItemPosition()
                        if (currentPosition < 0) {
                            currentPosition = manager.findFirstVisibleItemPosition()
                        }
                        (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(currentPosition, 0)
                        dailyAdapter.setSelected(currentPosition)
                        prePosition = currentPosition

                        dailyEntries?.let {
                            // Negative positions and positions above the list size skip the detail
                            // request.
                            if (currentPosition > it.size || currentPosition < 0 ) return@let
                            val id = it[currentPosition]["drivingId"]
                            requestDrivingDetail(id)
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })


        //////////// Monthly view 세팅
        monthlyAdapter = MyDriveMonthlyViewAdapter()
        binding.rvDriveListMonthly.adapter = monthlyAdapter

        binding.rvDriveListMonthly.addOnItemTouchListener(RecyclerViewClickEvent(this, binding.rvDriveListMonthly, object :  RecyclerViewClickEvent.OnItemClickListener {
            // Monthly items do nothing on tap; only a long press opens the delete confirmation.
            override fun onItemClick(view: View, position: Int) {}

            override fun onItemLongClick(view: View, position: Int) {
                val dialog = CustomDialog()
                dialog.setTypeWithData(CustomDialog.DEFAULT_TEXTVIEW, "", getString(R.string.my_driving_edit_mode), null ,getString(R.string.cancel),
                    getString(R.string.confirm))
                dialog.setBtnListener(MyDriveMonthlyDeleteListener(this@MyDriveActivity, position, dialog))

                val manager: FragmentManager = supportFragmentManager
                dialog.show(manager, "")
            }

        }))


        //////////////// Calendar 연도 세팅
        calendarYearAdapter = MyDriveCalendarYearAdapter()
        binding.rvLayoutYearSelector.adapter = calendarYearAdapter

        binding.rvLayoutYearSelector.addOnItemTouchListener(RecyclerViewClickEvent(this, binding.rvLayoutYearSelector, object :  RecyclerViewClickEvent.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Only years marked isData react. Position 0 is last year and any other position
                // this year, matching buildYearCalendar; the month row is rebuilt for the new year
                // with the old selectedMonth, and no list is requested until a month or day is
                // picked.
                if (calendarYearAdapter.getItem(position).isData) {
                    if (position < 0 ) return
                    selectedYear =
                        if (position == 0) {
                            Integer.parseInt(todayYear) - 1
                        } else {
                            Integer.parseInt(todayYear)
                        }
                    binding.tvMyDriveCalYears.text = "$selectedYear"
                    buildMonthCalendar(selectedYear, selectedMonth)
                }
            }

            override fun onItemLongClick(view: View, position: Int) {}

        }))


        //////////////// Calendar 월 세팅
        calendarMonthAdapter = MyDriveCalendarMonthAdapter()
        binding.rvLayoutMonthSelector.adapter = calendarMonthAdapter

        binding.rvLayoutMonthSelector.addOnItemTouchListener(RecyclerViewClickEvent(this, binding.rvLayoutMonthSelector, object :  RecyclerViewClickEvent.OnItemClickListener {

            override fun onItemClick(view: View, position: Int) {
                if (position < 0) return

                if (calendarMonthAdapter.getItem(position).isData) {
                    // The position is the 0-based month index, so position 4 selects month 5; the
                    // day grid is rebuilt for it, and the monthly list is requested only while the
                    // monthly tab is active.
                    selectedMonth = position + 1
                    binding.tvMyDriveCalMonths.text = "" + selectedMonth
                    binding.tvMonthDate.text = String.format("%d-%02d", selectedYear, selectedMonth)
                    binding.tvMonthDate.text = String.format("%d-%02d", selectedYear, selectedMonth)

                    buildDayCalendar(selectedYear, selectedMonth, selectedDay)

                    if (binding.tvMyDriveMonth.isSelected) requestMonthlyList(selectedYear, selectedMonth)
                }
            }

            override fun onItemLongClick(view: View, position: Int) {}

        }))


        //////////////// Calendar day 세팅
        calendarDayAdapter = MyDriveCalendarDayAdapter()
        binding.rvLayoutDaySelector.adapter = calendarDayAdapter

        binding.rvLayoutDaySelector.addOnItemTouchListener(RecyclerViewClickEvent(this ,binding.rvLayoutDaySelector, object :  RecyclerViewClickEvent.OnItemClickListener {

            override fun onItemClick(view: View, position: Int) {
                if (calendarDayAdapter.getItem(position).isData) {
                    if (position < 0) return
                    // Position 3 selects day 4; the daily list for that date is requested and the
                    // list selection goes back to its first item to match the new data.
                    selectedDay = position + 1
                    binding.tvMyDriveCalDays.text = "" + selectedDay

                    requestDailyList(formatDate(selectedYear, selectedMonth, selectedDay))
                    dailyAdapter.setSelected(0)
                    binding.rvDriveListDaily.scrollToPosition(0)
                    prePosition = 0
                }
            }

            override fun onItemLongClick(view: View, position: Int) {}

        }))

    }


    private fun showDailyView() {

        // With the calendar panel open, it switches to the day level and only the day selector
        // list is shown.
        if (binding.layoutTitle.ivButtonRight.isSelected) {
            binding.tvMyDriveCalDays.isSelected = true
            updateCalendarVisibility(CalendarLevel.DAY)

            binding.groupViewMyDriveCalYears.visibility = View.VISIBLE
            binding.groupViewMyDriveCalMonths.visibility = View.VISIBLE
            binding.groupViewMyDriveCalDays.visibility = View.VISIBLE
            binding.rvLayoutDaySelector.visibility = View.VISIBLE
            binding.rvLayoutMonthSelector.visibility = View.GONE
            binding.rvLayoutYearSelector.visibility = View.GONE
        }

        // Marks the day tab and its underline, shows the ADAS group and daily list, and hides the
        // month label and monthly list.
        binding.tvMyDriveDay.isSelected = true
        binding.tvMyDriveMonth.isSelected = false
        binding.viewMyDriveDaySelectLine.visibility = View.VISIBLE
        binding.groupLayoutAdas.visibility = View.VISIBLE
        binding.tvMonthDate.visibility = View.GONE
        binding.rvDriveListDaily.visibility = View.VISIBLE

        binding.tvMyDriveMonth.isSelected = false
        binding.viewMyDriveMonthSelectLine.visibility = View.INVISIBLE
        binding.rvDriveListMonthly.visibility = View.GONE
    }


    private fun showMonthlyView() {

        // With the calendar panel open, it switches to the month level and shows the month
        // selector list.
        if (binding.layoutTitle.ivButtonRight.isSelected) {
            binding.tvMyDriveCalMonths.isSelected = true
            updateCalendarVisibility(CalendarLevel.MONTH)

            binding.groupViewMyDriveCalYears.visibility = View.VISIBLE
            binding.groupViewMyDriveCalMonths.visibility = View.VISIBLE
            binding.groupViewMyDriveCalDays.visibility = View.GONE
            binding.rvLayoutDaySelector.visibility = View.GONE
            binding.rvLayoutMonthSelector.visibility = View.VISIBLE

        }

        // The drive count and lists stay hidden and the guideline at 1 gives the map the whole
        // area until onClusterClicked shows them; the list-expanded state is reset so the map is
        // visible.
        binding.tvMyDriveDay.isSelected = false
        binding.viewMyDriveDaySelectLine.visibility = View.INVISIBLE
        binding.groupLayoutAdas.visibility = View.GONE
        binding.groupMyDriveDailyCount.visibility = View.GONE
        binding.rvDriveListDaily.visibility = View.GONE
        binding.guidelineBottom.setGuidelinePercent(1f)

        binding.tvMyDriveMonth.isSelected = true
        binding.viewMyDriveMonthSelectLine.visibility = View.VISIBLE
        binding.tvMonthDate.visibility = View.VISIBLE
        binding.rvDriveListMonthly.visibility = View.GONE

        binding.viewLayoutMyDriveCount.isSelected = false
        binding.flMapViewMyDriveDailyContainer.visibility = View.VISIBLE
    }


    private fun setupClickListeners() {
        // Year, month and day toggles open their selector lists, the two tabs switch between daily
        // and monthly views, and the count bar expands or collapses the list.
        binding.viewMyDriveCalYears.setOnClickListener {
            onYearToggleClicked(this, it)
        }

        binding.viewMyDriveCalMonths.setOnClickListener {
            onMonthToggleClicked(this, it)
        }

        binding.viewMyDriveCalDays.setOnClickListener {
            onDayToggleClicked(this, it)
        }

        binding.tvMyDriveDay.setOnClickListener {
            onDailyTabClicked(this, it)
        }

        binding.tvMyDriveMonth.setOnClickListener {
            onMonthlyTabClicked(this, it)
        }

        binding.viewLayoutMyDriveCount.setOnClickListener {
            onDriveCountClicked(this, it)
        }
    }


    private fun onYearToggleClicked(context: MyDriveActivity, view: View) {
        context.binding.tvMyDriveCalYears.isSelected = !context.binding.tvMyDriveCalYears.isSelected
        updateCalendarVisibility(CalendarLevel.YEAR)
    }


    private fun onMonthToggleClicked(context: MyDriveActivity, view: View) {
        context.binding.tvMyDriveCalMonths.isSelected = !context.binding.tvMyDriveCalMonths.isSelected
        updateCalendarVisibility(CalendarLevel.MONTH)
        // Scrolls to index selectedMonth - 2, the month before the selected one: month 7 gives
        // index 5, month 6's item. Month 1 gives index 1.
        context.binding.rvLayoutMonthSelector.scrollToPosition(if (selectedMonth > 1) selectedMonth - 2 else selectedMonth)
    }


    private fun onDayToggleClicked(context: MyDriveActivity, view: View) {
        context.binding.tvMyDriveCalDays.isSelected = !context.binding.tvMyDriveCalDays.isSelected
        updateCalendarVisibility(CalendarLevel.DAY)
        // Same rule for days: day 10 scrolls to index 8, and day 1 to index 1.
        context.binding.rvLayoutDaySelector.scrollToPosition(if (selectedDay > 1) selectedDay - 2 else selectedDay)
    }


    private fun onDailyTabClicked(context: MyDriveActivity, view: View) {
        // Does nothing when the daily tab is already active. Needs onMapReady to have run, since
        // clusterManager is created there; the cluster items are emptied before the daily list is
        // loaded.
        if (!binding.tvMyDriveDay.isSelected) {
            binding.tvMyDriveDay.isSelected = !binding.tvMyDriveDay.isSelected
            clusterManager.clearItems()
            showDailyView()

            // Requests the daily list for the calendar's selected date, rebuilds the day grid,
            // moves the list selection to the first item and closes every selector list.
            requestDailyList(formatDate(selectedYear, selectedMonth, selectedDay))
            buildDayCalendar(selectedYear, selectedMonth, selectedDay)
            dailyAdapter.setSelected(0)
            binding.rvDriveListDaily.scrollToPosition(0)
            prePosition = 0

            binding.rvLayoutYearSelector.visibility = View.GONE
            binding.rvLayoutMonthSelector.visibility = View.GONE
            binding.rvLayoutDaySelector.visibility = View.GONE
            binding.tvMyDriveCalYears.isSelected = false
            binding.tvMyDriveCalMonths.isSelected = false
            binding.tvMyDriveCalDays.isSelected = false
        }
    }


    private fun onMonthlyTabClicked(context: MyDriveActivity, view: View) {
        // Does nothing when already on the monthly tab. The label shows year, a dash and the
        // zero-padded month (month 3 as 03), and that month's drives are requested for clustering.
        if (!binding.tvMyDriveMonth.isSelected) {
            binding.tvMyDriveMonth.isSelected = !binding.tvMyDriveMonth.isSelected
            showMonthlyView()

            binding.tvMonthDate.text = String.format("%d-%02d", selectedYear, selectedMonth)
            requestMonthlyList(selectedYear, selectedMonth)

            binding.rvLayoutYearSelector.visibility = View.GONE
            binding.rvLayoutMonthSelector.visibility = View.GONE
            binding.rvLayoutDaySelector.visibility = View.GONE
            binding.tvMyDriveCalYears.isSelected = false
            binding.tvMyDriveCalMonths.isSelected = false
            binding.tvMyDriveCalDays.isSelected = false
        }
    }


    private fun onDriveCountClicked(context: MyDriveActivity, view: View) {
        // Toggles the list-expanded state: on hides the map and ADAS group and shows the selected
        // arrow; off brings the map back, and the ADAS group only on the daily tab.
        binding.viewLayoutMyDriveCount.isSelected = !binding.viewLayoutMyDriveCount.isSelected
        if (binding.viewLayoutMyDriveCount.isSelected) {
            binding.flMapViewMyDriveDailyContainer.visibility = View.GONE
            binding.groupLayoutAdas.visibility = View.GONE
            binding.tvMyDriveCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_arrow_list_small_sel, 0, 0, 0);
        } else {
            binding.flMapViewMyDriveDailyContainer.visibility = View.VISIBLE
            if (binding.tvMyDriveDay.isSelected) {
               binding.groupLayoutAdas.visibility = View.VISIBLE
            }
            binding.tvMyDriveCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_arrow_list_small_nor, 0, 0, 0);
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMyDriveBinding.inflate(layoutInflater)
        setContentView(binding.root)

        serverManager = ServerManager.getInstance(this)!!

        ////////////////// broadcast receiver for SEND_BROADCAST_RESULT and ACTION_LOGOUT
        actionReceiver = ActionReceiver()
        val filter = IntentFilter()
        filter.addAction("com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT")
        filter.addAction("com.pritabex.dashcamconnected.ACTION_LOGOUT")

        // Registered before any request is sent and unregistered in onDestroy;
        // RECEIVER_NOT_EXPORTED keeps it to broadcasts from this app, matching the package-scoped
        // logout broadcast sent in onListCompleted.
        ContextCompat.registerReceiver(this, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        setupClickListeners()

        // Credentials are read before requestListForSelectedDate, which sends nothing unless both
        // are non-empty.
        uuid = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_UUID_CATM1)
        authToken = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1)

        // Order matters here: today's date is needed by initLayout and by the default request
        // date, initLayout assigns the mapView that initMap uses, and hidePopupTask must exist
        // before the help button can be tapped.
        readDateFromIntent()
        initTitleBar()
        initTodayDate()
        initLayout(savedInstanceState)

        initMap()
        initHidePopupTask()
        requestListForSelectedDate()
    }


    /**
     * Calendar level passed to updateCalendarVisibility.
     */
    private enum class CalendarLevel {
        YEAR, MONTH, DAY
    }


    // 선택한 달력 단계(연/월/일)의 선택 목록만 보여줌
    private fun updateCalendarVisibility(level: CalendarLevel) {
        // The level's toggle is read as already flipped by the caller; the other two toggles are
        // cleared, and when that toggle is on only that level's selector list stays visible.
        when (level) {
            CalendarLevel.YEAR -> {
                binding.tvMyDriveCalMonths.isSelected = false
                binding.tvMyDriveCalDays.isSelected = false
                if (binding.tvMyDriveCalYears.isSelected) {
                    binding.rvLayoutYearSelector.visibility = View.VISIBLE
                    binding.rvLayoutMonthSelector.visibility = View.GONE
                    binding.rvLayoutDaySelector.visibility = View.GONE
                } else {
                    binding.rvLayoutYearSelector.visibility = View.GONE
                }
            }
            CalendarLevel.MONTH -> {
                binding.tvMyDriveCalYears.isSelected = false
                binding.tvMyDriveCalDays.isSelected = false
                if (binding.tvMyDriveCalMonths.isSelected) {
                    binding.rvLayoutMonthSelector.visibility = View.VISIBLE
                    binding.rvLayoutYearSelector.visibility = View.GONE
                    binding.rvLayoutDaySelector.visibility = View.GONE
                } else {
                    binding.rvLayoutMonthSelector.visibility = View.GONE
                }
            }
            CalendarLevel.DAY -> {
                binding.tvMyDriveCalYears.isSelected = false
                binding.tvMyDriveCalMonths.isSelected = false
                if (binding.tvMyDriveCalDays.isSelected) {
                    binding.rvLayoutDaySelector.visibility = View.VISIBLE
                    binding.rvLayoutMonthSelector.visibility = View.GONE
                    binding.rvLayoutYearSelector.visibility = View.GONE
                } else {
                    binding.rvLayoutDaySelector.visibility = View.GONE
                }
            }
        }
    }

    private fun requestListForSelectedDate() {
        // Sends nothing until both token and uuid are non-empty; the login result and the
        // SEND_BROADCAST_RESULT handler call this again after rereading them.
        if (!TextUtils.isEmpty(authToken) && !TextUtils.isEmpty(uuid) ) {
            // Today's date in yyyyMMdd is used when intentDate is missing or the text "null". Any
            // other value is sent as given.
            val selectedDate = if (intentDate == null || intentDate.equals("null")) {
                formatDate(Integer.parseInt(todayYear), Integer.parseInt(todayMonth), Integer.parseInt(todayDay))
            } else {
                intentDate.toString()
            }
            requestDailyList(selectedDate)
        }
    }


    private fun initMap() {
        // The camera starts at a fixed default location from MetaCodeConsts; the map arrives
        // asynchronously, so googleMap and clusterManager stay unset until onMapReady runs.
        val pos: LatLng = LatLng(MetaCodeConsts.DefaultLocation.LOCATION_LAT_PRITABEX, MetaCodeConsts.DefaultLocation.LOCATION_LON_PRITABEX)
        mapView.getMapAsync {
            onMapReady(this@MyDriveActivity, pos, it)
        }
    }


    override fun onCancel(dialogInterface: DialogInterface) {
    }


    override fun onResume() {
        // MapView needs its host's lifecycle calls forwarded to it; these overrides do that for
        // resume, pause, destroy and low memory.
        mapView.onResume()
        super.onResume()
    }


    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }


    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
        // The pending popup hide is removed and the receiver registered in onCreate is
        // unregistered, so neither runs against a destroyed activity.
        mainHandler.removeCallbacks(hidePopupTask)
        unregisterReceiver(actionReceiver)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }


    private fun requestDailyList(date: String) {
        // Shows the progress dialog that onListCompleted or a failure callback dismisses. The URL
        // comes from a format resource filled with the default server URL, and the JSON body
        // carries iccid from uuid and date as yyyyMMdd; a null uuid makes the !! throw.
        ProgressDialogUtility.showProgressDialog(this@MyDriveActivity, this, "")
        val url = String.format(getString(R.string.request_mydrive_daily), RequestHelper.getDefaultServerUrl())

        val mParams: MutableMap<String, String> = java.util.HashMap()
        mParams["iccid"] = uuid!!
        mParams["date"] = date

        RequestHelper.requestSgw("mydrive.daily", url, JsonUtil.mapToJsonString(mParams), "POST", this@MyDriveActivity, null, mainHandler)
    }


    private fun requestDrivingDetail(drivingId: String) {
        // Sent without a progress dialog. The mydrive_refresh header set to refreshFlag makes
        // onListCompleted store the body in mDetailEntry and draw the route.
        val url = String.format(getString(R.string.request_mydrive_detail), RequestHelper.getDefaultServerUrl())
  
        val mParams: MutableMap<String, String> = HashMap<String, String>().apply {
            this["iccid"] = uuid!!
            this["drivingId"] = drivingId
        }

        val customHeaderProperties = HashMap<String, String>().apply {
            this["mydrive_refresh"] = refreshFlag
        }
        
        RequestHelper.requestSgw("mydrive.detail", url, 
                                JsonUtil.mapToJsonString(mParams), "POST", 
                                this@MyDriveActivity, customHeaderProperties, mainHandler)
    }
    

    /**
     * Public entry for the ADAS check; currentPosition must index dailyEntries, since the response
     * looks the drive up there.
     */
    fun checkADAS(logId: String, currentPosition: Int) {
        requestDetailWithCount(logId, currentPosition)
    }

    private fun requestDetailWithCount(drivingId: String, currentPosition: Int) {
        val url = String.format(getString(R.string.request_mydrive_detail), RequestHelper.getDefaultServerUrl())

        val mParams: MutableMap<String, String> = HashMap<String, String>().apply {
            this["iccid"] = uuid!!
            this["drivingId"] = drivingId
        }

        // Only mydrive_count is set, so the request lacks mydrive_refresh and onListCompleted
        // takes the ADAS branch, parsing this count back into a list position.
        val customHeaderProperties = HashMap<String, String>().apply {
            this["mydrive_count"] = currentPosition.toString()
        }

        RequestHelper.requestSgw("mydrive.detail", url, 
                                JsonUtil.mapToJsonString(mParams), "POST", 
                                this@MyDriveActivity, customHeaderProperties, mainHandler)
    }
    

    /**
     * Asks for every date with drives for this uuid; the response fills fullDateEntries and
     * rebuilds the calendar.
     */
    private fun requestFullDateList() {
        ProgressDialogUtility.showProgressDialog(this, this, "")

        val url = String.format(getString(R.string.request_mydrive_fulldate), RequestHelper.getDefaultServerUrl())

        val mParams: MutableMap<String, String> = java.util.HashMap()
        mParams["iccid"] = uuid!!

        RequestHelper.requestSgw("mydrive.fulldate", url, JsonUtil.mapToJsonString(mParams), "POST", this, null, mainHandler)
    }


    private fun requestMonthlyList(year: Int, month: Int) {
        ProgressDialogUtility.showProgressDialog(this, this, "")

        // yyyyMM with a padded month: month 3 gives the year followed by 03.
        val date = year.toString() + (if (month < 10) "0$month" else month.toString())
        val url = String.format(getString(R.string.request_mydrive_monthly), RequestHelper.getDefaultServerUrl())

        val mParams: MutableMap<String, String> = java.util.HashMap()
        mParams["iccid"] = uuid!!
        mParams["date"] = date

        RequestHelper.requestSgw("mydrive.monthly", url, JsonUtil.mapToJsonString(mParams), "POST", this, null, mainHandler)

    }


    override fun onListCompleted(worker: AbstractContentListWorker, request: ContentListRequest) {
        // Dispatches on the worker type. Each branch reads code from the first header entry, keeps
        // the body on 0000, logs out on 2401 and otherwise shows the server message or the code.
        if (worker is MyDriveDailyWorker) {
            val code = worker.getHeaderInfo()?.get(0)?.get("code")
            if (code.equals("0000")) {
                dailyEntries = worker.getBodyInfo()!!

                dailyEntries?.let {
                    if (it.isNotEmpty()) {
                        dailyAdapter.clear()
                        // The list shows the new drives with the first one selected, and that
                        // drive's route is requested at once.
                        dailyAdapter.setData(it)
                        dailyAdapter.setSelected(0)
                        dailyAdapter.notifyDataSetChanged()

                        binding.groupMyDriveDailyCount.visibility = View.VISIBLE
                        binding.flMapViewMyDriveDailyContainer.visibility = View.VISIBLE
                        binding.tvMyDriveCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_arrow_list_small_nor, 0, 0, 0);

                        requestDrivingDetail(it[0]["drivingId"])


                        // The selected calendar date follows the first drive's day, and the month
                        // and day grids are rebuilt from it; they stay as they were until
                        // fullDateEntries has arrived.
                        val date: Date? = TimeUtility.convertToDate(it[0]["day"], "yyyyMMdd")
                        selectedYear = Integer.parseInt(TimeUtility.convertToString(date, "yyyy"))
                        selectedMonth = Integer.parseInt(TimeUtility.convertToString(date, "MM"))
                        selectedDay = Integer.parseInt(TimeUtility.convertToString(date, "dd"))

                        binding.tvMyDriveCalYears.text = selectedYear.toString()
                        binding.tvMyDriveCalMonths.text = selectedMonth.toString()
                        binding.tvMyDriveCalDays.text = selectedDay.toString()
                        buildMonthCalendar(selectedYear, selectedMonth)
                        buildDayCalendar(selectedYear, selectedMonth, selectedDay)
                    

                        // The count text is built and highlighted the same way as in
                        // onClusterClicked.
                        val ownCount: Int = it.size
                        val countMsg = getString(R.string.my_driving_history_count_msg)
                        val message: String = java.lang.String.format(countMsg, ownCount)
                        val countText = SpannableString(message)
                        val startIndex = message.indexOf(ownCount.toString())
                        countText.setSpan(ForegroundColorSpan(Color.rgb(66, 85, 162)), startIndex, startIndex + ownCount.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        binding.tvMyDriveCount.setText(countText, TextView.BufferType.SPANNABLE)

                        if (!fullDateLoaded) {
                            requestFullDateList()
                            fullDateLoaded = true
                        }

                        // Returns before the dismiss at the end, so the progress dialog stays up
                        // until the detail or full-date response dismisses it.
                        return
                    }
                }

                // An empty daily list leaves the adapter, the map and the selected date as they
                // were, and requests the full-date list whatever fullDateLoaded says.
                requestFullDateList()
                return

            } else if (code.equals("2401")) {
                // Clears stored preferences, sends the logout broadcast only within this package
                // and closes the screen; this activity's own ActionReceiver also receives that
                // broadcast and calls finish.
                SharedPreferenceUtil.clearSharedPreference(this)

                val intent = Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT")
                intent.setPackage(this.packageName)
                sendBroadcast(intent)
                finish()

            } else {
                val message = worker.getHeaderInfo()?.get(0)?.get("message")
                // Without a message nothing is shown; an empty message becomes "error: " followed
                // by the code.
                message?.let {
                    val msg = if (it.isNotEmpty()) it else "error: $code"
                    Utility.showToast(this, msg)
                }
            }
        } else if (worker is MyDriveMonthlyWorker) {
            val code = worker.headerInfo?.get(0)?.get("code")
            if (code.equals("0000")) {
                // Year and month follow the first entry, while the day label keeps the current
                // selectedDay. Clusters are drawn only while the monthly tab is active, and an
                // empty list changes nothing.
                monthlyEntries = worker.bodyInfo!!

                monthlyEntries?.let {
                    if (it.isNotEmpty()) {
                        binding.tvMyDriveCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_arrow_list_small_nor, 0, 0, 0);
                        val date: Date? = TimeUtility.convertToDate(it[0]["day"], "yyyyMMdd")
                        selectedYear = Integer.parseInt(TimeUtility.convertToString(date, "yyyy"))
                        selectedMonth = Integer.parseInt(TimeUtility.convertToString(date, "MM"))

                        binding.tvMyDriveCalYears.text = selectedYear.toString()
                        binding.tvMyDriveCalMonths.text = selectedMonth.toString()
                        binding.tvMyDriveCalDays.text = selectedDay.toString()
                        binding.tvMonthDate.text = TimeUtility.convertToString(date, "yyyy-MM")
                        buildMonthCalendar(selectedYear, selectedMonth)

                        if (binding.tvMyDriveMonth.isSelected) showMonthlyClusters()

                        if (!fullDateLoaded) {
                            requestFullDateList()
                            fullDateLoaded = true
                        }

                    }
                }

            } else if (code.equals("2401")) {
                SharedPreferenceUtil.clearSharedPreference(this)

                val intent = Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT")
                intent.setPackage(this.packageName)
                sendBroadcast(intent)
                finish()

            } else {
                val message = worker.headerInfo?.get(0)?.get("message")
                message?.let {
                    val msg = if (it.isNotEmpty()) it else "error: $code"
                    Utility.showToast(this, msg)
                }
                // On an error code the previous month's drawing is cleared from the map.
                clearMap()
            }
        } else if (worker is MyDriveDetailWorker) {
            val code = worker.headerInfo?.get(0)?.get("code")
            if (code.equals("0000")) {
                // The request's header properties tell the two detail requests apart:
                // mydrive_refresh equal to "0" marks a route request from requestDrivingDetail.
                val requestBody = request.getHeaderProperty()
                
                if (TextUtils.equals(requestBody["mydrive_refresh"], "0")) {
                    // Both branches replace the shared mDetailEntry; an empty body stores an empty
                    // list and draws nothing.
                    mDetailEntry = worker.bodyInfo!!
                    if (mDetailEntry.isNotEmpty()) {
                        showDrivingRoute()    // mDetailEntry 생성하고 맵에 주행경로 그려주기 위한 call
                    }

                } else { // checkADAS 요청은 mydrive_count를 header Property에 저장해 둠
                    // The ADAS check and the detail screen read this drive's response through
                    // mDetailEntry. currentPosition must be a valid index into dailyEntries.
                    mDetailEntry = worker.bodyInfo!!
                    if (mDetailEntry.isNotEmpty()) {
                        // The count header becomes the daily list position. With no ADAS point a
                        // toast is shown; otherwise that drive's id, day and start and end times,
                        // formatted as "aa hh:mm" in the US locale, are passed to
                        // MyDriveDetailActivity.
                        val currentPosition = Integer.parseInt(requestBody.get("mydrive_count")!!)
                        if (!hasAdasData()) {
                            val msg = getString(R.string.my_driving_empty_adas)
                            Utility.showToast(this, msg)
                        } else {
                            val aId = dailyEntries!![currentPosition]["drivingId"]
                            val aDate = dailyEntries!![currentPosition]["day"]
                            val aStTime = TimeUtility.convertToLocaleString(TimeUtility.convertToDate(dailyEntries!![currentPosition]["startTime"], "yyyyMMddHHmmss"), "aa hh:mm", Locale.US)
                            val aEdTime = TimeUtility.convertToLocaleString(TimeUtility.convertToDate(dailyEntries!![currentPosition]["endTime"], "yyyyMMddHHmmss"), "aa hh:mm", Locale.US)
                            val msgTm = String.format(getString(R.string.driving_time_range), aStTime, aEdTime)

                            val intent = Intent(this, MyDriveDetailActivity::class.java)

                            intent.putExtra("drivingId", aId)
                            intent.putExtra("day", aDate)
                            intent.putExtra("timeRange", msgTm)

                            startActivity(intent)
                        }
                    }
                }

            } else if (code.equals("2401")) {
                SharedPreferenceUtil.clearSharedPreference(this)

                val intent = Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT")
                intent.setPackage(this.packageName)
                sendBroadcast(intent)
                finish()

            } else {
                // A detail error runs initMap again, which resets the camera and recreates the
                // cluster objects, then shows the message.
                initMap()

                val message = worker.headerInfo?.get(0)?.get("message")
                message?.let {
                    val msg = if (it.isNotEmpty()) it else "error: $code"
                    Utility.showToast(this, msg)
                }
            }
        } else if (worker is MyDriveFullDateWorker) {
            val code = worker.headerInfo?.get(0)?.get("code")
            if (code.equals("0000")) {
                // A non-empty list rebuilds all three calendar levels; an empty one keeps the
                // previous calendar.
                fullDateEntries = worker.bodyInfo!!

                fullDateEntries?.let {
                    if (it.isNotEmpty()) {
                        refreshCalendar()
                    }
                }
            } else if (code.equals("2401")) {
                SharedPreferenceUtil.clearSharedPreference(this)

                val intent = Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT")
                intent.setPackage(this.packageName)
                sendBroadcast(intent)
                finish()

            } else {
                val message = worker.headerInfo?.get(0)?.get("message")
                message?.let {
                    val msg = if (it.isNotEmpty()) it else "error: $code"
                    Utility.showToast(this, msg)
                }
            }
        } else {
            // Responses of other workers return before the dismiss, leaving the progress dialog as
            // it is.
            return
        }

        // Reached by every branch except a daily 0000 response, which returns early whether its
        // list is empty or not.
        ProgressDialogUtility.dismissProgressDialog()
    }


    override fun onListFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        // Each failure callback dismisses the progress dialog and runs initMap again, which moves
        // the camera back to the default location; the two network callbacks also show a toast.
        ProgressDialogUtility.dismissProgressDialog()
        initMap()
    }


    override fun onNetworkBlock(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        initMap()
        Utility.showToast(this, getString(R.string.network_error))
    }


    override fun onNetworkFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        initMap()
        Utility.showToast(this, getString(R.string.network_error))
    }


    override fun onParsingException(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()

        initMap()
    }


    override fun onSessionExpired(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        initMap()

    }


    /**
     * Let code outside this class read and change prePosition and the selected date without
     * sending any request or redrawing anything.
     */
    fun getPrePosition(): Int { return prePosition }

    fun setPrePosition(position: Int) { prePosition = position }


    fun getSelectedCalendarYear(): Int {
        return selectedYear
    }


    fun getSelectedCalendarMonth(): Int {
        return selectedMonth
    }


    fun getSelectedCalendarDay(): Int {
        return selectedDay
    }


    fun setSelectedCalendarYear(calendarYear: Int) {
        selectedYear = calendarYear
    }


    fun setSelectedCalendarMonth(calendarMonth: Int) {
        selectedMonth = calendarMonth
    }


    fun setSelectedCalendarDay(calendarDay: Int) {
        selectedDay = calendarDay
    }


    // 인증 갱신 결과와 로그아웃 broadcast 처리
    private inner class ActionReceiver : BroadcastReceiver() {
        /**
         * As an inner class it writes the activity's token and uuid directly. Only result code
         * 10011 rereads credentials and repeats the daily request, and other codes are ignored;
         * logout closes this screen.
         */
        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action) {
                "com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT" -> {
                    val returnCode = intent.getStringExtra("code")
                    if (TextUtils.equals(returnCode, "10011")) {
                        authToken = SharedPreferenceUtil.getSharedPreference(this@MyDriveActivity, SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1)
                        uuid = SharedPreferenceUtil.getSharedPreference(this@MyDriveActivity, SharedPreferenceUtil.KEY_UUID_CATM1)

                        requestListForSelectedDate()
                    }
                }
                "com.pritabex.dashcamconnected.ACTION_LOGOUT" -> {
                    finish()
                }
            }
        }
    }

}
