/*
 * Runs the geofence screens: it holds the zone list, the map camera and user location, and the
 * name and radius being edited, and turns UI intents into State changes, one-shot effects and
 * calls to the geofence server. Intents enter through handleIntent; OnClickZone or OnClickRegister
 * first set selectedZone and selectedIdx, and that choice later decides whether a save modifies or
 * registers. Each server call runs inside loadingRequest and branches on the response code, "0000"
 * meaning success and "2401" raising a duplicated-login event; a successful delete reloads the
 * list, and a successful list load resets the editing fields. Fragments use the public properties
 * and request functions instead of intents, passing callbacks that run on the main thread after a
 * successful response. Map helpers turn a radius in km into square LatLngBounds for zoom effects
 * and decide when the current-location button shows.
 */
package com.pritabex.dashcamconnected.presentation.geofence

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.SphericalUtil
import com.talrevia.dashcam.core.design.components.navigation.NavItem
import com.talrevia.dashcam.core.design.state.TooltipUiState
import com.skydoves.sandwich.suspendOnFailure
import com.skydoves.sandwich.suspendOnSuccess
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.model.GeofenceZone
import com.pritabex.dashcamconnected.network.model.request.GeofenceDeleteRequest
import com.pritabex.dashcamconnected.network.model.request.GeofenceModifyRequest
import com.pritabex.dashcamconnected.network.model.request.RegisterGeofenceZoneRequest
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.BaseStateViewModel
import com.pritabex.dashcamconnected.presentation.base.UIEffect
import com.pritabex.dashcamconnected.presentation.base.UIIntent
import com.pritabex.dashcamconnected.presentation.base.UIState
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import com.pritabex.dashcamconnected.ui.consts.MetaCodeConsts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlin.math.sqrt

/**
 * The base class is parameterised with this file's Intent, Effect and State; handleIntent and
 * initialState are its overrides.
 */
class GeofenceViewModel : BaseStateViewModel<GeofenceViewModel.Intent, GeofenceViewModel.Effect, GeofenceViewModel.State>() {

    /**
     * Single immutable snapshot of the screen, changed only through reduce with copy. selectedZone
     * is null while a new zone is being registered, and editRadius is in km, multiplied by 1000
     * only when sent or used for bounds. cameraCenter and myLocation both at exactly (0.0, 0.0)
     * mean no position is known yet.
     */
    data class State(
        val geofenceZoneList: List<GeofenceZone>,
        val cameraCenter: LatLng,
        val myLocation: LatLng,
        val selectedZone: GeofenceZone?,
        val selectedIdx: Int,
        val editZoneName: String,
        val editRadius: Int,
        val zoneCircleRadius: Int,
        val isFinishLoadMap: Boolean,
        val popupUiState: PopupUiState,
        val isEnableMyLocation: Boolean,
        val isTracking: Boolean,
        val isVisibleCurrentLocationButton: Boolean,
        val isMovedCamera: Boolean
    ) : UIState

    /**
     * Every user action and map callback arrives as one of these; reducers also send some to
     * themselves through intent(...), such as UpdateVisibleCurrentLocationButton, ShowPopup and
     * DismissPopup.
     */
    sealed interface Intent : UIIntent {
        data object Init : Intent
        data class InitMap(val defLatLng: LatLng) : Intent
        data class ShowTooltip(val tooltip: TooltipUiState) : Intent
        data object DismissTooltip : Intent
        data class UpdateCameraCenter(val center: LatLng) : Intent
        data class InputEditZoneName(val name: String) : Intent
        data class ChangeEditRadius(val radius: Int) : Intent
        /**
         * Validated save: a blank name shows a popup, otherwise selectedZone chooses modify over
         * register.
         */
        data object RequestRegisterOrModifyZone : Intent
        data object OnClickRegister : Intent
        data class OnClickZone(val selectedZone: GeofenceZone) : Intent
        data class UpdateCircleRadius(val radius: Int) : Intent
        /**
         * Only opens the delete confirmation popup; RequestRemoveZone performs the deletion.
         */
        data class OnClickRemoveZone(val zone: GeofenceZone) : Intent
        data class ShowPopup(val popupUiState: PopupUiState) : Intent
        data object DismissPopup : Intent
        data class RequestRemoveZone(val id: String) : Intent
        data class UpdateEnableMyLocation(val isEnabled: Boolean) : Intent
        data object UpdateVisibleCurrentLocationButton : Intent
        data class UpdateMyLocation(val location: LatLng?) : Intent
        /**
         * true centres the fit on myLocation, false on the camera centre.
         */
        data class RequestZoomToFit(val isMyLocation: Boolean) : Intent
        data object InitialZoomToFit : Intent
        data object OnClickView : Intent
        data class UpdateCameraMovedState(val isMoved: Boolean) : Intent
        data class UpdateTrackingState(val isTracking: Boolean) : Intent
        data class OnClickNavigatePurchase(val iccid: String, val chargeCode: String) : Intent
    }

    /**
     * One-shot actions for the view; the bounds in ZoomToFitBounds and InitialZoomToFitBounds come
     * from computeBounds.
     */
    sealed interface Effect : UIEffect {
        data class Navigate(val screen: NavItem) : Effect
        data object NavigateUp : Effect
        data class ZoomToFitBounds(val bounds: LatLngBounds) : Effect
        data class InitialZoomToFitBounds(val bounds: LatLngBounds) : Effect
        data class MoveCamera(val target: LatLng) : Effect
    }

    // ── 지도 상태 ──────────────────────────────────────────────────────────────

    /** MapView 초기화 시 전달받는 fallback 위치 */
    private var fallbackLocation = LatLng(MetaCodeConsts.DefaultLocation.LOCATION_LAT_PRITABEX, MetaCodeConsts.DefaultLocation.LOCATION_LON_PRITABEX)

    /**
     * Both coordinates start at (0.0, 0.0), which keeps the current-location button hidden until a
     * real position or camera centre arrives; editRadius 1 matches the value a list load resets it
     * to.
     */
    override fun initialState() = State(
        geofenceZoneList = emptyList(),
        cameraCenter = LatLng(0.0, 0.0),
        myLocation = LatLng(0.0, 0.0),
        selectedZone = null,
        selectedIdx = 0,
        editZoneName = "",
        editRadius = 1,
        zoneCircleRadius = 1000,
        isFinishLoadMap = false,
        popupUiState = PopupUiState.None,
        isEnableMyLocation = false,
        isTracking = false,
        isVisibleCurrentLocationButton = false,
        isMovedCamera = false
    )

    override fun handleIntent(intent: Intent) {
        // OnClickView and OnClickNavigatePurchase only post a navigation effect and leave State
        // untouched; the purchase route passes the literal "108" through unchanged.
        when (intent) {
            Intent.Init -> init()
            is Intent.InitMap -> initMap(intent)
            is Intent.UpdateCameraCenter -> updateCameraCenter(intent)
            is Intent.InputEditZoneName -> inputEditZoneName(intent.name)
            is Intent.ChangeEditRadius ->  onChangeEditRadius(intent.radius)
            is Intent.RequestRegisterOrModifyZone -> requestRegisterOrModifyZone()
            is Intent.OnClickRegister -> onRegisterClicked()
            is Intent.OnClickZone -> onZoneClicked(intent.selectedZone)
            is Intent.RequestRemoveZone -> removeZone(intent.id)
            is Intent.OnClickRemoveZone -> onRemoveZoneClicked(intent.zone)
            is Intent.DismissPopup -> onDismissPopup()
            is Intent.UpdateCircleRadius -> updateCircleRadius(intent.radius)
            is Intent.UpdateCameraMovedState -> updateCameraMovedState(intent.isMoved)
            is Intent.UpdateVisibleCurrentLocationButton -> updateVisibleCurrentLocationButton()
            is Intent.UpdateMyLocation -> updateMyLocation(intent.location)
            is Intent.RequestZoomToFit -> zoomToFit(intent.isMyLocation)
            is Intent.InitialZoomToFit -> initialZoomToFit()
            is Intent.UpdateEnableMyLocation -> updateEnableMyLocation(intent.isEnabled)
            is Intent.UpdateTrackingState -> updateTrackingState(intent.isTracking)
            is Intent.ShowPopup -> showPopup(intent.popupUiState)
            is Intent.OnClickView -> postSideEffect(Effect.Navigate(NavScreen.GeofenceView))
            is Intent.OnClickNavigatePurchase -> postSideEffect(
                Effect.Navigate(NavScreen.Purchase(intent.iccid, "108", intent.chargeCode))
            )
            is Intent.ShowTooltip -> showTooltip(intent.tooltip)
            is Intent.DismissTooltip -> dismissTooltip()
        }
    }

    /**
     * A successful load also resets the editing fields, so sending Init again discards unsaved
     * edits.
     */
    private fun init() {
        requestGeofenceZoneList()
    }

    // ── 프래그먼트 화면 (GeofenceActivity) ─────────────────────────────────────

    /** Height of the zone editor last laid out; 0 while no editor is shown. */
    var editorLayoutHeight: Int = 0

    /** The editor's radius in km; the same value as State.editRadius. */
    var editorRadius: Int
        get() = currentState.editRadius
        set(value) = reduce { copy(editRadius = value) }

    /**
     * Held in its own flow rather than in State; only the modifyingTargetZone setter writes it.
     */
    private val modifyingTargetZoneState = MutableStateFlow<GeofenceZone?>(null)

    /** The zone being edited, or null while registering; a list load leaves it as it is. */
    val modifyingTargetZoneFlow: StateFlow<GeofenceZone?> = modifyingTargetZoneState

    /**
     * Setting a different zone emits to modifyingTargetZoneFlow collectors, and
     * requestModifyingGeofenceZone copies the value into selectedZone before saving.
     */
    var modifyingTargetZone: GeofenceZone?
        get() = modifyingTargetZoneState.value
        set(value) { modifyingTargetZoneState.value = value }

    /** Index of the edited zone's pin, or the list size for a new zone; State.selectedIdx. */
    var guideMarkerIndex: Int
        get() = currentState.selectedIdx
        set(value) = reduce { copy(selectedIdx = value) }

    /**
     * This and currentCameraCenter are snapshots read at call time; unlike cameraCenterLatLng they
     * notify no one when State changes.
     */
    val currentGeofenceZone: List<GeofenceZone>
        get() = currentState.geofenceZoneList

    val currentCameraCenter: LatLng
        get() = currentState.cameraCenter

    /** The centre the map fits to for the edited zone; null while registering. */
    val zoomToFitZoneCenter: LatLng?
        get() = modifyingTargetZone?.center

    /**
     * Emits only when the centre actually changes, so collectors are not woken by unrelated
     * updates such as radius or popup changes.
     */
    val cameraCenterLatLng: Flow<LatLng> = state.map { it.cameraCenter }.distinctUntilChanged()

    /**
     * onLoaded runs only after the delete returns "0000" and the follow-up list load also returns
     * "0000"; a failed delete or reload never calls it.
     */
    fun requestRemoveGeofenceZone(id: String, onLoaded: (List<GeofenceZone>) -> Unit): Job =
        removeZone(id, onLoaded)

    /**
     * Saves a new zone named [name] with a radius of [radiusKm] around the camera centre.
     */
    fun requestRegisterGeofenceZone(name: String, radiusKm: Int, onSuccess: () -> Unit): Job {
        // State is written before the request starts because registerZone reads editZoneName,
        // editRadius and cameraCenter from currentState rather than taking parameters.
        reduce { copy(editZoneName = name, editRadius = radiusKm) }
        return registerZone(onSuccess)
    }

    /**
     * Saves [modifyingTargetZone] with [name], [radiusKm] and the camera centre.
     */
    fun requestModifyingGeofenceZone(name: String, radiusKm: Int, onSuccess: () -> Unit): Job {
        // modifyZone reads selectedZone, so the target is copied into State first; if
        // modifyingTargetZone is null, modifyZone clears progress and returns without a request,
        // and onSuccess is never called.
        reduce { copy(selectedZone = modifyingTargetZone, editZoneName = name, editRadius = radiusKm) }
        return modifyZone(onSuccess)
    }

    // ── reducers ──────────────────────────────────────────────────────────────

    /** updateMyLocation: location == null 이면 fallbackLocation 사용 */
    private fun updateMyLocation(location: LatLng?) {
        // A null location resolves to the InitMap position, or to the MetaCodeConsts default if
        // InitMap has not arrived yet.
        val resolved = location ?: fallbackLocation
        reduce { copy(myLocation = resolved) }
        // The position changed, so the button visibility is recomputed against the camera centre.
        intent(Intent.UpdateVisibleCurrentLocationButton)
        // While tracking, the camera follows every update, including a fallback position.
        if (currentState.isTracking) {
            postSideEffect(Effect.MoveCamera(target = resolved))
        }
    }

    private fun initMap(map: Intent.InitMap) {
        // Later null location updates resolve to this position.
        fallbackLocation = map.defLatLng
        // A successful list load sets this back to false.
        reduce { copy(isFinishLoadMap = true) }
    }

    /** zoomToFit: ZoomToFitBounds 만 방출 */
    private fun zoomToFit(isMyLocation: Boolean) {
        // editRadius 3 gives a distance of 3000 m, so the bounds are a square reaching 3000 m from
        // the chosen centre on each side.
        val center = if (isMyLocation) currentState.myLocation else currentState.cameraCenter
        val bounds = computeBounds(center, currentState.editRadius * 1000.0)
        postSideEffect(Effect.ZoomToFitBounds(bounds))
    }

    private fun initialZoomToFit() {
        val selectedZone = currentState.selectedZone
        // Editing an existing zone fits to its centre; registering a new one fits to the user's
        // location, which is still (0.0, 0.0) if none has been reported.
        val center = selectedZone?.center ?: currentState.myLocation

        val radius = currentState.editRadius
        val bounds = computeBounds(center, radius * 1000.0)

        postSideEffect(Effect.InitialZoomToFitBounds(bounds))
    }

    private fun inputEditZoneName(name: String) {
        reduce { copy(editZoneName = name) }
    }

    private fun updateTrackingState(tracking: Boolean) {
        reduce { copy(isTracking = tracking) }
    }

    private fun onChangeEditRadius(radius: Int) {
        reduce { copy(editRadius = radius) }
    }

    private fun requestRegisterOrModifyZone() {
        // isBlank rejects empty and whitespace-only names such as "  "; the popup's confirm action
        // dismisses it, and no request is made.
        if (currentState.editZoneName.isBlank()) {
            intent(
                Intent.ShowPopup(PopupUiState.SimpleConfirmMessage(R.string.geofence_zone_name_empty){
                    intent(Intent.DismissPopup)
                })
            )
            return
        }

        // selectedZone was set by OnClickZone or cleared by OnClickRegister, and that alone picks
        // modify or register.
        if (currentState.selectedZone != null) {
            modifyZone()
        } else {
            registerZone()
        }
    }

    private fun onRegisterClicked() {
        // selectedIdx becomes the list size, e.g. 3 with three zones, an index no existing zone
        // has.
        reduce {
            copy(
                selectedZone = null,
                selectedIdx = currentState.geofenceZoneList.size
            )
        }
        postSideEffect(Effect.Navigate(NavScreen.GeofenceMap))
    }

    private fun onRemoveZoneClicked(zone: GeofenceZone) {
        // Deletion waits for the user to confirm; the popup carries the zone to delete.
        reduce { copy(popupUiState = PopupUiState.ConfirmDeleteGeofence(zone)) }
    }

    private fun onZoneClicked(zone: GeofenceZone) {
        // The edit fields start from the zone: its name, and its radius in metres truncated to
        // whole km (1500 becomes 1).
        reduce {
            // indexOf compares with the zone's equals and gives -1 when the clicked zone is not in
            // the current list.
            copy(
                selectedZone = zone,
                selectedIdx = currentState.geofenceZoneList.indexOf(zone),
                editZoneName = zone.name,
                editRadius = zone.getRadiusKm()
            )
        }
        postSideEffect(Effect.Navigate(NavScreen.GeofenceMap))
    }

    private fun onDismissPopup() {
        reduce { copy(popupUiState = PopupUiState.None) }
    }

    private fun updateCircleRadius(radius: Int) {
        reduce { copy(zoneCircleRadius = radius) }
    }

    private fun updateCameraMovedState(moved: Boolean) {
        reduce { copy(isMovedCamera = moved) }
    }

    private fun updateEnableMyLocation(enableMyLocation: Boolean) {
        reduce { copy(isEnableMyLocation = enableMyLocation) }
    }

    private fun updateCameraCenter(center: Intent.UpdateCameraCenter) {
        reduce { copy(cameraCenter = center.center) }
        // Moving the camera can bring my location in or out of range, so visibility is recomputed.
        intent(Intent.UpdateVisibleCurrentLocationButton)
    }

    private fun updateVisibleCurrentLocationButton() {
        // Only when both points are still at (0.0, 0.0) is the button hidden outright; if just one
        // of them is zero, the distance check still runs.
        if (currentState.cameraCenter.latitude == 0.0 && currentState.cameraCenter.longitude == 0.0 &&
            currentState.myLocation.latitude == 0.0 && currentState.myLocation.longitude == 0.0
        ) {
            reduce { copy(isVisibleCurrentLocationButton = false) }
            return
        }

        val zoneCircleRadius = computeCircleRadius()
        val distance = SphericalUtil.computeDistanceBetween(
            currentState.cameraCenter,
            currentState.myLocation
        )
        // computeDistanceBetween returns metres and the threshold is editRadius × 5.0, so with
        // editRadius 2 the button shows once the camera centre is more than 10 m from my location.
        reduce { copy(isVisibleCurrentLocationButton = distance > zoneCircleRadius) }
    }

    private fun showPopup(popupUiState: PopupUiState) {
        reduce { copy(popupUiState = popupUiState) }
    }

    // ── API ───────────────────────────────────────────────────────────────────

    private fun modifyZone(onSuccess: () -> Unit = {}) = loadingRequest {
        // The zone is saved centred on wherever the camera points at the moment of saving.
        val center = currentState.cameraCenter
        // With nothing selected there is nothing to modify; progress is cleared here because no
        // response branch runs on this exit.
        val zone = currentState.selectedZone ?: run {
            setProgressState(false)
            return@loadingRequest
        }
        val id = zone.id
        // A blank edited name keeps the zone's current name.
        val name = currentState.editZoneName.ifBlank { zone.name }
        val lat = "${center.latitude}"
        val lon = "${center.longitude}"
        // km to metres, so editRadius 2 is sent as 2000.
        val radius = currentState.editRadius * 1000

        val result = geofenceClient.postModifyGeofenceZone(
            GeofenceModifyRequest(id, name, lat, lon, radius)
        )

        // Only "0000" counts as success; "2401" reports a duplicated login, and any other code
        // shows the server message, or "error: <code>" when the message is empty.
        result.suspendOnSuccess {
            when (data.code) {
                "0000" -> {
                    setProgressState(false)
                    postSideEffect(Effect.NavigateUp)
                    // The fragments' callbacks touch their views, so they run on the main thread.
                    withContext(Dispatchers.Main) { onSuccess() }
                }

                "2401" -> {
                    setProgressState(false)
                    emitEvent(ViewModelEvent.DuplicatedLogin)
                }

                else -> {
                    val message = data.message.ifEmpty { "error: ${data.code}" }
                    emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(message)))
                    setProgressState(false)
                }
            }
        }
        // Sandwich failures, meaning error responses or exceptions, take this path instead of the
        // code branches.
        result.suspendOnFailure {
            handleRequestFailure(true)
        }
    }

    private fun registerZone(onSuccess: () -> Unit = {}) = loadingRequest {
        // The name is sent as stored, with no fallback; the blank check lives only in
        // requestRegisterOrModifyZone.
        val center = currentState.cameraCenter
        // Coordinates go as Double.toString text and the radius in metres (editRadius × 1000).
        val result = geofenceClient.postRegisterGeofenceZone(
            RegisterGeofenceZoneRequest(
                currentState.editZoneName,
                center.latitude.toString(),
                center.longitude.toString(),
                currentState.editRadius * 1000
            )
        )

        // Same response handling as modifyZone: clear progress, post NavigateUp, then run
        // onSuccess on "0000".
        result.suspendOnSuccess {
            when (data.code) {
                "0000" -> {
                    setProgressState(false)
                    postSideEffect(Effect.NavigateUp)
                    // The fragments' callbacks touch their views, so they run on the main thread.
                    withContext(Dispatchers.Main) { onSuccess() }
                }

                "2401" -> {
                    setProgressState(false)
                    emitEvent(ViewModelEvent.DuplicatedLogin)
                }

                else -> {
                    val message = data.message.ifEmpty { "error: ${data.code}" }
                    emitEvent((ViewModelEvent.ServerError(ServerErrorMessage.Text(message))))
                    setProgressState(false)
                }
            }
        }
        result.suspendOnFailure {
            handleRequestFailure(true)
        }
    }

    /**
     * Called from the RequestRemoveZone intent with the no-op default, and from
     * requestRemoveGeofenceZone with a callback.
     */
    private fun removeZone(id: String, onLoaded: (List<GeofenceZone>) -> Unit = {}) = loadingRequest {
        val result = geofenceClient.postDeleteGeofenceZone(GeofenceDeleteRequest(id))

        result.suspendOnSuccess {
            when (data.code) {
                "0000" -> {
                    // Progress is not cleared here; the list load starts its own job, clears
                    // progress in its branches and hands the refreshed list to onLoaded.
                    requestGeofenceZoneList(onLoaded)
                }

                "2401" -> {
                    setProgressState(false)
                    emitEvent(ViewModelEvent.DuplicatedLogin)
                }

                else -> {
                    val message = data.message.ifEmpty { "error: ${data.code}" }
                    emitEvent((ViewModelEvent.ServerError(ServerErrorMessage.Text(message))))
                    setProgressState(false)
                }
            }
        }
        result.suspendOnFailure {
            handleRequestFailure(true)
        }
    }

    /**
     * Public so fragments can reload and receive the list; Init and successful deletes also call
     * it.
     */
    fun requestGeofenceZoneList(onLoaded: (List<GeofenceZone>) -> Unit = {}): Job = loadingRequest {
        val result = geofenceClient.getGeofenceZoneList()

        result.suspendOnSuccess {
            when (data.code) {
                "0000" -> {
                    setProgressState(false)
                    // asDomain converts each network entry, so an empty server list gives an empty
                    // zone list.
                    val newZoneList = data.geofenceList.map { it.asDomain() }
                    // Reloading ends any edit: selection, name, radius (back to 1 km), tracking,
                    // camera-moved and map-loaded flags return to their starting values, while
                    // locations, camera centre and popup are kept.
                    reduce {
                        copy(
                            isTracking = false,
                            geofenceZoneList = newZoneList,
                            selectedZone = null,
                            selectedIdx = 0,
                            editZoneName = "",
                            editRadius = 1,
                            isFinishLoadMap = false,
                            isMovedCamera = false
                        )
                    }
                    // onLoaded gets the same list that was just written to State.
                    withContext(Dispatchers.Main) { onLoaded(newZoneList) }
                }

                "2401" -> {
                    setProgressState(false)
                    emitEvent(ViewModelEvent.DuplicatedLogin)
                }

                else -> {
                    val message = data.message.ifEmpty { "error: ${data.code}" }
                    emitEvent((ViewModelEvent.ServerError(ServerErrorMessage.Text(message))))
                    setProgressState(false)
                }
            }
        }
        result.suspendOnFailure {
            handleRequestFailure(true)
        }
    }

    // ── 지도 계산 헬퍼 ────────────────────────────────────────────────────────

    /** center 를 중심으로 한 변이 2 × distance 인 정사각형 영역 */
    private fun computeBounds(center: LatLng, distance: Double): LatLngBounds {
        // A corner √2 × distance away at heading 45° lies about distance north and distance east
        // of center; for distance 2000 m the offset is about 2828 m.
        val northEast = SphericalUtil.computeOffset(center, sqrt(2.0) * distance, 45.0)
        // Heading 225° is the opposite diagonal, giving the south-west corner.
        val southWest = SphericalUtil.computeOffset(center, distance * sqrt(2.0), 225.0)
        // Built from only these two corners, the bounds take them as their south-west and
        // north-east limits.
        return LatLngBounds.builder().include(northEast).include(southWest).build()
    }

    /** editRadius 의 5배 */
    private fun computeCircleRadius() =
        currentState.editRadius * 5.0
}
