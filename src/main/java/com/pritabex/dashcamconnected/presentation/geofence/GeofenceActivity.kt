package com.pritabex.dashcamconnected.presentation.geofence

import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.maps.model.LatLng
import com.pritabex.dashcamconnected.BaseActivity
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.databinding.ActivityGeofenceBinding
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.util.collectFlowOnCreated
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Hosts the geofence fragments (list, register/modify, view) over one activity-scoped
 * [GeofenceViewModel]. The defaultGeofenceLat/Lon extras give the map's default point, used as
 * the camera centre while no zone is being edited.
 */
class GeofenceActivity : BaseActivity() {

    private lateinit var binding: ActivityGeofenceBinding

    private val geofenceViewModel: GeofenceViewModel by viewModels()

    override val viewModel: BaseViewModel get() = geofenceViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGeofenceBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both extras may be absent (or null); the view model then keeps its own default point.
        val lat =
            if (Build.VERSION.SDK_INT >= 33) intent?.getSerializableExtra("defaultGeofenceLat", Double::class.javaObjectType)
            else intent?.getSerializableExtra("defaultGeofenceLat") as? Double
        val lng =
            if (Build.VERSION.SDK_INT >= 33) intent?.getSerializableExtra("defaultGeofenceLon", Double::class.javaObjectType)
            else intent?.getSerializableExtra("defaultGeofenceLon") as? Double
        val defaultCenter = if (lat != null && lng != null) LatLng(lat, lng) else null
        defaultCenter?.let { geofenceViewModel.intent(GeofenceViewModel.Intent.InitMap(it)) }

        // The camera centres on the zone being edited, otherwise on the default point.
        collectFlowOnCreated(
            geofenceViewModel.modifyingTargetZoneFlow.map { it?.center ?: defaultCenter }.distinctUntilChanged()
        ) { center ->
            center?.let { geofenceViewModel.intent(GeofenceViewModel.Intent.UpdateCameraCenter(it)) }
        }

        if (savedInstanceState == null) {
            val navHostFragment = NavHostFragment.create(R.xml.nav_geofence)
            supportFragmentManager.beginTransaction()
                .replace(R.id.fc_geofence_fragment_container, navHostFragment)
                .setPrimaryNavigationFragment(navHostFragment)
                .commitNow()
        }
    }
}
