/*
 * Zero-argument action whose invoke does nothing, for required callback slots.
 */
package com.talrevia.dashcam.core.design.components

private object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
