/*
 * Fetches purchase history for a token through the repository and returns its Response list of
 * PurchaseHistoryInfo.
 */
package com.pritabex.dashcamconnected.domain.usecase.purchase

import androidx.compose.runtime.internal.StabilityInferred
import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.model.PurchaseHistoryInfo
import com.pritabex.dashcamconnected.domain.repository.PurchaseRepository

@StabilityInferred(parameters = 0)
class GetPurchasesHistoryUseCase(
  private val purchaseRepository: PurchaseRepository,
) {
  /**
   * isShowClose defaults to true, so a call that supplies only a token forwards true to the
   * repository.
   */
  suspend operator fun invoke(
    token: String,
    isShowClose: Boolean = true,
  ): Response<List<PurchaseHistoryInfo>> = purchaseRepository.getPurchasesHistory(
    userId = token,
    purchaseAll = isShowClose,
  )
}
