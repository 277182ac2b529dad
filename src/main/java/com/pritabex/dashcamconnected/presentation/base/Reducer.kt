package com.pritabex.dashcamconnected.presentation.base

/**
 * A state reducer: it returns the next state from the current one. As a (S) -> S it can be handed
 * straight to BaseStateViewModel.reduce.
 */
interface Reducer<S : UIState> : (S) -> S
