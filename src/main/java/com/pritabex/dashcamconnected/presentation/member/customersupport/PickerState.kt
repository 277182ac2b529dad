/*
 * Holds a picker's selected text and index in Compose snapshot state, so readers recompose when
 * either is set.
 */
package com.pritabex.dashcamconnected.presentation.member.customersupport

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

class PickerState {
    /**
     * Starts empty at index 0. The item and the index are stored separately, so callers must set
     * both.
     */
    private val selectedItemState: MutableState<String> = mutableStateOf("")
    private val selectedIndexState: MutableIntState = mutableIntStateOf(0)

    var selectedIndex: Int
        get() = selectedIndexState.intValue
        set(value) {
            selectedIndexState.intValue = value
        }

    var selectedItem: String
        get() = selectedItemState.value
        set(value) {
            selectedItemState.value = value
        }
}
