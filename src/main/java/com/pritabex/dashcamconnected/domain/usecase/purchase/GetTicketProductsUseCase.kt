/*
 * Looks up ticket product info for a product id and returns the repository's Response. Before the
 * call, it converts the auto-sync flag to a string.
 */
package com.pritabex.dashcamconnected.domain.usecase.purchase

import androidx.compose.runtime.internal.StabilityInferred
import com.talrevia.dashcam.core.utils.extension.toYnString
import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.TicketProductInfo
import com.pritabex.dashcamconnected.domain.repository.PurchaseRepository

@StabilityInferred(parameters = 0)
class GetTicketProductsUseCase(
  private val purchaseRepository: PurchaseRepository,
) {
  /**
   * The repository takes the auto-sync flag as a string, so the Boolean is converted with
   * toYnString. Every other argument is passed unchanged.
   */
  suspend operator fun invoke(
    token: String,
    isAutoSyncEnabled: Boolean,
    productId: String,
  ): Response<TicketProductInfo> = purchaseRepository.getTicketProducts(
    userId = token,
    countryCode = isAutoSyncEnabled.toYnString(),
    languageCode = productId,
  )
}
