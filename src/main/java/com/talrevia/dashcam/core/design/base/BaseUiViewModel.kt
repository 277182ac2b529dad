/*
 * Holds the overlay state shared by screens: one MutableStateFlow per widget, exposed read-only,
 * plus methods that set or reset each one. Composables collect the public flows and call the
 * dismiss methods when a widget closes, putting that flow back to its initial value.
 */
package com.talrevia.dashcam.core.design.base

import androidx.lifecycle.ViewModel

import com.talrevia.dashcam.core.design.state.BottomSheetUiState
import com.talrevia.dashcam.core.design.state.ProgressUiState
import com.talrevia.dashcam.core.design.state.ToastUiState
import com.talrevia.dashcam.core.design.state.TooltipUiState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

// =====================================================================
// 공통 뷰모델
// =====================================================================
abstract class BaseUiViewModel : ViewModel() {
    
    // Design system state management
    private val _toastUiState = MutableStateFlow<ToastUiState>(ToastUiState.None)
    /**
     * The getter wraps the private flow in a read-only view on each access, so callers see the
     * same values but cannot set them.
     */
    val toastUiState: StateFlow<ToastUiState>
        get() = _toastUiState.asStateFlow()

    private val _tooltipUiState = MutableStateFlow<TooltipUiState>(TooltipUiState.None)
    val tooltipUiState: StateFlow<TooltipUiState>
        get() = _tooltipUiState.asStateFlow()

    private val _progressUiState = MutableStateFlow<ProgressUiState>(ProgressUiState.Dismiss)
    val progressUiState: StateFlow<ProgressUiState>
        get() = _progressUiState.asStateFlow()

    private val _bottomSheetUiState = MutableStateFlow<BottomSheetUiState>(BottomSheetUiState.None)
    val bottomSheetUiState: StateFlow<BottomSheetUiState>
        get() = _bottomSheetUiState.asStateFlow()

    // UI 이벤트 처리 메서드들
    fun showToast(message: String, duration: Long = 2000) {
        // A new toast replaces any current one; the duration defaults to 2000 and is passed
        // through as the toast's duration.
        _toastUiState.value = ToastUiState.ShowText(message, duration)
    }
    
    fun showToast(state: ToastUiState) {
        _toastUiState.value = state
    }
    
    fun dismissToast() {
        _toastUiState.value = ToastUiState.None
    }
    
    fun showTooltip(state: TooltipUiState) {
        // A None request is ignored, so only dismissTooltip clears the tooltip.
        if (state == TooltipUiState.None) return

        _tooltipUiState.value = state
    }
    
    fun dismissTooltip() {
        _tooltipUiState.value = TooltipUiState.None
    }
    
    /**
     * This overload carries a cancel callback into the Show state; when isShow is false, message
     * and onCancel are discarded.
     */
    fun setProgressState(isShow: Boolean, message: String = "", onCancel: (() -> Unit)? = null) {
        _progressUiState.value = if (isShow) {
            ProgressUiState.Show(message, onCancel)
        } else {
            ProgressUiState.Dismiss
        }
    }

    open fun setProgressState(isShow: Boolean, message: String = "") {
        _progressUiState.value = if (isShow) {
            ProgressUiState.Show(message)
        } else {
            ProgressUiState.Dismiss
        }
    }
    
    fun setProgressState(state: ProgressUiState) {
        _progressUiState.value = state
    }
    
    fun showBottomSheet(state: BottomSheetUiState) {
        // None is ignored, and a request made while a sheet is showing is dropped, so the first
        // sheet stays until dismissBottomSheet resets the state.
        if (state == BottomSheetUiState.None) return
        if (_bottomSheetUiState.value is BottomSheetUiState.Show) return

        _bottomSheetUiState.value = state
    }
    
    fun dismissBottomSheet() {
        _bottomSheetUiState.value = BottomSheetUiState.None
    }
}
