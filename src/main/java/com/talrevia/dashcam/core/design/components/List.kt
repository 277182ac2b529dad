/*
 * Four Compose list rows that share one frame: a full-width white Column that applies the caller's
 * modifier after its own background, a padded Row with a minimum or fixed height, and a 1dp
 * Gray100 divider below. MultiLineItem and SingleLineItem take optional slot lambdas and are
 * clickable only when onClick is given. The two Selectable rows are always clickable while
 * enabled. They report the opposite of the checked value they were given and pick their end icon
 * from a SelectableDrawable. None of the rows keeps selection state, so callers must pass the new
 * checked value back for the icon to change.
 */
package com.talrevia.dashcam.core.design.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.image.SelectableDrawable
import com.talrevia.dashcam.core.design.components.text.AutoSizeText
import com.talrevia.dashcam.core.design.style.Gray100
import com.talrevia.dashcam.core.design.style.Gray400
import com.talrevia.dashcam.core.design.style.Gray500
import com.talrevia.dashcam.core.design.style.Gray900
import com.talrevia.dashcam.core.design.style.MainBlue
import com.talrevia.dashcam.core.design.style.White
import com.talrevia.dashcam.core.design.style.Body2_2
import com.talrevia.dashcam.core.design.style.BodyLong2_2
import com.talrevia.dashcam.core.design.style.Title2_1
import com.talrevia.dashcam.core.design.style.Title2_2
import com.talrevia.dashcam.core.design.utils.mirror

/**
 * Two-line row with a title line and a subtext line. Slots sit before the text (leading), before
 * the title (leadingEnd), after the title (trailing), before the subtext (subLeading) and at the
 * far end (subTrailing). The far-end slot is centred against both lines together.
 */
@Composable
fun MultiLineItem(
    text: String,
    subtext: String,
    modifier: Modifier = Modifier,
    subtextColor: Color = Gray500,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 14.dp),
    leading: @Composable (RowScope.() -> Unit)? = null,
    leadingEnd: @Composable (RowScope.() -> Unit)? = null,
    trailing: @Composable (RowScope.() -> Unit)? = null,
    subLeading: @Composable (RowScope.() -> Unit)? = null,
    subTrailing: @Composable (RowScope.() -> Unit)? = null,
    showBadge: Boolean = false,
    showDivider: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    indication: Indication? = ripple(),
    onClick: (() -> Unit)? = null
) {
    val typography = MaterialTheme.typography

    // The caller's modifier is chained after background(White), so padding passed in by the caller
    // shrinks the content while the white background still covers the padded area.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier =
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(White)
                .then(modifier)
    ) {
        // The 79dp minimum keeps rows the same height even when the text is short. clickable comes
        // before padding, so both the touch area and the ripple cover the padding too.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier =
                Modifier
                    .heightIn(min = 79.dp)
                    .then(
                        if (onClick != null) {
                            // Only this branch uses interactionSource and indication. When onClick
                            // is null the row gets no click semantics and no ripple.
                            Modifier.clickable(
                                interactionSource = interactionSource,
                                indication = indication,
                                onClick = onClick
                            )
                        } else {
                            Modifier
                        }
                    )
                    .padding(contentPadding)
        ) {
            // Each slot is wrapped in its own Row, which gives the lambda a RowScope and lays its
            // children out horizontally.
            if (leading != null) {
                Row { leading() }
            }

            // weight(1f) gives the text column the width left over once leading and subTrailing
            // have been measured.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.weight(1f)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    if (leadingEnd != null) {
                        Row { leadingEnd() }
                    }

                    // weight(1f, fill = false) lets the title shrink and ellipsize to make room
                    // for trailing and the badge, without stretching. Trailing content therefore
                    // sits right after the title text, not at the row's edge.
                    Text(
                        text = text,
                        color = Gray900,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = typography.Title2_2,
                        modifier = Modifier.weight(1f, fill = false)
                    )

                    if (trailing != null) {
                        Row { trailing() }
                    }

                    // When there is no badge, a zero-width 24dp-tall spacer keeps the title line
                    // at least 24dp high.
                    if (showBadge) {
                        Spacer(Modifier.width(8.dp))
                        Icon(
                            painter = painterResource(id = R.drawable.conre_icon_badge_new),
                            contentDescription = null,
                            tint = Color.Unspecified
                        )
                    } else {
                        Spacer(Modifier.height(24.dp))
                    }
                }

                Spacer(Modifier.height(2.dp))

                Row(verticalAlignment = Alignment.CenterVertically) {
                    if (subLeading != null) {
                        Row { subLeading() }
                    }

                    // The subtext has no weight, so a wide subLeading slot reduces the width
                    // available to it. Up to two lines are shown before ellipsis.
                    Text(
                        text = subtext,
                        color = subtextColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = typography.Body2_2
                    )
                }
            }

            if (subTrailing != null) {
                Row { subTrailing() }
            }
        }

        // The divider sits outside the clickable Row, so it is neither tappable nor covered by the
        // ripple.
        if (showDivider) {
            HorizontalDivider(thickness = 1.dp, color = Gray100)
        }
    }
}

/**
 * Two- or three-line toggle row with a state icon at the end. It does not keep its own checked
 * state; the caller owns it.
 */
@Composable
fun SelectableMultiLineItem(
    text: String,
    subtext: String,
    description: String = "",
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    selected: Boolean = true,
    checked: Boolean = false,
    showDivider: Boolean = true,
    drawable: SelectableDrawable,
    onSelectedChange: (Boolean) -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    // The ripple and interaction source are created here and cannot be changed by callers, unlike
    // MultiLineItem.
    val indication = ripple()
    val typography = MaterialTheme.typography

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier =
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(White)
                .then(modifier)
    ) {
        // With enabled false, clickable drops both the click and the ripple. A tap passes the
        // inverse of the current checked value: with checked = false the callback receives true,
        // and the icon changes only once the caller passes checked = true back in.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier =
                Modifier
                    .heightIn(min = 79.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = indication,
                        enabled = enabled,
                        onClick = { onSelectedChange(!checked) }
                    )
                    .padding(horizontal = 16.dp, vertical = 14.dp)
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.weight(1f)
            ) {
                // Both conditions must hold for dark text. If either enabled or selected is false,
                // title and subtext turn Gray400. selected defaults to true, so only enabled
                // usually matters.
                Text(
                    text = text,
                    color = if (enabled && selected) Gray900 else Gray400,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = typography.Title2_2
                )

                Spacer(Modifier.height(4.dp))

                Text(
                    text = subtext,
                    color = if (enabled && selected) Gray500 else Gray400,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = typography.BodyLong2_2
                )

                // The description line and its 1dp spacer appear only for non-blank text. The
                // default empty string, or whitespace alone, leaves the row two lines tall.
                if (description.isNotBlank()) {
                    Spacer(Modifier.height(1.dp))
                    Text(
                        text = description,
                        color = MainBlue,
                        maxLines = 1,
                        style = typography.Body2_2
                    )
                }
            }

            Spacer(Modifier.width(16.dp))

            // Icon choice: enabled, selected and checked gives selectedResId, or normalResId when
            // that is null. Enabled and selected but unchecked gives normalResId. Any other case
            // gives disabledResId, falling back to normalResId, whatever the value of checked.
            val iconRes =
                if (enabled && selected) {
                    if (checked) {
                        drawable.selectedResId?.let { painterResource(it) } ?: painterResource(drawable.normalResId)
                    } else {
                        painterResource(drawable.normalResId)
                    }
                } else {
                    drawable.disabledResId?.let { painterResource(it) } ?: painterResource(drawable.normalResId)
                }

            // Color.Unspecified draws the drawable in its own colours instead of tinting it.
            Icon(painter = iconRes, contentDescription = null, tint = Color.Unspecified)
        }

        if (showDivider) {
            HorizontalDivider(thickness = 1.dp, color = Gray100)
        }
    }
}

/**
 * One-line toggle row with a 55dp minimum height, an optional leading sub icon and the same
 * end-icon rules as SelectableMultiLineItem.
 */
@Composable
fun SelectableSingleLineItem(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    selected: Boolean = true,
    checked: Boolean = false,
    showSubIcon: Boolean = false,
    drawable: SelectableDrawable,
    onSelectedChange: (Boolean) -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    val indication = ripple()
    val typography = MaterialTheme.typography

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier =
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(White)
                .then(modifier)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier =
                Modifier
                    .heightIn(min = 55.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = indication,
                        enabled = enabled,
                        onClick = { onSelectedChange(!checked) }
                    )
                    .padding(horizontal = 16.dp, vertical = 14.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.weight(1f)
            ) {
                // The sub icon and its 12dp gap are added together, so the text starts at the
                // padding edge when showSubIcon is false.
                if (showSubIcon) {
                    Icon(
                        painter = painterResource(id = R.drawable.conre_ic_sub),
                        contentDescription = null,
                        tint = Color.Unspecified,
                        modifier = Modifier.mirror()
                    )
                    Spacer(Modifier.width(12.dp))
                }

                // This text allows up to two lines before ellipsis. weight(1f, fill = false) lets
                // long text shrink inside the weighted Row without pushing the end icon out.
                Text(
                    text = text,
                    color = if (enabled && selected) Gray900 else Gray400,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = typography.Title2_2,
                    modifier = Modifier.weight(1f, fill = false)
                )
            }

            Spacer(Modifier.width(16.dp))

            // Same selection as SelectableMultiLineItem: a selected icon only when enabled,
            // selected and checked; the disabled icon, or the normal one, whenever enabled or
            // selected is false.
            val iconRes =
                if (enabled && selected) {
                    if (checked) {
                        drawable.selectedResId?.let { painterResource(it) } ?: painterResource(drawable.normalResId)
                    } else {
                        painterResource(drawable.normalResId)
                    }
                } else {
                    drawable.disabledResId?.let { painterResource(it) } ?: painterResource(drawable.normalResId)
                }

            Icon(painter = iconRes, contentDescription = null, tint = Color.Unspecified)
        }

        // The divider is drawn unconditionally, since this row has no showDivider parameter.
        HorizontalDivider(thickness = 1.dp, color = Gray100)
    }
}

/**
 * Fixed-height single-line row whose title uses a different typography style when selected. It has
 * optional leading and trailing slots, a badge and click handling.
 */
@Composable
fun SingleLineItem(
    text: String,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp),
    leading: @Composable (RowScope.() -> Unit)? = null,
    trailing: @Composable (RowScope.() -> Unit)? = null,
    selected: Boolean = false,
    showBadge: Boolean = false,
    showDivider: Boolean = true,
    onClick: (() -> Unit)? = null
) {
    val interactionSource = remember { MutableInteractionSource() }
    val indication = ripple()
    val typography = MaterialTheme.typography

    // The 56dp height is fixed and includes the divider. The weighted Row below therefore gets
    // 55dp when the divider is shown and the full 56dp when it is not.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier =
            Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(White)
                .then(modifier)
    ) {
        // selected only changes the text style here, Title2_1 over Title2_2. It does not change
        // colour or make the row clickable.
        val style = if (selected) typography.Title2_1 else typography.Title2_2

        // weight(1f) inside the fixed-height Column makes the clickable Row fill whatever height
        // the divider leaves.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier =
                Modifier
                    .weight(1f)
                    .then(
                        if (onClick != null) {
                            Modifier.clickable(
                                interactionSource = interactionSource,
                                indication = indication,
                                onClick = onClick
                            )
                        } else {
                            Modifier
                        }
                    )
                    .padding(contentPadding)
        ) {
            // This inner Row takes the leftover width, which pushes the trailing slot to the far
            // edge of the row.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.weight(1f)
            ) {
                if (leading != null) {
                    Row { leading() }
                }

                // fontSize is taken from the chosen style, so the starting size follows the
                // selected or unselected typography.
                AutoSizeText(
                    text = text,
                    color = Gray900,
                    fontSize = style.fontSize,
                    maxLines = 1,
                    style = style,
                    modifier = Modifier.weight(1f, fill = false)
                )

                // The badge carries 8dp of horizontal padding on both sides. Without it, a
                // zero-width 24dp-tall spacer holds the line height instead.
                if (showBadge) {
                    Icon(
                        painter = painterResource(id = R.drawable.conre_icon_badge_new),
                        contentDescription = null,
                        tint = Color.Unspecified,
                        modifier = Modifier.padding(horizontal = 8.dp)
                    )
                } else {
                    Spacer(Modifier.height(24.dp))
                }
            }

            if (trailing != null) {
                Row { trailing() }
            }
        }

        // As in MultiLineItem, the divider sits below the clickable area and is not part of it.
        if (showDivider) {
            HorizontalDivider(thickness = 1.dp, color = Gray100)
        }
    }
}
