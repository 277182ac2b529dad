package com.pritabex.dashcamconnected.presentation.mydrive

import com.skydoves.sandwich.onFailure
import com.skydoves.sandwich.suspendOnSuccess
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.model.MyDriveFullDateInfo
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.network.client.MyDriveClient
import com.pritabex.dashcamconnected.network.model.request.IccidRequest
import com.pritabex.dashcamconnected.network.model.response.MyDriveResponse
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MyDriveViewModel @Inject constructor(
    val myDriveClient: MyDriveClient,
) : BaseViewModel<State>(State()) {

    internal class FullDateListReducer(
        private val info: MyDriveFullDateInfo,
    ) : (State) -> State {
        override fun invoke(state: State): State {
            // dateKeys is rebuilt from the same map's keys in its iteration order, so both fields
            // always describe one response.
            return state.copy(
                myDriveFullDate = info,
                dateKeys = info.fullDateList.keys.toList()
            )
        }
    }
}

class FetchMyDrivingList(
    private val iccid: String,
    private val model: MyDriveViewModel,
    private val onSuccess: (MyDriveFullDateInfo) -> Unit,
) {
    suspend operator fun invoke() {
        val request = IccidRequest(iccid)
        // Only a successful transport response reaches this block, and each result code branch
        // clears the progress indicator.
        model.myDriveClient.requestMyDrivingList(request).suspendOnSuccess {
            // "0000": success, "2401": the account is logged in elsewhere
            if (data.code == "0000") {
                (data as MyDriveResponse).let { response ->
                    model.setProgressState(false)
                    onSuccess(response.asDomain())
                }
            } else if (data.code == "2401") {
                model.setProgressState(false)
                model.emitEvent(ViewModelEvent.DuplicatedLogin)
            } else {
                // An empty server message falls back to the code, so code "1234" with an empty
                // message shows "error: 1234".
                val errorMessage = data.message.ifEmpty { "error: ${data.code}" }
                model.emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(errorMessage)))
                model.setProgressState(false)
            }
        }.onFailure {
            // Transport-level failures skip the code checks entirely.
            model.handleRequestFailure(true)
        }
    }
}
