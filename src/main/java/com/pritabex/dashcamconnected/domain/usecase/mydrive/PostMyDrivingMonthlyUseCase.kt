/*
 * Requests one month's drive entries by handing the token and month to the repository and
 * returning its Response list.
 */
package com.pritabex.dashcamconnected.domain.usecase.mydrive

import androidx.compose.runtime.internal.StabilityInferred
import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.MyDriveListDetailInfo
import com.pritabex.dashcamconnected.domain.repository.MyDriveRepository

@StabilityInferred(parameters = 0)
class PostMyDrivingMonthlyUseCase(
  private val myDriveRepository: MyDriveRepository,
) {
  /**
   * The element type is the same MyDriveListDetailInfo that the all-list use case returns, so
   * callers can treat both lists alike.
   */
  suspend operator fun invoke(
    token: String,
    month: String,
  ): Response<List<MyDriveListDetailInfo>> = myDriveRepository.requestMyDrivingMonthly(
    date = token,
    vin = month,
  )
}
