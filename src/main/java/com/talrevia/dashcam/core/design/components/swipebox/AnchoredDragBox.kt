/*
 * Lays out a horizontally swipeable row whose foreground content slides over start and end panels
 * that widen as it moves. AnchoredDragBox derives anchor positions from the panel widths and the
 * chosen direction, and pushes them into a shared AnchoredDraggableState. It then reads that
 * state's offset to size the panels and shift the foreground. rememberAnchoredDraggableState
 * builds the default state; callers may hoist it to observe or animate the settled anchor.
 */
package com.talrevia.dashcam.core.design.components.swipebox

import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.components.swipebox.SwipeDirection.Both
import com.talrevia.dashcam.core.design.components.swipebox.SwipeDirection.EndToStart
import com.talrevia.dashcam.core.design.components.swipebox.SwipeDirection.StartToEnd
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Every composition recomputes anchors, fractions and panel widths from the state's current
 * offset, so the panels track the drag; content gets the state plus both fractions, each panel
 * lambda the state plus its own fraction.
 */
@Composable
fun AnchoredDragBox(
    modifier: Modifier = Modifier,
    state: AnchoredDraggableState<DragAnchors> = rememberAnchoredDraggableState(),
    direction: SwipeDirection = SwipeDirection.EndToStart,
    startWidth: Dp = 0.dp,
    startContent: (@Composable RowScope.(AnchoredDraggableState<DragAnchors>, Float) -> Unit)? = null,
    endWidth: Dp = 0.dp,
    endContent: (@Composable RowScope.(AnchoredDraggableState<DragAnchors>, Float) -> Unit)? = null,
    content: @Composable BoxScope.(AnchoredDraggableState<DragAnchors>, Float, Float) -> Unit,
) {
    // Positive offsets reveal the start panel, so its anchor sits at startWidth in pixels; the end
    // panel's anchor is the negative of endWidth.
    val radiusPx =
        with(LocalDensity.current) { startWidth.toPx() }
    val revealDistancePx = with(LocalDensity.current) { endWidth.toPx() }

    // Only anchors for the allowed sides are registered, and Center at 0 is the resting point in
    // all three cases.
    val anchors =
        when (direction) {
            StartToEnd -> DraggableAnchors {
                DragAnchors.Start at radiusPx
                DragAnchors.Center at 0f
            }

            EndToStart ->
                DraggableAnchors {
                    DragAnchors.Center at 0f
                    DragAnchors.End at -revealDistancePx
                }

            Both ->
                DraggableAnchors {
                    DragAnchors.Start at radiusPx
                    DragAnchors.Center at 0f
                    DragAnchors.End at -revealDistancePx
                }
        }
    // This must run before the requireOffset calls below, because requireOffset throws until the
    // state has anchors to place its offset on.
    state.updateAnchors(anchors)
    // Clamps the drawn offset to the permitted side, keeping the foreground from moving the other
    // way.
    val range =
        when (direction) {
            StartToEnd -> 0f..Float.POSITIVE_INFINITY
            EndToStart -> Float.NEGATIVE_INFINITY..0f
            SwipeDirection.Both -> Float.NEGATIVE_INFINITY..Float.POSITIVE_INFINITY
        }

    // This is the share of the start panel revealed: a 40dp panel at density 2 is 80px, so an
    // offset of 40 gives 0.5. It is 0 when the offset is zero or negative.
    val fraction1 =
        if (state.requireOffset() > 0f) {
            abs(state.requireOffset() / radiusPx)
        } else {
            0f
        }
    // The end panel uses the same measure on the offset's magnitude: 80dp at density 2 is 160px,
    // so an offset of -40 gives 0.25.
    val fraction2 =
        if (state.requireOffset() < 0f) {
            abs(state.requireOffset() / revealDistancePx)
        } else {
            0f
        }
    // Panels grow in proportion to the drag, so with fraction2 at 0.25 an 80dp end panel is drawn
    // 20dp wide.
    val revealWidthLeft = startWidth * fraction1
    val revealWidthRight = endWidth * fraction2
    Box(
        modifier =
            modifier
                .clipToBounds(),
        contentAlignment = Alignment.TopStart,
    ) {
        // matchParentSize keeps the panel row from affecting the box's size, which comes from the
        // foreground alone.
        Row(
            modifier = Modifier.fillMaxWidth().matchParentSize(),
            horizontalArrangement =
                when (direction) {
                    StartToEnd -> Arrangement.Start
                    EndToStart -> Arrangement.End
                    SwipeDirection.Both -> Arrangement.SpaceBetween
                },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 남는 공간은 오른쪽에 붙게 됨
            // 미사용시 width 0dp
            if (direction in listOf(StartToEnd, SwipeDirection.Both) && startContent != null) {
                Row(
                    modifier =
                        Modifier
                            .wrapContentHeight()
                            .width(revealWidthLeft)
                            .clipToBounds(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) { startContent(this, state, fraction1) }
            }

            // Under Both, both panels are composed and SpaceBetween pins them to opposite edges.
            if (direction in listOf(EndToStart, SwipeDirection.Both) && endContent != null) {
                Row(
                    modifier =
                        Modifier
                            .wrapContentHeight()
                            .width(revealWidthRight)
                            .clipToBounds(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) { endContent(this, state, fraction2) }
            }
        }

        // The foreground is drawn after the panel row, so it covers the panels until dragged; the
        // offset lambda is read at placement, not composition.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .offset { IntOffset(state.requireOffset().coerceIn(range).roundToInt(), 0) }
                    .anchoredDraggable(
                        state,
                        orientation = Orientation.Horizontal,
                    ),
            contentAlignment = Alignment.TopStart,
        ) { content(state, fraction1, fraction2) }
    }
}

/**
 * The state is remembered with no keys, so every argument is read only on first composition;
 * velocityThreshold is converted with the density captured then.
 */
@Composable
fun rememberAnchoredDraggableState(
    anchors: DragAnchors = DragAnchors.Center,
    positionalThreshold: (distance: Float) -> Float = { distance -> distance * 0.5f },
    velocityThreshold: Dp = 100.dp,
    animationSpec: SpringSpec<Float> = SpringSpec(),
    decayAnimationSpec: DecayAnimationSpec<Float> = rememberSplineBasedDecay(),
): AnchoredDraggableState<DragAnchors> {
    val density = LocalDensity.current
    val anchoredDraggableState =
        remember {
            AnchoredDraggableState(
                initialValue = anchors,
                positionalThreshold = positionalThreshold,
                velocityThreshold = { with(density) { velocityThreshold.toPx() } },
                snapAnimationSpec = animationSpec,
                decayAnimationSpec,
            )
        }
    return anchoredDraggableState
}
