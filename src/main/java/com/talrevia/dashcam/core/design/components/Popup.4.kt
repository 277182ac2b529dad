package com.talrevia.dashcam.core.design.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import com.talrevia.dashcam.core.design.model.CheckboxInfo
import com.talrevia.dashcam.core.design.style.Gray100
import com.talrevia.dashcam.core.design.style.Gray600
import com.talrevia.dashcam.core.design.style.body2_1

// Wraps the plain content text into an annotated string and delegates to the annotated-text overload.
@Composable
fun CheckboxPopup(
    title: String? = "",
    contentText: String,
    checkboxLabel: String,
    labelColor: Color = Gray600,
    labelStyle: TextStyle? = MaterialTheme.typography.body2_1,
    secondaryText: String? = "",
    onClickLabel: (() -> Unit)? = null,
    onClickView: (() -> Unit)? = null,
    isChecked: Boolean = true,
    isNecessary: Boolean = false,
    showDivider: Boolean = true,
    termsColor: Color = Gray100,
    singleLine: Boolean = false,
    termsText: String? = "",
    textAlign: TextAlign? = null,
    positiveText: String,
    negativeText: String? = "",
    onPositiveClick: (Boolean) -> Unit,
    onCheckedChange: ((Boolean) -> Unit)? = {},
) {
    // No spans or styles are added, so the text appears as given and an empty string gives empty
    // content.
    val annotatedString =
        buildAnnotatedString {
            append(contentText)
        }

    // Passing an AnnotatedString as contentText selects the annotated overload; passing the String
    // itself would call this function again and recurse without end. Every argument is forwarded,
    // so this function's defaults apply here, not the overload's.
    CheckboxPopup(
        title = title,
        contentText = annotatedString,
        checkboxLabel = checkboxLabel,
        labelColor = labelColor,
        labelStyle = labelStyle,
        secondaryText = secondaryText,
        onClickLabel = onClickLabel,
        onClickView = onClickView,
        isChecked = isChecked,
        isNecessary = isNecessary,
        showDivider = showDivider,
        termsColor = termsColor,
        singleLine = singleLine,
        termsText = termsText,
        textAlign = textAlign,
        positiveText = positiveText,
        negativeText = negativeText,
        onPositiveClick = onPositiveClick,
        onCheckedChange = onCheckedChange,
    )
}

// Wraps the plain content text into an annotated string and delegates to the annotated-text overload.
@Composable
fun CheckboxPopup(
    title: String? = "",
    contentText: String,
    checkboxInfos: List<CheckboxInfo>,
    termsViewText: String,
    showTermsView: Boolean = true,
    isNecessary: Boolean = false,
    showDivider: Boolean = true,
    termsColor: Color = Gray100,
    termsLabel: String? = "",
    textAlign: TextAlign? = null,
    positiveText: String,
    negativeText: String? = "",
    onPositiveClick: (Boolean) -> Unit,
    onSwitchChange: ((Boolean) -> Unit)? = {}
) {
    val annotatedString =
        buildAnnotatedString {
            append(contentText)
        }

    // The AnnotatedString type selects the annotated overload; forwarding the String would call
    // this function again. Defaults declared here, such as the switch callback, override the
    // overload's own.
    CheckboxPopup(
        title = title,
        contentText = annotatedString,
        checkboxInfos = checkboxInfos,
        termsViewText = termsViewText,
        showTermsView = showTermsView,
        isNecessary = isNecessary,
        showDivider = showDivider,
        termsColor = termsColor,
        termsLabel = termsLabel,
        textAlign = textAlign,
        positiveText = positiveText,
        negativeText = negativeText,
        onPositiveClick = onPositiveClick,
        onSwitchChange = onSwitchChange
    )
}
