/*
 * Forwards a token and a date to the repository's daily request and returns its Response listing
 * that day's drive entries.
 */
package com.pritabex.dashcamconnected.domain.usecase.mydrive

import androidx.compose.runtime.internal.StabilityInferred
import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.MyDriveDailyInfo
import com.pritabex.dashcamconnected.domain.repository.MyDriveRepository

@StabilityInferred(parameters = 0)
class PostMyDrivingDailyUseCase(
  private val myDriveRepository: MyDriveRepository,
) {
  /**
   * The date string is not parsed or validated here, so its format is whatever the repository
   * accepts.
   */
  suspend operator fun invoke(
    token: String,
    date: String,
  ): Response<List<MyDriveDailyInfo>> = myDriveRepository.requestMyDrivingDaily(
    month = token,
    vin = date,
  )
}
