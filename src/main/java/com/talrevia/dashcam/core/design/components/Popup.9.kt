package com.talrevia.dashcam.core.design.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.talrevia.dashcam.core.design.model.CheckboxInfo
import com.talrevia.dashcam.core.design.style.body2_1
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray600

/**
 * Overload for sub text that carries its own styling; the content text stays plain.
 */
@Composable
fun DefaultTitlePopup(
    title: String? = "",
    maxLines: Int = 1,
    contentText: String,
    subText: AnnotatedString,
    positiveText: String,
    negativeText: String? = "",
    cancelable: Boolean = true,
    onPositiveClick: () -> Unit,
    onNegativeClick: () -> Unit = {}
) {
    // Arguments are positional and cancelable moves to third place, unlike this signature's order;
    // title, maxLines and cancelable must keep matching the target's order, since swapped values
    // of the same type still compile.
    DefaultTitlePopup(
        title,
        maxLines,
        cancelable,
        AnnotatedString(contentText),
        subText,
        positiveText,
        negativeText,
        onPositiveClick,
        onNegativeClick
    )
}

/**
 * Wraps one labelled checkbox into the list-based popup and keeps its check state locally.
 */
@Composable
fun CheckboxPopup(
    title: String? = "",
    contentText: AnnotatedString,
    checkboxLabel: String,
    checkboxLabelColor: Color = gray600,
    checkboxLabelStyle: TextStyle? = MaterialTheme.typography.body2_1,
    subText: String = "",
    cancelable: Boolean = true,
    initiallyChecked: Boolean = false,
    onClickLabel: (() -> Unit)? = null,
    onClickView: (() -> Unit)? = null,
    necessary: Boolean = true,
    titleColor: Color = gray100,
    termsStyle: Boolean = false,
    subLabel: String? = "",
    textAlign: TextAlign? = null,
    positiveText: String,
    negativeText: String = "",
    onPositiveClick: (Boolean) -> Unit,
    onNegativeClick: (Boolean) -> Unit = {}
) {
    // Check state of the single checkbox shown in this popup
    var checked by remember { mutableStateOf(false) }

    // The list is rebuilt on every recomposition from the current `checked` value, and
    // onCheckedChange writes back into that state, so a tap reaches the inner popup on the next
    // frame.
    val checkboxInfo = listOf(
        CheckboxInfo(
            label = checkboxLabel,
            labelColor = checkboxLabelColor,
            labelStyle = checkboxLabelStyle,
            emptyList(),
            checked = checked,
            termsStyle = termsStyle,
            isNecessary = necessary,
            onCheckedChange = { checked = it },
            onClickLabel = onClickLabel,
            onClickView = onClickView
        )
    )

    // Label color, style and click handlers travel only inside checkboxInfo, so they are not
    // passed again here.
    CheckboxPopup(
        title = title,
        contentText = contentText,
        checkboxInfos = checkboxInfo,
        subText = subText,
        cancelable = cancelable,
        initiallyChecked = initiallyChecked,
        necessary = necessary,
        titleColor = titleColor,
        subLabel = subLabel,
        textAlign = textAlign,
        positiveText = positiveText,
        negativeText = negativeText,
        onPositiveClick = onPositiveClick,
        onNegativeClick = onNegativeClick
    )
}

@Composable
fun DefaultTitlePopup(
    title: String? = "",
    maxLines: Int = 1,
    contentText: String,
    subText: String = "",
    positiveText: String,
    negativeText: String? = "",
    cancelable: Boolean = true,
    onPositiveClick: () -> Unit,
    onNegativeClick: () -> Unit = {}
) {
    // subText defaults to "", which becomes an empty AnnotatedString rather than null.
    DefaultTitlePopup(
        title,
        maxLines,
        cancelable,
        AnnotatedString(contentText),
        AnnotatedString(subText),
        positiveText,
        negativeText,
        onPositiveClick,
        onNegativeClick
    )
}

/**
 * Plain-text form; contentText is wrapped in an AnnotatedString and every other argument passes
 * through unchanged.
 */
@Composable
fun CheckboxPopup(
    title: String? = "",
    contentText: String,
    checkboxLabel: String,
    checkboxLabelColor: Color = gray600,
    checkboxLabelStyle: TextStyle? = MaterialTheme.typography.body2_1,
    subText: String = "",
    cancelable: Boolean = true,
    initiallyChecked: Boolean = false,
    onClickLabel: (() -> Unit)? = null,
    onClickView: (() -> Unit)? = null,
    necessary: Boolean = true,
    titleColor: Color = gray100,
    termsStyle: Boolean = false,
    subLabel: String? = "",
    textAlign: TextAlign? = null,
    positiveText: String,
    negativeText: String = "",
    onPositiveClick: (Boolean) -> Unit,
    onNegativeClick: (Boolean) -> Unit = {}
) {
    CheckboxPopup(
        title = title,
        contentText = AnnotatedString(contentText),
        checkboxLabel = checkboxLabel,
        checkboxLabelColor = checkboxLabelColor,
        checkboxLabelStyle = checkboxLabelStyle,
        subText = subText,
        cancelable = cancelable,
        initiallyChecked = initiallyChecked,
        onClickLabel = onClickLabel,
        onClickView = onClickView,
        necessary = necessary,
        titleColor = titleColor,
        termsStyle = termsStyle,
        subLabel = subLabel,
        textAlign = textAlign,
        positiveText = positiveText,
        negativeText = negativeText,
        onPositiveClick = onPositiveClick,
        onNegativeClick = onNegativeClick
    )
}
