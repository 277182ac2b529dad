/*
 * Wraps one repository request as a callable object. Invoking it with a token returns the
 * repository's drive-list Response directly.
 */
package com.pritabex.dashcamconnected.domain.usecase.mydrive

import androidx.compose.runtime.internal.StabilityInferred
import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.MyDriveListDetailInfo
import com.pritabex.dashcamconnected.domain.repository.MyDriveRepository

@StabilityInferred(parameters = 0)
class PostMyDrivingAllListUseCase(
  private val myDriveRepository: MyDriveRepository,
) {
  /**
   * This suspends until the repository returns. Nothing is mapped or filtered here, so an empty or
   * failed result reaches the caller unchanged.
   */
  suspend operator fun invoke(
    token: String,
  ): Response<List<MyDriveListDetailInfo>> = myDriveRepository.requestMyDrivingAllList(
    driveListUrl = token,
  )
}
