/*
 * Compose pieces for a drive-detail screen of ADAS items: a centred pager of event cards, a
 * prev/next filter header, an empty state and an address chip placed over a map.
 * MyDriveDetailRootScreen measures its own bottom edge in root coordinates and passes that number
 * to its content lambda. Callers are expected to hand that number to MyDriveAdasAddress, whose
 * onChangeMapOffset modifier turns the chip's bounds into top and bottom insets sent through a
 * callback. The pager reports its current page through onSelectItem and draws that page larger and
 * opaque while its neighbours are smaller and faded.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.button.DrawableImageButton
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.model.AdasItemUiState
import com.talrevia.dashcam.core.design.style.bodyLong2
import com.talrevia.dashcam.core.design.style.body2
import com.talrevia.dashcam.core.design.style.caption
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.mainBlue
import com.talrevia.dashcam.core.design.style.title2
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.design.utils.mirror
import com.talrevia.dashcam.core.design.utils.withAlpha

/**
 * provide MyDriveAdasPager; reports the current page through onSelectItem
 * */
@Composable
fun MyDriveAdasPager(
    items: List<AdasItemUiState>,
    state: PagerState = rememberPagerState(pageCount = { items.size }),
    modifier: Modifier = Modifier,
    onSelectItem: (Int) -> Unit
) {
    // Page width and side padding are both a third of the screen width, so one page sits in the
    // centre and its neighbours show in the padding. On a 360dp screen that gives 120dp of padding
    // on each side, 120dp pages and 60dp of spacing.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    val horizontalPadding = screenWidth / 3
    val itemWidth = screenWidth / 3

    // snapshotFlow emits the current page when collection starts and again each time it changes,
    // so onSelectItem also receives the initial page. Keying on items restarts the collection when
    // a new list arrives.
    LaunchedEffect(items) {
        snapshotFlow { state.currentPage }
            .collect { page -> onSelectItem(page) }
    }

    HorizontalPager(
        state = state,
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = horizontalPadding),
        pageSize = PageSize.Fixed(itemWidth),
        pageSpacing = itemWidth / 2
    ) { page ->
        val item = items.getOrNull(page) ?: return@HorizontalPager
        // currentPage is read during composition, so every visible page is restyled whenever the
        // current page changes.
        val isSelected = page == state.currentPage
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Box(
                    modifier = Modifier.size(80.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The fixed 80dp box keeps the card the same height whichever icon is shown. A
                    // selected icon fills the box, and any other icon takes 80% of it, which is
                    // 64dp.
                    DrawableImage(
                        resId = if (isSelected) item.iconResSelected else item.iconResNormal,
                        modifier = if (isSelected) Modifier.fillMaxSize() else Modifier.fillMaxSize(0.8f)
                    )
                }
                Spacer(Modifier.height(4.dp))
                // A blank address drops this line entirely, so cards without an address are one
                // text line shorter.
                if (item.address.isNotBlank()) {
                    Text(
                        text = item.address,
                        color = if (isSelected) gray900 else gray900.withAlpha(0.5f),
                        style = if (isSelected) MaterialTheme.typography.bodyLong2 else MaterialTheme.typography.caption,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                // The time and index lines are always shown, and they use the same selected or
                // faded styling as the address.
                Text(
                    text = item.timeText,
                    color = if (isSelected) gray900 else gray900.withAlpha(0.5f),
                    style = if (isSelected) MaterialTheme.typography.bodyLong2 else MaterialTheme.typography.caption,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(Modifier.height(4.dp))
                // The index stays blue. Only its alpha changes with selection.
                Text(
                    text = item.indexText,
                    color = if (isSelected) mainBlue else mainBlue.withAlpha(0.5f),
                    style = if (isSelected) MaterialTheme.typography.bodyLong2 else MaterialTheme.typography.caption,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * provide MyDriveAdasFilter
 */
@Composable
fun MyDriveAdasFilter(
    @StringRes titleRes: Int,
    prevEnabled: Boolean,
    nextEnabled: Boolean,
    onClickPrev: () -> Unit,
    onClickNext: () -> Unit
) {
    // The height is fixed at 48dp, and the 1dp divider takes its share. The weighted row fills the
    // remaining 47dp.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Absolute.SpaceBetween pushes the two arrows to the outer edges with the title between
        // them. Because it is absolute, this order holds in both left-to-right and right-to-left
        // layouts.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 4.dp),
            horizontalArrangement = Arrangement.Absolute.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The enabled flag also chooses between the normal and disabled drawable, so a
            // disabled arrow looks different as well as ignoring clicks.
            DrawableImageButton(
                resId = if (prevEnabled) R.drawable.conre_ic_arrow_big_left_nor
                else R.drawable.conre_ic_arrow_big_left_dis,
                enabled = prevEnabled,
                onClick = onClickPrev
            )

            Text(
                text = stringResource(titleRes),
                color = gray900,
                style = MaterialTheme.typography.title2,
            )

            DrawableImageButton(
                resId = if (nextEnabled) R.drawable.conre_ic_arrow_big_right_nor
                else R.drawable.conre_ic_arrow_big_right_dis,
                modifier = Modifier.mirror(),
                enabled = nextEnabled,
                onClick = onClickNext
            )
        }
        HorizontalDivider(thickness = 1.dp, color = gray100)
    }
}

/**
 * Draws the no-data icon above emptyText, 12dp apart. The column is centred in whatever area the
 * caller's modifier gives it.
 */
@Composable
fun MyDriveAdasEmptyContent(
    modifier: Modifier = Modifier,
    emptyText: String,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            DrawableImage(
                resId = R.drawable.conre_ic_no_data)

            Spacer(modifier = Modifier.height(12.dp))

            Text(
                text = emptyText,
                color = gray900,
                style = MaterialTheme.typography.body2
            )
        }
    }
}

@Composable
fun MyDriveAdasAddress(
    modifier: Modifier,
    addressText: String,
    bottomOffset: Float,
    onChangeMapOffset: (Int, Int) -> Unit,
) {
    // The offset modifier sits on the outer box rather than on the chip, so the insets are still
    // reported when the address is blank and nothing is drawn. It comes before padding, so the
    // reported bounds include the 16dp and 14dp margins.
    Box(
        modifier = modifier
            .onChangeMapOffset(bottomOffset, onChangeMapOffset)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The white rounded chip appears only when addressText has visible characters.
        if (addressText.isNotBlank()) {
            Row(
                modifier = Modifier
                    .heightIn(min = 30.dp)
                    .background(white, RoundedCornerShape(6.dp))
                    .padding(start = 5.dp, top = 4.dp, end = 10.dp, bottom = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                DrawableImage(
                    resId = R.drawable.conre_ic_list_location)

                Spacer(modifier = Modifier.width(8.dp))

                Text(
                    text = addressText,
                    color = gray900,
                    style = MaterialTheme.typography.body2
                )
            }
        }
    }
}

@Composable
fun MyDriveDetailRootScreen(
    content: @Composable ColumnScope.(Float) -> Unit
) {
    // bottomOffset starts at 0, so the first composition hands 0 to content. The first layout pass
    // then stores the real bottom, and that write triggers recomposition with the measured value.
    var bottomOffset by remember { mutableFloatStateOf(0f) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { coordinates ->
                bottomOffset = coordinates.boundsInRoot().bottom
            }
    ) {
        // The measured bottom is passed down instead of read from the state inside content, so
        // children get it as a plain Float.
        content(bottomOffset)
    }
}

/**
 * Reports how far this node sits from the top of the root and from bottomOffset. The caller can
 * use these two numbers as map insets so the map content is not hidden.
 */
fun Modifier.onChangeMapOffset(
    bottomOffset: Float,
    onPositioned: (top: Int, bottom: Int) -> Unit,
): Modifier = this
    .onGloballyPositioned { coordinates ->
        val rect = coordinates.boundsInRoot()
        // An empty rect, with zero width or height, is skipped so that no zero or meaningless
        // insets are reported.
        if (rect.isEmpty) return@onGloballyPositioned

        // Both values are truncated to whole pixels and clamped at 0. A node whose top is at -10
        // reports 0.
        val top = rect.top.toInt().coerceAtLeast(0)
        // This is the distance from this node's bottom edge down to the measured screen bottom.
        // For example, 2000 minus 1400 gives 600. While bottomOffset is still 0 the result is
        // negative, so it clamps to 0.
        val bottom = (bottomOffset - rect.bottom).toInt().coerceAtLeast(0)

        onPositioned(top, bottom)
    }
