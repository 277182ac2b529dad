package com.pritabex.dashcamconnected.presentation.map

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

// Reads and writes of the remembered states shared by the map history rows and their handlers.
internal fun MutableIntState.readIntState() = intValue
internal fun MutableIntState.writeIntState(value: Int) { intValue = value }
internal fun MutableState<Boolean>.readBooleanState() = value
internal fun MutableState<Boolean>.writeBooleanState(value: Boolean) { this.value = value }
internal fun MutableState<Boolean>.readBooleanFlag() = value
internal fun MutableState<Boolean>.writeBooleanFlag(value: Boolean) { this.value = value }
internal fun MutableState<Boolean>.writePopupFlag(value: Boolean) { this.value = value }
