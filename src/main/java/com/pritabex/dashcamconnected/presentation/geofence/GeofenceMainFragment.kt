/*
 * Lists the user's geofence zones and leads to screens for registering, modifying or viewing them
 * on a map, sharing one activity-scoped GeofenceViewModel with those screens. initFragment sets up
 * the help texts, title bar, list and register button, then asks the view model for the zones.
 * Both that request and each removal pass zoneListCallback, which refreshes the adapter, the
 * empty-state group and the map button. The stored zone maximum limits registration and is shown
 * in the help and limit texts. The help methods share one coroutine job, so at most one timed hide
 * is pending at a time.
 */
package com.pritabex.dashcamconnected.presentation.geofence

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.pritabex.dashcamconnected.BaseFragment
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.databinding.FragmentGeofenceMainBinding
import com.pritabex.dashcamconnected.dialog.CustomDialog
import com.pritabex.dashcamconnected.dialog.ICustomDialogBtnListener
import com.pritabex.dashcamconnected.model.GeofenceZone
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GeofenceMainFragment : BaseFragment<FragmentGeofenceMainBinding>(R.layout.fragment_geofence_main)  {

    /**
     * Holds the pending auto-hide of the help popup so that a new tap or a manual close can cancel
     * it.
     */
    private var hideHelpJob: Job? = null
    /**
     * Scoped to the activity, so other screens hosted by the same activity read and write the same
     * zone list and modifyingTargetZone.
     */
    private val viewModel: GeofenceViewModel by activityViewModels()
    /**
     * The body reads zoneAdapter only when it runs, after construction, so declaring the adapter
     * below is harmless. An empty list disables the map button and shows the empty-state group.
     */
    private val zoneListCallback = { geofenceZoneList: List<GeofenceZone> ->
        with(binding.layoutGeofenceTitle) {
            ivButtonRight.isEnabled = geofenceZoneList.isNotEmpty()
        }
        with(binding.groupGeofenceZoneEmpty) {
            visibility = if (geofenceZoneList.isEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        zoneAdapter.setList(geofenceZoneList)
    }
    private val zoneAdapter = GeofenceZoneAdapter()

    override fun initFragment() {
        setHelpTexts()
        setupTitleBar()
        setupRecyclerView()
        setupRegisterButton()
        requestZoneList()
    }

    // Falls back to 5 zones when no valid maximum is stored
    private fun getMaxZoneCount(): Int {
        // Example: a stored "abc" makes toIntOrNull return null, giving 5. A detached fragment
        // with no context also gives 5.
        return context?.let { context ->
            SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceUtil.KEY_GEOFENCE_ZONE_MAX).toIntOrNull() ?: 5
        } ?: 5
    }
    private fun setHelpTexts() {
        binding.apply{
            val context = binding.root.context
            tvGeofenceHelpText1.setText(getString(R.string.geofence_help_1))
            // The maximum is formatted into this text, so the help shows the same limit that the
            // register button enforces.
            tvGeofenceHelpText2.setText(context.getString(R.string.geofence_help_2, getMaxZoneCount()))
            tvGeofenceHelpText3.setText(context.getString(R.string.geofence_help_3))
        }
    }

    /**
     * with returns its last expression, so the result is the help button.
     */
    private fun setupTitleBar(): ImageView = with(binding.layoutGeofenceTitle) {
        tvTitle.text = getString(R.string.setting_geofence)
        ivButtonLeft.apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.selector_back_btn)
            setOnClickListener {
                activity?.finish()
            }
        }
        ivButtonRight.apply {
            visibility = View.VISIBLE
            // Sets only the initial state; zoneListCallback updates it when a zone list is
            // delivered.
            isEnabled = viewModel.currentGeofenceZone.isNotEmpty()
            setImageResource(R.drawable.selector_geofence_btn_map)
            setOnClickListener {
                navigateToGeofenceView()
            }
        }
        ivButtonRightHelp.apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.selector_help_btn)
            setOnClickListener {
                // The selected state serves as the popup's open flag, and hideHelpPopup clears it
                // so that the next tap opens the popup again.
                isSelected = !isSelected
                if (isSelected) showHelpPopupTemporarily() else hideHelpPopup()
            }
        }
    }

    private fun setupRecyclerView() {
        zoneAdapter.listener = object: GeofenceZoneAdapter.GeofenceZoneListener {
            override fun onClick(zone: GeofenceZone) {
                navigateToModify(zone)
            }

            override fun onDelete(zone: GeofenceZone) {
                showDeleteDialog(zone)
            }
        }
        binding.rvGeofenceZoneList.run {
            layoutManager = LinearLayoutManager(binding.root.context)
            adapter = zoneAdapter
        }
    }

    private fun setupRegisterButton() {
        binding.clGeofenceRegisterBtn.setOnClickListener {
            // Example: with a maximum of 5 and five stored zones, 5 >= 5 holds, so the limit
            // dialog shows instead of the register screen.
            if (viewModel.currentGeofenceZone.size >= getMaxZoneCount()) {
                showLimitDialog()
            } else {
                navigateToRegister()
            }
        }
    }

    private fun showHelpPopupTemporarily() {
        // Cancelling first means repeated taps restart the three-second timer rather than letting
        // an older job hide the popup early.
        hideHelpJob?.cancel()
        hideHelpJob = null
        // Runs on the main dispatcher because it changes view visibility. After three seconds it
        // hides the popup and deselects the help button.
        hideHelpJob = viewLifecycleScope.launch(Dispatchers.Main) {
            binding.clGeofenceHelpPopup.visibility = View.VISIBLE
            delay(3000)
            hideHelpPopup()
        }
    }

    private fun hideHelpPopup() {
        // Reached from the timed job and from a second tap, so both paths end with no pending job
        // and a deselected button.
        hideHelpJob?.cancel()
        hideHelpJob = null
        binding.layoutGeofenceTitle.apply {
            ivButtonRightHelp.isSelected = false
        }
        binding.clGeofenceHelpPopup.visibility = View.GONE
    }

    private fun showDeleteDialog(zone: GeofenceZone) {
        val resource = resources
        val mCustomDialog = CustomDialog().apply {
            setTypeWithData(
                100,
                "",
                resource.getString(R.string.geofence_zone_remove, zone.name),
                null,
                resource.getString(R.string.no),
                resource.getString(R.string.yes)
            )
            setBtnListener(object : ICustomDialogBtnListener {
                override fun onDialogBtnClick(
                    customDialog: CustomDialog,
                    buttonType: Int,
                    isChecked: Boolean,
                    position: Int,
                    list: ArrayList<String>?
                ) {
                    customDialog.dismiss()
                    // Any other button type only closes the dialog, and the zone is kept.
                    if (buttonType == 2) {
                        // Passes zoneListCallback, so a refreshed list can come back through the
                        // same path as the first load.
                        requestRemoveZone(zone.id)
                    }
                }
            })
        }
        mCustomDialog.show(childFragmentManager, null)
    }

    private fun showLimitDialog() {
        val resource = resources
        val mCustomDialog = CustomDialog().apply {
            setTypeWithData(
                100,
                "",
                resource.getString(R.string.geofence_zone_limit) + "\n\n" + resource.getString(R.string.geofence_help_2, getMaxZoneCount()),
                null,
                null,
                resource.getString(R.string.confirm)
            )
            setBtnListener(object : ICustomDialogBtnListener {
                override fun onDialogBtnClick(
                    customDialog: CustomDialog,
                    buttonType: Int,
                    isChecked: Boolean,
                    position: Int,
                    list: ArrayList<String>?
                ) {
                    // Closes the dialog whichever button was pressed.
                    this@apply.dismiss()
                }
            })
        }
        mCustomDialog.show(childFragmentManager, null)
    }

    private fun requestZoneList() {
        viewModel.requestGeofenceZoneList(zoneListCallback)
    }

    private fun requestRemoveZone(zoneId: String) {
        viewModel.requestRemoveGeofenceZone(zoneId, zoneListCallback)
    }

    private fun navigateToGeofenceView() {
        findNavController().navigate(GeofenceMainFragmentDirections.actionGeofenceMainFragmentToGeofenceViewFragment())
    }

    private fun navigateToRegister() {
        // Cleared so the shared view model carries no zone from an earlier modify tap into the
        // register screen.
        viewModel.modifyingTargetZone = null
        findNavController().navigate(GeofenceMainFragmentDirections.actionGeofenceMainFragmentToGeofenceRegisterFragment())
    }

    private fun navigateToModify(zone: GeofenceZone) {
        // Stored in the shared view model before navigating, because this navigation call passes
        // no arguments.
        viewModel.modifyingTargetZone = zone
        findNavController().navigate(GeofenceMainFragmentDirections.actionGeofenceMainFragmentToGeofenceModifyFragment())
    }

}
