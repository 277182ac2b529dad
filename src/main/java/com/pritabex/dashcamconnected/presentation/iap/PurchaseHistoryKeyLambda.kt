package com.pritabex.dashcamconnected.presentation.iap

// Yields null for every item.
object PurchaseHistoryKeyLambda : Function1<Any?, Nothing?> {
    /**
     * A null key makes the lazy list key each item by its position.
     */
    override fun invoke(p0: Any?): Nothing? = null
}
