/*
 * Asks the repository to remove all drive records for a token and returns its Response.
 */
package com.pritabex.dashcamconnected.domain.usecase.mydrive

import androidx.compose.runtime.internal.StabilityInferred
import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.repository.MyDriveRepository

@StabilityInferred(parameters = 0)
class PostMyDrivingRemoveAllUseCase(
  private val myDriveRepository: MyDriveRepository,
) {
  /**
   * The Unit type means the Response carries no payload, only the outcome of the call.
   */
  suspend operator fun invoke(
    token: String,
  ): Response<Unit> = myDriveRepository.requestMyDrivingRemoveAll(
    period = token,
  )
}
