/*
 * Fetches one drive's detail by passing the token and drive id straight to the repository and
 * returning its Response.
 */
package com.pritabex.dashcamconnected.domain.usecase.mydrive

import androidx.compose.runtime.internal.StabilityInferred
import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.MyDriveDetailInfo
import com.pritabex.dashcamconnected.domain.repository.MyDriveRepository

@StabilityInferred(parameters = 0)
class PostMyDrivingDetailUseCase(
  private val myDriveRepository: MyDriveRepository,
) {
  /**
   * Unlike the list use cases, this yields a single MyDriveDetailInfo rather than a list. The id
   * is not checked before it is forwarded.
   */
  suspend operator fun invoke(
    token: String,
    driveId: String,
  ): Response<MyDriveDetailInfo> = myDriveRepository.requestMyDrivingDetail(
    month = token,
    day = driveId,
  )
}
