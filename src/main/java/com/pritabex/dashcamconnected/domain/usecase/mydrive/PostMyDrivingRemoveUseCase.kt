/*
 * Removes selected drive records by passing the token and drive ids to the repository and
 * returning a Unit Response.
 */
package com.pritabex.dashcamconnected.domain.usecase.mydrive

import androidx.compose.runtime.internal.StabilityInferred
import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.repository.MyDriveRepository

@StabilityInferred(parameters = 0)
class PostMyDrivingRemoveUseCase(
  private val myDriveRepository: MyDriveRepository,
) {
  /**
   * driveId is a list, so several drives can go in one call. An empty list is forwarded without
   * any check.
   */
  suspend operator fun invoke(
    token: String,
    driveId: List<String>,
  ): Response<Unit> = myDriveRepository.requestMyDrivingRemove(
    period = token,
    jsonArray = driveId,
  )
}
