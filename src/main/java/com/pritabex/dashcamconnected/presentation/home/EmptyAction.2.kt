package com.pritabex.dashcamconnected.presentation.home

/**
 * No-op callback for wherever a () -> Unit is required.
 */
object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
