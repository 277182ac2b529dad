/*
 * Holds and updates the state of the driving-history screen, which has a daily tab and a monthly
 * tab. Each UI action arrives as an Intent and handleIntent routes it to a handler. A handler
 * either changes State through reduce with a copy or a reducer object, or starts a network load
 * through loadingRequest. A load runs a fetcher object that receives this view model, so the
 * fetcher can change progress, post events and pass its result to a callback. Navigation and
 * camera moves go out as Effects, and the screens must send Init before any other request intent.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.Cluster
import com.talrevia.dashcam.core.design.model.MonthlyInfoUiState
import com.talrevia.dashcam.core.design.state.TooltipUiState
import com.talrevia.dashcam.core.utils.time.today
import com.skydoves.sandwich.onFailure
import com.skydoves.sandwich.suspendOnSuccess
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.enums.MyDriveTab
import com.pritabex.dashcamconnected.domain.model.AdasItem
import com.pritabex.dashcamconnected.domain.model.AdasType
import com.pritabex.dashcamconnected.domain.model.MyDriveDailyInfo
import com.pritabex.dashcamconnected.domain.model.MyDriveDetailInfo
import com.pritabex.dashcamconnected.domain.model.MyDriveFullDateInfo
import com.pritabex.dashcamconnected.domain.model.MyDriveListDetailInfo
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.network.model.request.IccidRequest
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.BaseStateViewModel
import com.pritabex.dashcamconnected.presentation.base.UIEffect
import com.pritabex.dashcamconnected.presentation.base.UIIntent
import com.pritabex.dashcamconnected.presentation.base.UIState
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import kotlinx.coroutines.Job
import kotlinx.datetime.LocalDate

class MyDriveViewModel : BaseStateViewModel<MyDriveViewModel.Intent, MyDriveViewModel.Effect, MyDriveViewModel.State>() {

    /**
     * Both selected dates start at today, the lists start empty, and selectedCluster stays null
     * until a cluster is tapped; the ADAS filter and selected item both start at AdasType.ALL.
     */
    override fun initialState(): State = State(
        myDriveFullDate = MyDriveFullDateInfo(emptyMap()),
        myDriveMonthlyInfo = listOf(),
        myDriveMonthlyUiInfo = listOf(),
        myDriveDailyInfo = listOf(),
        myDriveAllInfo = listOf(),
        myDriveDetailInfo = MyDriveDetailInfo("", listOf()),
        availableDailyDates = listOf(),
        availableMonthlyDates = listOf(),
        popupUiState = PopupUiState.None,
        selectedDateDaily = LocalDate.today(),
        selectedDateMonthly = LocalDate.today(),
        isFullyExpanded = false,
        selectedTab = MyDriveTab.DAILY,
        isExpandedCalendar = false,
        mapHeight = 0,
        adasList = listOf(),
        detailRoute = listOf(),
        selectedAdasFilter = AdasType.ALL,
        selectedAdasItem = AdasItem(
            type = AdasType.ALL,
            address = "",
            timestamp = 0L,
            position = LatLng(0.0, 0.0),
            maxSpeed = 0,
            minSpeed = 0
        ),
        selectedEditItem = listOf(),
        isSelectedAllEditItem = false,
        selectedCluster = null
    )

    /**
     * Each UI action the screen can send. Those that load data carry the iccid, because the view
     * model keeps none of its own.
     */
    sealed interface Intent : UIIntent {
        data class Init(
            val iccid: String,
            val isFromMonthlyReport: Boolean,
            val isExpandedCalendar: Boolean,
            val selectedDateString: String
        ) : Intent

        data class UpdateEnterDetail(val isEnter: Boolean) : Intent

        data class UpdateSelectedDate(val selectedDate: String, val isDaily: Boolean) : Intent

        data object DismissPopup : Intent
        data class ShowPopup(val popup: PopupUiState) : Intent

        data object DismissTooltip : Intent
        data class ShowTooltip(val tooltip: TooltipUiState) : Intent

        data class UpdateFullyExpanded(val isFullyExpanded: Boolean) : Intent

        data class ChangeTab(val iccid: String, val tab: MyDriveTab, val isPremium: Boolean) : Intent

        data class RequestDailyInfo(val iccid: String, val date: String) : Intent
        data class RequestMonthlyInfo(val iccid: String, val date: String) : Intent
        data class RequestDeleteDailyInfos(val iccid: String) : Intent

        data class RequestRouteLine(val iccid: String, val drivingId: String) : Intent

        data class ExpandCalendar(val isSelected: Boolean) : Intent

        data class OnClickDetail(val iccid: String, val info: MyDriveDailyInfo) : Intent
        data class OnLongClickItem(val iccid: String, val drivingId: String) : Intent

        data class OnClickEnterMyDriveEdit(val iccid: String, val drivingId: String) : Intent
        data object OnSelectEditAll: Intent
        data class OnClickDailyEditItem(val item: MyDriveListDetailInfo, val isSelected: Boolean) : Intent

        data class UpdateAvailableMonthlyDates(val iccid: String) : Intent

        data class UpdateMonthlyUiInfo(val infoList: List<MonthlyInfoUiState>) : Intent

        data object OnClickPrevFilter : Intent
        data object OnClickNextFilter : Intent
        data class OnSelectedAdasItem(val item: AdasItem) : Intent

        data class OnClickCluster(val cluster: Cluster<MonthlyClusterItem>) : Intent
    }

    /**
     * One-time outputs, separate from State, so that navigation or a camera move is not replayed
     * when the state is collected again.
     */
    sealed interface Effect : UIEffect {
        data object NavigateHome : Effect

        data class NavigateDetail(val item: MyDriveDailyInfo) : Effect
        data class NavigateEdit(val initialIdx: Int) : Effect

        data class AnimatedClusterCamera(val pos: LatLng): Effect
    }

    /**
     * adasList and detailRoute are both built from the same trip's traces. selectedEditItem holds
     * the trips ticked in edit mode, and myDriveAllInfo is the full list those ticks come from.
     */
    data class State(
        val myDriveFullDate: MyDriveFullDateInfo,
        val myDriveMonthlyInfo: List<MyDriveListDetailInfo>,
        val myDriveMonthlyUiInfo: List<MonthlyInfoUiState>,
        val myDriveDailyInfo: List<MyDriveDailyInfo>,
        val myDriveAllInfo: List<MyDriveListDetailInfo>,
        val myDriveDetailInfo: MyDriveDetailInfo,
        val availableDailyDates: List<String>,
        val availableMonthlyDates: List<String>,
        val popupUiState: PopupUiState,
        val selectedDateDaily: LocalDate,
        val selectedDateMonthly: LocalDate,
        val isFullyExpanded: Boolean,
        val selectedTab: MyDriveTab,
        val isExpandedCalendar: Boolean,
        val mapHeight: Int,
        val adasList: List<AdasItem>,
        val detailRoute: List<LatLng>,
        val selectedAdasFilter: AdasType,
        val selectedAdasItem: AdasItem,
        val selectedEditItem: List<MyDriveListDetailInfo>,
        val isSelectedAllEditItem: Boolean,
        val selectedCluster: Cluster<MonthlyClusterItem>?,
        val adasLatLngs: List<LatLng> = listOf(),
    ) : UIState

    /**
     * Makes handleInit run only once. It is never reset, so a new screen session needs a new
     * ViewModel instance.
     */
    private var initialized = false
    /**
     * Set only by UpdateEnterDetail and exposed read-only through isEnterDetail, so the UI can
     * tell whether the detail view is open.
     */
    private var enterDetail = false

    /**
     * Dispatches each intent to exactly one handler. Handlers may send further intents through
     * intent(...), which come back through here.
     */
    override fun handleIntent(intent: Intent) {
        when (intent) {
            is Intent.Init -> handleInit(intent)
            is Intent.UpdateSelectedDate -> handleUpdateSelectedDate(intent)
            is Intent.DismissPopup -> dismissPopup()

            is Intent.ShowPopup -> handleShowPopup(intent)
            is Intent.DismissTooltip -> dismissTooltip()
            is Intent.ShowTooltip -> handleShowTooltip(intent)

            is Intent.UpdateFullyExpanded -> handleUpdateFullyExpanded(intent)

            is Intent.ChangeTab -> handleChangeTab(intent)

            is Intent.ExpandCalendar -> handleExpandCalendar(intent)
            is Intent.OnClickDetail -> handleClickDetail(intent)
            is Intent.OnClickEnterMyDriveEdit -> handleEnterMyDriveEdit(intent)
            is Intent.OnLongClickItem -> handleLongClickItem(intent)
            is Intent.RequestDailyInfo -> handleRequestDailyInfo(intent)
            is Intent.RequestMonthlyInfo -> handleRequestMonthlyInfo(intent)
            is Intent.RequestRouteLine -> handleRequestRouteLine(intent)
            is Intent.UpdateEnterDetail -> handleUpdateEnterDetail(intent)
            is Intent.UpdateAvailableMonthlyDates -> handleUpdateAvailableMonthlyDates(intent)
            is Intent.UpdateMonthlyUiInfo -> handleUpdateMonthlyUiInfo(intent)
            is Intent.OnClickCluster -> handleClickCluster(intent)
            is Intent.OnSelectedAdasItem -> handleSelectedAdasItem(intent)
            is Intent.OnClickNextFilter -> moveToNextAdasFilter()
            is Intent.OnClickPrevFilter -> moveToPrevAdasFilter()
            is Intent.RequestDeleteDailyInfos -> handleDeleteDailyInfos(intent)
            is Intent.OnClickDailyEditItem -> handleDailyEditItem(intent)
            is Intent.OnSelectEditAll -> toggleSelectAllEditItems()
        }
    }

    val isEnterDetail: Boolean get() = enterDetail

    private fun handleInit(intent: Intent.Init) {
        // Init runs once per ViewModel instance. Later Init intents are ignored entirely, so their
        // dates, tab, isExpandedCalendar and iccid never apply.
        if (initialized) return
        // State is reduced before the flag is set and before the first load starts, so that load
        // sees the initial dates and tab.
        reduce(InitStateReducer(intent))
        initialized = true
        // A monthly-report entry first fetches the list of dates that have data. Otherwise the
        // daily list for the given date string is requested directly.
        if (intent.isFromMonthlyReport) {
            intent(Intent.UpdateAvailableMonthlyDates(intent.iccid))
        } else {
            intent(Intent.RequestDailyInfo(intent.iccid, intent.selectedDateString))
        }
    }

    // The screens send basic ISO dates such as "20240315"; SetSelectedDateReducer parses that form.
    private fun handleUpdateSelectedDate(intent: Intent.UpdateSelectedDate) = reduce(SetSelectedDateReducer(intent))

    private fun dismissPopup() = reduce { copy(popupUiState = PopupUiState.None) }
    private fun handleShowPopup(intent: Intent.ShowPopup) = reduce { copy(popupUiState = intent.popup) }

    private fun handleShowTooltip(intent: Intent.ShowTooltip) = showTooltip(intent.tooltip)

    private fun handleUpdateFullyExpanded(intent: Intent.UpdateFullyExpanded) = reduce { copy(isFullyExpanded = intent.isFullyExpanded) }

    /**
     * Fetches one trip's detail and turns its location traces into map markers and a route line.
     * It then collapses the calendar and navigates, so the detail screen opens with both lists
     * already in state.
     */
    private fun handleClickDetail(intent: Intent.OnClickDetail) = loadDetailInfo(intent.iccid, intent.info.drivingId) { detail ->
        // Only traces whose ADAS type code is known become ADAS markers
        val adasList = detail.locTraces.mapNotNull {
            // A code that is not an integer becomes null and matches no entry. For example, a
            // trace whose adas.type is "3" becomes a marker only if some AdasType has type 3.
            AdasType.entries.firstOrNull { adas ->  adas.type == it.adas.type.toIntOrNull() }?.let { adasType ->
                AdasItem(
                    type = adasType,
                    address = "",
                    timestamp = it.insertTime.toLongOrNull() ?: 0L,
                    position = LatLng(it.lat.toDoubleOrNull() ?: 0.0, it.lng.toDoubleOrNull() ?: 0.0),
                    maxSpeed = it.adas.maxSpeed,
                    minSpeed = it.adas.minSpeed
                )
            }
        }

        // Every trace becomes a route point, including those without an ADAS event. A lat or lng
        // that does not parse falls back to 0.0, which puts the point at 0,0.
        val route = detail.locTraces.map {
            LatLng(it.lat.toDoubleOrNull() ?: 0.0, it.lng.toDoubleOrNull() ?: 0.0)
        }

        // Unlike handleRequestRouteLine, this path does not store the detail itself in
        // myDriveDetailInfo.
        reduce { copy(adasList = adasList, detailRoute = route) }
        intent(Intent.ExpandCalendar(false))
        postSideEffect(Effect.NavigateDetail(intent.info))
    }

    /**
     * Loads the full trip list so that the edit screen can open on the long-pressed trip.
     */
    private fun handleEnterMyDriveEdit(intent: Intent.OnClickEnterMyDriveEdit) = loadDailyList(intent.iccid) { list ->
        intent(Intent.ExpandCalendar(false))
        // If the trip is no longer in the fetched list, indexOfFirst gives -1, and the edit screen
        // starts at index 0 instead.
        val initialIdx = list.indexOfFirst { it.drivingId == intent.drivingId }
        postSideEffect(Effect.NavigateEdit(if(initialIdx!= -1) initialIdx else 0))
    }

    /**
     * Moves one step forward through ALL_FILTER and stops at the end. At the last filter,
     * getOrNull returns null and the state is left as it is.
     */
    private fun moveToNextAdasFilter() {
        // If the current filter is not in ALL_FILTER, indexOf gives -1. Next then gives index 0
        // (the first filter), while Prev gives -2 and does nothing.
        val currentIdx = AdasType.ALL_FILTER.indexOf(currentState.selectedAdasFilter)
        val nextIdx = currentIdx + 1
        AdasType.ALL_FILTER.getOrNull(nextIdx)?.let { filter ->
            reduce { copy(selectedAdasFilter = filter) }
        }
    }

    /**
     * The mirror of moveToNextAdasFilter. At index 0, prevIdx is -1, so the first filter stays
     * selected.
     */
    private fun moveToPrevAdasFilter() {
        val currentIdx = AdasType.ALL_FILTER.indexOf(currentState.selectedAdasFilter)
        val prevIdx = currentIdx - 1
        AdasType.ALL_FILTER.getOrNull(prevIdx)?.let { filter ->
            reduce { copy(selectedAdasFilter = filter) }
        }
    }

    private fun handleExpandCalendar(intent: Intent.ExpandCalendar) = reduce { copy(isExpandedCalendar = intent.isSelected) }

    /**
     * Asks for confirmation before edit mode. Edit mode starts only if the user taps the positive
     * button.
     */
    private fun handleLongClickItem(intent: Intent.OnLongClickItem) {
        val popup = PopupUiState.SimpleConfirmMessage(
            text = R.string.my_driving_edit_mode,
            onClickPositive = {
                intent(Intent.OnClickEnterMyDriveEdit(intent.iccid, intent.drivingId))
            }
        )
        handleShowPopup(Intent.ShowPopup(popup))
    }

    private fun handleRequestDailyInfo(intent: Intent.RequestDailyInfo) = loadDailyInfo(intent.iccid, intent.date)

    private fun handleRequestMonthlyInfo(intent: Intent.RequestMonthlyInfo) = loadMonthlyInfo(intent.iccid, intent.date)

    /**
     * Fetches a trip only to keep its detail in state for drawing the route line. It does not
     * touch markers and does not navigate.
     */
    private fun handleRequestRouteLine(intent: Intent.RequestRouteLine) = loadDetailInfo(intent.iccid, intent.drivingId) { detail ->
        reduce { copy(myDriveDetailInfo = detail) }
    }

    /**
     * Leaving the detail view empties the markers and route, so a later trip does not briefly show
     * the old one. Entering changes only the flag.
     */
    private fun handleUpdateEnterDetail(intent: Intent.UpdateEnterDetail) {
        enterDetail = intent.isEnter
        if (!intent.isEnter) reduce { copy(adasList = listOf(), detailRoute = listOf()) }
    }

    private fun handleUpdateMonthlyUiInfo(intent: Intent.UpdateMonthlyUiInfo) = reduce { copy(myDriveMonthlyUiInfo = intent.infoList) }

    private fun handleUpdateAvailableMonthlyDates(intent: Intent.UpdateAvailableMonthlyDates) = loadAvailableMonthlyDates(intent.iccid)

    // ChangeTabReducer also requests the data of the tab it switches to.
    private fun handleChangeTab(intent: Intent.ChangeTab) = reduce(ChangeTabReducer(intent, this))

    /**
     * The cluster is stored first, then the camera is asked to animate to the cluster's position.
     */
    private fun handleClickCluster(intent: Intent.OnClickCluster) {
        reduce { copy(selectedCluster = intent.cluster) }
        postSideEffect(Effect.AnimatedClusterCamera(intent.cluster.position))
    }

    private fun handleSelectedAdasItem(intent: Intent.OnSelectedAdasItem) = reduce { copy(selectedAdasItem = intent.item) }

    /**
     * With select-all on, one delete-all request runs and the screen goes home. Otherwise only the
     * ticked trips are deleted by drivingId.
     */
    private fun handleDeleteDailyInfos(intent: Intent.RequestDeleteDailyInfos) {
        if(currentState.isSelectedAllEditItem) {
            deleteAllDailyInfos(intent.iccid) {
                showToast(R.string.toast_my_driving_remove_all)
                postSideEffect(Effect.NavigateHome)
            }
        } else {
            // The selection is captured before the request, so the success step removes exactly
            // the trips that were sent, even if ticks change while the request runs.
            val items = currentState.selectedEditItem
            deleteDailyInfos(
                intent.iccid,
                items.map { it.drivingId }) {
                showToast(R.string.toast_history_remove)
                // List minus a collection drops every element equal to one in items, and the ticks
                // are cleared because those trips are gone.
                reduce { copy(myDriveAllInfo = myDriveAllInfo - items, selectedEditItem = listOf()) }
            }
        }
    }

    /**
     * Ticking appends without checking, so ticking the same item twice stores it twice. Unticking
     * removes only the first equal element.
     */
    private fun handleDailyEditItem(intent: Intent.OnClickDailyEditItem) {
        val list = currentState.selectedEditItem.let {
            if (intent.isSelected) {
                it + intent.item
            } else {
                it - intent.item
            }
        }
        reduce { copy(selectedEditItem = list) }
    }

    /**
     * Toggling on copies every trip in myDriveAllInfo into the selection, and toggling off empties
     * it. Either way the flag and the list change together in one reduce.
     */
    private fun toggleSelectAllEditItems() {
        val enable = currentState.isSelectedAllEditItem.not()
        val list = if(enable) currentState.myDriveAllInfo else listOf()
        reduce { copy(selectedEditItem = list, isSelectedAllEditItem = enable) }
    }

    /**
     * The fetched map becomes both myDriveFullDate and availableMonthlyDates through
     * FullDateListReducer.
     */
    private fun loadAvailableMonthlyDates(iccid: String) {
        loadFullDateInfo(iccid) { fullDateInfo ->
            reduce(FullDateListReducer(fullDateInfo))
        }
    }

    /**
     * Fetches every trip of the device. onSuccess defaults to doing nothing, so a caller can also
     * load the list just for its side effects.
     */
    private fun loadDailyList(
        iccid: String,
        onSuccess: (List<MyDriveListDetailInfo>) -> Unit = {}
    ): Job = loadingRequest {
        AllDrivingListFetcher(iccid, this@MyDriveViewModel, onSuccess)()
    }

    /**
     * Each loader wraps a fetcher in loadingRequest, and the returned Job lets a caller cancel or
     * wait on it. The fetcher gets this view model so it can write state and events itself.
     */
    private fun loadDailyInfo(iccid: String, date: String): Job = loadingRequest {
        DailyListFetcher(iccid, date, this@MyDriveViewModel)()
    }

    /**
     * Internal rather than private, so code elsewhere in the module, such as the objects given
     * this view model, can start these loads.
     */
    internal fun loadDetailInfo(
        iccid: String,
        drivingId: String,
        onSuccess: (MyDriveDetailInfo) -> Unit
    ): Job = loadingRequest {
        DetailFetcher(iccid, drivingId, this@MyDriveViewModel, onSuccess)()
    }

    internal fun loadFullDateInfo(iccid: String, onSuccess: (MyDriveFullDateInfo) -> Unit): Job = loadingRequest {
        FetchMyDrivingList(iccid, this@MyDriveViewModel, onSuccess)()
    }

    private fun loadMonthlyInfo(iccid: String, date: String): Job = loadingRequest {
        FetchMonthlyDrivingLambda(iccid, date, this@MyDriveViewModel)()
    }

    /**
     * onSuccess runs only when the fetcher reports success. The caller's state changes sit there,
     * so they do not run after a failed delete.
     */
    private fun deleteDailyInfos(iccid: String, drivingIds: List<String>, onSuccess: () -> Unit): Job = loadingRequest {
        RemoveDrivingLambda(iccid, drivingIds, this@MyDriveViewModel, onSuccess)()
    }

    private fun deleteAllDailyInfos(iccid: String, onSuccess: () -> Unit): Job = loadingRequest {
        RemoveAllDrivingLambda(iccid, this@MyDriveViewModel, onSuccess)()
    }

    /**
     * A plain (State) -> State function object, so it can be passed straight to reduce, like the
     * other reducers.
     */
    internal class FullDateListReducer(
        private val info: MyDriveFullDateInfo,
    ) : (State) -> State {
        override fun invoke(state: State): State {
            // availableMonthlyDates is rebuilt from the same map's keys in its iteration order, so both fields
            // always describe one response.
            return state.copy(
                myDriveFullDate = info,
                availableMonthlyDates = info.fullDateList.keys.toList()
            )
        }
    }
}

/**
 * Runs the request for the device's date list and sorts the reply into success, duplicate login or
 * server error. Only a success passes data on through onSuccess.
 */
class FetchMyDrivingList(
    private val iccid: String,
    private val model: MyDriveViewModel,
    private val onSuccess: (MyDriveFullDateInfo) -> Unit,
) {
    /**
     * suspendOnSuccess handles any response that arrived, whatever its code, and onFailure handles
     * a failed request. Each response-code branch turns progress off itself.
     */
    suspend operator fun invoke() {
        // The request carries only the device's iccid.
        val request = IccidRequest(iccid)
        model.myDriveClient.requestMyDrivingList(request).suspendOnSuccess {
            // "0000": success, "2401": the account is logged in elsewhere
            if (data.code == "0000") {
                data.let { response ->
                    model.setProgressState(false)
                    // Progress is turned off before onSuccess, so a reducer run by the callback
                    // already sees loading finished.
                    onSuccess(response.asDomain())
                }
            } else if (data.code == "2401") {
                model.setProgressState(false)
                model.emitEvent(ViewModelEvent.DuplicatedLogin)
            } else {
                // An empty server message is replaced by the code. For example, code "9999" with
                // message "" shows "error: 9999".
                val errorMessage = data.message.ifEmpty { "error: ${data.code}" }
                model.emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(errorMessage)))
                model.setProgressState(false)
            }
        }.onFailure {
            // A failed request is left to the view model's shared failure handler, and this branch
            // neither turns progress off nor calls onSuccess.
            model.handleRequestFailure(true)
        }
    }
}
