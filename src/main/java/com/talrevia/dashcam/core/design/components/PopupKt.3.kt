package com.talrevia.dashcam.core.design.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.style.Gray100
import com.talrevia.dashcam.core.design.style.Gray200
import com.talrevia.dashcam.core.design.style.Gray400
import com.talrevia.dashcam.core.design.style.Gray500
import com.talrevia.dashcam.core.design.style.Gray600
import com.talrevia.dashcam.core.design.style.Gray900
import com.talrevia.dashcam.core.design.style.MainBlue
import com.talrevia.dashcam.core.design.style.body2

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
    // Starts unchecked for each new composition of the popup and is only changed by the checkbox.
    val checked = remember { mutableStateOf(false) }
    // Keyed on nothing, so later changes to initialText or maxLength are ignored after the first
    // composition. The initial text is cut to maxLength with the cursor at its end, e.g. maxLength
    // 20 and a 25-char initialText leave the first 20 chars.
    val input = remember {
        val text = initialText.take(maxLength)
        mutableStateOf(
            TextFieldValue(
                text,
                TextRange(text.length)
            )
        )
    }

    // Recomputed on every recomposition from the current text. Blank or whitespace-only input
    // always disables the positive button, and a null validator counts as passing.
    val valid = input.value.text.isNotBlank() && (validator?.invoke(input.value.text) ?: true)
    // The positive lambda reads input and checked when clicked, not when the popup is built.
    BasePopup(
        title = titleText,
        buttonNegativeText = negativeText,
        buttonPositiveText = positiveText,
        cancelable = cancelable,
        enablePositive = valid,
        onNegativeClick = onNegativeClick,
        onPositiveClick = { onPositiveClick(input.value.text, checked.value) },
        content = {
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
                // The label reuses wrapModifier so its border and 48dp minimum height match the
                // input box.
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
                // This spacer is added even without a label, so the input box is always offset by
                // 4dp.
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
                            // weight(1f) gives the field all width left over after the suffix
                            // text.
                            Box(modifier = Modifier.padding(end = 8.dp).weight(1f)) { // 텍스트 필드가 공간 차지 하도록
                                val alignment =
                                    if (isNumberInputField) TextAlign.End else TextAlign.Start
                                BasicTextField(
                                    value = input.value, // TextFieldValue 사용
                                    onValueChange = { newValue ->
                                        if (isNumberInputField) {
                                            // Non-digits are dropped before truncation, so pasting
                                            // "12a34" with maxLength 3 stores "123".
                                            val numbersOnly = newValue.text.filter { it.isDigit() }
                                            val trimmed = numbersOnly.take(maxLength) // 최대 길이로 제한
                                            // The selection is rebuilt at the end of the text, so
                                            // an edit in the middle of a number moves the cursor
                                            // to the end and drops any composition range.
                                            input.value = TextFieldValue(
                                                text = trimmed,
                                                selection = TextRange(trimmed.length)
                                            )
                                        } else {
                                            // Free-text input is stored exactly as received,
                                            // keeping its selection and composition.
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
                                        // The number keyboard is only a hint; the filter in
                                        // onValueChange is what keeps the text digits-only.
                                        KeyboardOptions(
                                            keyboardType = KeyboardType.Number // 숫자만 입력
                                        )
                                    } else {
                                        // Plain text input uses the default keyboard with no type
                                        // restriction.
                                        KeyboardOptions.Default
                                    },
                                    keyboardActions = KeyboardActions(onDone = {
                                        keyboardController?.hide()
                                        onPositiveClick(input.value.text, checked.value)
                                    }),
                                )

                                // The placeholder is drawn in the same Box on top of the field
                                // while the text is blank, including text of spaces only.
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

                            // The suffix is shown only for numeric input and only while the
                            // checkbox is hidden.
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
                        // Each optional section adds its own 16dp gap only when it is shown, so
                        // hidden sections leave no space.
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
                        Spacer(modifier = Modifier.size(16.dp))
                        LabeledCheckbox(
                            labelText = checkboxText,
                            checked = checked.value,
                            onLabelClick = onCheckboxClick,
                            onCheckedChange = { checked.value = it }
                        )
                    }
                    // 하단 Footer
                    if (footerText.isNotBlank()) {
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
