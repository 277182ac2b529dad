/*
 * Calls the repository's full drive list request with a token and returns its Response holding one
 * MyDriveFullDateInfo.
 */
package com.pritabex.dashcamconnected.domain.usecase.mydrive

import androidx.compose.runtime.internal.StabilityInferred
import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.MyDriveFullDateInfo
import com.pritabex.dashcamconnected.domain.repository.MyDriveRepository

@StabilityInferred(parameters = 0)
class PostMyDrivingListUseCase(
  private val myDriveRepository: MyDriveRepository,
) {
  /**
   * Only a token is sent, and no date or month narrows the request at this layer.
   */
  suspend operator fun invoke(
    token: String,
  ): Response<MyDriveFullDateInfo> = myDriveRepository.requestMyDrivingList(
    month = token,
  )
}
