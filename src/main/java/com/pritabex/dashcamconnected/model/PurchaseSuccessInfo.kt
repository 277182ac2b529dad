package com.pritabex.dashcamconnected.model

import com.pritabex.dashcamconnected.domain.model.PurchaseSimulationInfo

/**
 * Holds the charge codes from before and after this purchase. The price stays a String.
 */
data class PurchaseSuccessInfo(
    val previousChargeCode: String,      // 충전 전 상품 코드
    val purchaseChargeCode: String,      // 이번 충전 상품 코드
    val purchaseName: String,            // 충전 상품명
    val quantity: Int,                   // 수량
    val simulateInfo: PurchaseSimulationInfo,    // 시뮬레이션 정보
    val price: String                    // 가격
)
