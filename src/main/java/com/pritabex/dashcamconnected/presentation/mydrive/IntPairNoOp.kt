/*
 * A private callback taking two Ints that does nothing when invoked.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

private object IntPairNoOp : (Int, Int) -> Unit {

    override fun invoke(p1: Int, p2: Int) {
        //no-op
    }
}
