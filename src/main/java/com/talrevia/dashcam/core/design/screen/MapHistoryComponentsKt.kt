/*
 * Compose pieces for a map history screen: a list that shows either an empty-state placeholder or
 * a swipe-aware scrolling column, an expandable history row, and a column of map action buttons.
 * MapHistoryList hands the caller's content lambda to AnchoredDragLazyColumn, whose swipe-start
 * and drag-state callbacks have the same shapes as MapHistoryItem's onPressStart and
 * onAnchoredDragStateChanged parameters. Each row shares one interaction source between its click
 * handling and a long-press watcher, so a long hold enters edit mode instead of counting as a tap.
 * Expanding a row asks the caller to draw its map once and shows optional thumbnails over it.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.ConnectedAnimatedVisibility
import com.talrevia.dashcam.core.design.components.MultiLineItem
import com.talrevia.dashcam.core.design.components.ThumbnailContent
import com.talrevia.dashcam.core.design.components.button.DrawableImageButton
import com.talrevia.dashcam.core.design.components.button.PrimaryButton
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.swipebox.AnchoredDragLazyColumn
import com.talrevia.dashcam.core.design.components.swipebox.DragAnchors
import com.talrevia.dashcam.core.design.components.swipebox.SwipeDeleteActionBox
import com.talrevia.dashcam.core.design.style.body2
import com.talrevia.dashcam.core.design.style.gray900

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

/**
 * Chooses between two layouts from isEmpty alone; in edit mode a full-width delete button floats
 * over the bottom of the list, and it is enabled only by isDeleteEnabled.
 */
@Composable
fun MapHistoryList(
    isSwipeEnabled: Boolean = true,
    isEmpty: Boolean,
    isEditMode: Boolean,
    isDeleteEnabled: Boolean,
    editModeText: String,
    emptyText: String,
    scrollToIndex: Int,
    content: LazyListScope.(onSwipeStart: () -> Unit, onAnchoredDragStateChanged: (AnchoredDraggableState<DragAnchors>) -> Unit) -> Unit,
    onClickDelete: () -> Unit,
) {
    // The empty branch never uses content, scrollToIndex or the edit-mode values, so none of them
    // show until isEmpty is false.
    if (isEmpty) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                DrawableImage(
                    resId = R.drawable.conre_ic_no_data,
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = emptyText,
                    color = gray900,
                    style = MaterialTheme.typography.body2,
                )
            }
        }
    } else {
        // The scroll state lives only in the non-empty branch, so a switch to the empty state and
        // back starts again at the top.
        val state = rememberLazyListState()

        // The effect restarts only when scrollToIndex changes, so passing the same index again
        // does not scroll a second time; any negative value, such as -1, means no scroll.
        LaunchedEffect(scrollToIndex) {
            if (0 <= scrollToIndex) {
                state.animateScrollToItem(scrollToIndex)
            }
        }

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // isSwipeEnabled turns off user scrolling of the column as well as gating swipes.
            AnchoredDragLazyColumn(
                state = state,
                userScrollEnabled = isSwipeEnabled,
                values = PaddingValues(
                    bottom = if (isEditMode) {
                        // 80dp of bottom padding lets the last rows scroll clear of the overlaid
                        // button (16dp vertical padding around it) instead of staying hidden under
                        // it.
                        80.dp
                    } else {
                        0.dp
                    },
                ),
                content = content,
            )
            // The button is drawn after the list in the same Box, so it sits on top of the list
            // rather than below it.
            if (isEditMode) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 16.dp)
                        .align(Alignment.BottomCenter),
                ) {
                    PrimaryButton(
                        text = editModeText,
                        modifier = Modifier.fillMaxWidth(),
                        enabled = isDeleteEnabled,
                        onClick = onClickDelete,
                    )
                }
            }
        }
    }
}

/**
 * One history row: a tappable address line with subtext, a checkbox in edit mode, an expand arrow
 * otherwise, and a 370dp map area when showMap is true.
 */
@Composable
fun MapHistoryItem(
    key: Any,
    subText: String,
    address: String,
    editMode: Boolean,
    showMap: Boolean,
    showThumbnail: Boolean,
    showDetail: Boolean = true,
    checked: Boolean,
    isCompact: Boolean = false,
    isEnlarged: Boolean = false,
    frontUrl: String,
    rearUrl: String,
    thumbnailWidth: Int,
    thumbnailHeight: Int,
    onClick: () -> Unit,
    onPressStart: (() -> Unit)? = null,
    onAnchoredDragStateChanged: (AnchoredDraggableState<DragAnchors>) -> Unit,
    onClickThumbnail: (Boolean) -> Unit,
    onClickDownloadImage: (Boolean) -> Unit,
    onStartEditMode: () -> Unit,
    onSelectedChange: (Boolean) -> Unit,
    onRequestDelete: () -> Unit,
    onDrawMap: () -> Unit,
    mapView: @Composable () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val viewConfiguration = LocalViewConfiguration.current
    // Marks that the current press already started edit mode, so the click that arrives on release
    // can be swallowed instead of running onClick.
    val isLongPressTriggered = remember { mutableStateOf(false) }

    // The long-press watcher exists only outside edit mode; entering edit mode removes the effect
    // and cancels it, and leaving edit mode starts it again.
    if (!editMode) {
        LaunchedEffect(interactionSource) {
            // Cleared on each start of the effect, so a flag left over from the last long press
            // never blocks the next tap.
            isLongPressTriggered.value = false
            interactionSource.interactions.collectLatest { interaction ->
                if (interaction is PressInteraction.Press) {
                    onPressStart?.invoke()
                    // collectLatest cancels this delay when the release or cancel interaction
                    // arrives. With a 500ms timeout, a tap released at 200ms never reaches the
                    // next line and runs onClick; a hold of 600ms sets the flag and starts edit
                    // mode first.
                    delay(viewConfiguration.longPressTimeoutMillis)
                    isLongPressTriggered.value = true
                    onStartEditMode()
                }
            }
        }
    }

    if (showMap) {
        // onDrawMap runs once per expansion and again only if key changes or the row collapses and
        // expands.
        LaunchedEffect(key) {
            onDrawMap()
        }
    }

    // Swiping to delete is allowed only when the row is neither in edit mode nor expanded.
    SwipeDeleteActionBox(
        item = key,
        modifier = Modifier.fillMaxWidth(),
        swipeable = !editMode && !showMap,
        onStateChanged = onAnchoredDragStateChanged,
        onDelete = { onRequestDelete() },
    ) { draggableState ->
        // The item counts as swiped once it has left the centre anchor.
        val isSwiped = draggableState != null && draggableState.currentValue != DragAnchors.Center
        // A swiped row shows no press ripple, matching the click handler, which ignores taps while
        // swiped.
        val ripple = if (!isSwiped) {
            ripple(bounded = true)
        } else {
            null
        }

        Column {
            // The click handler checks cases in order: a swiped row ignores the tap, edit mode
            // toggles selection, a release after a long press only clears the flag, and only a
            // plain tap reaches onClick.
            MultiLineItem(
                text = address,
                subtext = subText,
                contentPadding = PaddingValues(
                    horizontal = 12.dp,
                    vertical = 14.dp,
                ),
                leading = {
                    if (editMode) {
                        DrawableImage(
                            resId = if (checked) {
                                // The checkbox image only reflects checked; selection changes go
                                // through onSelectedChange from the click handler.
                                R.drawable.conre_selection_checkbox_sel
                            } else {
                                R.drawable.conre_selection_checkbox_nor
                            },
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                },
                trailing = {
                    if (editMode.not()) {
                        Spacer(modifier = Modifier.width(8.dp))
                        DrawableImage(
                            resId = if (showMap) {
                                // The arrow points up while the map is shown and down while it is
                                // hidden.
                                R.drawable.conre_ic_arrow_big_up_nor
                            } else {
                                R.drawable.conre_ic_arrow_big_down_nor
                            },
                            modifier = Modifier.align(Alignment.CenterVertically),
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                    }
                },
                interactionSource = interactionSource,
                indication = ripple,
                onClick = {
                    if (isSwiped) {
                    } else if (editMode) {
                        onSelectedChange(checked.not())
                    } else if (isLongPressTriggered.value) {
                        // Clearing here means just the one click after a long press is swallowed.
                        isLongPressTriggered.value = false
                    } else {
                        onClick()
                    }
                },
            )

            // The map fills the fixed-height Box, and the thumbnails, when visible, are drawn
            // centred over it.
            if (showMap) {
                Box(
                    modifier = Modifier
                        .height(370.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    mapView()

                    ConnectedAnimatedVisibility(
                        visible = showThumbnail,
                    ) {
                        // Thumbnails appear only if at least one URL has non-blank text; each side
                        // is still passed as a one-item list even when its URL is blank.
                        if (frontUrl.isNotBlank() || rearUrl.isNotBlank()) {
                            ThumbnailContent(
                                frontUris = listOf(frontUrl),
                                rearUris = listOf(rearUrl),
                                frontIndex = thumbnailWidth,
                                rearIndex = thumbnailHeight,
                                showDownloadImage = false,
                                frontSelected = isCompact,
                                rearSelected = isEnlarged,
                                isEnabled = showDetail,
                                onClickThumbnail = onClickThumbnail,
                                onClickDownloadImage = onClickDownloadImage,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * A vertical stack of image buttons: an optional car-all toggle, then share, then location.
 */
@Composable
fun MapBottomButtons(
    modifier: Modifier = Modifier,
    onClickShare: () -> Unit,
    onClickLocation: () -> Unit,
    showCarAll: Boolean? = null,
    onClickCarAll: (() -> Unit)? = null,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null showCarAll hides the toggle; true and false pick its on or off image.
        if (showCarAll != null) {
            DrawableImageButton(
                resId = if (showCarAll) {
                    R.drawable.conre_btn_car_all_on_nor
                } else {
                    R.drawable.conre_btn_car_all_nor
                },
                values = PaddingValues(),
                onClick = { onClickCarAll?.invoke() },
            )
        }
        DrawableImageButton(
            resId = R.drawable.conre_btn_share_nor,
            values = PaddingValues(),
            onClick = onClickShare,
        )
        DrawableImageButton(
            resId = R.drawable.conre_btn_location_nor,
            values = PaddingValues(),
            onClick = onClickLocation,
        )
    }
}
