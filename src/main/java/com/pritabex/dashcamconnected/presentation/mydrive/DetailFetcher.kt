/*
 * Requests the detail of one drive by ICCID and driving ID. On code "0000" it hands the converted
 * domain detail to onLoaded before clearing the progress state. Code "2401" emits DuplicatedLogin,
 * and any other code emits a ServerError with the server message or an "error: <code>" fallback. A
 * failed request is passed to handleRequestFailure(true).
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.model.MyDriveDetailInfo
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.network.model.request.MyDriveDetailRequest
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent

/**
 *
 *  Driving Detail
 *
 *
 */
internal class DetailFetcher(
    private val iccid: String,
    private val drivingId: String,
    private val model: MyDriveViewModel,
    private val onLoaded: (MyDriveDetailInfo) -> Unit,
) {
    suspend operator fun invoke() {
        when (val response = model.myDriveClient.requestMyDrivingDetail(
            MyDriveDetailRequest(iccid, drivingId)
        )
        ) {
            is ApiResponse.Success -> {
                val responseModel = response.data
                if (responseModel.code == "0000") {
                    // Here onLoaded runs before progress is cleared, whereas the list fetchers
                    // clear progress first.
                    onLoaded.invoke(responseModel.result.asDomain())
                    model.setProgressState(false)
                } else if (responseModel.code == "2401") {
                    model.setProgressState(false)
                    model.emitEvent(ViewModelEvent.DuplicatedLogin)
                } else {
                    // For example, code "1234" with an empty message yields "error: 1234".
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
