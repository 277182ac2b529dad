/*
 * Loads one day's drives for an ICCID and date and stores them as myDriveDailyInfo. It then asks
 * the model for the full date info and for the detail of the day's first drive, and each callback
 * reduces its result into state. Code "2401" produces a DuplicatedLogin event and any other
 * non-"0000" code a ServerError event. A failed request goes to handleRequestFailure.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.network.model.request.MyDriveMonthlyDailyRequest
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent

/**
 *
 *  Daily Driving List
 *
 *
 */
internal class DailyListFetcher(
    private val iccid: String,
    private val date: String,
    private val model: MyDriveViewModel
) {
    suspend operator fun invoke() {
        when (val response = model.myDriveClient.requestMyDrivingDaily(
            MyDriveMonthlyDailyRequest(
                iccid,
                date
            )
        )
        ) {

            is ApiResponse.Success -> {
                val responseModel = response.data
                if (responseModel.code == "0000") {
                    model.setProgressState(false)
                    val dailyList = responseModel.result.drivingList.map { it.asDomain() }
                    // The daily list is reduced into state before either follow-up load is
                    // started.
                    model.reduce {
                        copy(myDriveDailyInfo = dailyList)
                    }
                    // availableDailyDates flattens each entry's value list and drops duplicates
                    // while keeping first-seen order, so [[1,2],[2,3]] becomes [1,2,3].
                    model.loadFullDateInfo(iccid) {
                        model.reduce {
                            copy(
                                myDriveFullDate = it,
                                availableDailyDates = it.fullDateList.map { it.value }.flatten().toSet()
                                    .toList()
                            )
                        }
                    }

                    // The first drive's detail is loaded; a day without drives loads none.
                    dailyList.firstOrNull()?.let { first ->
                        model.loadDetailInfo(iccid, first.drivingId) {
                            model.reduce {
                                copy(myDriveDetailInfo = it)
                            }
                        }
                    }

                } else if (responseModel.code == "2401") {
                    model.setProgressState(false)
                    model.emitEvent(ViewModelEvent.DuplicatedLogin)
                } else {
                    // An empty message is replaced by "error: " plus the code, so the ServerError
                    // event never carries empty text.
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
