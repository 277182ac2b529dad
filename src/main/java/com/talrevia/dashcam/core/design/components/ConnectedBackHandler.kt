package com.talrevia.dashcam.core.design.components

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.compose.LifecycleResumeEffect

/**
 * 시스템 Back 이벤트를 [onBack]으로 위임하는 배선.
 *
 * 화면이 RESUMED 상태일 때만 [OnBackPressedCallback]을 디스패처에 등록하고
 * 일시정지되거나 화면을 벗어나면 해제한다.
 * 콜백은 relaunch 없이 [rememberUpdatedState]가 들고 있으므로 람다가
 * 재조합에 따라 바뀌어도 콜백 재등록을 유발하지 않는다.
 *
 * @param enabled 콜백 활성화 여부. 화면 생명주기 일시정지/재개와 무관하게
 *                콘텐츠별 상태로 백 위임을 통째로 켜고 끌 때 사용한다.
 * @param onBack 시스템 백이 들어왔을 때 호출할 화면별 백 처리 람다.
 */
@Composable
fun ConnectedBackHandler(
    enabled: Boolean = true,
    onBack: () -> Unit,
) {
    // 재조합으로 onBack 람다가 바뀌어도 콜백을 새로 붙이지 않도록 최신 값을 상태로 든다.
    val onBackState = rememberUpdatedState(onBack)
    // No keys, so one callback instance lives for the whole composition.
    val backCallback = remember {
        // 초기 활성 상태는 생성 시점의 [enabled]로 정하고, 이후 변화는 아래
        // [SideEffect]가 맞춘다.
        object : OnBackPressedCallback(enabled) {
            override fun handleOnBackPressed() {
                // Reads the state at press time, so the latest onBack runs though this object was
                // built in the first composition.
                onBackState.value()
            }
        }
    }
    // 콜백 객체는 유지하면서 활성 상태만 현재 enabled에 맞춰 동기화한다.
    SideEffect { backCallback.isEnabled = enabled }
    // With no dispatcher owner, composition fails here rather than silently ignoring back presses.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        ?: error("No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner")
    val lifecycleOwner = LocalLifecycleOwner.current
    // 재개될 때마다 콜백을 다시 등록해 디스패처의 맨 위에 두고,
    // 일시정지되거나 폐기될 때 해제한다.
    LifecycleResumeEffect(lifecycleOwner, dispatcher) {
        dispatcher.addCallback(lifecycleOwner, backCallback)
        // Removes the same instance that was added, so each resume leaves exactly one
        // registration.
        onPauseOrDispose { backCallback.remove() }
    }
}
