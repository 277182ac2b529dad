/*
 * Requests a purchase simulation by forwarding the token, cycle and index to the repository and
 * returning its PurchaseSimulationInfo Response.
 */
package com.pritabex.dashcamconnected.domain.usecase.purchase

import androidx.compose.runtime.internal.StabilityInferred
import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.PurchaseSimulationInfo
import com.pritabex.dashcamconnected.domain.repository.PurchaseRepository

@StabilityInferred(parameters = 0)
class GetPurchasesSimulationUseCase(
  private val purchaseRepository: PurchaseRepository,
) {
  /**
   * cycle and index pass through untouched. There is no range check on index here, so any Int
   * reaches the repository.
   */
  suspend operator fun invoke(
    token: String,
    cycle: String,
    index: Int,
  ): Response<PurchaseSimulationInfo> = purchaseRepository.getPurchaseSimulation(
    userId = token,
    type = cycle,
    subType = index,
  )
}
