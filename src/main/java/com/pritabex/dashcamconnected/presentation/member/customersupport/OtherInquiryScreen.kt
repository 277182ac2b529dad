/*
 * Renders the "other" inquiry form from InquiryViewModel.State and sends every edit and tap back
 * as an Intent through one callback, so the composables keep no form data of their own. The text
 * fields show state values and report new text. The date, time and blackbox fields are read-only
 * and send click intents instead. popupUiState decides whether a date-picker or time-picker popup
 * is drawn. TimePicker stacks several Picker wheels; each writes its centred item into a
 * PickerState, and on confirm the AM/PM, hour and minute strings become a 24-hour UpdateTime
 * intent.
 */
package com.pritabex.dashcamconnected.presentation.member.customersupport

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.components.BasePopup
import com.talrevia.dashcam.core.design.components.ConnectedDatePicker
import com.talrevia.dashcam.core.design.components.button.PrimaryButton
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.style.body2_2
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.title5_1
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.design.utils.dpToSp
import com.talrevia.dashcam.core.utils.time.toAmPmString
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.util.formatInquiryInput

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.datetime.LocalDate
import kotlinx.datetime.format
import kotlinx.datetime.format.char

@Composable
fun OtherInquiryScreen(
    state: InquiryViewModel.State,
    intent: (InquiryViewModel.Intent) -> Unit
) {
    // The form scrolls vertically with its own scroll state, so every field and the send button
    // stay reachable when the content is taller than the screen.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .background(color = white)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(id = R.string.other_inquiry_desc),
            color = gray600,
            style = MaterialTheme.typography.body2_2
        )
        Spacer(Modifier.height(16.dp))
        LabelContent(labelText = stringResource(id = R.string.email_address))
        Spacer(Modifier.height(8.dp))
        // formatInquiryInput is applied both to the shown value and to the text sent in the
        // intent, so the field and the state hold the same formatted string.
        InquiryInputField(
            initialText = state.inputEmail.formatInquiryInput(),
            onChangeText = {
                intent(InquiryViewModel.Intent.InputEmail(it.formatInquiryInput()))
            }
        )
        Spacer(Modifier.height(24.dp))
        LabelContent(labelText = stringResource(id = R.string.inquiry_other_title))
        Spacer(Modifier.height(8.dp))
        // The maxLength of 20 and the MaxLengthInfo limit below are separate literals, so changing
        // the title limit means changing both.
        InquiryInputField(
            initialText = state.inquiryTitle,
            hint = stringResource(id = R.string.inquiry_input_title_placeholder),
            maxLength = 20,
            onChangeText = {
                intent(InquiryViewModel.Intent.InputInquiryTitle(it))
            }
        )
        Spacer(Modifier.height(4.dp))
        MaxLengthInfo(state.inquiryTitle.length, 20)
        Spacer(Modifier.height(16.dp))
        LabelContent(labelText = stringResource(id = R.string.inquiry_content))
        Spacer(Modifier.height(8.dp))
        InquiryInputField(
            initialText = state.inquiryContent,
            hint = stringResource(id = R.string.inquiry_input_placeholder),
            onChangeText = {
                intent(InquiryViewModel.Intent.InputInquiryContent(it))
            }
        )
        // The counter reads state.inquiryContent.length against 500 on each recomposition; this
        // call gets no top spacer, unlike the title counter.
        MaxLengthInfo(state.inquiryContent.length, 500)
        Spacer(Modifier.height(16.dp))
        LabelContent(labelText = stringResource(id = R.string.inquiry_date_time))
        Spacer(Modifier.height(8.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Formats selectedDate as year, month and day joined by dots for display only; the
            // state keeps the LocalDate itself.
            val format = LocalDate.Format {
                year()
                char('.')
                monthNumber()
                char('.')
                dayOfMonth()
            }
            // readOnly blocks typing, so the only way to change the date is the tap, which sends
            // OnClickDate; onChangeText is empty because the text cannot be edited here.
            InquiryInputField(
                modifier = Modifier
                    .weight(1f)
                    .clickable {
                        intent(InquiryViewModel.Intent.OnClickDate)
                    },
                initialText = state.selectedDate.format(format),
                textAlign = TextAlign.Center,
                onChangeText = {},
                readOnly = true
            )
            Spacer(Modifier.width(8.dp))
            InquiryInputField(
                modifier = Modifier
                    .weight(1f)
                    .clickable {
                        intent(InquiryViewModel.Intent.OnClickTime)
                    },
                initialText = state.selectedTime.toAmPmString(),
                textAlign = TextAlign.Center,
                onChangeText = {},
                readOnly = true
            )
        }
        Spacer(Modifier.height(24.dp))
        LabelContent(
            labelText = stringResource(id = R.string.blackbox),
            showStar = false
        )
        Spacer(Modifier.height(8.dp))
        // Tapping sends OnClickDongleList. A blank dongleModelName shows the "not selected" string
        // instead of an empty field.
        InquiryInputField(
            modifier = Modifier
                .clickable {
                    intent(InquiryViewModel.Intent.OnClickDongleList)
                },
            initialText = state.dongleModelName.ifBlank { stringResource(id = R.string.inquiry_blackbox_not_selected) },
            onChangeText = {
                if (state.dongleModelName != it) {
                    // The name is sent only when it differs from the value already in state, so
                    // echoing the current text back does not send a redundant intent.
                    intent(InquiryViewModel.Intent.InputModelName(it))
                }
            },
            readOnly = true
        )
        Spacer(Modifier.height(24.dp))
        LabelContent(
            labelText = stringResource(id = R.string.inquiry_firmware),
            showStar = false
        )
        Spacer(Modifier.height(8.dp))
        InquiryInputField(
            initialText = state.dongleFirmware.formatInquiryInput(),
            hint = stringResource(id = R.string.inquiry_firmware_placeholder),
            onChangeText = {
                intent(InquiryViewModel.Intent.InputFirmware(it.formatInquiryInput()))
            }
        )
        Spacer(Modifier.height(24.dp))
        LabelContent(
            labelText = stringResource(id = R.string.inquiry_add_link),
            showStar = false,
            onInfoClick = {
                intent(InquiryViewModel.Intent.OnClickAddLinkInfo)
            }
        )
        Spacer(Modifier.height(8.dp))
        InquiryInputField(
            initialText = state.additionalLink.formatInquiryInput(),
            hint = stringResource(id = R.string.inquiry_add_link_placeholder),
            onChangeText = {
                intent(InquiryViewModel.Intent.InputAdditionalLink(it.formatInquiryInput()))
            }
        )
        Spacer(Modifier.height(24.dp))
        PersonalInfoUseContent(
            state.isAgreePersonalInfoUse,
            onClick = {
                intent(InquiryViewModel.Intent.ToggleAgreePersonalInfoUse)
            }
        )
        Spacer(Modifier.height(34.dp))
        // Sending needs consent plus non-blank email, title and content. Date, time, blackbox,
        // firmware and link never block the button.
        val enabled = state.isAgreePersonalInfoUse
                && state.inputEmail.isNotBlank()
                && state.inquiryTitle.isNotBlank()
                && state.inquiryContent.isNotBlank()
        PrimaryButton(
            text = stringResource(id = R.string.send_inquiry),
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            onClick = {
                intent(InquiryViewModel.Intent.OnClickSendOtherInquiry)
            }
        )
        Spacer(Modifier.height(16.dp))
        (state.popupUiState as? PopupUiState.DatePicker)?.let {
            // Drawn only while popupUiState is a DatePicker. Confirm sends UpdateDate and cancel
            // sends DismissPopup, so closing the popup depends on the view model changing
            // popupUiState.
            ConnectedDatePicker(
                confirmBtnText = stringResource(id = R.string.confirm),
                cancelBtnText = stringResource(id = R.string.cancel),
                onClickConfirm = {
                    intent(InquiryViewModel.Intent.UpdateDate(it))
                },
                onClickCancel = {
                    intent(InquiryViewModel.Intent.DismissPopup)
                }
            )
        }
        (state.popupUiState as? PopupUiState.TimePicker)?.let {
            // The screen's intent callback is passed straight through, so TimePicker sends
            // UpdateTime or DismissPopup itself.
            TimePicker(
                onIntent = intent
            )
        }
    }

}

/**
 * Shows a checkbox image and the consent label in one row; it holds no state, and the caller flips
 * consent through onClick.
 */
@Composable
fun PersonalInfoUseContent(
    isAgree: Boolean,
    onClick: () -> Unit
) {
    // With interactionSource and indication both null, tapping anywhere in the row toggles consent
    // without a ripple.
    Row(
        modifier = Modifier.clickable(
            interactionSource = null,
            indication = null,
            onClick = onClick
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The selected or normal checkbox drawable is picked purely from isAgree, so the image
        // follows state after the toggle intent is handled.
        DrawableImage(
            resId = if (isAgree) com.talrevia.dashcam.core.design.R.drawable.conre_selection_checkbox_sel
            else com.talrevia.dashcam.core.design.R.drawable.conre_selection_checkbox_nor,
        )
        Spacer(Modifier.width(8.dp))
        LabelContent(
            stringResource(R.string.agree_personal_terms),
            true
        )
    }
}

/**
 * Maps an index from the very long picker list onto the real items by remainder. For example,
 * index 5 in a two-item list gives 5 % 2 = 1. An empty list throws ArithmeticException.
 */
internal fun wrappedItemAt(list: List<String>, index: Int): String =
    list[index % list.size]

/**
 * Remembers one PickerState per call site, so the selection survives recomposition while the
 * composable stays in the tree.
 */
@Composable
fun rememberPickerState() = remember { PickerState() }

/**
 * Draws a wheel that looks endless by giving a LazyColumn Int.MAX_VALUE rows and wrapping each row
 * onto items. The item in the middle row is written into state.selectedItem.
 */
@Composable
fun Picker(
    items: List<String>,
    state: PickerState = rememberPickerState(),
    modifier: Modifier = Modifier,
    initialIndex: Int = 0,
    visibleCount: Int = 3,
    itemModifier: Modifier = Modifier,
    textStyle: TextStyle,
    userScrollEnabled: Boolean = true,
    showDivider: Boolean = false,
) {
    val halfVisibleCount = visibleCount / 2
    // Starts near the middle of the range, rounded down to a multiple of items.size, so the wheel
    // can scroll far both ways. The half-window is then subtracted so initialIndex lands in the
    // centre row. With 12 items and 3 visible rows: 1073741823 − 3 = 1073741820, minus 1 gives
    // 1073741819; the centre row 1073741820 % 12 = 0 is the first item.
    val listState = rememberLazyListState(
        ((Int.MAX_VALUE / 2) - ((Int.MAX_VALUE / 2) % items.size)) - halfVisibleCount + initialIndex
    )
    // Snap fling makes a fling stop with a whole row aligned, so firstVisibleItemIndex plus the
    // half-window matches the row shown in the middle.
    val fling = rememberSnapFlingBehavior(lazyListState = listState)
    // Despite the name, this holds the item height in pixels from layout. It starts at 0, so the
    // list has zero height until the first row is measured; the write then recomposes with the
    // real height.
    val itemHeightDp = remember { mutableIntStateOf(0) }
    val height = itemHeightDp.intValue.pixelsToDp()

    // Get the central item and notify parent when it changes
    LaunchedEffect(listState) {
        // Observes the first visible row and maps it to the middle row's item.
        // distinctUntilChanged skips repeats, so state updates only when the centred item changes.
        // The first value is emitted on collection, so selectedItem is set before any scroll. The
        // effect is keyed on listState only.
        val indexFlow = snapshotFlow { listState.firstVisibleItemIndex }
            .map {
                wrappedItemAt(items, it + halfVisibleCount)
            }
            .distinctUntilChanged()

        indexFlow.collect { index ->
            state.selectedItem = index
        }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .height(height * visibleCount),
            state = listState,
            horizontalAlignment = Alignment.CenterHorizontally,
            flingBehavior = fling,
            userScrollEnabled = userScrollEnabled,
        ) {
            // Int.MAX_VALUE rows give the wrap-around effect; only the rows on screen are
            // composed.
            items(Int.MAX_VALUE) {
                // The wrapped index is remembered per row composition, so it is not recalculated
                // on each recomposition of that row.
                val index = remember {
                    it % items.size
                }
                // Every measured row writes its height into itemHeightDp. This sizes the list to
                // visibleCount rows and sizes the divider to one row.
                Box(
                    modifier = Modifier.fillMaxWidth().onGloballyPositioned { coordinates ->
                        itemHeightDp.intValue = coordinates.size.height
                    },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        modifier = itemModifier,
                        text = items[index],
                        style = textStyle
                    )
                }
            }
        }
        // Draws a white block one row tall over the top row of the wheel, because the Box aligns
        // it TopStart.
        if (showDivider) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height)
                    .background(color = white)
            )
        }
    }
}

/**
 * Converts a pixel count to Dp using the current LocalDensity, so it has to be called from
 * composition.
 */
@Composable
private fun Int.pixelsToDp(): Dp {
    val density = LocalDensity.current
    return with(density) { this@pixelsToDp.toDp() }
}

/**
 * Shows AM/PM, hour, colon and minute wheels in a popup. Confirm converts the three selected
 * strings to a 24-hour time; cancel sends DismissPopup.
 */
@Composable
private fun TimePicker(
    onIntent: (InquiryViewModel.Intent) -> Unit
) {
    val amString = stringResource(R.string.am)
    val pmString = stringResource(R.string.pm)
    // Hours run 1..12 on a 12-hour clock and minutes run 0..59. Both are turned into zero-padded
    // strings below.
    val hourItems = (1..12).toList()
    val minuteItems = (0..59).toList()
    val amPmState = rememberPickerState()
    val hourState = rememberPickerState()
    val minuteState = rememberPickerState()
    BasePopup(
        positiveText = stringResource(R.string.confirm),
        negativeText = stringResource(R.string.cancel),
        title = stringResource(R.string.time_picker_title),
        onPositiveClick = {
            val isPm = amPmState.selectedItem == pmString
            val realHour = if (isPm) {
                // 오후(PM)일 경우
                val hour = hourState.selectedItem.toIntOrNull() ?: 0
                // Afternoon: 12 stays 12 and other hours add 12, so a selected "03" becomes 15.
                // Text that does not parse falls back to 0 before this check.
                if (hour == 12) 12 else hour + 12
            } else {
                // 오전(AM)일 경우
                val hour = hourState.selectedItem.toIntOrNull() ?: 0
                // Morning: 12 becomes 0 (midnight) and other hours stay as they are, so "07"
                // becomes 7.
                if (hour == 12) 0 else hour
            }
            onIntent(
                InquiryViewModel.Intent.UpdateTime(
                    hour = realHour,
                    min = minuteState.selectedItem.toIntOrNull() ?: 0,
                )
            )
        },
        onNegativeClick = {
            onIntent(InquiryViewModel.Intent.DismissPopup)
        },
        popupContent = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Bottom
            ) {
                // The hour, colon and minute wheels share this larger 38-dp-based font; the AM/PM
                // wheel keeps the base title style.
                val colonTextStyle = MaterialTheme.typography.title5_1.copy(
                    fontSize = dpToSp(dp = 38)
                )
                // With two items, the start index 1073741822 − 1 = 1073741821 shows AM/PM-strings
                // in the order PM, AM, PM. The divider hides the top PM, so AM sits centred with
                // PM below it.
                Picker(
                    modifier = Modifier.weight(1f),
                    items = listOf(amString, pmString),
                    state = amPmState,
                    visibleCount = 3,
                    textStyle = MaterialTheme.typography.title5_1,
                    showDivider = true,
                )
                Picker(
                    modifier = Modifier.weight(1f),
                    items = hourItems.map {
                        // Pads single digits with a leading zero, for example 7 becomes "07";
                        // toIntOrNull on confirm still reads it as 7.
                        if (it <= 9) "0$it" else it.toString()
                    },
                    state = hourState,
                    textStyle = colonTextStyle,
                )
                // A fixed colon column: all three items are ":" and scrolling is off, so every row
                // shows ":". It uses its own remembered state, which nothing reads.
                Picker(
                    modifier = Modifier.weight(1f),
                    items = listOf(":", ":", ":"),
                    textStyle = colonTextStyle,
                    userScrollEnabled = false,
                    )
                Picker(
                    modifier = Modifier.weight(1f),
                    items = minuteItems.map {
                        if (it <= 9) "0$it" else it.toString()
                    },
                    state = minuteState,
                    textStyle = colonTextStyle,
                )
            }
        },
        contentPadding = PaddingValues(24.dp)
    )
}
