/*
 * Shows an editable list of daily drive records where rows are selected for deletion and a
 * confirmation popup sends the delete request. MyDriveEditScreen reads everything from
 * MyDriveViewModel.State and reports each user action only through the intent callback, so
 * selection, popups and deletion are all decided by the ViewModel. A row tap sends
 * OnClickDailyEditItem, the delete button sends ShowPopup with ConfirmDeleteWithSubText, and
 * confirming that popup sends DismissPopup and then RequestDeleteDailyInfos. MyDriveDailyEditItem
 * turns one MyDriveListDetailInfo into a row with a checkbox, a weekday icon, a dotted date title
 * and an optional days-ago pill.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.components.MultiLineItem
import com.talrevia.dashcam.core.design.components.button.PrimaryButton
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.design.screen.getDaysOfWeekIconRes
import com.talrevia.dashcam.core.design.style.black
import com.talrevia.dashcam.core.design.style.caption1
import com.talrevia.dashcam.core.design.style.gray200
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.talrevia.dashcam.core.utils.time.parseOrNull
import com.talrevia.dashcam.core.utils.time.today
import com.pritabex.dashcamconnected.R as AppR
import com.pritabex.dashcamconnected.domain.model.MyDriveListDetailInfo
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys

import kotlinx.datetime.LocalDate
import kotlinx.datetime.format
import kotlinx.datetime.format.char

/**
 * Holds no selection state of its own: a row counts as selected when state.selectedEditItem
 * contains it, so what selected means depends on how MyDriveListDetailInfo defines equality. The
 * top bar's trailing button sends OnSelectEditAll, and its leading button calls onBack directly.
 */
@Composable
fun MyDriveEditScreen(
    state: MyDriveViewModel.State,
    intent: (MyDriveViewModel.Intent) -> Unit,
    scrollIndex: Int,
    onBack: () -> Unit
) {
    // The list state is remembered here so the LaunchedEffect below can scroll the same LazyColumn
    // that uses it.
    val listState = rememberLazyListState()
    val context = LocalContext.current

    // Both popups test the same popupUiState value, so at most one shows at a time; this one is
    // not cancelable, and confirming it clears the popup and then leaves the screen.
    if (state.popupUiState is PopupUiState.NetworkError) {
        DefaultTitlePopup(
            contentText = stringResource(AppR.string.network_error),
            positiveText = stringResource(AppR.string.confirm),
            cancelable = false,
            onPositiveClick = {
                intent(MyDriveViewModel.Intent.DismissPopup)
                onBack()
            }
        )
    }

    val popupState = state.popupUiState
    // Copied into a local val so the smart cast to ConfirmDeleteWithSubText lets
    // popupState.subText be read. The confirm handler reads the ICCID from shared preferences and
    // passes an empty string when the key is missing; it dismisses the popup before asking for the
    // delete.
    if (popupState is PopupUiState.ConfirmDeleteWithSubText) {
        DefaultTitlePopup(
            contentText = context.getString(AppR.string.dialog_history_remove),
            subText = popupState.subText,
            negativeText = context.getString(AppR.string.cancel),
            positiveText = context.getString(AppR.string.confirm),
            cancelable = false,
            onPositiveClick = {
                val iccid = SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_UUID_CATM1) ?: ""
                intent(MyDriveViewModel.Intent.DismissPopup)
                intent(MyDriveViewModel.Intent.RequestDeleteDailyInfos(iccid))
            },
            onNegativeClick = {
                intent(MyDriveViewModel.Intent.DismissPopup)
            }
        )
    }

    // Scroll only once the list actually contains the requested index
    LaunchedEffect(key1 = scrollIndex) {
        // The effect restarts only when scrollIndex changes, and the size check keeps scrollToItem
        // within range: with 5 rows and scrollIndex 7 nothing scrolls, while scrollIndex 4 scrolls
        // to the last row.
        if (state.myDriveAllInfo.size > scrollIndex) {
            listState.scrollToItem(scrollIndex)
        }
    }

    Scaffold(
        topBar = {
            TopBar(
                title = stringResource(AppR.string.my_driving_edit),
                showTextButtons = true,
                trailingText = stringResource(AppR.string.all),
                leadingText = stringResource(AppR.string.close),
                showDivider = true,
                onTrailingClick = {
                    intent(MyDriveViewModel.Intent.OnSelectEditAll)
                },
                onLeadingClick = onBack
            )
        },
        containerColor = white
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = Alignment.TopStart,
        ) {
            // The 80.dp bottom padding leaves room so the last rows can scroll up past the delete
            // button, which is drawn over the list in the same Box.
            LazyColumn(
                state = listState,
                contentPadding = PaddingValues(bottom = 80.dp),
            ) {
                // Each row hands back the negated selection it had when drawn, and the ViewModel
                // decides the new selectedEditItem.
                items(
                    items = state.myDriveAllInfo
                ) { item: MyDriveListDetailInfo ->
                    MyDriveDailyEditItem(
                        info = item,
                        selected = state.selectedEditItem.contains(item),
                        onToggle = { isSelect ->
                            intent(MyDriveViewModel.Intent.OnClickDailyEditItem(item, isSelect))
                        }
                    )
                }
            }
            // Aligned to BottomCenter inside the parent Box, so the button stays fixed above the
            // list instead of scrolling with it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 16.dp)
                    .align(alignment = Alignment.BottomCenter),
                contentAlignment = Alignment.TopStart
            ) {
                // Enabled only while at least one row is selected. Tapping it deletes nothing and
                // only asks the ViewModel to show the confirm popup, with the removal message as
                // its sub-text.
                PrimaryButton(
                    text = stringResource(AppR.string.delete),
                    modifier = Modifier
                        .fillMaxWidth(),
                    enabled = state.selectedEditItem.isNotEmpty(),
                    onClick = {
                        val message: String =
                            context.getString(AppR.string.dialog_my_driving_remove)
                        intent(
                            MyDriveViewModel.Intent.ShowPopup(
                                PopupUiState.ConfirmDeleteWithSubText(message)
                            )
                        )
                    }
                )
            }
        }
    }
}

/**
 * Stateless row: how it looks depends only on info and selected, and a tap only reports the
 * opposite of selected through onToggle.
 */
@Composable
private fun MyDriveDailyEditItem(
    info: MyDriveListDetailInfo,
    selected: Boolean = false,
    onToggle: (Boolean) -> Unit
) {
    // info.day is parsed as a compact yyyyMMdd date; when parsing fails, today's date is used, so
    // the title, weekday icon and days-ago text all describe today.
    val date: LocalDate = LocalDate.parseOrNull(info.day, LocalDate.Formats.ISO_BASIC) ?: LocalDate.today()
    // The result has the form yyyy.MM.dd; kotlinx-datetime pads month and day to two digits by
    // default, so month 3 shows as 03.
    val itemTitleText: String = date.format(
        LocalDate.Format {
            year()
            char('.')
            monthNumber()
            char('.')
            dayOfMonth()
        }
    )
    // The same colour is set on the Column and on MultiLineItem, so a selected row is shaded
    // across its full width, including the item's own background.
    val backgroundColor: Color = if (selected) gray50 else white
    // Passing a remembered interaction source with ripple() gives the whole row a ripple, and each
    // tap asks for the opposite of the current selection.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = backgroundColor)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = { onToggle(!selected) },
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The leading slot places the checkbox, then the weekday icon, each followed by a 16.dp
        // gap, in front of the date title and info.timeText.
        MultiLineItem(
            text = itemTitleText,
            subtext = info.timeText,
            modifier = Modifier.background(color = backgroundColor),
            contentPadding = PaddingValues(start = 16.dp, end = 8.dp),
            leading = {
                DrawableImage(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    resId = if (selected) R.drawable.conre_selection_checkbox_sel else R.drawable.conre_selection_checkbox_nor
                )
                Spacer(modifier = Modifier.width(width = 16.dp))
                DrawableImage(resId = getDaysOfWeekIconRes(dayOfWeek = date.dayOfWeek))
                Spacer(modifier = Modifier.width(width = 16.dp))
            },
            trailing = {
                val dayAgoText: String = getDaysAgoText(date)
                if (dayAgoText.isNotBlank()) {
                    // The spacer sits inside the blank check, so when there is no days-ago text
                    // the trailing slot adds no width at all.
                    Spacer(modifier = Modifier.width(width = 8.dp))
                    // A 99.dp corner radius is larger than half of the 18.dp height; Compose
                    // scales corner sizes down to fit the shape, so the pill gets fully rounded
                    // ends.
                    Box(
                        modifier = Modifier
                            .wrapContentWidth()
                            .height(height = 18.dp)
                            .background(
                                color = white,
                                shape = RoundedCornerShape(size = 99.dp)
                            )
                            .border(
                                width = 1.dp,
                                color = gray200,
                                shape = RoundedCornerShape(size = 99.dp)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = dayAgoText,
                            modifier = Modifier.padding(horizontal = 8.dp),
                            color = black,
                            style = MaterialTheme.typography.caption1
                        )
                    }
                }
            },
        )
    }
}
