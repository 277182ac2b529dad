/*
 * Wraps a LazyColumn so that at most one row's anchored drag state is tracked as open at a time.
 * Rows report their state through the drag-start callback, and opening a new row animates the
 * previously tracked one back to Center. Any scroll reaching the list, or the collapse callback
 * handed to content, animates the tracked row to Center and forgets it. A separate pointer-input
 * handler keeps the first pressed pointer as primary and consumes every other pointer's changes.
 */
package com.talrevia.dashcam.core.design.components.swipebox

import android.annotation.SuppressLint
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Anchored draggable과 suppressive 스크롤 제스처를 접목하기 위한 복잡한 LazyColumn wrapper
 */
@Composable
fun AnchoredDragLazyColumn(
	modifier: Modifier = Modifier,
	userScrollEnabled: Boolean = true,

	state: LazyListState = rememberLazyListState(),

	values: PaddingValues = PaddingValues(0.dp),

	content: LazyListScope.(onCollapseClick: () -> Unit, onDragStarted: (AnchoredDraggableState<DragAnchors>) -> Unit) -> Unit,
) {
	val scope = rememberCoroutineScope()
	// Holds the row currently left open away from Center; null when no row is tracked.
	var dragState by remember { mutableStateOf<AnchoredDraggableState<DragAnchors>?>(null) }

	val nestedScrollConnection = remember {
		object : NestedScrollConnection {
			/**
			 * Always returns Offset.Zero, so no scroll is consumed; closing the open row is only a
			 * side effect before the list scrolls.
			 */
			override fun onPreScroll(
				available: Offset,
				source: NestedScrollSource
			): Offset {
				dragState?.let {
					if (it.currentValue != DragAnchors.Center) {
						scope.launch {
							it.animateTo(DragAnchors.Center)
						}
						// Cleared at once rather than after the animation, so later scroll frames
						// don't launch more animations for the same row.
						dragState = null
					}
				}
				return Offset.Zero
			}
		}
	}

	// Same collapse as the scroll path, handed to content as onCollapseClick.
	val collapseAction: () -> Unit = {
		dragState?.let {
			if (it.currentValue != DragAnchors.Center) {
				scope.launch {
					it.animateTo(DragAnchors.Center)
				}
				dragState = null
			}
		}
	}

	// Reports from rows at rest (offset 0) or already heading to Center are ignored.
	val anchorStateListener: (AnchoredDraggableState<DragAnchors>) -> Unit = { state ->
		if (state.offset != 0f && state.targetValue != DragAnchors.Center) {
			if (dragState != null && dragState?.offset != 0f) {
				val tmp = dragState
				dragState = state
				// The replaced row is animated back only if it isn't already moving to Center.
				if (tmp?.targetValue != DragAnchors.Center) {
					scope.launch {
						tmp?.animateTo(DragAnchors.Center)
					}
				}
			} else {
				dragState = state
			}
		}
	}

	LazyColumn(
		modifier = Modifier
			.nestedScroll(nestedScrollConnection)
			.then(modifier),
		state = state,
		contentPadding = values,
		userScrollEnabled = userScrollEnabled,
		content = remember(collapseAction, content, anchorStateListener) {
			{ content(collapseAction, anchorStateListener) }
		}
	)
}

@SuppressLint("ReturnFromAwaitPointerEventScope")
private fun withDragPointerInput(modifier: Modifier): Modifier {
	return modifier.then(
		Modifier.pointerInput(Unit, PointerTrackingHandler)
	)
}

private object PointerTrackingHandler : PointerInputEventHandler {
	override suspend fun PointerInputScope.invoke() {
		coroutineScope {
			AwaitPointerScope(this@invoke)
		}
	}
}

private suspend fun AwaitPointerScope(
	scope: PointerInputScope
) {
	// -1 marks "no primary pointer"; the Ref keeps the id across loop iterations.
	val primaryPointerId: Ref.LongRef = Ref.LongRef().also { it.element = -1 }
	scope.awaitPointerEventScope {
		PointerChangeConsumer(primaryPointerId)
	}
}

private suspend fun AwaitPointerEventScope.PointerChangeConsumer(
	primaryPointerId: Ref.LongRef
) {
	while (true) {
		// The Initial pass sees events before descendants, so consuming here hides extra pointers
		// from them.
		val e = awaitPointerEvent(PointerEventPass.Initial)
		e.changes.forEach {
			// Example: pointer 3 goes down and becomes primary; pointer 5 going down is consumed;
			// when 3 lifts, the id resets to -1 and the next pressed change can become primary.
			if (it.pressed && primaryPointerId.element == -1L) {
				primaryPointerId.element = it.id.value
			} else if (!it.pressed && primaryPointerId.element == it.id.value) {
				primaryPointerId.element = -1L
			} else if (it.id.value != primaryPointerId.element && primaryPointerId.element != -1L) {
				it.consume()
			}
		}
	}
}
