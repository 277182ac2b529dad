package com.pritabex.dashcamconnected.presentation.base

import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope
import com.talrevia.dashcam.core.utils.DebugMsg
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

abstract class BaseStateViewModel<I : UIIntent, SE : UIEffect, S : UIState> : BaseViewModel() {
    /**
     * The hash code keeps log lines from separate instances of the same class apart.
     */
    private val tag = (this::class.simpleName ?: "BaseStateViewModel") + hashCode()

    init {
        DebugMsg.d(tag, "create viewModel")
    }

    private val initialStateLazy = lazy { initialState() }

    /**
     * [initialStateLazy]에 정의된 Lazy를 통해 초기 상태를 가져옴
     * 최초의 lazy 접근 시 InitialState가 lazy에 의해 생성되는 시점
     */
    private fun lazyInitialState() = initialStateLazy.value

    /**
     * This runs while the base class is being constructed, so it must not read subclass
     * properties, which are still unset.
     */
    abstract fun initialState(): S
    protected abstract fun handleIntent(intent: I)

    /**
     * 뷰의 상태를 저장하는 stateFlow로, Main thread에서 동작하지 않아도 스레드 안전성을 보장함
     */
    private val stateFlow = MutableStateFlow(lazyInitialState())
    // 현재 상태를 나타내는 상태 값
    val currentState: S get() = state.value
    val state: StateFlow<S> get() = stateFlow.asStateFlow()

    /**
     * 일회성 이벤트를 관리하는 flow
     * 구독자가 없을 때 emit된 UIEffect는 손실될 수 있음
     * replay = 0의 캐시가 없는 SharedFlow
     * SharedFlow 특성에 따라, mutableSideEffectFlow는 subscriber가 없어도 이벤트를 방출할 수 있음
     */
    private val mutableSideEffectFlow = MutableSharedFlow<SE>()
    private val sideEffectFlow = mutableSideEffectFlow.asSharedFlow()
    val sideEffect: SharedFlow<SE> get() = sideEffectFlow

    /**
     * Intent를 발행하여 view model에 전달한다.
     */
    fun intent(intent: I) {
        DebugMsg.d(tag, "intent: $intent")
        // This runs on the caller's thread.
        handleIntent(intent)
    }

    /**
     * View model의 상태를 재생산한다.
     */
    fun reduce(reduce: S.() -> S) {
        // The reduce lambda may run several times under contention, so it should have no side
        // effects.
        while (true) {
            val currentState = stateFlow.value
            var newState = currentState.reduce()

            if (newState != currentState) {
                DebugMsg.d("[CHECKS]", "new state: $newState")
            } else {
                // An equal result is swapped for the stored instance, so that instance is kept.
                newState = currentState
            }

            // reduce함수를 통해 얻어낸 newState를 stateFlow에 compare-and-set을 원자적으로 수행
            // 그 사이 상태가 바뀌어 실패하면 최신 상태로 다시 시도
            if (stateFlow.compareAndSet(currentState, newState)) {
                return
            }
        }
    }

    /**
     * 일회성 이벤트를 발행하여 해당 이벤트를 처리한다.
     */
    fun postSideEffect(effect: SE) {
        DebugMsg.d(tag, "post side effect: $effect")
        // With no buffer, emit waits for current subscribers and drops the effect when there are
        // none.
        viewModelScope.launch { mutableSideEffectFlow.emit(effect) }
    }

    fun showToast(@StringRes resource: Int) {
        emitEvent(ViewModelEvent.ToastResource(resource))
    }

    override fun onCleared() {
        super.onCleared()
        dismissTooltip()
    }
}
