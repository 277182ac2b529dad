/*
 * Shows one recorded drive on a Google map, with its route, start and arrival markers, and a
 * marker for each driving-assist event, and lists the same events in a paged ViewPager2 under the
 * map. The route points come from MyDriveActivity.mDetailEntry, which onCreate reads before the
 * map is requested. Marker taps and page swipes stay in step: each event marker's title is its
 * page index, and selecting a page moves the camera to that event and shows or hides its info
 * window according to the shared infoWindowShown flag. Left and right buttons step through five
 * event filters, and each step rebuilds the markers and the pages. Lifecycle calls are passed on
 * to the MapView.
 */
package com.pritabex.dashcamconnected

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.pritabex.dashcamconnected.databinding.ActivityMyDriveDetailBinding
import com.pritabex.dashcamconnected.network.controller.ServerManager
import com.pritabex.dashcamconnected.network.entry.MyDriveDetailEntry
import com.pritabex.dashcamconnected.ui.adapter.AdasEventPagerAdapter
import com.pritabex.dashcamconnected.ui.consts.MetaCodeConsts
import com.pritabex.dashcamconnected.ui.custom.CustomMarkerInfoWindowView
import com.pritabex.dashcamconnected.ui.data.AdasEventPagerItem
import com.pritabex.dashcamconnected.util.DebugMsg
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.TimeUtility
import com.pritabex.dashcamconnected.util.Utility
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MyDriveDetailActivity : BaseActivity(), GoogleMap.OnCameraIdleListener {
    
    private lateinit var serverManager: ServerManager
    private lateinit var uuid: String
    private var authToken = ""

    /**
     * Set only when MyDriveActivity.mDetailEntry holds at least one entry, so code that reads
     * index 0 after a null check always finds a point; null sends the map to the default location.
     */
    private var driveDetailEntries:ArrayList<MyDriveDetailEntry>? = null

    private lateinit var binding: ActivityMyDriveDetailBinding
    
    /**
     * Shared by the marker click listener, onPageSelected and the submitList callback, so a tap on
     * a marker and a swipe to its page agree on whether the info window is open.
     */
    private var infoWindowShown = true
    private var markerInfoWindowView: CustomMarkerInfoWindowView = CustomMarkerInfoWindowView(this)
    /**
     * The event marker tapped last; a second tap on the same marker clears it and toggles the info
     * window instead of reselecting.
     */
    private var selectedMarker: Marker? = null
    
    private lateinit var mapDetail: GoogleMap
    private lateinit var mapViewDetail: MapView
    private lateinit var centerPolyline: Polyline
    private lateinit var sidePolyline: Polyline
    /**
     * The side line is 8 units wider than the center line over the same points, so 4 units of it
     * can show on each edge of the center line.
     */
    private val centerLineWidth = 23f
    private val sideLineWidth = 31f
    private lateinit var polylineOptionsCenter: PolylineOptions
    private lateinit var polylineOptionsSide: PolylineOptions
    private lateinit var routePoints: ArrayList<LatLng>

    private var drivingId: String? = null
    private var day: String? = null
    private var timeRange: String? = null

    private val cameraAnimDuration = 200

    /**
     * Owns every event marker currently on the map, so clearAdasMarkers can remove them before a
     * filter change; start and arrival markers are not kept here and stay.
     */
    private val adasMarkers = ArrayList<Marker>()
    private val adasAdapter by lazy { AdasEventPagerAdapter() }
    
    private var adasType = ADASTYPE.ALL
    /**
     * Runs 0..4 and is the key into adasList and into the when blocks in setupAdasTypeButtons: 0
     * ALL, 1 SPEED_DOWN, 2 SPEED_UP, 3 FC, 4 LC.
     */
    private var adasTypeIndex = 0
    private lateinit var adasList: HashMap<Int, String>
    
    private fun readIntentExtras() {
        val intent = intent ?: return
        
        // Any of these extras may be absent and is then null.
        drivingId = intent.getStringExtra("drivingId")
        day = intent.getStringExtra("day")
        timeRange = intent.getStringExtra("timeRange")
    
        // The title is replaced only when day is neither null nor the literal text "null";
        // setupTitleBar runs first, so this overrides its default title.
        if(!day.equals("null") && day != null){
           val dateTime =  "$timeRange"
            binding.layoutTitle.tvTitle.text = dateTime
        }
    
        try {
            // An empty list leaves driveDetailEntries null on purpose, so the map falls back to
            // the default location instead of reading point 0.
            if(MyDriveActivity.mDetailEntry.size > 0){
                
                driveDetailEntries = MyDriveActivity.mDetailEntry
                
                
            }
        }catch (e:UninitializedPropertyAccessException){
            finish()
            Utility.showToast(this@MyDriveDetailActivity,"다시 시도해 주세요.")
        }
        
        
    }
    
    private fun setupTitleBar() {
        binding.layoutTitle.tvTitle.text = getString(R.string.my_driving)
        binding.layoutTitle.ivButtonLeft.visibility = View.VISIBLE
        binding.layoutTitle.ivButtonLeft.setImageResource(R.drawable.selector_back_btn)
        binding.layoutTitle.ivButtonLeft.setOnClickListener {
            finish()
        }
    }
    
   
    /**
     * Must run before setupMap, because it assigns mapViewDetail and calls its onCreate, which
     * MapView needs before getMapAsync.
     */
    fun initLayout(savedInstanceState: Bundle?) {
        
        adasType = ADASTYPE.ALL
        binding.tvAdasType.text = getString(R.string.all)
        
        adasList = HashMap()
        adasList.put(0,getString(R.string.all))
        adasList.put(1,getString(R.string.adas_speed_down))
        adasList.put(2,getString(R.string.adas_speed_up))
        adasList.put(3,getString(R.string.adas_fc))
        adasList.put(4,getString(R.string.adas_lc))
        
        // Index 0 is the first filter, so there is nothing to the left yet.
        binding.ivAdasTypeLeftBtn.isEnabled = false
        
        mapViewDetail = findViewById(R.id.mv_map_view_my_drive_detail)
        mapViewDetail!!.onCreate(savedInstanceState)
    
        binding.vpAdasList.apply {
            adapter = adasAdapter
            offscreenPageLimit = 1
        }
        
        // With a 1080 px wide screen: pageMarginPx = 270, pagerWidth = 540 and pageOffset = 540,
        // so each card is inset 270 px on both sides.
        val metrics = resources.displayMetrics
        val pageMarginPx = metrics.widthPixels / 4
        val pagerWidth = metrics.widthPixels - pageMarginPx * 2
        val pageOffset = metrics.widthPixels - pagerWidth

        binding.vpAdasList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.right = pageMarginPx
                outRect.left = pageMarginPx
            }
        })

        // A neighbour page at position 1 moves 540 px to the left, so its card, inset 270 px,
        // begins at x = 810 and shows in the last 270 px of the screen; in RTL the sign flips and
        // it peeks from the other side.
        binding.vpAdasList.setPageTransformer { page, position ->
            page.translationX =
                -pageOffset * position * if (Utility.isRTL()) -1 else 1
        }

        binding.vpAdasList.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                DebugMsg.d("pager", "onPageScrollStateChanged - $state")
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                DebugMsg.d("pager", "onPageScrolled - $position")
            }
            // Fires for swipes and for setCurrentItem from a marker tap, so the camera and info
            // window follow either input.
            override fun onPageSelected(position: Int) {
                DebugMsg.d("pager", "onPageSelected - $position")
                
                val currentAdasItem: AdasEventPagerItem? = adasAdapter.currentList.getOrNull(position)
                
                currentAdasItem?.let { item ->
                    mapDetail.animateCamera(CameraUpdateFactory.newLatLngZoom(item.position, 17f), cameraAnimDuration, null)
                    
                    item.marker?.let { marker ->
                        if (infoWindowShown) {
                            marker.showInfoWindow()
                        } else {
                            marker.hideInfoWindow()
                        }
                    }
                }
                
                // Marks the page as selected in the adapter even when no item exists at that
                // position.
                adasAdapter.selectItem(position)
            }
        })
        
        
    }
    
    /**
     * The numbers match the event "type" values in the drive entries; ALL's 0 is never compared,
     * since ALL keeps every entry that has a type.
     */
    enum class ADASTYPE(val type:Int) {
        ALL(0),
        SPEED_DOWN(100),
        SPEED_UP(101),
        FC(10),
        LC(1)
    }


    /**
     * b picks the selected icon variant; in this file it is only called with false.
     */
    private fun getIconResource(type:Int,b:Boolean):Int{
        val icon = if(b){
            when(type){
                1 -> R.drawable.icon_detail_lc_list_sel
                10 -> R.drawable.icon_detail_fc_list_sel
                
                100 -> R.drawable.icon_detail_speeddown_list_sel
                101 -> R.drawable.icon_detail_speedup_list_sel
                
                else -> R.drawable.icon_detail_lc_list_sel
            }
        }else{
            when(type){
                1 -> R.drawable.icon_detail_lc
                10 -> R.drawable.icon_detail_fc
                
                100 -> R.drawable.icon_detail_speeddown
                101 -> R.drawable.icon_detail_speedup
                
                else -> R.drawable.icon_detail_lc_list_sel
            }
        }
        
        return icon
    }
    
    /**
     * Speed-down formats maxSpeed before minSpeed and speed-up formats minSpeed before maxSpeed;
     * any other type gives an empty snippet.
     */
    private fun getAdasDescription(type:Int,maxSpeed:String,minSpeed:String):String{
        val msg:String =  if(type == 1){
            getString(R.string.adas_detail_lc)
        }else if(type == 10){
            getString(R.string.adas_detail_fc)
        }else if(type == 100){
            String.format(getString(R.string.down_to_deceleration),maxSpeed,minSpeed)
        }else if(type == 101){
            String.format(getString(R.string.up_to_acceleration),minSpeed,maxSpeed)
        }else{
            ""
        }
        
        return msg
    }
    
    private fun setupMap(){
        // Empties the list without taking markers off the map; at this point none have been added.
        adasMarkers.clear()

        val cameraImageLocation = LatLng(MetaCodeConsts.DefaultLocation.LOCATION_LAT_PRITABEX, MetaCodeConsts.DefaultLocation.LOCATION_LON_PRITABEX)

        mapViewDetail!!.getMapAsync { googleMap ->
            mapDetail = googleMap
            mapDetail.setOnCameraIdleListener(this)
            mapDetail.setInfoWindowAdapter(markerInfoWindowView)

            // Start and arrival markers carry the title "-1" and are skipped; event markers carry
            // their page index, which is parsed to move the pager. Returning true consumes the
            // tap, so the map's default centering and info-window handling do not run.
            mapDetail.setOnMarkerClickListener { marker ->
                val index = marker.title
                if (!TextUtils.equals(index, "-1")) {
                    if (index != null) {
                        binding.vpAdasList.setCurrentItem(index.toInt())
                    }
                    
                    // A second tap on the selected marker: the flag flips, selectedMarker is
                    // cleared and the window follows the flag. Tap on another marker: it becomes
                    // selected and the window is forced open. Marker A tapped three times: open,
                    // closed, open.
                    infoWindowShown = !infoWindowShown

                    if ((selectedMarker != null) && (selectedMarker == marker)) {
                        selectedMarker = null
                        if (infoWindowShown) {
                            marker.showInfoWindow()
                        } else {
                            marker.hideInfoWindow()
                        }
                    } else {
                        selectedMarker = marker
                        // info window 노출 유지
                        infoWindowShown = true
                        marker.showInfoWindow()
                    }
                    mapDetail.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(marker.position, 17f),
                        cameraAnimDuration,
                        null
                    )
                }
                true
            }
            
            if(driveDetailEntries != null){
    
                // readIntentExtras only sets the list when it is non-empty, so index 0 always
                // exists here.
                val lat = driveDetailEntries!![0].get("lat").toDouble()
                val lng = driveDetailEntries!![0].get("lng").toDouble()
                val firstlatlng = LatLng(lat,lng)
                
                mapDetail.moveCamera(CameraUpdateFactory.newLatLngZoom(firstlatlng, 17F))

                // Both calls need mapDetail, so they can only run inside this callback once the
                // map is ready.
                filterAdasEvents(ADASTYPE.ALL)
                drawRoute()
               
                
                
            }else{
                mapDetail.moveCamera(CameraUpdateFactory.newLatLngZoom(cameraImageLocation, 17F))
            }

            val uiSettings = googleMap.uiSettings
            uiSettings.isMapToolbarEnabled = false
            uiSettings.isCompassEnabled = false
            uiSettings.isTiltGesturesEnabled = false
            uiSettings.isCompassEnabled = false
            uiSettings.isRotateGesturesEnabled = false

            googleMap.setOnMapClickListener {
            }

            // Tapping an open info window closes it.
            mapDetail.setOnInfoWindowClickListener { marker -> marker.hideInfoWindow() }

        }

        
    }
    
    //Draw Route
    @SuppressLint("ResourceAsColor")
    private fun drawRoute(){
        
        // Start and arrival markers use the first and last entries; with a single entry both sit
        // on the same point.
        val entryList = driveDetailEntries ?: return
        
        // Each get() result is parsed to Double; the first and last entries feed the start and
        // arrival markers.
        val startLat = entryList[0].get("lat").toDouble()
        val startLng = entryList[0].get("lng").toDouble()
        val startLatLng = LatLng(startLat,startLng)
        
        val endLat = entryList[entryList.size-1].get("lat").toDouble()
        val endLng = entryList[entryList.size-1].get("lng").toDouble()
        val endLatLng = LatLng(endLat,endLng)
        
        mapDetail.addMarker(MarkerOptions().apply {
            position(startLatLng)
            icon(BitmapDescriptorFactory.fromResource((R.drawable.icon_start)))
            title("-1")
            zIndex(0.9f)
            anchor(0.5F,0.95F)
        })
    
        mapDetail.addMarker(MarkerOptions().apply {
            position(endLatLng)
            icon(BitmapDescriptorFactory.fromResource((R.drawable.icon_arrival)))
            title("-1")
            zIndex(0.9f)
            anchor(0.5F,0.95F)
        })
        
        // Rebuilt on each call, so earlier points are not carried over.
        routePoints = ArrayList()
        routePoints.clear()
        
        polylineOptionsCenter = PolylineOptions()
            .color(Color.parseColor("#4690FF"))
            .width(centerLineWidth)

        polylineOptionsSide = PolylineOptions()
            .color(Color.parseColor("#4255A2"))
            .width(sideLineWidth)

        for(index in entryList.indices){
            val lat = entryList[index].get("lat").toDouble()
            val lng = entryList[index].get("lng").toDouble()
            routePoints.add(LatLng(lat, lng))
        }
        
        // The wider side line is added before the center line.
        polylineOptionsSide.addAll(routePoints)
        sidePolyline = mapDetail.addPolyline(polylineOptionsSide)

        
        polylineOptionsCenter.addAll(routePoints)
        centerPolyline = mapDetail.addPolyline(polylineOptionsCenter)
    }

    private fun filterAdasEvents(type: ADASTYPE) {
        if (driveDetailEntries == null) return
        showAdasMarkers(type)
    }
    
    @SuppressLint("SimpleDateFormat")
    private fun formatInsertTime(insertTime:String): String{
        
        // insertTime is read as epoch milliseconds and formatted to minute precision in the
        // default time zone, so seconds are dropped before TimeUtility turns it into a 12-hour
        // time with an AM/PM marker in Locale.US.
        val time = SimpleDateFormat("yyyyMMddHHmm").format(Date(insertTime.toLong()))
        val convertDate = TimeUtility.convertToDate(time,"yyyyMMddHHmm")
        return TimeUtility.convertToLocaleString(convertDate, "aa hh:mm", Locale.US)
    }

    private fun showAdasMarkers(type: ADASTYPE) {
        // Removes the markers of the previous filter first, so only one filter's markers are on
        // the map at a time.
        val driveEntries = driveDetailEntries ?: return
        clearAdasMarkers()
        
        val adasEntries = ArrayList<MyDriveDetailEntry>()
        
        for(entry in driveEntries){
            val adasType = entry.get("type")
            // An entry is skipped when it has no type, or when a filter other than ALL is set and
            // its code does not match. With FC and type "10", the FC clause is false, the whole
            // group is false, and the entry is kept. With FC and type "1", every clause is true,
            // and it is skipped.
            if(adasType.isEmpty() ||
                (type != ADASTYPE.ALL && (type != ADASTYPE.FC || adasType.toInt() != 10)
                        && (type != ADASTYPE.LC || adasType.toInt() != 1)
                        && (type != ADASTYPE.SPEED_DOWN || adasType.toInt() != 100)
                        && (type != ADASTYPE.SPEED_UP || adasType.toInt() != 101) )
            ){
                continue
            }
            adasEntries.add(entry)
            
        }
        
        // The index becomes both the marker title and the page position, which the marker click
        // listener depends on.
        val adasItems = adasEntries.mapIndexed { index, item ->
            val adasType = item.get("type")
            val adasTime = formatInsertTime(item.get("insert_time"))
            val lat = item.get("lat").toDouble()
            val lng = item.get("lng").toDouble()
            val position = LatLng(lat, lng)
            val maxSpeed = item.get("maxspd")
            val minSpeed = item.get("minspd")
    
        
            val marker = mapDetail.addMarker(MarkerOptions().apply {
                position(position)
                icon(BitmapDescriptorFactory.fromResource(getIconResource(adasType.toIntOrNull() ?: 0,false)))
                zIndex(0.5f)
                anchor(0.5F, 0.5F)
                // Same index as the page for this event, read back in the marker click listener.
                title(index.toString())
            
                // Utility.convertSpeed turns the raw maxspd and minspd values into text before
                // they go into the snippet.
                val spedUpDesc = Utility.convertSpeed(maxSpeed)
                val spedDownDesc = Utility.convertSpeed(minSpeed)
                
                snippet(getAdasDescription(adasType.toInt(),spedUpDesc,spedDownDesc))
                // Places the info window to one side of the icon and not above it.
                infoWindowAnchor(2.2F,1F)
            })
      
            marker?.apply {
                adasMarkers.add(this)
            }
            
            // Gets the total and the 1-based position, so with 5 events the third item is
            // formatted with 5 and 3.
            val adasDesc = String.format(getString(R.string.my_driving_adas_count_msg), adasEntries.size,index + 1)
            
            AdasEventPagerItem(adasType.toIntOrNull() ?: 0,adasTime, adasDesc, position, marker)
        }
        // The callback runs once the new list is applied, so page 0 and its marker can be selected
        // and the camera moved to the first event.
        adasAdapter.submitList(adasItems) {
            if(adasItems.isNotEmpty()){
                binding.vpAdasList.setCurrentItem(0)
    
                adasAdapter.selectItem(0)
                val item = adasItems.firstOrNull() ?: return@submitList
                mapDetail.animateCamera(CameraUpdateFactory.newLatLngZoom(item.position, 17f), cameraAnimDuration, null)
                val marker = item.marker ?: return@submitList
                if (infoWindowShown) {
                    marker.showInfoWindow()
                } else {
                    marker.hideInfoWindow()
                }
            }
            binding.vpAdasList.adapter = adasAdapter
          
           
        }
        
        // INVISIBLE keeps the pager's space in the layout while the empty view is shown.
        if(adasItems.isEmpty()){
            binding.vpAdasList.visibility = View.INVISIBLE
            binding.layoutMyDriveDetailEmpty.root.visibility = View.VISIBLE
            clearAdasMarkers()
        }else{
            binding.vpAdasList.visibility = View.VISIBLE
            binding.layoutMyDriveDetailEmpty.root.visibility = View.GONE
        }
        
       
    }

    /**
     * Removes the event markers from the map and forgets them; the route and the start and arrival
     * markers are left in place.
     */
    private fun clearAdasMarkers() {
        adasMarkers.forEach { marker ->
            marker.remove()
        }
        adasMarkers.clear()
    }
    
    private fun setupAdasTypeButtons(){
        
        binding.ivAdasTypeLeftBtn.setOnClickListener{
            binding.ivAdasTypeRightBtn.isEnabled = true
            adasTypeIndex--
            binding.ivAdasTypeLeftBtn.isEnabled = adasTypeIndex > 0
    
            val type = when(adasTypeIndex){
                1 -> ADASTYPE.SPEED_DOWN
                2 -> ADASTYPE.SPEED_UP
                3 -> ADASTYPE.FC
                4 -> ADASTYPE.LC
                else -> {
                    ADASTYPE.ALL
                }
            }
    
            filterAdasEvents(type)
            
            binding.tvAdasType.text = adasList.get(adasTypeIndex)
        }
        
        binding.ivAdasTypeRightBtn.setOnClickListener{
            binding.ivAdasTypeLeftBtn.isEnabled = true
            adasTypeIndex++
            binding.ivAdasTypeRightBtn.isEnabled = adasTypeIndex < 4
            
            val type = when(adasTypeIndex){
                1 -> ADASTYPE.SPEED_DOWN
                2 -> ADASTYPE.SPEED_UP
                3 -> ADASTYPE.FC
                4 -> ADASTYPE.LC
                else -> {
                    ADASTYPE.ALL
                }
            }
    
            filterAdasEvents(type)
    
            binding.tvAdasType.text = adasList.get(adasTypeIndex)
        }
    }

    /**
     * Shows the camera center as latitude and longitude with six decimals in the address field
     * each time the map stops moving.
     */
    override fun onCameraIdle() {
        val target = mapDetail.cameraPosition.target
        binding.tvMyDriveDetailAddress.text = String.format("%.6f, %.6f", target.latitude, target.longitude)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // The binding is set before any setup step, because each of them writes to views through
        // it.
        binding = ActivityMyDriveDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        
        serverManager = ServerManager.getInstance(this)!!
        uuid = SharedPreferenceUtil.getSharedPreference(this@MyDriveDetailActivity, SharedPreferenceUtil.KEY_UUID_CATM1)
        authToken = SharedPreferenceUtil.getSharedPreference(this@MyDriveDetailActivity, SharedPreferenceUtil.KEY_AUTH_TOKEN_CATM1)
        
        // Order matters: the title default is set before readIntentExtras can replace it, entries
        // are read before the map callback uses them, and initLayout creates the MapView before
        // setupMap asks it for the map.
        setupTitleBar()
        readIntentExtras()
        initLayout(savedInstanceState)
        setupMap()
        setupAdasTypeButtons()
    }

    override fun onDestroy() {
        super.onDestroy()
        // MapView does not observe the lifecycle itself, so each lifecycle callback here forwards
        // to it.
        mapViewDetail!!.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapViewDetail!!.onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        mapViewDetail!!.onPause()
    }

    override fun onResume() {
        // The MapView resumes before the activity's own onResume runs.
        mapViewDetail!!.onResume()
        super.onResume()
    }
}
