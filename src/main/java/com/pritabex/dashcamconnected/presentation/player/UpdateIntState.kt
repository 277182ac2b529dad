package com.pritabex.dashcamconnected.presentation.player

import kotlin.jvm.internal.Ref

internal class UpdateIntState(private val ref: Ref.IntRef) :
    (PlayerViewModel.State) -> PlayerViewModel.State {
    /**
     * Reads ref.element on each call, not at construction, so later writes to the ref are picked
     * up.
     */
    override fun invoke(s: PlayerViewModel.State) = s.copy(counter = ref.element)
}
