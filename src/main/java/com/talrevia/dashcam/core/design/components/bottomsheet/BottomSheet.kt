/*
 * Builds a Material 3 modal bottom sheet that lists tappable single-line rows under an optional
 * title, and controls whether an item's action runs before or after the sheet hides.
 * ConnectedBottomSheet passes its LazyColumn to baseBottomSheet. baseBottomSheet then lays that
 * column out through connectedBottomSheetContent, which adds top spacing, the title, the content,
 * bottom spacing and a navigation-bar inset. Each dismiss path in ConnectedBottomSheet goes
 * through hideSheet. hideSheet animates the shared SheetState closed in a coroutine and reports
 * onDismiss only after that ends. Rows are drawn by ConnectedBottomSheetSingleLineItem; its String
 * overload wraps the text and forwards to the AnnotatedString overload.
 */
package com.talrevia.dashcam.core.design.components.bottomsheet

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsIgnoringVisibility
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray200
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.mainBlue
import com.talrevia.dashcam.core.design.style.r16
import com.talrevia.dashcam.core.design.style.title2_2
import com.talrevia.dashcam.core.design.style.title3_1
import com.talrevia.dashcam.core.design.style.white

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Wraps content in a ModalBottomSheet with only the top corners rounded by r16. onDismiss is
 * passed straight through as onDismissRequest, so the caller must supply one that hides the sheet
 * itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun baseBottomSheet(
    onDismiss: () -> Unit,
    sheetState: SheetState,
    title: String? = null,
    content: @Composable () -> Unit,
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(
            topStart = r16,
            topEnd = r16,
            bottomStart = 0.dp,
            bottomEnd = 0.dp,
        ),
    ) {
        connectedBottomSheetContent(title, content)
    }
}

// Hides the sheet; once it is no longer visible, reports the dismissal and runs onCompleted.
@OptIn(ExperimentalMaterial3Api::class)
private fun hideSheet(
    scope: CoroutineScope,
    sheetState: SheetState,
    onDismiss: () -> Unit,
    onCompleted: (() -> Unit)? = null,
) {
    scope.launch {
        sheetState.hide()
    }.invokeOnCompletion {
        // invokeOnCompletion also fires when the hide coroutine is cancelled, for example when the
        // scope leaves composition. The isVisible check means neither callback runs if the sheet
        // is still showing at that point.
        if (!sheetState.isVisible) {
            onDismiss()
            onCompleted?.invoke()
        }
    }
}

/**
 * dismissOnItemClick and clickAfterDismiss pick one of three orders for each tap: act then hide,
 * hide then act, or act and keep the sheet open. clickAfterDismiss only matters when
 * dismissOnItemClick is true.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConnectedBottomSheet(
    onDismiss: () -> Unit,
    sheetState: SheetState,
    title: String? = null,
    items: List<BottomSheetItem>,
    dismissOnItemClick: Boolean = true,
    clickAfterDismiss: Boolean = false,
) {
    // The scope is bound to this composition, so hide coroutines launched from it are cancelled if
    // the sheet is removed from composition.
    val scope = rememberCoroutineScope()

    // Swipe and scrim dismissals are routed through hideSheet too, so onDismiss is reported only
    // after the close animation.
    baseBottomSheet(
        onDismiss = { hideSheet(scope, sheetState, onDismiss) },
        sheetState = sheetState,
        title = title,
    ) {
        LazyColumn {
            // A string resource id in title takes precedence over titleStr. If both are null, the
            // row shows an empty string.
            items(items) { item ->
                val titleText = item.title?.let { stringResource(id = it) }
                    ?: item.titleStr.orEmpty()
                val annotated = buildAnnotatedString {
                    append(titleText)
                    if (item.isEnabled) {
                        // Only the first occurrence is coloured, and only for enabled rows. If the
                        // text is not found, indexOf returns -1 and no style is added. Example: in
                        // "Format SD card" the text "SD" starts at index 7, so the span covers 7
                        // until 9.
                        item.titleHighlighted?.let { highlighted ->
                            val startIndex = titleText.indexOf(highlighted)
                            if (startIndex >= 0) {
                                addStyle(
                                    SpanStyle(color = mainBlue),
                                    startIndex,
                                    startIndex + highlighted.length
                                )
                            }
                        }
                    }
                }
                ConnectedBottomSheetSingleLineItem(
                    text = annotated,
                    enabled = item.isEnabled,
                    selected = item.isSelected,
                    startIconResId = item.startIconResId,
                    onClick = {
                        if (dismissOnItemClick) {
                            // With clickAfterDismiss, the item action is passed as onCompleted, so
                            // it runs only once the sheet has fully hidden. If the hide is
                            // cancelled while the sheet is still visible, the action does not run.
                            if (clickAfterDismiss) {
                                hideSheet(scope, sheetState, onDismiss) {
                                    item.onClick?.invoke()
                                }
                            } else {
                                // The action runs synchronously first, then the hide animation
                                // starts.
                                item.onClick?.invoke()
                                hideSheet(scope, sheetState, onDismiss)
                            }
                        } else {
                            // The sheet stays open and onDismiss is not called.
                            item.onClick?.invoke()
                        }
                    }
                )
            }
        }
    }
}

/**
 * Wraps plain text in an unstyled AnnotatedString so both overloads share one layout.
 */
@Composable
fun ConnectedBottomSheetSingleLineItem(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    selected: Boolean = false,
    @DrawableRes startIconResId: Int? = null,
    onClick: () -> Unit,
) {
    ConnectedBottomSheetSingleLineItem(
        text = AnnotatedString(text),
        modifier = modifier,
        enabled = enabled,
        selected = selected,
        startIconResId = startIconResId,
        onClick = onClick,
    )
}

@Composable
fun ConnectedBottomSheetSingleLineItem(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    selected: Boolean = false,
    @DrawableRes startIconResId: Int? = null,
    onClick: () -> Unit,
) {
    // Remembered so ripple and press state survive recomposition of the row.
    val interactionSource = remember { MutableInteractionSource() }
    // The fixed 56dp height and white background come first. The caller's modifier is chained
    // after them, so it adds to these settings.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(white)
            .then(modifier)
    ) {
        // weight(1f) fills the 56dp column. clickable comes before padding, so the ripple and the
        // tap area cover the padded region as well.
        Row(
            modifier = Modifier
                .weight(1f)
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(),
                    enabled = enabled,
                    onClick = onClick
                )
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This inner row takes the width left over after the trailing check icon, so the icon
            // is never pushed out.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A constant 4dp lead is added on top of the 16dp padding, whether or not an icon
                // is present.
                Spacer(modifier = Modifier.width(4.dp))
                startIconResId?.let {
                    Icon(
                        painter = painterResource(id = it),
                        contentDescription = null,
                        tint = Color.Unspecified
                    )
                    // The 8dp gap is only added when a start icon is drawn.
                    Spacer(modifier = Modifier.width(8.dp))
                }

                // weight(1f, false) lets long text shrink and ellipsize on one line without making
                // short text fill the row.
                Text(
                    modifier = Modifier.weight(1f, false),
                    text = text,
                    color = when {
                        // The disabled check comes first, so a disabled selected row is grey, not
                        // blue.
                        !enabled -> gray200
                        selected -> mainBlue
                        else -> gray900
                    },
                    style = MaterialTheme.typography.title2_2,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }

            // Color.Unspecified keeps the drawable's own colours for the trailing check mark.
            if (selected) {
                Icon(
                    painter = painterResource(id = R.drawable.conre_selection_check_sel),
                    contentDescription = null,
                    tint = Color.Unspecified
                )
            }
        }
    }
}

/**
 * Draws the title centered vertically in a 50dp band with a 1dp divider along its bottom, followed
 * by a 20dp gap before the content.
 */
@Composable
private fun connectedBottomSheetTitle(title: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
    ) {
        Column(
            modifier = Modifier.height(50.dp)
        ) {
            Box(
                modifier = Modifier
                    .weight(1f),
                contentAlignment = Alignment.CenterStart
            ) {
                Text(
                    text = title,
                    color = gray900,
                    style = MaterialTheme.typography.title3_1
                )
            }
            HorizontalDivider(color = gray100, thickness = 1.dp)
        }
        Spacer(modifier = Modifier.height(20.dp))
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun connectedBottomSheetContent(
    title: String?,
    content: @Composable () -> Unit,
    footer: (@Composable () -> Unit)? = null,
) {
    Column(
        modifier = Modifier
            .background(white)
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        // A null or blank title drops the whole block, including its divider and spacer.
        if (!title.isNullOrBlank())
            connectedBottomSheetTitle(title = title)
        content()
        Spacer(modifier = Modifier.height(20.dp))
        footer?.invoke()
        // The spacer takes the navigation bar inset height even while the bars are hidden, so the
        // last row stays clear of them.
        Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.navigationBarsIgnoringVisibility))
    }
}

/**
 * Previews a selected row, showing the blue text and the trailing check icon.
 */
@Composable
@Preview
fun ConnectedBottomSheetSingleLineItemPreview() {
    ConnectedBottomSheetSingleLineItem(
        "TEXT",
        selected = true,
    ) { }
}

@Composable
@Preview
fun ConnectedBottomSheetPreview() {
    Scaffold {
    }
}
