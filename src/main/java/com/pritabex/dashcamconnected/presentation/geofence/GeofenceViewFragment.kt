/*
 * Shows the geofence view screen and wires its back icon to the activity's back dispatcher. It
 * also resets to zero the editor layout height in the shared view model, a value the modify screen
 * records once its editor is laid out.
 */
package com.pritabex.dashcamconnected.presentation.geofence

import androidx.fragment.app.activityViewModels
import com.pritabex.dashcamconnected.BaseFragment
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.databinding.FragmentGeofenceViewBinding

class GeofenceViewFragment : BaseFragment<FragmentGeofenceViewBinding>(R.layout.fragment_geofence_view) {
    private val viewModel: GeofenceViewModel by activityViewModels()

    override fun initFragment() {
        setupBackButton()
        resetEditorLayoutHeight()
    }

    private fun setupBackButton() {
        binding.ivGeofenceViewBack.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    private fun resetEditorLayoutHeight() {
        viewModel.editorLayoutHeight = 0
    }
}
