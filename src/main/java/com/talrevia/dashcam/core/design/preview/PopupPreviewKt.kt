/*
 * Compose previews render the shared popup components with sample text, so they can be checked in
 * the design tool without running the app. Most previews show one popup with no-op callbacks, so
 * nothing changes when its buttons are pressed. PopupPreview is interactive: it remembers twelve
 * boolean flags, one per popup variant, and a row of PrimaryButtons flips them. Each flag gates
 * one popup, and that popup's own button callbacks flip the same flag back.
 * MultiCheckboxPopupPreview keeps its child checkbox states in a state list and derives the parent
 * checkbox from them.
 */
package com.talrevia.dashcam.core.design.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.talrevia.dashcam.core.design.components.BlackboxNotiPopupContent
import com.talrevia.dashcam.core.design.components.CheckboxPopup
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.components.InputPopup
import com.talrevia.dashcam.core.design.components.button.PrimaryButton
import com.talrevia.dashcam.core.design.components.image.SelectableDrawable
import com.talrevia.dashcam.core.design.model.CheckboxInfo
import com.talrevia.dashcam.core.design.style.Gray600
import com.talrevia.dashcam.core.design.style.White
import com.talrevia.dashcam.core.design.style.body2
import com.talrevia.dashcam.core.design.style.body2_2

/**
 * Shows a parent checkbox with two children. Each child reads and writes its own slot in the state
 * list, and the parent's checked state is computed from both slots.
 */
@Preview
@Composable
fun MultiCheckboxPopupPreview() {
    // The list holds exactly two entries because the children below use indices 0 and 1. It is a
    // snapshot state list, so writing either slot recomposes this preview. remember keeps the
    // values across those recompositions.
    val isChecked1 = remember { mutableStateListOf(false, false) }
    // This value is recomputed on every recomposition rather than stored, so it cannot fall out of
    // step with the children. For example, [true, false] gives false, and [true, true] gives true.
    // all would also return true for an empty list, but the list here never shrinks.
    val isAllChecked = isChecked1.all { it }

    // The buttons call no-op lambdas, so this preview never closes. Only the checkbox state
    // changes when you interact with it.
    CheckboxPopup(
        text = "미션 참여형 보상을 받으시려면\n아래 약관에 동의해주세요.",
        checkboxList = listOf(
            CheckboxInfo(
                label = "[선택] 제3자 정보 제공 동의",
                labelTextColor = Gray600,
                labelTextStyle = MaterialTheme.typography.body2,
                subCheckboxList = listOf(
                    CheckboxInfo(
                        label = "관제 서비스 제공",
                        labelTextColor = Gray600,
                        labelTextStyle = MaterialTheme.typography.body2_2,
                        subCheckboxList = listOf(),
                        checkedImage = SelectableDrawable.Check,
                        isChecked = isChecked1[0],
                        isSubCheckbox = false,
                        showInfoButton = true,
                        onSelected = { isChecked1[0] = it },
                        onClickInfo = {},
                    ),
                    CheckboxInfo(
                        label = "보상형 광고 참여 리워드 1",
                        labelTextColor = Gray600,
                        labelTextStyle = MaterialTheme.typography.body2_2,
                        subCheckboxList = listOf(),
                        checkedImage = SelectableDrawable.Check,
                        isChecked = isChecked1[1],
                        isSubCheckbox = false,
                        showInfoButton = false,
                        onSelected = { isChecked1[1] = it },
                        onClickInfo = {},
                    )
                ),
                isChecked = isAllChecked,
                isSubCheckbox = true,
                showInfoButton = false,
                onSelected = { for (index in isChecked1.indices) isChecked1[index] = it },
                onClickInfo = {}
            )
        ),
        negativeButtonText = "보기",
        isBottomCheckbox = true,
        notice = "* 마이 > 설정 > 기타 > 이용약관에서도\n동의하실 수 있습니다.",
        noticeTextAlign = TextAlign.Center,
        positiveButtonText = "확인",
        neutralButtonText = "취소",
        onClickNegative = { },
        onClickPositive = { },
    )
}

/**
 * Static preview of the notice popup content with three body texts and a single confirm button.
 * Its callback does nothing.
 */
@Preview
@Composable
fun BlackboxNotiPopupPreview() {
    BlackboxNotiPopupContent(
        heading = "유의사항 안내",
        headingButtonText = "확인",
        text1 = "블랙박스 화면 하단에 연결 아이콘()이 보이지 않으면 블랙박스를 다시 한번 재부팅해주세요.",
        text2 = "재부팅 후 연결 아이콘()을 확인 후 아래 확인 버튼을 눌러주세요.",
        text3 = "LCD가 없는 모델인 경우 상태 표시등이 초록색으로 점등된 것을 확인 후 아래 확인 버튼을 눌러주세요.",
        onClickConfirmButton = { }
    )
}

/**
 * Interactive gallery of twelve popup variants. Each button toggles one flag, and each popup is
 * emitted only while its flag is true. The flags are independent, so several popups can be open at
 * the same time, and they are emitted in the order they are declared below.
 */
@Preview
@Composable
fun PopupPreview() {
    // Each flag is remembered separately so that every variant can be opened and closed on its
    // own. All twelve start as false, so the first frame shows only the buttons.
    val showTitlePopup = remember { mutableStateOf(false) }
    val showTitle2Popup = remember { mutableStateOf(false) }
    val showNoTitlePopup = remember { mutableStateOf(false) }
    val showNoTitle2Popup = remember { mutableStateOf(false) }
    val showCheck1Popup = remember { mutableStateOf(false) }
    val showCheck2Popup = remember { mutableStateOf(false) }
    val showCheckNoti1Popup = remember { mutableStateOf(false) }
    val showCheckNoti2Popup = remember { mutableStateOf(false) }
    val showCheckNoTitle1Popup = remember { mutableStateOf(false) }
    val showCheckNoTitle2Popup = remember { mutableStateOf(false) }
    val showInputCheckPopup = remember { mutableStateOf(false) }
    val showInputNoCheckPopup = remember { mutableStateOf(false) }

    // The popups are emitted as children of this Column after the button rows. How they appear on
    // screen depends on how each popup component draws itself.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // Toggling with ! instead of setting true means that pressing the same button a second
            // time hides the popup again.
            PrimaryButton(text = "title", enabled = true, onClick = { showTitlePopup.value = !showTitlePopup.value })
            PrimaryButton(text = "title 2", enabled = true, onClick = { showTitle2Popup.value = !showTitle2Popup.value })
            PrimaryButton(text = "no title", enabled = true, onClick = { showNoTitlePopup.value = !showNoTitlePopup.value })
            PrimaryButton(
                text = "no title 2",
                enabled = true,
                onClick = { showNoTitle2Popup.value = !showNoTitle2Popup.value }
            )
        }
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            PrimaryButton(
                text = "check1",
                enabled = true,
                onClick = { showCheck1Popup.value = !showCheck1Popup.value }
            )
            PrimaryButton(
                text = "check2",
                enabled = true,
                onClick = { showCheck2Popup.value = !showCheck2Popup.value }
            )
        }
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            PrimaryButton(
                text = "checkNoti1",
                enabled = true,
                onClick = { showCheckNoti1Popup.value = !showCheckNoti1Popup.value }
            )
            PrimaryButton(
                text = "checkNoti2",
                enabled = true,
                onClick = { showCheckNoti2Popup.value = !showCheckNoti2Popup.value }
            )
        }
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            PrimaryButton(
                text = "checkNoTitle1",
                enabled = true,
                onClick = { showCheckNoTitle1Popup.value = !showCheckNoTitle1Popup.value }
            )
            PrimaryButton(
                text = "checkNoTitle2",
                enabled = true,
                onClick = { showCheckNoTitle2Popup.value = !showCheckNoTitle2Popup.value }
            )
        }
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            PrimaryButton(
                text = "inputCheck",
                enabled = true,
                onClick = { showInputCheckPopup.value = !showInputCheckPopup.value }
            )
            PrimaryButton(
                text = "inputNoCheck",
                enabled = true,
                onClick = { showInputNoCheckPopup.value = !showInputNoCheckPopup.value }
            )
        }

        // The popup's callback flips the same flag. Because the flag is true whenever this block
        // runs, the flip sets it to false, and the next recomposition drops the popup.
        if (showTitlePopup.value) {
            DefaultTitlePopup(
                title = "TITLE",
                desc = "TEXT",
                negativeButtonText = "TEXT",
                onClickNegative = {
                    showTitlePopup.value = !showTitlePopup.value
                },
            )
        }
        // Same as the previous variant, with a positive button added. Both buttons close the popup
        // the same way.
        if (showTitle2Popup.value) {
            DefaultTitlePopup(
                title = "TITLE",
                desc = "TEXT",
                negativeButtonText = "TEXT",
                positiveButtonText = "TEXT",
                onClickNegative = {
                    showTitle2Popup.value = !showTitle2Popup.value
                },
                onClickPositive = {
                    showTitle2Popup.value = !showTitle2Popup.value
                },
            )
        }
        // title is omitted, so the component's default for it applies. This is the untitled
        // layout.
        if (showNoTitlePopup.value) {
            DefaultTitlePopup(
                desc = "TEXT",
                negativeButtonText = "TEXT",
                onClickNegative = {
                    showNoTitlePopup.value = !showNoTitlePopup.value
                },
            )
        }
        if (showNoTitle2Popup.value) {
            DefaultTitlePopup(
                desc = "TEXT",
                negativeButtonText = "TEXT",
                positiveButtonText = "TEXT",
                onClickNegative = {
                    showNoTitle2Popup.value = !showNoTitle2Popup.value
                },
                onClickPositive = {
                    showNoTitle2Popup.value = !showNoTitle2Popup.value
                },
            )
        }
        // This variant passes checkBoxTitle instead of a checkboxList. That is the single-checkbox
        // form, and every parameter not passed here falls back to the component's defaults.
        if (showCheck1Popup.value) {
            CheckboxPopup(
                title = "TITLE",
                text = "TEXT",
                checkBoxTitle = "CHECK BOX LABEL",
                negativeButtonText = "TEXT",
                onClickNegative = {
                    showCheck1Popup.value = !showCheck1Popup.value
                },
            )
        }
        if (showCheck2Popup.value) {
            CheckboxPopup(
                title = "TITLE",
                text = "TEXT",
                checkBoxTitle = "CHECK BOX LABEL",
                negativeButtonText = "TEXT",
                positiveButtonText = "TEXT",
                onClickNegative = {
                    showCheck2Popup.value = !showCheck2Popup.value
                },
                onClickPositive = {
                    showCheck2Popup.value = !showCheck2Popup.value
                },
            )
        }
        // Adds a notice line to the single-checkbox popup. Only the negative button is shown.
        if (showCheckNoti1Popup.value) {
            CheckboxPopup(
                title = "TITLE",
                text = "TEXT",
                checkBoxTitle = "CHECK BOX LABEL",
                notice = "NOTICE",
                negativeButtonText = "TEXT",
                onClickNegative = {
                    showCheckNoti1Popup.value = !showCheckNoti1Popup.value
                },
            )
        }
        if (showCheckNoti2Popup.value) {
            CheckboxPopup(
                title = "TITLE",
                text = "TEXT",
                checkBoxTitle = "CHECK BOX LABEL",
                notice = "NOTICE",
                negativeButtonText = "TEXT",
                positiveButtonText = "TEXT",
                onClickNegative = {
                    showCheckNoti2Popup.value = !showCheckNoti2Popup.value
                },
                onClickPositive = {
                    showCheckNoti2Popup.value = !showCheckNoti2Popup.value
                },
            )
        }
        // Untitled single-checkbox popup with a notice. The paired variant below adds a positive
        // button.
        if (showCheckNoTitle1Popup.value) {
            CheckboxPopup(
                text = "TEXT",
                checkBoxTitle = "CHECK BOX LABEL",
                notice = "NOTICE",
                negativeButtonText = "TEXT",
                onClickNegative = {
                    showCheckNoTitle1Popup.value = !showCheckNoTitle1Popup.value
                },
            )
        }
        if (showCheckNoTitle2Popup.value) {
            CheckboxPopup(
                text = "TEXT",
                checkBoxTitle = "CHECK BOX LABEL",
                notice = "NOTICE",
                negativeButtonText = "TEXT",
                positiveButtonText = "TEXT",
                onClickNegative = {
                    showCheckNoTitle2Popup.value = !showCheckNoTitle2Popup.value
                },
                onClickPositive = {
                    showCheckNoTitle2Popup.value = !showCheckNoTitle2Popup.value
                },
            )
        }
        // initialChecked = true makes the popup's checkbox start out ticked. The positive callback
        // receives two values, and both are ignored here because only closing the popup matters.
        if (showInputCheckPopup.value) {
            InputPopup(
                title = "TITLE",
                hint = "TEXT",
                unit = "UNIT",
                checkBoxTitle = "TEXT",
                notice = "NOTICE",
                default = "TEXT",
                negativeButtonText = "TEXT",
                positiveButtonText = "TEXT",
                initialChecked = true,
                onClickNegative = { showInputCheckPopup.value = !showInputCheckPopup.value },
                onClickPositive = { _, _ -> showInputCheckPopup.value = !showInputCheckPopup.value }
            )
        }
        // hint, checkBoxTitle and initialChecked are omitted here, so their defaults apply. The
        // negative and positive callbacks close the popup in the same way.
        if (showInputNoCheckPopup.value) {
            InputPopup(
                title = "TITLE",
                unit = "UNIT",
                default = "TEXT",
                notice = "NOTICE",
                negativeButtonText = "TEXT",
                positiveButtonText = "TEXT",
                onClickNegative = { showInputNoCheckPopup.value = !showInputNoCheckPopup.value },
                onClickPositive = { _, _ ->
                    showInputNoCheckPopup.value = !showInputNoCheckPopup.value
                }
            )
        }
    }
}

/**
 * Static preview of the input popup with a checkbox title. It does not pass initialChecked, so the
 * checkbox starts in the component's default state, unlike the inputCheck variant above.
 */
@Preview
@Composable
fun CheckableInputPopupPreview() {
    InputPopup(title = "TITLE", hint = "TEXT", unit = "UNIT", default = "TEXT", checkBoxTitle = "TEXT", notice = "NOTICE", negativeButtonText = "TEXT", positiveButtonText = "TEXT", onClickPositive = { _,_ -> }, onClickNegative = {})
}

/**
 * Static preview of the titled popup with a notice and both buttons. The callbacks do nothing.
 */
@Preview
@Composable
fun DefaultPopupPreview() {
    DefaultTitlePopup(title = "TITLE", desc = "TEXT", notice = "NOTICE", onClickNegative = {}, onClickPositive = {}, negativeButtonText = "TEXT", positiveButtonText = "TEXT")
}

/**
 * Static preview of the single-checkbox popup with a notice and both buttons. Like the other
 * static previews, it stays open because its callbacks are empty.
 */
@Preview
@Composable
fun CheckBoxPopupPreview() {
    CheckboxPopup(
        title = "TITLE",
        text = "TEXT",
        checkBoxTitle = "CHECK BOX LABEL",
        notice = "SUB",
        negativeButtonText = "TEXT",
        positiveButtonText = "TEXT", onClickNegative = { }, onClickPositive = { })
}
