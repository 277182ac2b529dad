/*
 * Renders a paged event popup on top of BaseEventPopup: the option type picks the checkbox label,
 * the screen size sets each image's size, and each pager page shows the item at its index. Image
 * clicks, close and checkbox changes all go straight back to the caller's callbacks.
 */
package com.pritabex.dashcamconnected.presentation.home

import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.components.BaseEventPopup
import com.talrevia.dashcam.core.design.components.EventPopupItem
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.enums.PopupOptionType
import com.pritabex.dashcamconnected.model.MainInfo

@Composable
fun EventPopup(
    info: MainInfo.EventPopupInfo,
    visible: Boolean,
    onClickClose: () -> Unit,
    onClickEvent: (MainInfo.EventPopupInfo.EventPopupItem) -> Unit,
    onCheckedChange: (Boolean) -> Unit
) {
    val items = info.items
    // Any option type not listed here gets an empty label.
    val optionTypeString = when (info.optionType) {
        PopupOptionType.CLOSE -> stringResource(R.string.cancel)
        PopupOptionType.LATER -> stringResource(R.string.later)
        PopupOptionType.DAY -> stringResource(R.string.do_not_look_for_a_day)
        PopupOptionType.WEEK -> stringResource(R.string.do_not_look_for_a_week)
        PopupOptionType.FOREVER -> stringResource(R.string.never_see_again)
        PopupOptionType.THREE_DAYS -> stringResource(R.string.do_not_look_for_3_days)
        else -> ""
    }

    val maxWidth = LocalConfiguration.current.screenWidthDp.dp
    val maxHeight = (LocalConfiguration.current.screenHeightDp * 0.6).dp

    // Item size: screen width minus margins, capped at 60% of the screen height
    val itemsWidth = maxWidth - 40.dp
    // For example, on a 400x500 dp screen the width gives 360 dp but the cap is 300 dp, so images
    // are 300 dp.
    val itemsHeight = itemsWidth.coerceAtMost(maxHeight)

    // The page count is read from the current items list, so there is one page per popup item.
    val pageState = rememberPagerState { items.size }
    BaseEventPopup(
        optionTypeText = optionTypeString,
        checked = visible,
        pagerState = pageState,
        negativeText = stringResource(R.string.close),
        onCheckedChange = onCheckedChange,
        onClickClose = onClickClose,
        eventItemContent = {
            val item = items.getOrNull(it)
            if (item != null) {
                // The getOrNull check above means an index beyond the list draws nothing; a click
                // hands back the item for that page.
                EventPopupItem(item.imageUrl, itemsHeight) { onClickEvent(item) }
            }
        }
    )

}
