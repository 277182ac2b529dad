/*
 * Wraps content in a row that can be swiped from end to start to reveal an 80dp delete button, or
 * shows it plain when swiping is off. With swiping on, AnchoredDragBox hands its drag state to
 * both the button and the content. Tapping the button snaps the row back to Center and passes the
 * item to onDelete. Each later change of the state's currentValue is reported to onStateChanged.
 */
package com.talrevia.dashcam.core.design.components.swipebox

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.style.gray50
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

/**
 * 스와이프 삭제 컴포넌트
 *
 * @param item 스와이프 및 실행될 액션의 대상 데이터
 * @param modifier 전체 컴포넌트 Modifier
 * @param swipeable 컴포넌트 스와이프 활성화 여부
 * @param onDelete 스와이프시 실행될 액션(삭제 활성화 클릭시)
 * @param onStateChanged 스와이프시 상태 변경 액션(에니메이션 종료 후)
 * @param content 메인 컴포넌트
 *
 */
@Composable
fun <T> SwipeDeleteActionBox(
    item: T,
    modifier: Modifier = Modifier,
    swipeable: Boolean = true,
    onDelete: (T) -> Unit = {},
    onStateChanged: (AnchoredDraggableState<DragAnchors>) -> Unit = {},
    content: @Composable BoxScope.(AnchoredDraggableState<DragAnchors>?) -> Unit
) {

    // With swiping off, content receives null instead of a drag state, so callers must handle a
    // missing state.
    if (!swipeable) {
        Box(modifier) {
            content(null)
        }
        return

    }

    // The click handler is not a suspend function, so this scope is what runs the suspending
    // animateTo.
    val scope = rememberCoroutineScope()

    AnchoredDragBox(
        modifier = modifier,
        direction = SwipeDirection.EndToStart,
        endWidth = 80.dp,
        endContent = { s, _ ->
            Box(
                Modifier
                    .fillMaxSize()
                    .background(gray50)
                    .clickable {
                        scope.launch { s.animateTo(DragAnchors.Center) }
                        // launch does not wait, so onDelete runs at once while the row is still
                        // animating closed.
                        onDelete(item)
                    }, contentAlignment = Alignment.Center
            ) {
                DrawableImage(R.drawable.conre_ic_delete)
            }
        },
        content = { s, _, _ ->

            val currentOnStateChanged = rememberUpdatedState(onStateChanged)

            LaunchedEffect(Unit) {
                // drop(1) skips the value read at first composition, so only later changes reach
                // the callback. rememberUpdatedState lets this effect, keyed on Unit, call the
                // newest onStateChanged without restarting.
                snapshotFlow { s.currentValue }
                    .drop(1)
                    .distinctUntilChanged()
                    .collect { currentOnStateChanged.value(s) }
            }

            content(s)
        }
    )
}
