/*
 * Fetches one month of driving stats for a device and applies the outcome through the view model.
 * A server reply is handled by its result code. On 0000, the converted list is stored through the
 * private reducer, and then the view model is asked for the month's available dates. On 2401, a
 * duplicated-login event is emitted. Any other code emits a server error. A failed request goes to
 * the view model's handleRequestFailure. Each result-code branch turns off the progress state,
 * while the failure path only calls handleRequestFailure.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.onFailure
import com.skydoves.sandwich.onSuccess
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.model.MyDriveListDetailInfo
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.network.model.request.MyDriveMonthlyDailyRequest
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent

/**
 * Requests monthly driving stats from the server and updates the monthly list in state.
 */
class FetchMonthlyDrivingLambda(
    private val iccid: String,
    private val yearMonth: String,
    private val model: MyDriveViewModel,
) {
    suspend operator fun invoke() {
        val request = MyDriveMonthlyDailyRequest(iccid, yearMonth)

        val response: ApiResponse<*> = model.myDriveClient.requestMyDrivingMonthly(request)
            .onSuccess {
                when (data.code) {
                    "0000" -> {
                        model.setProgressState(false)

                        // Each server item is converted with asDomain, and the resulting list
                        // replaces the monthly info in state.
                        data.result.monthlyDrivingList.map { it.asDomain() }
                            .let { model.reduce(MonthlyDrivingReducer(it)) }
                        // This is dispatched after the reduce call, once the new monthly list has
                        // been handed to the view model.
                        model.intent(MyDriveViewModel.Intent.UpdateAvailableMonthlyDates(iccid))
                    }
                    "2401" -> {
                        model.setProgressState(false)
                        model.emitEvent(ViewModelEvent.DuplicatedLogin)
                    }
                    else -> {
                        // Fall back to the result code when the server sends no message
                        val errorMessage = if (data.message.isEmpty()) "error: ${data.code}" else data.message
                        // With code "9999" and an empty message, the error text becomes "error:
                        // 9999".
                        model.emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(errorMessage)))
                        model.setProgressState(false)
                    }
                }
            }
            .onFailure {
                model.handleRequestFailure(true)
            }
    }

    private class MonthlyDrivingReducer(
        private val list: List<MyDriveListDetailInfo>,
    ) : (MyDriveViewModel.State) -> MyDriveViewModel.State {
        override fun invoke(state: MyDriveViewModel.State): MyDriveViewModel.State =
            state.copy(myDriveMonthlyInfo = list)
    }
}
