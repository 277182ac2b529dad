package com.pritabex.dashcamconnected.presentation.blackbox

/**
 * 아무 동작도 하지 않는 함수
 */
internal class NoOpAction internal constructor() : () -> Unit {
    companion object {
        /**
         * Shared stateless instance for wherever a non-null () -> Unit is required.
         */
        val INSTANCE_NO_OP = NoOpAction()
    }

    override fun invoke() {
    }
}
