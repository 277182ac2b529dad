/*
 * Composables that show shock-history entries as pages of swipeable rows, with an edit mode for
 * selecting several rows and deleting them. ShockHistoryPager asks onItem for each page's list and
 * passes it to a private list composable. That composable draws either an empty placeholder or a
 * lazy column of ShockHistoryItem rows, plus a delete button laid over the bottom while editing. A
 * single SnapshotStateList of selected items is shared by all pages: the pager empties it whenever
 * edit mode is off, and rows add or remove entries through onItemCheck. Each row uses its
 * interaction source and a pressed flag to tell a held press from a tap, so the release after a
 * long press does not also count as a tap.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.MultiLineItem
import com.talrevia.dashcam.core.design.components.button.DrawableImageButton
import com.talrevia.dashcam.core.design.components.button.PrimaryButton
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.swipebox.AnchoredDragLazyColumn
import com.talrevia.dashcam.core.design.components.swipebox.DragAnchors
import com.talrevia.dashcam.core.design.components.swipebox.SwipeDeleteActionBox
import com.talrevia.dashcam.core.design.model.ShockHistoryUiData
import com.talrevia.dashcam.core.design.style.Gray900
import com.talrevia.dashcam.core.design.style.body2
import com.talrevia.dashcam.core.utils.time.fullDateFormat
import com.talrevia.dashcam.core.utils.time.toAmPmString

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.datetime.LocalDateTime

/**
 * Icon button that shows the map-mode artwork when isMapMode is set and draws it with no padding.
 * When onLongClick is given, it is called for every press interaction that the button's
 * interaction source emits.
 */
@Composable
fun RemotePlayButton(
    modifier: Modifier = Modifier,
    indication: Indication? = ripple(),
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = null,
    isMapMode: Boolean = false
) {
    // Remembered so that the collector below and the button observe the same source across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    onLongClick?.let {
        // Keyed on the source, so collection starts once. It is cancelled if onLongClick becomes
        // null and this branch leaves composition.
        LaunchedEffect(interactionSource) {
            interactionSource.interactions.collectLatest { interaction ->
                if (interaction is PressInteraction.Press) it()
            }
        }
    }
    DrawableImageButton(
        if (isMapMode) R.drawable.conre_ic_remote_play_map else R.drawable.conre_ic_remote_play,
        modifier = modifier,
        interactionSource = interactionSource,
        indication = indication,
        values = PaddingValues(),
        onClick = onClick
    )
}

/**
 * Pages of shock-history lists that share one selection. The caller owns pagerState, the edit-mode
 * flags and the selectedItems list, which every page reads and writes.
 */
@Composable
fun ShockHistoryPager(
    modifier: Modifier,
    pagerState: PagerState,
    isRefresh: Boolean,
    selectedItems: SnapshotStateList<ShockHistoryUiData>,
    emptyText: String,
    deleteText: String,
    isEditMode: Boolean,
    isSupportRemotePlay: () -> Boolean,
    bottomPadding: Dp,
    onItem: (Int) -> List<ShockHistoryUiData>?,
    onChangeSelectAll: (Boolean) -> Unit,
    onStartEditMode: () -> Unit,
    onFinishEditMode: () -> Unit,
    onClickRemotePlay: (String) -> Unit,
    onClickItem: (ShockHistoryUiData) -> Unit,
    onClickDelete: () -> Unit,
    onRequestDelete: (ShockHistoryUiData) -> Unit
) {
    // This runs in the composition body, so every recomposition outside edit mode reports
    // select-all as false and empties the shared selection. Leaving edit mode therefore drops
    // whatever was checked.
    if (!isEditMode) {
        onChangeSelectAll(false)
        selectedItems.clear()
    }
    HorizontalPager(
        state = pagerState,
        modifier = modifier
    ) { index ->
        val list = onItem(index) ?: return@HorizontalPager
        if (isEditMode) {
            // While isRefresh is set in edit mode, the selection is replaced with this page's
            // whole list, so every row shows as checked. Because selectedItems is shared, each
            // page composed here overwrites it.
            if (isRefresh) {
                selectedItems.clear()
                selectedItems.addAll(list)
            }
            // Edit mode ends by itself once the page has no rows left to select.
            if (list.isEmpty()) onFinishEditMode()
        }
        // onItemCheck adds or removes the item, then reports select-all when the selection size
        // equals the page size. With 3 rows, checking the third gives 3 == 3 and true; unchecking
        // one then gives 2 and false.
        ShockHistoryList(
            list = list,
            emptyText = emptyText,
            deleteText = deleteText,
            isEditMode = isEditMode,
            isSupportRemotePlay = isSupportRemotePlay(),
            selectedList = selectedItems.toList(),
            bottomPadding = bottomPadding,
            onItemClick = { onClickItem(it) },
            onClickRemotePlay = onClickRemotePlay,
            onStartEditMode = onStartEditMode,
            onItemCheck = { item, checked ->
                if (checked) selectedItems.add(item) else selectedItems.remove(item)
                onChangeSelectAll(selectedItems.size == list.size)
            },
            onClickDelete = onClickDelete,
            onRequestDelete = { onRequestDelete(it) }
        )
    }
}

/**
 * One swipeable history row that shows the text, an AM/PM time and slots for a checkbox, icons and
 * actions. Outside edit mode, a held press closes any open swipe menu and calls onClick. A tap
 * calls onLongClick. In edit mode, a tap toggles the row's selection.
 */
@Composable
fun ShockHistoryItem(
    data: ShockHistoryUiData,
    isEditMode: Boolean,
    isSelected: Boolean,
    list: List<ShockHistoryUiData>,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    onRemotePlay: (() -> Unit)? = null,
    onSwipe: (AnchoredDraggableState<DragAnchors>) -> Unit,
    onLongPress: () -> Unit,
    onCheckChange: (Boolean) -> Unit,
    onDelete: () -> Unit
) {
    // The subtext comes from parsing data.time with fullDateFormat. The parse throws if the string
    // does not match that format.
    val amPm = LocalDateTime.parse(data.time, fullDateFormat).toAmPmString()
    val interactionSource = remember { MutableInteractionSource() }
    val viewConfiguration = LocalViewConfiguration.current
    // Set once a held press has been handled, so that the click delivered on release is swallowed.
    var pressed by remember { mutableStateOf(false) }
    // The collector exists only outside edit mode. Entering edit mode removes this effect, which
    // cancels it.
    if (isEditMode.not()) {
        LaunchedEffect(interactionSource) {
            // Cleared each time the effect starts, so a flag left over from before edit mode
            // cannot swallow the next tap.
            pressed = false
            // collectLatest cancels the pending delay when the next interaction (release or
            // cancel) arrives. Only a press held for the full timeout reaches the body: with a 500
            // ms timeout, a 200 ms tap never sets pressed.
            interactionSource.interactions.collectLatest {
                when (it) {
                    is PressInteraction.Press -> {
                        // A press held past the long-press timeout counts as a long press
                        delay(viewConfiguration.longPressTimeoutMillis)
                        pressed = true
                        // The swipe menu is closed first through onLongPress. Then onClick runs,
                        // which the list supplies as onStartEditMode.
                        onLongPress()
                        onClick?.invoke()
                    }
                    else -> Unit
                }
            }
        }
    }
    // Swipe-to-delete is enabled only outside edit mode. Changes to the drag state are passed on
    // through onSwipe.
    SwipeDeleteActionBox(
        item = data,
        modifier = Modifier.fillMaxWidth(),
        swipeable = isEditMode.not(),
        onDelete = { onDelete() },
        onStateChanged = onSwipe
    ) { state ->
        val isSwiped = state != null && state.currentValue != DragAnchors.Center
        // The ripple is dropped while the row is swiped open, and taps in that state do nothing.
        MultiLineItem(
            text = data.text,
            subtext = amPm,
            indication = if (!isSwiped) ripple(bounded = true) else null,
            interactionSource = interactionSource,
            leading = {
                ContentRow(isEditMode, list, data)
            },
            trailing = {
                ContentRow(data)
            },
            leadingEnd = {
                drawIcon(data)
            },
            contentPadding = PaddingValues(12.dp, 14.dp),
            onClick = {
                if (pressed) {
                    // This is the release that follows a handled long press, so the flag is only
                    // cleared.
                    pressed = false
                } else if (!isSwiped) {
                    // In edit mode, list is the current selection, so the tap sends the inverted
                    // membership: an already selected row sends false. Outside edit mode,
                    // onLongClick runs, which the list supplies as the item click.
                    if (isEditMode) onCheckChange(!list.contains(data)) else onLongClick?.invoke()
                }
            },
            subTrailing = {
                drawActionRow(
                    isEditMode = isEditMode,
                    data = data,
                    getState = { isSwiped },
                    onRemotePlay = onRemotePlay,
                    onClick = onClick
                )
            }
        )
    }
}

/**
 * Draws one page: an empty-state placeholder, or a lazy column of rows with the delete button
 * overlaid in edit mode. Row callbacks are bound to each item before being passed down.
 */
@Composable
private fun ShockHistoryList(
    list: List<ShockHistoryUiData>,
    emptyText: String,
    deleteText: String,
    isEditMode: Boolean,
    isSupportRemotePlay: Boolean,
    selectedList: List<ShockHistoryUiData>,
    bottomPadding: Dp = 0.dp,
    onItemClick: (ShockHistoryUiData) -> Unit,
    onClickRemotePlay: (String) -> Unit,
    onStartEditMode: () -> Unit,
    onItemCheck: (ShockHistoryUiData, Boolean) -> Unit,
    onClickDelete: () -> Unit,
    onRequestDelete: (ShockHistoryUiData) -> Unit
) {

    // An empty page gets a centred image and message and no delete button.
    if (list.isEmpty()) {
        Box(
                    Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        DrawableImage(R.drawable.conre_ic_no_data)
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(
                            text = emptyText,
                            color = Gray900,
                            style = MaterialTheme.typography.body2
                        )
                    }
                }
    } else {
        Box(
            Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The bottom padding is 80 dp in edit mode, which keeps room under the last row for
            // the overlaid delete button; otherwise it is the caller's bottomPadding. The content
            // lambda receives a callback that closes an open swipe menu and one that reports drag
            // state. These become each row's onLongPress and onSwipe.
            AnchoredDragLazyColumn(
                values = if (isEditMode) PaddingValues(bottom = 80.dp)
                else PaddingValues(bottom = bottomPadding)
            ) { onCloseSwipeMenu, onAnchoredDragStateChanged ->
                items(list) { item ->
                    ShockHistoryItem(
                        data = item,
                        isEditMode = isEditMode,
                        isSelected = selectedList.contains(item),
                        list = selectedList,
                        onClick = onStartEditMode,
                        onLongClick = { onItemClick(item) },
                        onRemotePlay = if (isSupportRemotePlay) {
                            { onClickRemotePlay(item.time) }
                        } else null,
                        onSwipe = onAnchoredDragStateChanged,
                        onLongPress = onCloseSwipeMenu,
                        onCheckChange = { value ->
                            onItemCheck(item, value)
                        },
                        onDelete = { onRequestDelete(item) }
                    )
                }
            }
            // Laid over the bottom of the column. It is enabled only while at least one row is
            // selected.
            if (isEditMode) Box(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 16.dp)
                    .align(Alignment.BottomCenter),
                contentAlignment = Alignment.TopStart
            ) {
                PrimaryButton(
                    text = deleteText,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = selectedList.isNotEmpty(),
                    onClick = onClickDelete
                )
            }
        }
    }
}

// Leading slot of a shock-history row: the selection checkbox, shown only in edit mode.
@Composable
private fun ContentRow(isEditMode: Boolean, list: List<ShockHistoryUiData>, data: ShockHistoryUiData) {
    if (isEditMode) {
        DrawableImage(
            resId = if (list.contains(data)) {
                R.drawable.conre_selection_checkbox_sel
            } else {
                R.drawable.conre_selection_checkbox_nor
            },
        )
        Spacer(modifier = Modifier.width(8.dp))
    }
}

// Slot after the title: the item's own icon, when it has one (it replaces the type icon).
@Composable
private fun ContentRow(data: ShockHistoryUiData) {
    // The 4 dp spacer is added only together with the icon, so a row without customIcon gets
    // nothing here.
    data.customIcon?.let {
        Spacer(modifier = Modifier.width(4.dp))
        DrawableImage(resId = it)
    }
}

// The type icon before the title.
@Composable
private fun RowScope.drawIcon(data: ShockHistoryUiData) {
    // Builds a slot object from the row data and renders the icon with that object as receiver.
    with(ShockHistoryIconSlot(data)) { RenderItemIcon() }
}

// The play button and arrow at the row's end.
@Composable
private fun RowScope.drawActionRow(
    isEditMode: Boolean,
    data: ShockHistoryUiData,
    getState: () -> Boolean,
    onRemotePlay: (() -> Unit)?,
    onClick: (() -> Unit)?,
) {
    // Whether remote play is offered depends on onRemotePlay being non-null. The swipe state is
    // read once here, at composition.
    with(ShockHistoryActionSlot(isEditMode, data, onRemotePlay != null, getState(), onRemotePlay, onClick)) { RenderActionRow() }
}
