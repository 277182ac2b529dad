/*
 * Loads and deletes shock history and geofence history for the impact alert screens through the
 * client inherited from BaseViewModel. Every request follows the same path: show progress, call
 * the API, then branch on the response code. "0000" is success and "2401" emits a DuplicatedLogin
 * event, while any other code emits a ServerError with the server message or a fallback. An
 * ApiResponse.Failure goes to handleRequestFailure(true). Loaded data sits in nullable StateFlows,
 * and the public flows filter out null so collectors only ever receive loaded values.
 */
package com.pritabex.dashcamconnected.presentation.geofence

import androidx.lifecycle.viewModelScope
import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.model.GeofenceHistoryInfo
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.domain.model.ShockHistoryInfo
import com.pritabex.dashcamconnected.domain.model.ShocksInfo
import com.pritabex.dashcamconnected.network.model.request.HistoryRemoveRequest
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class ImpactAlertViewModel : BaseViewModel() {

    /**
     * Null means nothing is loaded yet, or a refetch is clearing old histories; null never reaches
     * the public flows.
     */
    private val _shocksInfo: MutableStateFlow<ShocksInfo?> = MutableStateFlow(null)
    private val _shockHistories: MutableStateFlow<List<ShockHistoryInfo>?> = MutableStateFlow(null)
    private val _geofenceHistories: MutableStateFlow<List<GeofenceHistoryInfo>?> =
        MutableStateFlow(null)

    /**
     * After filterNotNull, a new collector gets the current value at once only if it is non-null;
     * otherwise it waits for the next successful load.
     */
    val shocksInfo: Flow<ShocksInfo> = _shocksInfo.filterNotNull()
    val shockHistories: Flow<List<ShockHistoryInfo>> = _shockHistories.filterNotNull()
    val geofenceHistories: Flow<List<GeofenceHistoryInfo>> = _geofenceHistories.filterNotNull()

    /**
     * A synchronous snapshot that stays null until the first successful requestShocks.
     */
    val currentShocksInfo: ShocksInfo?
        get() = _shocksInfo.value

    /**
     * Returns an empty list both before the first load and while a refetch has cleared the
     * histories.
     */
    val currentShockHistories: List<ShockHistoryInfo>
        get() = _shockHistories.value ?: emptyList()

    fun requestShocks(iccid: String): Job = viewModelScope.launch {
        setProgressState(true)
        // Only the histories are cleared here, so currentShocksInfo keeps the previous result
        // until the new one arrives.
        _shockHistories.value = null
        val response = blackboxHistoryClient.getShocks(iccid)
        if (response is ApiResponse.Success) {
            val data = response.data
            // "0000": success, "2401": duplicated login, anything else: server error
            when (val code = data.code) {
                "0000" -> {
                    setProgressState(false)
                    // The histories come from the same domain object and are published before the
                    // summary.
                    val domain = data.result.asDomain()
                    _shockHistories.value = domain.histories
                    _shocksInfo.value = domain
                }
                "2401" -> {
                    setProgressState(false)
                    emitEvent(ViewModelEvent.DuplicatedLogin)
                }
                else -> {
                    // A blank message falls back to the code, so code "1234" with an empty message
                    // shows "error: 1234".
                    val message = data.message.ifEmpty { "error: $code" }
                    emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(message)))
                    setProgressState(false)
                }
            }
        }
        // Success and Failure are checked separately, so one response takes at most one branch.
        if (response is ApiResponse.Failure) {
            handleRequestFailure(true)
        }
    }

    /**
     * The stored histories are not changed here; onSuccess is the only sign that the server
     * accepted the removal.
     */
    fun requestRemoveShocks(logId: List<String>, onSuccess: () -> Unit): Job = viewModelScope.launch {
        setProgressState(true)

        val request = HistoryRemoveRequest(logId)
        val response = blackboxHistoryClient.postRemoveShocks(request)
        if (response is ApiResponse.Success) {
            val data = response.data
            when (val code = data.code) {
                "0000" -> {
                    setProgressState(false)
                    // Runs inside viewModelScope after progress is hidden, and only on code
                    // "0000".
                    onSuccess()
                }
                "2401" -> {
                    setProgressState(false)
                    emitEvent(ViewModelEvent.DuplicatedLogin)
                }
                else -> {
                    val message = data.message.ifEmpty { "error: $code" }
                    emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(message)))
                    setProgressState(false)
                }
            }
        }
        if (response is ApiResponse.Failure) {
            handleRequestFailure(true)
        }
    }

    /**
     * Takes no identifier, unlike requestShocks, and only the geofence list is reset before the
     * call.
     */
    fun requestGeofenceHistory(): Job = viewModelScope.launch {
        setProgressState(true)
        _geofenceHistories.value = null
        val response = blackboxHistoryClient.getGeofenceHistory()
        if (response is ApiResponse.Success) {
            val data = response.data
            when (val code = data.code) {
                "0000" -> {
                    setProgressState(false)
                    // Replaces the whole list with the mapped server entries.
                    _geofenceHistories.value = data.geofenceHistoryList.map { it.asDomain() }
                }
                "2401" -> {
                    setProgressState(false)
                    emitEvent(ViewModelEvent.DuplicatedLogin)
                }
                else -> {
                    val message = data.message.ifEmpty { "error: $code" }
                    emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(message)))
                    setProgressState(false)
                }
            }
        }
        if (response is ApiResponse.Failure) {
            handleRequestFailure(true)
        }
    }

    /**
     * Mirrors requestRemoveShocks but posts to the geofence removal endpoint and also leaves
     * _geofenceHistories unchanged.
     */
    fun requestRemoveGeofenceHistory(logId: List<String>, onSuccess: () -> Unit): Job =
        viewModelScope.launch {
            setProgressState(true)

            val request = HistoryRemoveRequest(logId)
            val response = blackboxHistoryClient.postRemoveGeofenceHistory(request)
            if (response is ApiResponse.Success) {
                val data = response.data
                when (val code = data.code) {
                    "0000" -> {
                        setProgressState(false)
                        // Only code "0000" reaches this callback; duplicated login and server
                        // errors report through events instead.
                        onSuccess()
                    }
                    "2401" -> {
                        setProgressState(false)
                        emitEvent(ViewModelEvent.DuplicatedLogin)
                    }
                    else -> {
                        val message = data.message.ifEmpty { "error: $code" }
                        emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(message)))
                        setProgressState(false)
                    }
                }
            }
            if (response is ApiResponse.Failure) {
                handleRequestFailure(true)
            }
        }
}
