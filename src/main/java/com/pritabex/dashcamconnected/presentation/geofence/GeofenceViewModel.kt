package com.pritabex.dashcamconnected.presentation.geofence

import com.google.android.gms.maps.model.LatLng
import com.pritabex.dashcamconnected.model.GeofenceZone
import com.pritabex.dashcamconnected.presentation.PopupUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * This view model drives the geofence map screen. Each Intent maps to a reducer that returns a
 * copied State.
 */
class GeofenceViewModel(
    initState: GeofenceViewModel.State
): BaseViewModel<GeofenceViewModel.State, GeofenceViewModel.Intent>(initState) {

    /**
     * editRadiusKm is in kilometres, while the zone's own radius is in metres. selectedZoneIndex
     * is 0 after a reset even when no zone is selected.
     */
    data class State(
        val geofenceZoneList: List<GeofenceZone>,
        val cameraCenter: LatLng?,
        val currentLatLng: LatLng?,
        val selectedZone: GeofenceZone?,
        val selectedZoneIndex: Int,
        val editZoneName: String?,
        val editRadiusKm: Int,
        val circleRadius: Int,
        val finishLoadMap: Boolean,
        val popupUiState: PopupUiState?,
        val myLocationEnabled: Boolean,
        val tracking: Boolean,
        val radiusAtLeastBounds: Boolean,
        val cameraMoved: Boolean,
    )

    sealed class Intent {
        data class ReplaceZoneList(val geofenceZoneList: List<GeofenceZone>): Intent()
        data class OnClickRemoveZone(val zone: GeofenceZone): Intent()
        data class OnClickZone(val selectedZone: GeofenceZone): Intent()
        data class InputEditZoneName(val name: String): Intent()
        data class ChangeEditRadius(val radius: Int): Intent()
        data class ShowPopup(val popupUiState: PopupUiState): Intent()
        data class UpdateCameraCenter(val center: LatLng): Intent()
        data class UpdateCameraMovedState(val isMoved: Boolean): Intent()
        data class UpdateLatLng(val latLng: LatLng): Intent()
        data class UpdateTrackingState(val isTracking: Boolean): Intent()
        data class UpdateEnableMyLocation(val isEnabled: Boolean): Intent()
        data class UpdateCircleRadius(val radius: Int): Intent()
        /**
         * The two radii are compared as given. No unit conversion happens here.
         */
        data class CompareRadius(val zoneRadius: Double, val maxRadius: Double): Intent()
        object ShowProgress : Intent()
        object ClearPopup: Intent()
        object ResetState : Intent()
    }

    private class ClearPopupReducer : Reducer<State, Intent>() {
        override fun State.reduce(intent: Intent): State {
            // The popup is cleared to PopupUiState.None, never to null, even though the field is
            // nullable.
            return copy(popupUiState = PopupUiState.None)
        }
    }

    private class ShowProgressReducer: Reducer<State, Intent>() {
        override fun State.reduce(intent: Intent): State {
            // Tracking turns on only when no zone is selected, so an open zone keeps the camera
            // where it is.
            return copy(
                finishLoadMap = true,
                tracking = selectedZone == null
            )
        }
    }

    private class ReplaceZoneListReducer(
        private val zones: List<GeofenceZone>
    ): Reducer<State, Intent>() {
        override fun State.reduce(intent: Intent): State {
            // Loading a new list clears the selection and restores the edit defaults (empty name,
            // 1 km). It also drops map loading and camera movement. Popup, camera centre and
            // location stay as they were.
            return copy(
                tracking = false,
                geofenceZoneList = zones,
                selectedZone = null,
                selectedZoneIndex = 0,
                editZoneName = "",
                editRadiusKm = 1,
                finishLoadMap = false,
                cameraMoved = false,
            )
        }
    }

    private class RemoveZoneConfirmReducer(
        private val intent: Intent.OnClickRemoveZone
    ): Reducer<State, Intent>() {
        /**
         * The constructor's intent is reached through the qualified this, because the reduce
         * parameter has the same name.
         */
        override fun State.reduce(intent: Intent): State {
            return copy(
                popupUiState = PopupUiState.ConfirmDeleteGeofence(this@RemoveZoneConfirmReducer.intent.zone)
            )
        }

    }

    private class SelectZoneReducer(
        private val intent: Intent.OnClickZone,
        private val model: GeofenceViewModel
    ): Reducer<State, Intent>() {
        /**
         * The reduce parameter is shadowed, so every field is read from the constructor's intent.
         */
        override fun State.reduce(intent: Intent): State {
            val selectedZone = this@SelectZoneReducer.intent.selectedZone
            // The index comes from the view model's currentState, not from the receiver State. It
            // is -1 when the zone is not in that list, and indexOf matches by equals.
            val index = model.currentState.geofenceZoneList.indexOf(selectedZone)
            // zone radius is stored in metres, the edit field is in kilometres
            val radius = selectedZone.radius / 1000
            // The .toInt() conversion below truncates toward zero, so 1500 metres becomes 1 km and
            // 999 metres becomes 0.
            return copy(
                selectedZoneIndex = index,
                selectedZone = selectedZone,
                editZoneName = selectedZone.name,
                editRadiusKm = radius.toInt()
            )
        }
    }

    private class EditZoneNameReducer(
        private val intent: Intent.InputEditZoneName
    ): Reducer<State, Intent>() {
        override fun State.reduce(intent: Intent): State {
            return copy(editZoneName = this@EditZoneNameReducer.intent.name)
        }

    }

    private class ShowPopupReducer(
        private val intent: Intent.ShowPopup
    ): Reducer<State, Intent>() {
        override fun State.reduce(intent: Intent): State {
            return copy(popupUiState = this@ShowPopupReducer.intent.popupUiState)
        }

    }

    private class ChangeEditRadiusReducer(
        private val intent: Intent.ChangeEditRadius
    ): Reducer<State, Intent>() {
        override fun State.reduce(intent: Intent): State {
            return copy(editRadiusKm = this@ChangeEditRadiusReducer.intent.radius)
        }

    }

    private class UpdateCameraCenterReducer(
        private val intent: Intent.UpdateCameraCenter
    ): Reducer<State, Intent>() {
        override fun State.reduce(intent: Intent): State {
            return copy(cameraCenter = this@UpdateCameraCenterReducer.intent.center)
        }

    }

    private class UpdateCameraMovedReducer(
        private val intent: Intent.UpdateCameraMovedState
    ): Reducer<State, Intent>() {
        override fun State.reduce(intent: Intent): State {
            return copy(cameraMoved = this@UpdateCameraMovedReducer.intent.isMoved)
        }
    }

    /**
     * Only the LatLng is kept, not the whole intent.
     */
    private class UpdateLatLngReducer(
        private val latLng: LatLng
    ): Reducer<State, Intent>() {
        override fun State.reduce(intent: Intent): State {
            return copy(currentLatLng = latLng)
        }
    }

    private class UpdateTrackingReducer(
        private val intent: Intent.UpdateTrackingState
    ): Reducer<State, Intent>() {
        override fun State.reduce(intent: Intent): State {
            return copy(tracking = this@UpdateTrackingReducer.intent.isTracking)
        }
    }

    private class UpdateMyLocationReducer(
        private val intent: Intent.UpdateEnableMyLocation
    ): Reducer<State, Intent>() {
        override fun State.reduce(intent: Intent): State {
            return copy(myLocationEnabled = this@UpdateMyLocationReducer.intent.isEnabled)
        }
    }

    private class UpdateCircleRadiusReducer(
        private val intent: Intent.UpdateCircleRadius
    ): Reducer<State, Intent>() {
        override fun State.reduce(intent: Intent): State {
            return copy(circleRadius = this@UpdateCircleRadiusReducer.intent.radius)
        }
    }

    private class CompareRadiusReducer(
        private val zoneRadius: Double,
        private val maxRadius: Double
    ): Reducer<State, Intent>() {
        override fun State.reduce(intent: Intent): State {
            // Equality counts as reaching the bound, so a radius exactly at maxRadius sets the
            // flag.
            return copy(radiusAtLeastBounds = zoneRadius >= maxRadius)
        }
    }

    /**
     * This reducer is a singleton because it holds no per-intent data and can be shared.
     */
    private object ResetStateReducer: Reducer<State, Intent>() {
        override fun State.reduce(intent: Intent): State {
            // Unlike ReplaceZoneList, this keeps selectedZone, cameraMoved and the zone list. Only
            // the index and edit fields go back to their defaults.
            return copy(
                selectedZoneIndex = 0,
                tracking = false,
                finishLoadMap = false,
                editZoneName = "",
                editRadiusKm = 1
            )
        }
    }

    /**
     * Each collected intent emits exactly one reducer, in arrival order. Every Intent subtype must
     * be handled here, or it is dropped without error.
     */
    override fun Flow<Intent>.eventToSuspendProcessor(): Flow<Processor<State, Intent>> = flow {
        collect {
            when (it) {
                is Intent.ReplaceZoneList -> {
                    emit(ReplaceZoneListReducer(it.geofenceZoneList))
                }

                is Intent.OnClickRemoveZone -> {
                    emit(RemoveZoneConfirmReducer(it))
                }

                is Intent.OnClickZone -> {
                    emit(SelectZoneReducer(it, this@GeofenceViewModel))
                }

                is Intent.InputEditZoneName -> {
                    emit(EditZoneNameReducer(it))
                }

                is Intent.ChangeEditRadius -> {
                    emit(ChangeEditRadiusReducer(it))
                }

                is Intent.ShowPopup -> {
                    emit(ShowPopupReducer(it))
                }

                is Intent.UpdateCameraCenter -> {
                    emit(UpdateCameraCenterReducer(it))
                }

                is Intent.UpdateCameraMovedState -> {
                    emit(UpdateCameraMovedReducer(it))
                }

                is Intent.UpdateLatLng -> {
                    emit(UpdateLatLngReducer(it.latLng))
                }

                is Intent.UpdateTrackingState -> {
                    emit(UpdateTrackingReducer(it))
                }

                is Intent.UpdateEnableMyLocation -> {
                    emit(UpdateMyLocationReducer(it))
                }

                is Intent.UpdateCircleRadius -> {
                    emit(UpdateCircleRadiusReducer(it))
                }

                is Intent.CompareRadius -> {
                    emit(CompareRadiusReducer(it.zoneRadius, it.maxRadius))
                }

                is Intent.ClearPopup -> {
                    emit(ClearPopupReducer())
                }

                is Intent.ShowProgress -> {
                    emit(ShowProgressReducer())
                }

                is Intent.ResetState -> {
                    emit(ResetStateReducer)
                }
            }
        }
    }
}
