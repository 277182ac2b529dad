/*
 * Requests the full driving list for one ICCID through requestMyDrivingAllList and converts each
 * returned item to its domain form. On code "0000" the list is stored through
 * SetSelectedListReducer and then passed to onLoaded. Code "2401" raises a DuplicatedLogin event,
 * and any other code raises a ServerError event. A failed request goes to the model's failure
 * handler.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.model.MyDriveListDetailInfo
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.network.model.request.IccidRequest
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent

/**
 *
 *  All Driving List
 *
 *
 */
internal class AllDrivingListFetcher(
    private val iccid: String,
    private val model: MyDriveViewModel,
    private val onLoaded: (List<MyDriveListDetailInfo>) -> Unit,
) {
    suspend operator fun invoke() {
        when (val response = model.myDriveClient.requestMyDrivingAllList(IccidRequest(iccid))
        ) {
            is ApiResponse.Success -> {
                val responseModel = response.data
                if (responseModel.code == "0000") {
                    model.setProgressState(false)

                    val listDetail: List<MyDriveListDetailInfo> =
                        responseModel.result.drivingList.map { it.asDomain() }
                    // State is reduced before onLoaded is called, and both receive the same list
                    // instance.
                    model.reduce(SetSelectedListReducer(listDetail))
                    onLoaded.invoke(listDetail)
                } else if (responseModel.code == "2401") {
                    model.setProgressState(false)
                    model.emitEvent(ViewModelEvent.DuplicatedLogin)
                } else {
                    // An empty server message falls back to the code, so code "1234" with message
                    // "" gives "error: 1234".
                    val msg = responseModel.message.ifEmpty {
                        "error: ${responseModel.code}"
                    }
                    model.emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(msg)))
                    model.setProgressState(false)
                }
            }

            is ApiResponse.Failure -> {
                model.handleRequestFailure(true)
            }
        }
    }
}
