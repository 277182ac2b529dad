/*
 * Builds popup composables: a bottom-sheet event pager, a firmware update notice, a text or number
 * input popup, a single-choice radio popup, and a checkbox row for popups. The dialog variants
 * hand their title, button texts and callbacks to BasePopup and pass their body as its content
 * lambda. Input text, check state and radio selection live in remember state inside each
 * composable. Callers see that state only through the positive callback, which reads it when the
 * button is clicked, so the callback always gets the latest value. The event sheet instead takes a
 * PagerState from the caller, so the caller owns the page count and the current page.
 */
package com.talrevia.dashcam.core.design.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsIgnoringVisibility
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.components.text.AutoSizeText
import com.talrevia.dashcam.core.design.style.body2_1
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.design.utils.withAlpha
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.text.style.TextAlign
import com.talrevia.dashcam.core.design.components.text.InfoTextBox
import com.talrevia.dashcam.core.design.style.Gray600
import com.talrevia.dashcam.core.design.style.Gray900
import com.talrevia.dashcam.core.design.style.body2_2
import com.talrevia.dashcam.core.design.style.title2_2
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import com.talrevia.dashcam.core.design.style.Gray100
import com.talrevia.dashcam.core.design.style.Gray200
import com.talrevia.dashcam.core.design.style.Gray400
import com.talrevia.dashcam.core.design.style.Gray500
import com.talrevia.dashcam.core.design.style.MainBlue
import com.talrevia.dashcam.core.design.style.body2
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.style.TextDecoration
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.model.CheckboxInfo
import com.talrevia.dashcam.core.design.style.bodyLong2
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.gray600

/**
 * Shows a modal bottom sheet with a header row (option checkbox and close text), a pager whose
 * pages come from eventItemContent, and a page counter. The close text and any sheet dismiss
 * request both call onClickClose.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun BaseEventPopup(
    optionTypeText: String,
    checked: Boolean,
    pagerState: PagerState,
    negativeText: String,
    onClickClose: () -> Unit,
    onCheckedChange: (Boolean) -> Unit,
    eventItemContent: @Composable PagerScope.(Int) -> Unit,
) {
    // skipPartiallyExpanded makes the sheet open straight to full height, with no half-expanded
    // stop.
    val modalSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    val pagePeek = 20.dp
    // Height cap in dp: 60% of the screen height. On a 640dp-tall screen this is 384dp.
    val maxHeight = (LocalConfiguration.current.screenHeightDp * 0.6).dp
    // Page width leaves a peek on both sides, capped at 60% of the screen height
    val pageContentWidth = (screenWidth - pagePeek * 2).coerceAtMost(maxHeight)
    // For a 360x640dp portrait screen, width = min(320, 384) = 320 and padding = 20. On an
    // 800x400dp landscape screen the cap wins: width = min(760, 240) = 240 and padding = (800 -
    // 240) / 2 = 280, so one page sits centered.
    val horizontalPadding = (screenWidth - pageContentWidth) / 2

    // The container is transparent and there is no drag handle, so the sheet draws no surface of
    // its own; page content and header text sit directly on whatever lies behind.
    ModalBottomSheet(
        onDismissRequest = onClickClose,
        modifier = Modifier.fillMaxWidth(),
        sheetState = modalSheetState,
        containerColor = Color.Transparent,
        dragHandle = null,
    ) {
        // The row is the page width plus 4dp, minus 4dp of start padding, which leaves exactly
        // pageContentWidth for content. This lines the checkbox up with the page's left edge and
        // the close text with its right edge.
        Row(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .width(pageContentWidth + 4.dp)
                .padding(start = 4.dp, end = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            LabeledCheckbox(
                label = optionTypeText,
                checked = checked,
                onCheckedChange = onCheckedChange,
                color = gray50,
                style = MaterialTheme.typography.body2_1,
            )
            // The weighted spacer takes all free width, pushing the close text to the row's end.
            Spacer(Modifier.weight(1f))
            Text(
                modifier = Modifier
                    .clickable { onClickClose() }
                    .padding(8.dp),
                text = negativeText,
                color = gray50,
                style = MaterialTheme.typography.body2_1,
            )
        }

        Box(
            modifier = Modifier,
            contentAlignment = Alignment.BottomEnd,
        ) {
            // Equal horizontal contentPadding with a fixed page width centers the current page,
            // and the 8dp spacing separates it from its neighbors in the side gaps.
            HorizontalPager(
                state = pagerState,
                contentPadding = PaddingValues(horizontal = horizontalPadding),
                pageSize = PageSize.Fixed(pageContentWidth),
                pageSpacing = 8.dp,
                flingBehavior = PagerDefaults.flingBehavior(state = pagerState),
                pageContent = eventItemContent,
            )

            // The counter appears only with two or more pages; a single page shows none.
            if (pagerState.pageCount > 1) {
                // The Box aligns to BottomEnd. The end padding of 20dp plus horizontalPadding puts
                // the pill 20dp inside the centered page's right edge, not the screen's edge.
                Box(
                    modifier = Modifier
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = 20.dp + horizontalPadding,
                            bottom = 16.dp,
                        )
                        .size(width = 44.dp, height = 24.dp)
                        .background(gray900.withAlpha(.8f), RoundedCornerShape(99.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    AutoSizeText(
                        modifier = Modifier.padding(horizontal = 11.dp),
                        text = "${pagerState.currentPage + 1}/${pagerState.pageCount}",
                        color = white,
                        maxLines = 1,
                        style = MaterialTheme.typography.body2_1,
                    )
                }
            }
        }

        Spacer(Modifier.height(16.dp))
        // navigationBarsIgnoringVisibility reserves the navigation bar height even while the bars
        // are hidden, so the bottom gap does not change when they toggle.
        Spacer(
            modifier = Modifier.windowInsetsBottomHeight(
                WindowInsets.navigationBarsIgnoringVisibility,
            ),
        )
    }
}

// The firmware update popup: a titled popup with a body text and an optional info box.
@Composable
fun FirmwareUpdatePopup(
    titleText: String,
    contentText: String,
    firmwareInfoText: String,
    positiveText: String,
    onPositiveClick: () -> Unit,
) {
    // Only a positive button is configured; no negative text or callback is passed.
    BasePopup(
        positiveText = positiveText,
        onPositiveClick = onPositiveClick,
        title = titleText,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // With a title shown, the content uses the smaller, lighter body style.
            val contentStyle = if (titleText.isBlank()) {
                MaterialTheme.typography.title2_2
            } else MaterialTheme.typography.body2_2
            // A blank title means the content acts as the heading, so it takes the title style and
            // the darker Gray900 color.
            val contentColor = if (titleText.isBlank()) {
                Gray900
            } else Gray600

            Text(
                text = contentText,
                color = contentColor,
                textAlign = TextAlign.Center,
                style = contentStyle
            )

            // The 24dp gap and the info box appear only for non-blank info text; whitespace-only
            // text counts as blank and hides both.
            if (firmwareInfoText.isNotBlank()) {
                Spacer(Modifier.size(24.dp))
                InfoTextBox(
                    text = firmwareInfoText,
                    values = PaddingValues(16.dp),
                )
            }
        }
    }
}

/**
 * Input Popup
 *
 * @param initialText 입력창 초기 문구 (최대 글자 수만큼 사용)
 * @param titleText 팝업 타이틀
 * @param descriptionText 팝업 설명 문구
 * @param suffixText 입력창 마지막에 붙는 접미어 (단위)
 * @param placeholderText 입력창 기본 문구
 * @param labelText 입력창 라벨 (입력창 앞 제목)
 * @param positiveText 우측 버튼 문구
 * @param negativeText 좌측 버튼 문구
 * @param maxLength 입력 최대 글자 수
 * @param showCheckbox 체크박스 표시 여부
 * @param checkboxText 체크 내용
 * @param onCheckboxClick 체크 내용이 있으면 체크박스가 아닌 우측 텍스트 자체가 클릭 되었을때 외부 처리시 전달
 * @param footerText 팝업 하단 설명 텍스트
 * @param footerColor 팝업 하단 설명 텍스트 컬러
 * @param cancelable 팝업 바깥영역 터치시 팝업 취소여부
 * @param validator 팝업 긍정버튼 클릭가능 여부
 * @param onPositiveClick 우측 버튼 클릭(상호작용 이벤트 처리)
 * @param onNegativeClick 좌측 버튼 클릭(상호작용 이벤트 처리)
 */
@Composable
fun InputPopup(
    initialText: String = "",
    titleText: String,
    descriptionText: String = "",
    suffixText: String = "",
    placeholderText: String = "",
    labelText: String = "",
    maxLength: Int = 20,
    showCheckbox: Boolean = false,
    checkboxText: String = "",
    footerText: String = "",
    footerColor: Color = Gray500,
    positiveText: String,
    negativeText: String,
    cancelable: Boolean = true,
    onCheckboxClick: (() -> Unit)? = null,
    onPositiveClick: (inputText: String, isChecked: Boolean) -> Unit,
    onNegativeClick: () -> Unit,
    validator: ((String) -> Boolean)? = null
) {
    // The checkbox starts unchecked each time the popup enters composition and is read only when
    // submitting.
    val checked = remember { mutableStateOf(false) }
    // remember has no keys, so initialText and maxLength are read only on first composition. For
    // example, "abcdef" with maxLength 4 starts as "abcd" with the cursor at 4.
    val input = remember {
        val text = initialText.take(maxLength)
        mutableStateOf(
            TextFieldValue(
                text,
                TextRange(text.length)
            )
        )
    }

    // This is recomputed on every recomposition. Blank input always disables the button; a null
    // validator accepts any non-blank text. For example, "  " is rejected, and "a" is rejected
    // when the validator requires a length of at least 2.
    val valid = input.value.text.isNotBlank() && (validator?.invoke(input.value.text) ?: true)
    // cancelable drives both back-press and outside-tap dismissal. The positive lambda reads input
    // and checked only when clicked.
    BasePopup(
        title = titleText,
        negativeText = negativeText,
        positiveText = positiveText,
        dialogProperties = DialogProperties(dismissOnBackPress = cancelable, dismissOnClickOutside = cancelable),
        positiveEnabled = valid,
        onNegativeClick = onNegativeClick,
        onPositiveClick = { onPositiveClick(input.value.text, checked.value) },
        popupContent = {
            val keyboardController = LocalSoftwareKeyboardController.current
            val focusRequesterOf = remember { mutableStateOf(FocusRequester()) }

            // 접미어가 있으면 숫자 입력창
            val isNumberInputField = suffixText.isNotBlank()

            val wrapModifier = Modifier
                .border(1.dp, Gray100, shape = RoundedCornerShape(4.dp))
                .defaultMinSize(minHeight = 48.dp)
            val inputPadding = PaddingValues(
                start = 16.dp,
                top = 12.dp,
                end = 8.dp,
                bottom = 12.dp
            )

            // 포커스 설정
            LaunchedEffect(
                key1 = Unit,
                block = { focusRequesterOf.value.requestFocus() }
            )

            // Text Input
            Row(
                verticalAlignment = Alignment.Top
            ) {
                // The label shares wrapModifier with the input box, so both get the same border
                // and 48dp minimum height in the top-aligned row.
                if (labelText.isNotBlank()) {
                    Text(
                        text = labelText,
                        modifier = wrapModifier.padding(
                            horizontal = 16.dp,
                            vertical = 12.dp
                        ),
                        color = Gray400,
                        style = MaterialTheme.typography.body2
                    )
                }
                // This 4dp gap is present even when no label is drawn.
                Spacer(modifier = Modifier.width(4.dp))
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(modifier = wrapModifier, contentAlignment = Alignment.Center) {
                        Row(
                            modifier = Modifier
                                .padding(inputPadding)
                        ) {
                            // weight(1f) gives the field all width the suffix does not need; the
                            // suffix keeps its own width.
                            Box(modifier = Modifier.padding(end = 8.dp).weight(1f)) { // 텍스트 필드가 공간 차지 하도록
                                val alignment =
                                    if (isNumberInputField) TextAlign.End else TextAlign.Start
                                // The keyboard Done action hides the keyboard, then submits only
                                // under the same check as valid, so Done on blank or rejected text
                                // just closes the keyboard.
                                BasicTextField(
                                    value = input.value, // TextFieldValue 사용
                                    onValueChange = { newValue ->
                                        if (isNumberInputField) {
                                            // Non-digits are dropped, then the text is cut to
                                            // maxLength. For example, "12a3.4" with maxLength 3
                                            // becomes "123". The selection is reset to the end, so
                                            // the cursor jumps to the end after every edit.
                                            val numbersOnly = newValue.text.filter { it.isDigit() }
                                            val trimmed = numbersOnly.take(maxLength) // 최대 길이로 제한
                                            input.value = TextFieldValue(
                                                text = trimmed,
                                                selection = TextRange(trimmed.length)
                                            )
                                        } else {
                                            // Non-number input is stored exactly as the field
                                            // reports it, including its selection and composition.
                                            input.value = newValue
                                        }
                                    },
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .focusRequester(focusRequesterOf.value),
                                    singleLine = true,
                                    textStyle = MaterialTheme.typography.body2.copy(
                                        color = Gray900,
                                        textAlign = alignment
                                    ),
                                    keyboardOptions = if (isNumberInputField) {
                                        // The number keyboard only shapes what the user is
                                        // offered; the onValueChange filter still strips any
                                        // non-digit that reaches the field.
                                        KeyboardOptions(
                                            keyboardType = KeyboardType.Number // 숫자만 입력
                                        )
                                    } else {
                                        KeyboardOptions.Default
                                    },
                                    keyboardActions = KeyboardActions(onDone = {
                                        keyboardController?.hide()
                                        if (input.value.text.isNotBlank() && (validator?.invoke(input.value.text) ?: true)) onPositiveClick(input.value.text, checked.value)
                                    }),
                                )

                                // The placeholder is drawn in the same Box over the field while
                                // the text is blank, with the same alignment, so it lines up with
                                // where typed text will appear.
                                if (input.value.text.isBlank()) {
                                    Text(
                                        text = placeholderText,
                                        modifier = Modifier.fillMaxWidth(),
                                        color = Gray200,
                                        textAlign = alignment,
                                        style = MaterialTheme.typography.body2,
                                    )
                                }
                            }

                            // The suffix is shown only for number fields without a checkbox.
                            if (!showCheckbox && isNumberInputField) {
                                Text(
                                    text = suffixText,
                                    color = MainBlue,
                                    style = MaterialTheme.typography.body2
                                )
                            }
                        }
                    }
                    // 입력값 설명
                    if (descriptionText.isNotBlank()) {
                        Spacer(modifier = Modifier.size(16.dp))
                        Text(
                            text = descriptionText,
                            style = MaterialTheme.typography.body2,
                            modifier = Modifier.fillMaxWidth(),
                            color = Gray600
                        )
                    }
                    // 체크박스
                    if (showCheckbox) {
                        // The checkbox writes to the checked state. onCheckboxClick is passed as
                        // the label click, so the caller can react to label taps separately from
                        // toggling.
                        Spacer(modifier = Modifier.size(16.dp))
                        LabeledCheckbox(
                            label = checkboxText,
                            checked = checked.value,
                            onClick = onCheckboxClick,
                            onCheckedChange = { checked.value = it }
                        )
                    }
                    // 하단 Footer
                    if (footerText.isNotBlank()) {
                        // The footer is drawn at top start inside a full-width box, so it stays
                        // left-aligned under the centered column.
                        Spacer(modifier = Modifier.size(16.dp))
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                text = footerText,
                                color = footerColor,
                                style = MaterialTheme.typography.body2,
                            )
                        }
                    }
                }
            }
        })
}

/**
 * Renders one checkbox row from a CheckboxInfo. A terms-style label gets a leading 4dp gap and a
 * trailing underlined termsViewText link.
 */
@Composable
internal fun PopupLabeledCheckbox(
    info: CheckboxInfo,
    termsViewText: String
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (info.isTermsStyleLabel) {
            Spacer(Modifier.width(4.dp))
        }

        // Zero or two or more sub-checkboxes give a full checkbox. Exactly one gives only the
        // label, struck through, with no checkbox; only onClickLabel reacts to it.
        if (info.subCheckboxes.isEmpty() || info.subCheckboxes.size > 1) {
            LabeledCheckbox(
                label = info.checkboxLabel,
                color = info.checkboxLabelColor,
                style = info.checkboxLabelStyle,
                drawable = info.checkboxStyle,
                checked = info.isChecked,
                onCheckedChange = info.onCheckedChange,
                onClick = info.onClickLabel,
            )
        } else {
            CheckboxLabel(
                label = info.checkboxLabel,
                labelStyle = info.checkboxLabelStyle.copy(textDecoration = TextDecoration.LineThrough),
                color = info.checkboxLabelColor,
                interactionSource = remember { MutableInteractionSource() },
                enabled = true,
                onClick = info.onClickLabel,
            )
        }

        if (info.isTermsStyleLabel) {
            Spacer(modifier = Modifier.width(4.dp))
            // The link is always clickable, but it does something only when onClickView is set.
            Text(
                text = termsViewText,
                modifier = Modifier
                    .clickable { info.onClickView?.invoke() }
                    .padding(4.dp),
                color = gray500,
                textDecoration = TextDecoration.Underline,
                style = MaterialTheme.typography.bodyLong2,
            )
        }
    }
}

/**
 * Shows a blank-titled popup with a radio list and an optional description. The positive button
 * reports the selected index.
 */
@Composable
internal fun RadioButtonPopup(
    labels: List<String>,
    description: String,
    positiveText: String,
    negativeText: String,
    onPositiveClick: (index: Int) -> Unit,
    onNegativeClick: () -> Unit
) {

    // Selection starts at 0, so the first label is preselected. It survives recomposition but
    // resets when the popup leaves composition.
    var selectedIndex by remember { mutableIntStateOf(0) }

    // The lambda is cached per onPositiveClick. selectedIndex is read through the state delegate
    // when the lambda runs, so the cached lambda still reports the current choice.
    val onPositive = remember(onPositiveClick) {
        { onPositiveClick(selectedIndex) }
    }

    BasePopup(
        positiveText = positiveText,
        negativeText = negativeText,
        title = "",
        positiveEnabled = true,
        onPositiveClick = onPositive,
        onNegativeClick = onNegativeClick
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 26.5.dp)
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Each label becomes a clickable row. remember(index) caches one click lambda per
            // position, which sets that index.
            labels.forEachIndexed { index, item ->
                val onClick = remember(index) {
                    {
                        selectedIndex = index
                    }
                }
                Row(
                    modifier = Modifier.clickable(onClick = onClick),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The selected row shows the sel drawable; all other rows show the nor
                    // drawable.
                    DrawableImage(
                        resId = if (selectedIndex == index) {
                            R.drawable.conre_selection_radio_sel
                        } else {
                            R.drawable.conre_selection_radio_nor
                        }
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    AutoSizeText(
                        text = item,
                        color = gray600,
                        style = MaterialTheme.typography.body2,
                        fontSize = MaterialTheme.typography.body2.fontSize,
                        maxLines = 1,
                    )
                }
                // There is a 12dp gap between rows but none after the last row.
                if (index != labels.lastIndex) {
                    Spacer(modifier = Modifier.height(12.dp))
                }
            }
            // A non-blank description adds a 12dp gap and centered gray text under the list.
            if (description.isNotBlank()) {
                Spacer(modifier = Modifier.height(12.dp))
                AutoSizeText(
                    text = description,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = gray500,
                    style = MaterialTheme.typography.body2,
                    fontSize = MaterialTheme.typography.body2.fontSize,
                )
            }
        }
    }
}
