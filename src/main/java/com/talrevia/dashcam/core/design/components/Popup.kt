/*
 * Builds popup and sheet composables on one card-style dialog, BasePopup, which draws a
 * width-limited Dialog with an optional title, caller content, a button row and an optional
 * checkbox below the card. Every popup here except EventPopupItem and WheelBottomSheet ends in
 * BasePopup, often after hopping through another overload. Arguments are forwarded by name and
 * often renamed on the way, so trace a parameter through each hop before changing it. The checkbox
 * popups recompute an allChecked flag from CheckboxInfo values on every recomposition and use it
 * both to enable the positive button and as the value passed to the button callbacks. Check state
 * lives with the caller, except in the single-label overload, which keeps it in remembered state.
 */
package com.talrevia.dashcam.core.design.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.talrevia.dashcam.core.design.components.button.BasePopupButton
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.white
import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.style.body2_2
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.utils.dpToSp
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.talrevia.dashcam.core.design.model.CheckboxInfo
import com.talrevia.dashcam.core.design.style.Gray100
import com.talrevia.dashcam.core.design.style.Gray600
import com.talrevia.dashcam.core.design.style.body2_1
import android.os.Build
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Dp
import coil.ImageLoader
import coil.compose.SubcomposeAsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.size.Size
import com.talrevia.dashcam.core.design.style.gray200
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.title2_2
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.navigationBarsIgnoringVisibility
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.ui.draw.alpha
import com.talrevia.dashcam.core.design.components.button.PrimaryButton
import com.talrevia.dashcam.core.design.components.text.AutoSizeText
import com.talrevia.dashcam.core.design.style.title3_1
import com.sd.lib.compose.wheel_picker.FVerticalWheelPicker
import com.sd.lib.compose.wheel_picker.rememberFWheelPickerState
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.withStyle
import com.talrevia.dashcam.core.design.style.bodyLong2_2
import com.talrevia.dashcam.core.design.style.gray800
import com.talrevia.dashcam.core.design.style.subRed
import kotlin.math.absoluteValue
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

// Base popup: a dialog with a titled card, custom content,
// a positive button and an optional labeled checkbox.
@Composable
fun BasePopup(
    positiveText: String,
    negativeText: String = "",
    title: String = "",
    titleMaxLines: Int = 1,
    positiveColor: Color = gray100,
    positiveEnabled: Boolean = true,
    onPositiveClick: () -> Unit,
    onNegativeClick: (() -> Unit)? = {},
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 24.dp),
    dialogProperties: DialogProperties = DialogProperties(),
    // Optional checkbox below the popup card.
    // - Show checkbox by passing non-blank [checkboxText].
    // - [checkboxChecked] controls visual state (managed by caller).
    // - [onCheckedChange] is optional; pass null to ignore toggles.
    checkboxText: String = "",
    checkboxChecked: Boolean = false,
    titleSingleLine: Boolean = false,
    titleCentered: Boolean = true,
    onCheckedChange: ((Boolean) -> Unit)? = null,
    popupContent: @Composable BoxScope.() -> Unit,
) {
    // Dismiss requests go to an empty lambda, so back presses and outside taps that
    // dialogProperties allow reach no code that closes the dialog. The popup stays on screen until
    // the caller stops composing BasePopup.
    Dialog(onDismissRequest = {}, properties = dialogProperties) {
        // Captured here for the positive-button wrapper below, which hides the soft keyboard; it
        // can be null, hence the safe call there.
        val keyboardController = LocalSoftwareKeyboardController.current

        // The 18 dp horizontal padding keeps the card off the screen edges. The inner column
        // clamps the card to between 260 and 312 dp wide, so popupContent is measured against at
        // most 312 dp.
        Box(
            modifier = Modifier.padding(horizontal = 18.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier.widthIn(min = 260.dp, max = 312.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The card itself: clip comes before background so the white fill follows the 8 dp
                // rounded corners. The checkbox further down sits outside this clipped card.
                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp))
                            .background(white),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // A blank title omits the whole header, divider included. When titleSingleLine
                    // is set, the header is compact and limited to one line whatever titleMaxLines
                    // says. titleCentered is passed through as the divider switch, so with
                    // titleCentered = false no divider is drawn.
                    if (title.isNotBlank()) {
                        PopupTitle(
                            title = title,
                            compact = titleSingleLine,
                            maxLines = if (titleSingleLine) 1 else titleMaxLines,
                            showDivider = titleCentered,
                        )
                    }

                    // contentPadding defaults to 16 dp horizontal and 24 dp vertical.
                    // BaseWebViewPopup passes empty PaddingValues, so its content reaches the card
                    // edges.
                    Box(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(contentPadding),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        popupContent()
                    }

                    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                        // The positive handler is wrapped so the soft keyboard is hidden before
                        // the caller's callback runs. remember is keyed on both the controller and
                        // the callback, so a new callback replaces the old one. A null
                        // onNegativeClick becomes a no-op lambda.
                        BasePopupButton(
                            positiveText = positiveText,
                            negativeText = negativeText,
                            positiveEnabled = positiveEnabled,
                            positiveTextColor = positiveColor,
                            onPositiveClick = remember(keyboardController, onPositiveClick) {
                                {
                                    keyboardController?.hide()
                                    onPositiveClick()
                                }
                            },
                            onNegativeClick = onNegativeClick ?: {},
                        )
                    }
                }

                // The checkbox appears only for non-blank checkboxText and sits 16 dp below the
                // card, drawn with gray50. Its checked state is whatever the caller passes. A null
                // onCheckedChange still yields a non-null lambda that ignores toggles; it is keyed
                // on onCheckedChange so a new callback is picked up.
                if (checkboxText.isNotBlank()) {
                    Spacer(modifier = Modifier.height(16.dp))
                    LabeledCheckbox(
                        label = checkboxText,
                        checked = checkboxChecked,
                        onCheckedChange = remember(onCheckedChange) {
                            { checked: Boolean -> onCheckedChange?.invoke(checked) }
                        },
                        color = gray50,
                    )
                }
            }
        }
    }
}

// Base popup that lays out the optional service extension info above the supplied web view content.
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun BaseWebViewPopup(
    cancelable: Boolean,
    showServiceExtension: Boolean,
    titleText: String,
    optionTypeText: String,
    leftBtnText: String,
    rightBtnText: String,
    // service extension
    nickname: String,
    ctn: List<String>,
    remainDaysText: String,
    remainDaysEndText: String,
    serviceDays: Int,
    serviceLifeText: String,
    // event
    onPositiveClick: () -> Unit,
    onNegativeClick: () -> Unit,
    onCheckedChange: (checked: Boolean) -> Unit,
    webView: @Composable () -> Unit
) {
    // Empty PaddingValues gives the popup content no padding.
    // The cancelable flag is handed to BasePopup as its dialog properties.
    BasePopup(
        title = titleText,
        negativeText = leftBtnText,
        positiveText = rightBtnText,
        onPositiveClick = onPositiveClick,
        onNegativeClick = onNegativeClick,
        contentPadding = PaddingValues(),
        checkboxText = optionTypeText,
        dialogProperties = DialogProperties(dismissOnBackPress = cancelable, dismissOnClickOutside = cancelable),
        onCheckedChange = onCheckedChange,
        popupContent = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Parameters are renamed on the way in: nickname becomes name, ctn the list that
                // gets joined, remainDaysText the text searched for the number, remainDaysEndText
                // the end marker, serviceDays the number to find and serviceLifeText the last
                // line.
                if (showServiceExtension) {
                    ServiceExtensionContent(
                        name = nickname,
                        serviceExtension = ctn,
                        text = remainDaysText,
                        cond = remainDaysEndText,
                        pos = serviceDays,
                        textChannel = serviceLifeText
                    )
                }
                webView()
            }
        }
    )
}

/**
 * Shows a notice popup with an image and three numbered notes. The first two notes get a connect
 * icon inserted into their text; the third is plain. It has a title and a single positive button
 * wired to onClickConfirm, with BasePopup's default padding and dialog properties.
 */
@Composable
fun BlackboxNotiPopupContent(
    titleText: String,
    positiveText: String,
    noticeText1: String,
    noticeText2: String,
    noticeText3: String,
    onClickConfirm: () -> Unit,
) {
    // 22 is converted with dpToSp because Placeholder sizes are TextUnit values. The same size is
    // used for width and height, centred on the text line.
    val connectIconSize = 22.dpToSp()
    // One inline-content map serves both of the first two notes. Its key must match the id passed
    // to appendInlineContent in each of them.
    val inlineContent = mapOf(
        "connectIcon" to InlineTextContent(
            placeholder = Placeholder(
                width = connectIconSize,
                height = connectIconSize,
                placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter,
            ),
            children = {
                Icon(
                    imageVector = NaviDashCamIcon.Blackbox,
                    contentDescription = null,
                    modifier = Modifier.padding(horizontal = 1.dp),
                )
            },
        ),
    )

    BasePopup(
        title = titleText,
        positiveText = positiveText,
        onPositiveClick = onClickConfirm,
        popupContent = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The illustration spans the content width and scales by width, so its height
                // follows its aspect ratio.
                DrawableImage(
                    resId = R.drawable.img_popup_bb_noti,
                    modifier = Modifier.fillMaxWidth(),
                    scale = ContentScale.FillWidth,
                )
                Spacer(Modifier.height(24.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each numbered row aligns the number prefix and the note text by their first
                    // baselines, so the number stays level with the first line even when the note
                    // wraps.
                    Text(
                        text = "1. ",
                        modifier = Modifier.alignByBaseline(),
                        style = MaterialTheme.typography.body2_2,
                        color = gray600,
                    )

                    // The connect icon is placed right after the first "(" of the notice text
                    val annotatedString = buildAnnotatedString {
                        // Example: for "Tap (here)" the "(" is at index 4, so iconIndex is 5 and
                        // the result reads "Tap (", then the icon, then "here)". Without a "(",
                        // indexOf returns -1, iconIndex becomes 0 and the icon leads the text. The
                        // trailing newline leaves an empty line under the note as spacing.
                        val iconIndex = noticeText1.indexOf("(") + 1
                        append(noticeText1, 0, iconIndex)
                        appendInlineContent("connectIcon")
                        append(noticeText1, iconIndex, noticeText1.length)
                        append('\n')
                    }

                    Text(
                        text = annotatedString,
                        modifier = Modifier.alignByBaseline(),
                        style = MaterialTheme.typography.body2_2,
                        color = gray600,
                        inlineContent = inlineContent,
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        text = "2. ",
                        modifier = Modifier.alignByBaseline(),
                        style = MaterialTheme.typography.body2_2,
                        color = gray600,
                    )

                    val annotatedString = buildAnnotatedString {
                        // Same insertion rule as the first note: the icon goes right after the
                        // first "(" of noticeText2, or at the start if there is none.
                        val iconIndex = noticeText2.indexOf("(") + 1
                        append(noticeText2, 0, iconIndex)
                        appendInlineContent("connectIcon")
                        append(noticeText2, iconIndex, noticeText2.length)
                        append('\n')
                    }

                    Text(
                        text = annotatedString,
                        modifier = Modifier.alignByBaseline(),
                        style = MaterialTheme.typography.body2_2,
                        color = gray600,
                        inlineContent = inlineContent,
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        text = "3. ",
                        modifier = Modifier.alignByBaseline(),
                        style = MaterialTheme.typography.body2_2,
                        color = gray600,
                    )

                    // The third note is plain text without inline content or a trailing newline,
                    // so no icon is inserted and no extra line follows it.
                    Text(
                        text = noticeText3,
                        modifier = Modifier.alignByBaseline(),
                        style = MaterialTheme.typography.body2_2,
                        color = gray600,
                    )
                }
            }
        },
    )
}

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
    // The string is wrapped without styling. The overload that receives it takes AnnotatedString
    // content with a single checkboxLabel.
    val annotatedString =
        buildAnnotatedString {
            append(contentText)
        }

    // Arguments change meaning here. showDivider becomes cancelable (the dialog dismiss flags),
    // isChecked becomes initiallyChecked, termsColor becomes the positive button's text colour,
    // singleLine becomes the terms-style label flag and termsText becomes the label under the
    // checkbox. onCheckedChange is called from the negative button with the computed allChecked
    // value, not on each toggle.
    CheckboxPopup(
        title = title,
        contentText = annotatedString,
        checkboxLabel = checkboxLabel,
        checkboxLabelColor = labelColor,
        checkboxLabelStyle = labelStyle,
        subText = secondaryText.orEmpty(),
        onClickLabel = onClickLabel,
        onClickView = onClickView,
        cancelable = showDivider,
        initiallyChecked = isChecked,
        necessary = isNecessary,
        titleColor = termsColor,
        termsStyle = singleLine,
        subLabel = termsText,
        textAlign = textAlign,
        positiveText = positiveText,
        negativeText = negativeText.orEmpty(),
        onPositiveClick = onPositiveClick,
        onNegativeClick = { onCheckedChange?.invoke(it) },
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
    // Same wrapping as the single-label overload; this one forwards the caller's CheckboxInfo list
    // unchanged.
    val annotatedString =
        buildAnnotatedString {
            append(contentText)
        }

    // Named mapping to the list-based overload. showTermsView becomes cancelable, isNecessary
    // becomes termsCentered (label above rather than below the checkboxes), showDivider becomes
    // requireAllChecked and termsColor the positive text colour. A null title, termsLabel or
    // negativeText becomes empty, and onSwitchChange receives allChecked when the negative button
    // is pressed.
    CheckboxPopup(
        title = title.orEmpty(),
        contentText = annotatedString,
        checkboxInfos = checkboxInfos,
        termsViewText = termsViewText,
        cancelable = showTermsView,
        termsCentered = isNecessary,
        requireAllChecked = showDivider,
        backgroundColor = termsColor,
        termsLabel = termsLabel.orEmpty(),
        termsAlign = textAlign,
        positiveText = positiveText,
        negativeText = negativeText.orEmpty(),
        onPositiveClick = onPositiveClick,
        onCheckedChange = { onSwitchChange?.invoke(it) }
    )
}

/**
 * 기본 타이틀 팝업
 */
@Composable
fun DefaultTitlePopup(
    title: String? = "",
    buttonLayout: Int = 1,
    cancelable: Boolean = true,
    contentText: AnnotatedString,
    subText: AnnotatedString? = AnnotatedString(""),
    positiveText: String,
    negativeText: String? = "",
    onPositiveClick: () -> Unit,
    onNegativeClick: () -> Unit = {}
) {
    // buttonLayout is forwarded as the title's maximum line count; it applies as is because
    // titleSingleLine stays false. The dismiss flags come from cancelable. A null title becomes
    // empty, which hides the title header.
    BasePopup(
        positiveText = positiveText,
        negativeText = negativeText.orEmpty(),
        title = title.orEmpty(),
        titleMaxLines = buttonLayout,
        onPositiveClick = onPositiveClick,
        onNegativeClick = onNegativeClick,
        dialogProperties = DialogProperties(dismissOnBackPress = cancelable, dismissOnClickOutside = cancelable)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Without a title, the content text serves as the heading in title2_2 and gray900.
            // With a title, it is body text in body2_2 and gray600. The check uses the nullable
            // title, so null and blank behave the same.
            val (titleStyle, titleColor) = if (title.isNullOrBlank()) {
                MaterialTheme.typography.title2_2 to gray900
            } else {
                MaterialTheme.typography.body2_2 to gray600
            }

            Text(
                color = titleColor,
                text = contentText,
                textAlign = TextAlign.Center,
                style = titleStyle,
            )

            // The default subText is an empty AnnotatedString, so the secondary text and its 24 dp
            // gap appear only when the caller supplies non-blank text.
            if (!subText.isNullOrBlank()) {
                Spacer(modifier = Modifier.size(24.dp))
                Text(
                    color = gray500,
                    text = subText,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.body2_2,
                )
            }
        }
    }
}

/**
 * Shows one remote image as a clickable box of the given size with 8 dp rounded corners, loaded
 * through Coil with a decoder chosen by API level so animated images can play. A gray placeholder
 * of the same shape fills in while loading and on failure.
 */
@Composable
fun EventPopupItem(
    imageUrl: String,
    size: Dp,
    onClick: () -> Unit,
) {

    val context = LocalContext.current

    // The loader built here carries one extra decoder, chosen below, and is passed to
    // SubcomposeAsyncImage, so only this item's request uses it.
    val imageLoader = ImageLoader.Builder(context)
        .components {
            // On API 28 (P) and later, the decoder based on the platform ImageDecoder is added.
            // Earlier versions fall back to Coil's GifDecoder because ImageDecoder does not exist
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
        }
        .build()

    // A gray200 box with the same size and 8 dp corners as the image. It is reused for both the
    // loading and error slots, so a failed load leaves the layout unchanged.
    val placeHolder: @Composable () -> Unit = {
        Spacer(
            modifier = Modifier
                .size(size)
                .background(
                    color = gray200,
                    shape = RoundedCornerShape(8.dp)
                )
        )
    }

    Box(Modifier.size(size), contentAlignment = Alignment.Center) {
        // Size.ORIGINAL asks Coil for the image at its source dimensions rather than the view
        // size. ContentScale.Crop then fills the box, cutting off whatever overflows. clip
        // precedes clickable, so the press indication is also drawn inside the rounded corners.
        SubcomposeAsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(imageUrl)
                .size(Size.ORIGINAL)
                .build(),
            contentDescription = null,
            imageLoader = imageLoader,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(8.dp))
                .clickable(onClick = onClick),
            loading = {
                placeHolder()
            },
            error = {
                placeHolder()
            },
            contentScale = ContentScale.Crop
        )
    }

}

/**
 * Shows a modal bottom sheet with a title, a vertical wheel over items, and a button that reports
 * the focused index to onClickButton. Dismissal by swipe or scrim goes to onDismiss. The button
 * only calls onClickButton, so closing the sheet after a choice is left to the caller.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun WheelBottomSheet(
    title: String,
    items: List<String>,
    buttonText: String,
    sheetState: SheetState,
    onClickButton: (Int) -> Unit,
    onDismiss: () -> Unit,
) {
    // Remembered across recompositions. Its currentIndex drives both the highlighted row and the
    // value the button sends.
    val pickerState = rememberFWheelPickerState()

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(16.dp),
        containerColor = white,
    ) {
        Column(
            modifier = Modifier.padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(vertical = 13.dp),
                color = gray900,
                style = MaterialTheme.typography.title2_2,
            )

            HorizontalDivider(
                thickness = 1.dp,
                color = gray50
            )

            // Shared item rendering for the focused display and the regular wheel content
            val wheelItem: @Composable (index: Int, focused: Boolean) -> Unit = { index, focused ->
                Text(
                    text = items[index],
                    modifier = Modifier.alpha(if (focused) 1f else 0.5f),
                    color = gray900,
                )
            }

            Box(
                modifier = Modifier.padding(vertical = 20.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // Rows are 48 dp high, and the focus slot draws a single gray100 divider inset 12
                // dp. display renders an item at full opacity only when its index equals
                // currentIndex, while content always renders at half opacity. Both read items by
                // index, so count must stay equal to items.size.
                FVerticalWheelPicker(
                    count = items.size,
                    state = pickerState,
                    itemHeight = 48.dp,
                    unfocusedCount = 2,
                    focus = {
                        HorizontalDivider(
                            thickness = 1.dp,
                            color = gray100,
                            modifier = Modifier.padding(horizontal = 12.dp),
                        )
                    },
                    display = { index ->
                        wheelItem(index, pickerState.currentIndex == index)
                    },
                    content = { index ->
                        wheelItem(index, false)
                    },
                )
            }

            // The index is read when the button is pressed, so it reflects wherever the wheel
            // currently rests.
            PrimaryButton(
                text = buttonText,
                modifier = Modifier.fillMaxWidth(),
                onClick = { onClickButton(pickerState.currentIndex) }
            )

            // Adds space equal to the navigation bar inset even while the bar is hidden, keeping
            // the button clear of the system navigation area.
            Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.navigationBarsIgnoringVisibility))
        }
    }
}

/**
 * Draws the popup title centered through AutoSizeText in title3_1 and gray900, optionally followed
 * by a 1 dp gray100 divider.
 */
@Composable
private fun PopupTitle(
    title: String,
    compact: Boolean,
    maxLines: Int,
    showDivider: Boolean = true
) {
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(Modifier.padding(horizontal = 16.dp)) {
            // A compact title gets a fixed 48 dp height with no extra padding. Otherwise the
            // height follows the text, with 24 dp above and 16 dp below. maxLines has already been
            // reduced to 1 by BasePopup for compact titles.
            AutoSizeText(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .then(
                        if (compact) {
                            Modifier.height(48.dp)
                        } else {
                            Modifier.padding(top = 24.dp, bottom = 16.dp)
                        }
                    ),
                color = gray900,
                fontSize = MaterialTheme.typography.title3_1.fontSize,
                maxLines = maxLines,
                style = MaterialTheme.typography.title3_1,
                alignment = Alignment.Center,
            )
        }

        // The divider spans the full card width for a compact title. Otherwise it is inset 16 dp
        // on each side, matching the title's own padding.
        if (showDivider) {
            HorizontalDivider(
                modifier = if (compact) {
                    Modifier
                } else {
                    Modifier.padding(horizontal = 16.dp)
                },
                thickness = 1.dp,
                color = gray100
            )
        }
    }
}

/**
 * Builds the three-line block shown above the web view: a label line, the text line with a red
 * highlighted span, and textChannel, all centered in gray800.
 */
@Composable
private fun ServiceExtensionContent(
    name: String,
    serviceExtension: List<String>,
    text: String,
    cond: String,
    pos: Int,
    textChannel: String,
) {
    // The list is joined with ":"; for example, ["A", "B"] gives "A:B".
    val secondary = serviceExtension.joinToString(":")

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp, horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val annotatedText = buildAnnotatedString {
            // The joined value appears in parentheses only when it differs from name. With name
            // "X" and list ["A", "B"] the line reads "X (A:B)", while name "A:B" with that list
            // reads just "A:B".
            val label = if (name == secondary) name else "$name ($secondary)"
            append(label)
            append('\n')

            // Highlight from the value up to and including the condition text
            val idx = text.indexOf(pos.absoluteValue.toString())
            if (idx >= 0) {
                // The red span runs from the first occurrence of the digits of |pos| to one
                // character past where cond starts, and is empty when that point is not after
                // the digits. For example, with pos = -30, text = "Extends
                // by 30 days." and cond = ".", idx = 11 and period = 19, so "30 days." is red. The
                // sign is dropped because the text is matched on digits only.
                val period = (text.indexOf(cond) + 1).coerceAtLeast(idx)
                // Text before the digits keeps the default gray800 colour.
                append(text, 0, idx)
                withStyle(SpanStyle(color = subRed)) {
                    append(text, idx, period)
                }
                // Whatever follows the red span is appended unstyled.
                append(text, period, text.length)
            } else {
                // When the digits of |pos| do not appear in text, the line is shown without any
                // red span.
                append(text)
            }

            // textChannel always forms the last line of the block.
            append('\n')
            append(textChannel)
        }

        Text(
            text = annotatedText,
            color = gray800,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLong2_2
        )
    }
}

/**
 * Lays out content text, a list of checkboxes with optional sub-checkboxes, and an optional terms
 * label, then derives allChecked from the CheckboxInfo values passed in. This function keeps no
 * state, so a toggle changes the popup only once the caller recomposes it with updated
 * CheckboxInfo values.
 */
@Composable
fun CheckboxPopup(
    title: String = "",
    contentText: AnnotatedString,
    checkboxInfos: List<CheckboxInfo>,
    termsViewText: String,
    cancelable: Boolean = true,
    termsCentered: Boolean = false,
    requireAllChecked: Boolean = true,
    backgroundColor: Color = gray100,
    termsLabel: String = "",
    termsAlign: TextAlign? = null,
    positiveText: String,
    negativeText: String = "",
    onPositiveClick: (allChecked: Boolean) -> Unit,
    onCheckedChange: (allChecked: Boolean) -> Unit = {},
) {
    // Necessary items are collected at two levels: top-level entries here, and sub-checkboxes one
    // level down on the next line. Deeper nesting is not inspected.
    val allNecessaryInClient = checkboxInfos.filter { it.isNecessary }
    val allNecessaryInProgress = checkboxInfos.flatMap { it.subCheckboxes }.filter { it.isNecessary }

    // all on an empty list is true, so a level without necessary items never blocks the result.
    val isClientNecessaryChecked = allNecessaryInClient.all { it.isChecked }
    val isProgressNecessaryChecked = allNecessaryInProgress.all { it.isChecked }

    // Worked cases: with requireAllChecked false, allChecked is true only if every top-level entry
    // is checked, and sub-checkboxes are ignored. With it true, one unchecked necessary entry and
    // one checked optional entry give false; once the necessary one is checked the result is true
    // whatever the optional ones are. With it true and nothing marked necessary, the result is
    // true.
    val allChecked = if (!requireAllChecked) checkboxInfos.all { it.isChecked }
    else if (allNecessaryInClient.isNotEmpty() || allNecessaryInProgress.isNotEmpty()) {
        isClientNecessaryChecked && isProgressNecessaryChecked
    } else true

    // The positive button is disabled only when requireAllChecked is true and a necessary item is
    // unchecked. With requireAllChecked false it stays enabled, and allChecked is only reported.
    val isButtonEnable = if (requireAllChecked) allChecked else true

    // Both buttons report allChecked: the positive one through onPositiveClick, the negative one
    // through onCheckedChange. Here onCheckedChange acts as the negative-button callback, not a
    // per-toggle listener.
    BasePopup(
        positiveText = positiveText,
        negativeText = negativeText,
        title = title,
        positiveColor = backgroundColor,
        positiveEnabled = isButtonEnable,
        onPositiveClick = { onPositiveClick(allChecked) },
        onNegativeClick = { onCheckedChange(allChecked) },
        dialogProperties = DialogProperties(dismissOnBackPress = cancelable, dismissOnClickOutside = cancelable),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Same rule as DefaultTitlePopup: without a title, the content text is the heading in
            // title2_2 and gray900; with one, it is body text in body2_2 and gray600.
            var titleStyle = MaterialTheme.typography.title2_2
            var titleColor = gray900
            if (title.isNotBlank()) {
                titleStyle = MaterialTheme.typography.body2_2
                titleColor = gray600
            }
            Text(
                text = contentText,
                color = titleColor,
                textAlign = TextAlign.Center,
                style = titleStyle
            )

            Spacer(modifier = Modifier.size(24.dp))

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The label goes above the checkboxes when centered, below them otherwise
                if (termsLabel.isNotBlank() && termsCentered) {
                    Text(
                        text = termsLabel,
                        color = gray500,
                        textAlign = termsAlign,
                        style = MaterialTheme.typography.body2_2
                    )
                }

                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Each top-level entry and its sub-checkboxes share one column whose width is
                    // the widest child's intrinsic width. The parent and its sub-rows therefore
                    // line up to the widest label, while the group stays centered.
                    checkboxInfos.forEach { infoInClient ->
                        Column(
                            modifier = Modifier.width(IntrinsicSize.Max),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            PopupLabeledCheckbox(
                                info = infoInClient,
                                termsViewText = termsViewText
                            )
                            // Each sub-checkbox gets its own full-width row inside that group, and
                            // SpaceEvenly places its single child in the middle.
                            infoInClient.subCheckboxes.forEach { infoInProgress ->
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceEvenly,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    PopupLabeledCheckbox(
                                        info = infoInProgress,
                                        termsViewText = termsViewText
                                    )
                                }
                            }
                        }
                    }
                }

                // Counterpart of the label above: when termsCentered is false, the label follows
                // the checkboxes. A null termsAlign leaves the Text default alignment.
                if (termsLabel.isNotBlank() && !termsCentered) {
                    Text(
                        text = termsLabel,
                        color = gray500,
                        textAlign = termsAlign,
                        style = MaterialTheme.typography.body2_2
                    )
                }
            }
        }
    }
}

/**
 * Takes String content with an AnnotatedString subText, wraps the content and forwards everything
 * to the AnnotatedString overload.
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
    // The arguments are positional, so their order must match the target: maxLines lands in
    // buttonLayout, and contentText and subText, both AnnotatedString, would swap silently if
    // reordered.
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
 * Single-checkbox popup that owns its check state. It wraps one label into a CheckboxInfo without
 * sub-checkboxes and hands it to the list-based CheckboxPopup, whose allChecked then reflects this
 * one box.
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

    // Rebuilt on every composition from the current checked value. Its onCheckedChange writes back
    // to that state, which recomposes the popup and recomputes the button state. With necessary =
    // true the box starts unchecked, allChecked is false and the positive button stays disabled
    // until it is checked. With necessary = false the button is always enabled and the callbacks
    // receive checked. A null label style falls back to body2_1.
    val checkboxInfo = listOf(
        CheckboxInfo(
            checkboxLabel = checkboxLabel,
            checkboxLabelColor = checkboxLabelColor,
            checkboxLabelStyle = checkboxLabelStyle ?: MaterialTheme.typography.body2_1,
            emptyList(),
            isChecked = checked,
            isTermsStyleLabel = termsStyle,
            isNecessary = necessary,
            onCheckedChange = { checked = it },
            onClickLabel = onClickLabel,
            onClickView = onClickView
        )
    )

    // necessary feeds both the item's isNecessary and requireAllChecked. subText becomes
    // termsViewText for the labelled checkbox, subLabel the terms label below it, and titleColor
    // the positive text colour. onNegativeClick receives allChecked when the negative button is
    // pressed.
    CheckboxPopup(
        title = title.orEmpty(),
        contentText = contentText,
        checkboxInfos = checkboxInfo,
        termsViewText = subText,
        cancelable = cancelable,
        requireAllChecked = necessary,
        backgroundColor = titleColor,
        termsLabel = subLabel.orEmpty(),
        termsAlign = textAlign,
        positiveText = positiveText,
        negativeText = negativeText,
        onPositiveClick = onPositiveClick,
        onCheckedChange = onNegativeClick
    )
}

/**
 * Plain-string variant: both texts are wrapped in AnnotatedString. The default empty subText
 * counts as blank in the target and is hidden.
 */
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
    // Forwarded positionally in the same order as the other string overload, so the same ordering
    // rule applies.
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
 * Plain-string counterpart of the single-checkbox popup. It converts contentText to an
 * AnnotatedString and forwards every other argument by name to the AnnotatedString overload, which
 * owns the check state.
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
