/*
 * Holds eight product id strings: LTE basic, extended and premium, plus Wi-Fi extended. Each has a
 * MONTH id ending "_01" and a YEAR id ending "_12". Its only instance, INSTANCE, is built in the
 * static initializer behind a private constructor.
 */
package com.pritabex.dashcamconnected.domain.model;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(
   parameters = 1
)
public final class PurchaseConsts {
   public static final int $stable = 0;
   @NotNull
   public static final PurchaseConsts INSTANCE;
   @NotNull
   public static final String ID_LTE_BASIC_MONTH = "lte_basic_01";
   @NotNull
   public static final String ID_LTE_BASIC_YEAR = "lte_basic_12";
   @NotNull
   public static final String ID_LTE_EXTENDED_MONTH = "lte_extended_01";
   @NotNull
   public static final String ID_LTE_EXTENDED_YEAR = "lte_extended_12";
   @NotNull
   public static final String ID_LTE_PREMIUM_MONTH = "lte_premium_01";
   @NotNull
   public static final String ID_LTE_PREMIUM_YEAR = "lte_premium_12";
   @NotNull
   public static final String ID_WIFI_EXTENDED_MONTH = "wifi_extended_01";
   @NotNull
   public static final String ID_WIFI_EXTENDED_YEAR = "wifi_extended_12";

   private PurchaseConsts() {
   }

   static {
      PurchaseConsts instance = new PurchaseConsts();
      INSTANCE = instance;
   }
}
