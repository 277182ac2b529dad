/*
 * Provides one screen that either registers a new geofence zone or edits an existing one; the mode
 * depends on whether the activity-scoped view model holds a modifying target zone. Setup wires
 * back handling, the submit button, a collector for the map camera center and the name and radius
 * editor. Every input change re-evaluates whether submitting is allowed. Submitting goes through
 * the view model, and its completion callback pops the screen and clears the target zone.
 */
package com.pritabex.dashcamconnected.presentation.geofence

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewTreeObserver
import android.widget.SeekBar
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.model.LatLng
import com.pritabex.dashcamconnected.BaseFragment
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.databinding.FragmentGeofenceModifyBinding
import com.pritabex.dashcamconnected.dialog.CustomDialog
import com.pritabex.dashcamconnected.dialog.ICustomDialogBtnListener
import com.pritabex.dashcamconnected.util.collectFlowOnViewCreated
import com.pritabex.dashcamconnected.util.toAddress

class GeofenceModifyFragment : BaseFragment<FragmentGeofenceModifyBinding>(R.layout.fragment_geofence_modify) {
    private val viewModel: GeofenceViewModel by activityViewModels()
    private val editorBinding get() = binding.layoutGeofenceZoneEditor

    /**
     * Pops first and then clears the target zone. Both back paths and both request callbacks end
     * here, so the view model never keeps a stale target after this screen leaves.
     */
    private fun closeFragment() {
        findNavController().popBackStack()
        viewModel.modifyingTargetZone = null
    }

    /**
     * Captures the editor's measured height on the first layout pass only, then unregisters itself
     * so later relayouts don't overwrite the stored value.
     */
    private val editorLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewModel.editorLayoutHeight = editorBinding.root.height
            editorBinding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }

    override fun initFragment() {
        registerBackPressCallback()
        setupClickListeners()
        observeCameraCenter()
        setupEditor()
    }

    private fun registerBackPressCallback() {
        // Bound to viewLifecycleOwner, so the callback goes away with the view. It intercepts back
        // so that the target zone is cleared together with the pop.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                closeFragment()
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupClickListeners() {
        binding.ivGeofenceModifyBack.setOnClickListener {
            // Routes through the dispatcher so that the on-screen back icon follows the same path
            // as a system back press.
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
        editorBinding.tvGeofenceZoneRegisterBtn.setOnClickListener {
            val name = editorBinding.etGeofenceZoneName.text
            // A blank name is rejected with a dialog before either request is made.
            if (name.isBlank()) {
                showEmptyNameDialog()
                return@setOnClickListener
            }
            // A non-null target zone means edit mode.
            if (viewModel.modifyingTargetZone != null) {
                modifyGeofenceZone()
            } else {
                registerGeofenceZone()
            }
        }
    }

    private fun setupEditor() {
        editorBinding.root.viewTreeObserver.addOnGlobalLayoutListener(editorLayoutListener)
        editorBinding.sbGeofenceZoneRadius.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                setRadiusValue(progress + 1)
                updateRegisterButton()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        val modifyingTargetZone = viewModel.modifyingTargetZone
        editorBinding.etGeofenceZoneName.setText(modifyingTargetZone?.name)
        editorBinding.tvGeofenceZoneRegisterBtn.setText(getString(if (modifyingTargetZone != null) R.string.edit else R.string.register))
        val currentGeofenceZoneList = viewModel.currentGeofenceZone
        // In edit mode the guide marker uses the zone's position in the current list. Otherwise it
        // points one past the end, where a new zone would go; for example, with 3 existing zones
        // the index is 3.
        viewModel.guideMarkerIndex = modifyingTargetZone?.let {
            currentGeofenceZoneList.indexOf(modifyingTargetZone)
        } ?: currentGeofenceZoneList.size
        // The stored radius is in metres and is truncated to whole kilometres, so 2500 becomes 2.
        // In register mode the seek bar's current position is used, where progress 0 means 1 km.
        val radiusKm = modifyingTargetZone?.let { (it.radius / 1000).toInt() } ?: (editorBinding.sbGeofenceZoneRadius.progress + 1)
        setRadiusValue(radiusKm)
        // Seek bar progress is zero-based while the radius starts at 1 km
        editorBinding.sbGeofenceZoneRadius.progress = (radiusKm - 1).coerceAtLeast(0)

        editorBinding.etGeofenceZoneName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateRegisterButton()
            }
        })
        // Sets the initial button state before any input event arrives.
        updateRegisterButton()
    }

    /**
     * Register mode always enables the button. Edit mode enables it only when the name, the center
     * or the radius differs from the zone, so an unchanged edit can't be submitted. The center is
     * compared with the view model's zoom-to-fit center.
     */
    private fun updateRegisterButton() {
        val modifyingTargetZone = viewModel.modifyingTargetZone
        if (modifyingTargetZone == null) {
            editorBinding.tvGeofenceZoneRegisterBtn.isEnabled = true
            return
        }

        val inputName = editorBinding.etGeofenceZoneName.text.toString()
        val inputCenter = viewModel.currentCameraCenter
        val inputRadiusKm = editorBinding.sbGeofenceZoneRadius.progress + 1
        editorBinding.tvGeofenceZoneRegisterBtn.isEnabled = (modifyingTargetZone.name != inputName) or
                (inputCenter != viewModel.zoomToFitZoneCenter) or
                (inputRadiusKm != modifyingTargetZone.getRadiusKm())
    }

    private fun observeCameraCenter() {
        // Each camera move refreshes the displayed address and re-checks the button state.
        collectFlowOnViewCreated(viewModel.cameraCenterLatLng) { onCameraCenterChanged(it) }
    }

    private suspend fun onCameraCenterChanged(latLng: LatLng) {
        editorBinding.tvGeofenceZoneCenter.text = latLng.toAddress()
        updateRegisterButton()
    }

    private fun modifyGeofenceZone() {
        val name = editorBinding.etGeofenceZoneName.text.toString()
        // Progress is zero-based, so progress 4 sends 5 km.
        val radiusKm = editorBinding.sbGeofenceZoneRadius.progress + 1
        viewModel.requestModifyingGeofenceZone(name, radiusKm) { closeFragment() }
    }

    private fun registerGeofenceZone() {
        val name = editorBinding.etGeofenceZoneName.text.toString()
        // Returns silently on a blank name; no dialog is shown from here.
        if (name.isBlank()) return
        val radiusKm = editorBinding.sbGeofenceZoneRadius.progress + 1
        viewModel.requestRegisterGeofenceZone(name, radiusKm) { closeFragment() }
    }

    private fun setRadiusValue(radiusKm: Int) {
        // Keeps the label and the view model's editor radius in step. It runs during setup and on
        // every seek bar change.
        editorBinding.tvGeofenceZoneRadiusValue.text = "${radiusKm}km"
        viewModel.editorRadius = radiusKm
    }

    private fun showEmptyNameDialog() {
        // The dialog's only action is to dismiss itself, and the name field is left untouched.
        CustomDialog().apply {
            setTypeWithData(
                100,
                "",
                this@GeofenceModifyFragment.resources.getString(R.string.geofence_zone_name_empty),
                null,
                null,
                this@GeofenceModifyFragment.resources.getString(R.string.confirm)
            )
            setBtnListener(object : ICustomDialogBtnListener {
                override fun onDialogBtnClick(customDialog: CustomDialog, buttonType: Int, checked: Boolean, selectedIndex: Int, items: ArrayList<String>?) {
                    dismiss()
                }
            })
        }.show(childFragmentManager, null)
    }
}
