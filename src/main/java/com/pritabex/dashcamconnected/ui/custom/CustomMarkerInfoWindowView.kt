package com.pritabex.dashcamconnected.ui.custom

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.pritabex.dashcamconnected.databinding.LayoutMydriveDetailMakerwindowBinding

/**
 * The speech-bubble info window of the drive detail map: it shows the marker's snippet.
 * The view is inflated when the map asks for it, since the context may not be ready earlier.
 */
class CustomMarkerInfoWindowView(private val context: Context) : GoogleMap.InfoWindowAdapter {

    override fun getInfoWindow(marker: Marker): View {
        val binding = LayoutMydriveDetailMakerwindowBinding.inflate(LayoutInflater.from(context))
        binding.tvMydriveDetailMarkerTitle.text = marker.snippet
        return binding.root
    }

    override fun getInfoContents(marker: Marker): View? = null
}
