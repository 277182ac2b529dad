/*
 * Submits a ticket purchase by passing the token, the user id, the product id and the two product
 * code ids to the repository, then returns its Response.
 */
package com.pritabex.dashcamconnected.domain.usecase.purchase

import androidx.compose.runtime.internal.StabilityInferred
import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.PurchaseSimulationInfo
import com.pritabex.dashcamconnected.domain.repository.PurchaseRepository

@StabilityInferred(parameters = 0)
class PostTicketPurchaseUseCase(
  private val purchaseRepository: PurchaseRepository,
) {
  /**
   * productCdId is an Int while productPriceCdId is a String, so the two code ids are not
   * interchangeable. The result reuses the PurchaseSimulationInfo type from the simulation use
   * case.
   */
  suspend operator fun invoke(
    token: String,
    userId: String,
    productId: String,
    productCdId: Int,
    productPriceCdId: String,
  ): Response<PurchaseSimulationInfo> = purchaseRepository.postTicketPurchase(
    userId = token,
    code = userId,
    couponName = productId,
    amount = productCdId,
    receipt = productPriceCdId,
  )
}
