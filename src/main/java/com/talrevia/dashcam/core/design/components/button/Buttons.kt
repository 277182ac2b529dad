/*
 * Draws the app's Compose buttons. Public wrappers fix colours, corner radii and paddings, then
 * pass them to one of three private builders: an outlined one (DefaultLineButton), a filled one
 * (DefaultPrimaryButton) and a filled one with per-corner shapes and AutoSizeText
 * (DefaultSecondaryButton). Each builder remembers a MutableInteractionSource, reads the pressed
 * state from it, and gives it to clickable with no indication. So press feedback is a change of
 * background colour, not a ripple. ChipButton and DrawableImageButton use ripples instead.
 * ChipButton and all three builders add the caller's modifier after their own modifiers, and
 * disabled buttons switch to grey colours and ignore clicks.
 */
package com.talrevia.dashcam.core.design.components.button

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.text.AutoSizeText
import com.talrevia.dashcam.core.design.style.*

@Composable
fun ChipButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    selected: Boolean = false,
    onClick: () -> Unit,
) {
    // RoundedCornerShape scales its corners down to fit the size, so a 99.dp radius gives a full
    // pill for any chip up to 198dp tall.
    val shape = RoundedCornerShape(99.dp)
    // Highlight colours need both flags. A selected chip that is disabled gets the same grey fill
    // and border as an unselected one.
    val applyStyle = enabled && selected
    // Remembered so the same source survives recomposition and keeps feeding the ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // Order matters here. Fill and border are drawn first, then clip keeps the ripple inside the
    // pill, and clickable comes before padding so touches on the padding still count. The caller's
    // modifier comes after the 16/4 dp padding. When unselected, the border uses Gray50, the same
    // colour as the fill, so it blends in.
    Box(
        modifier = Modifier
            .background(
                color = if(applyStyle) Blue50.compositeOver(White) else Gray50,
                shape = shape,
            )
            .border(
                width = 1.dp,
                color = if(applyStyle) MainBlue else Gray50,
                shape = shape,
            )
            .defaultMinSize(minWidth = 1.dp, minHeight = 32.dp)
            .clip(shape)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                enabled = enabled,
                onClick = onClick
            )
            .padding(
                horizontal = 16.dp,
                vertical = 4.dp,
            )
            .then(modifier)
        ,
        contentAlignment = Alignment.Center
    ) {
        // Uses the typography entries body2 and Body2 exactly as named, picked by applyStyle.
        val textStyle = if(applyStyle) MaterialTheme.typography.body2 else MaterialTheme.typography.Body2
        // The disabled check comes first, so a disabled chip shows Gray400 text even when
        // selected.
        val textColor = when {
            !enabled -> Gray400
            selected -> MainBlue
            else -> Gray600
        }
        Text(
            text = text,
            style = textStyle,
            color = textColor,
        )
    }
}

/**
 * A non-clickable pill label: enabled is false and onClick is empty.
 */
@Composable
fun DefaultOnlyBlueButton(
    text: String,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(
        horizontal = 16.dp,
        vertical = 8.dp
    ),
) {
    // Disabled, DefaultPrimaryButton paints Gray100. The Blue50-over-White background in this
    // modifier comes after it and is drawn on top, so the fill shows light blue. Because
    // contentColor is non-null, the text stays MainBlue instead of the disabled Gray400.
    DefaultPrimaryButton(
        modifier = Modifier.background(color = Blue50.compositeOver(White), shape = RoundedCornerShape(R99)).then(modifier),
        text = text,
        enabled = false,
        style = MaterialTheme.typography.Title2,
        containerColor = Blue50,
        contentColor = MainBlue,
        radius = R99,
        padding = values,
    ) {

    }
}


/**
 * Same layering as DefaultOnlyBlueButton, with a Red50-over-White fill drawn over the Gray100
 * disabled fill and SubRed text.
 */
@Composable
fun DefaultOnlyRedButton(
    text: String,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(
        horizontal = 16.dp,
        vertical = 8.dp
    ),
) {
    DefaultPrimaryButton(
        modifier = Modifier.background(color = Red50.compositeOver(White), shape = RoundedCornerShape(R99)).then(modifier),
        text = text,
        enabled = false,
        style = MaterialTheme.typography.Title2,
        containerColor = Red50,
        contentColor = SubRed,
        radius = R99,
        padding = values,
    ) {

    }
}

/**
 * The caller's modifier comes before clickable here, unlike the other buttons. The default ripple
 * is unbounded with a 24.dp radius. The 12.dp padding sits inside the clickable Box, so it widens
 * the touch area around the image.
 */
@Composable
fun DrawableImageButton(
    @DrawableRes resId: Int,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    indication: Indication? = ripple(bounded = false, radius = 24.dp),
    values: PaddingValues = PaddingValues(12.dp),
    contentDescription: String? = "",
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = 1.0f,
    colorFilter: ColorFilter? = null,
    onClick: () -> Unit,
){
    Box(
        modifier = modifier
            .clickable(
                enabled = enabled,
                interactionSource = interactionSource,
                indication = indication,
                onClick = onClick,
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // A null contentDescription becomes an empty string through orEmpty. The alignment
        // parameter positions the drawable inside the image, while the Box itself aligns content
        // to TopStart.
        DrawableImage(
            modifier = Modifier.padding(values),
            resId = resId,
            alignment = alignment,
            contentDescription = contentDescription.orEmpty(),
            scale = contentScale,
            alpha = alpha,
            colorFilter = colorFilter,
        )
    }
}

//------BORDER OUTLINE BUTTON------

@Composable
fun LineBlueButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    style: TextStyle = MaterialTheme.typography.Title2,
    values: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
    icon: (@Composable RowScope.() -> Unit)? = null,
    onClick: () -> Unit,
) {
    // Outlined button with R8 corners, MainBlue text and border, and a Blue50-over-White fill
    // while pressed.
    DefaultLineButton(
        modifier = modifier,
        text = text,
        enabled = enabled,
        style = style,
        contentColor = MainBlue,
        pressedBackground = Blue50.compositeOver(White),
        borderColor = MainBlue,
        radius = R8,
        padding = values,
        icon = icon,
        onClick = onClick,
    )
}

/**
 * Differs from LineBlueButton only in the R99 pill radius and a default vertical padding of 8.dp,
 * which can put it in a lower minimum-height band.
 */
@Composable
fun LineBlueRoundButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    style: TextStyle = MaterialTheme.typography.Title2,
    values: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    icon: (@Composable RowScope.() -> Unit)? = null,
    onClick: () -> Unit,
) {
    DefaultLineButton(
        modifier = modifier,
        text = text,
        enabled = enabled,
        style = style,
        contentColor = MainBlue,
        pressedBackground = Blue50.compositeOver(White),
        borderColor = MainBlue,
        radius = R99,
        padding = values,
        icon = icon,
        onClick = onClick,
    )
}

/**
 * Neutral outline: Black text, Gray100 border and a Gray50 fill while pressed.
 */
@Composable
fun LineButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    style: TextStyle = MaterialTheme.typography.Title2,
    values: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
    icon: (@Composable RowScope.() -> Unit)? = null,
    onClick: () -> Unit,
) {
    DefaultLineButton(
        modifier = modifier,
        text = text,
        enabled = enabled,
        style = style,
        contentColor = Black,
        pressedBackground = Gray50,
        borderColor = Gray100,
        radius = R8,
        padding = values,
        icon = icon,
        onClick = onClick,
    )
}

/**
 * Same colours as LineButton, with R99 pill corners.
 */
@Composable
fun LineRoundButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    style: TextStyle = MaterialTheme.typography.Title2,
    values: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
    icon: (@Composable RowScope.() -> Unit)? = null,
    onClick: () -> Unit,
) {
    DefaultLineButton(
        modifier = modifier,
        text = text,
        enabled = enabled,
        style = style,
        contentColor = Black,
        pressedBackground = Gray50,
        borderColor = Gray100,
        radius = R99,
        padding = values,
        icon = icon,
        onClick = onClick,
    )
}

/*
    POPUP
*/
@Composable
fun PopupButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean,
    containerColor: Color,
    pressedColor: Color = Blue200,
    disabledColor: Color = Gray100,
    contentColor: Color = White,
    direction: ButtonDirection,
    onClick: () -> Unit
) {
    // Top corners stay square and only the bottom ones round: START rounds bottom-start, END
    // rounds bottom-end, NONE rounds both.
    val shape = when (direction) {
        ButtonDirection.START -> RoundedCornerShape(
            topStart = 0.dp,
            topEnd = 0.dp,
            bottomStart = R8,
            bottomEnd = 0.dp,
        )

        ButtonDirection.END -> RoundedCornerShape(
            topStart = 0.dp,
            topEnd = 0.dp,
            bottomStart = 0.dp,
            bottomEnd = R8,
        )

        ButtonDirection.NONE -> RoundedCornerShape(
            topStart = 0.dp,
            topEnd = 0.dp,
            bottomStart = R8,
            bottomEnd = R8,
        )
    }
    // With zero vertical padding, the text gets the full height set by the size modifiers.
    val values = PaddingValues(
        horizontal = 24.dp,
        vertical = 0.dp
    )
    // The fixed height(46.dp) is added to the caller's modifier, which DefaultSecondaryButton
    // chains after its own 50.dp minimum size.
    DefaultSecondaryButton(
        modifier = modifier.height(46.dp),
        text = text,
        enabled = enabled,
        containerColor = containerColor,
        pressedColor= pressedColor,
        disabledColor = disabledColor,
        contentColor = contentColor,
        shape = shape,
        values = values,
        onClick = onClick,
    )
}

/**
 * Takes no modifier. Its shape always rounds both bottom corners, and disabledColor falls back to
 * DefaultSecondaryButton's Gray100.
 */
@Composable
fun PopupLargeButton(
    text: String,
    enabled: Boolean,
    containerColor: Color,
    pressedColor: Color = Blue200,
    contentColor: Color = White,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(
        topStart = 0.dp,
        topEnd = 0.dp,
        bottomStart = R8,
        bottomEnd = R8,
    )
    val values = PaddingValues(
        horizontal = 33.dp,
        vertical = 0.dp
    )
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // weight(1f) only exists in RowScope, which is why the button sits in a Row; it makes the
        // button fill the row's width.
        DefaultSecondaryButton(
            modifier = Modifier
            .weight(1f)
            .height(46.dp),
            text = text,
            enabled = enabled,
            containerColor = containerColor,
            pressedColor= pressedColor,
            contentColor = contentColor,
            shape = shape,
            values = values,
            onClick = onClick,
        )
    }
}

/*
    DEFAULT
*/
@Composable
fun PrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    style: TextStyle = MaterialTheme.typography.Title2,
    values: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
    icon: (@Composable RowScope.() -> Unit)? = null,
    onClick: () -> Unit,
) {
    // Passing a null contentColor lets DefaultPrimaryButton choose White or Gray400 by enabled.
    // The container and pressed colours come from its MainBlue and Blue200 defaults.
    DefaultPrimaryButton(
        modifier = modifier,
        text = text,
        enabled = enabled,
        style = style,
        contentColor = null,
        radius = R8,
        padding = values,
        icon = icon,
        onClick = onClick,
    )
}

@Composable
fun PrimaryRoundButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    style: TextStyle = MaterialTheme.typography.Title2,
    containerColor: Color = MainBlue,
    pressedColor: Color = Blue200,
    values: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    icon: (@Composable RowScope.() -> Unit)? = null,
    onClick: () -> Unit,
) {
    // Like PrimaryButton, but with pill corners (R99), a default vertical padding of 8.dp, and
    // container and pressed colours the caller can override.
    DefaultPrimaryButton(
        modifier = modifier,
        text = text,
        enabled = enabled,
        style = style,
        containerColor = containerColor,
        pressedColor = pressedColor,
        contentColor = null,
        radius = R99,
        padding = values,
        icon = icon,
        onClick = onClick,
    )
}

@Composable
fun SecondaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean,
    containerColor: Color,
    pressedColor: Color = Blue200,
    contentColor: Color = White,
    direction: ButtonDirection,
    onClick: () -> Unit
) {
    // Mirrors PopupButton: the bottom corners stay square, and direction picks which top corners
    // get R8.
    val shape = when (direction) {
        ButtonDirection.START -> RoundedCornerShape(
            topStart = R8,
            topEnd = 0.dp,
            bottomStart = 0.dp,
            bottomEnd = 0.dp,
        )

        ButtonDirection.END -> RoundedCornerShape(
            topStart = 0.dp,
            topEnd = R8,
            bottomStart = 0.dp,
            bottomEnd = 0.dp,
        )

        ButtonDirection.NONE -> RoundedCornerShape(
            topStart = R8,
            topEnd = R8,
            bottomStart = 0.dp,
            bottomEnd = 0.dp,
        )
    }
    // Slightly uneven padding (start 15.dp, end 16.dp, 13.dp top and bottom). No disabledColor is
    // passed, so disabled buttons fill with Gray100.
    DefaultSecondaryButton(
        modifier = modifier,
        text = text,
        enabled = enabled,
        containerColor = containerColor,
        pressedColor= pressedColor,
        contentColor = contentColor,
        shape = shape,
        values = PaddingValues(
            start = 15.dp,
            top = 13.dp,
            end = 16.dp,
            bottom = 13.dp
        ),
        onClick = onClick,
    )
}

@Composable
private fun DefaultLineButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean,
    style: TextStyle,
    contentColor: Color,
    pressedBackground: Color,
    borderColor: Color,
    radius: Dp,
    padding: PaddingValues,
    icon: (@Composable RowScope.() -> Unit)? = null,
    onClick: () -> Unit
) {
    // The same source must go to clickable below. With indication set to null, isPressed is the
    // only press feedback; a different source would leave it false forever.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val shape = RoundedCornerShape(radius)
    // The pressed colour needs enabled to be true, so a disabled button stays Gray100 with a
    // Gray200 border whatever its interaction state.
    val baseShape = Modifier
        .background(
            color =  when {
                enabled && isPressed -> pressedBackground
                enabled -> White
                else -> Gray100
            },
            shape = shape
        )
        .border(
            width = 1.dp,
            color = when {
                enabled -> borderColor
                else -> Gray200
            },
            shape = shape
        )
    val textColor = when {
        enabled -> contentColor
        else -> Gray400
    }
    // The minimum height grows with the average vertical padding
    val minHeight = ((padding.calculateTopPadding() + padding.calculateBottomPadding()) / 2).let { halfPadding ->
        when {
            // Only top and bottom padding count. For example, vertical = 8.dp gives (8 + 8) / 2 =
            // 8.dp, and top 13.dp with bottom 13.dp gives 13.dp. That average is checked against
            // R4, then R8, and the first bound it does not exceed picks 32.dp or 40.dp; anything
            // larger gets 48.dp.
            halfPadding <= R4 -> 32.dp
            halfPadding <= R8 -> 40.dp
            else -> 48.dp
        }
    }
    // The minimum size comes before clickable, so the whole minimum area takes clicks. The
    // caller's modifier comes last.
    Box(
        modifier = baseShape
            .defaultMinSize(minWidth = 1.dp, minHeight = minHeight)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = onClick,
            )
            .then(modifier),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier.padding(padding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // One line with an ellipsis keeps long labels from wrapping and growing the button
            // past its minimum height.
            Text(
                text = text,
                color = textColor,
                style = style,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The 4.dp gap is added only when an icon is given, so text-only buttons have no
            // trailing space.
            if(icon != null) {
                Spacer(modifier = Modifier.width(4.dp))
                icon()
            }
        }
    }
}

@Composable
fun buttonColor(
    normal: Color,
    disabled: Color,
    pressedColor: Color,
    isPressed: Boolean,
    enabled: Boolean,
): Color {
    // Priority is disabled, then pressed, then normal. A disabled button never shows the pressed
    // colour, even while a press is being tracked.
    return when{
        !enabled -> disabled
        isPressed -> pressedColor
        else -> normal
    }
}

@Composable
private fun DefaultPrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean,
    style: TextStyle,
    containerColor: Color = MainBlue,
    pressedColor: Color = Blue200,
    contentColor: Color? = null,
    radius: Dp,
    padding: PaddingValues,
    icon: (@Composable RowScope.() -> Unit)? = null,
    onClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // A non-null contentColor applies in both states. DefaultOnlyBlueButton relies on this to keep
    // MainBlue text while disabled.
    val textColor = contentColor ?: when {
            enabled -> White
            else -> Gray400
        }
    // The minimum height grows with the average vertical padding
    val minHeight = ((padding.calculateTopPadding() + padding.calculateBottomPadding()) / 2).let { halfPadding ->
        when {
            // Same padding-to-height bands as DefaultLineButton.
            halfPadding <= R4 -> 32.dp
            halfPadding <= R8 -> 40.dp
            else -> 48.dp
        }
    }
    val shape = RoundedCornerShape(radius)
    // No border here. Fill, minimum size and click handling are built first, and the caller's
    // modifier is added in the Box, so it lands outside the click area.
    val baseShape = Modifier
        .background(
            color = when {
                enabled && isPressed -> pressedColor
                enabled -> containerColor
                else -> Gray100
            },
            shape = shape
        )
        .defaultMinSize(minWidth = 1.dp, minHeight = minHeight)
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = onClick,
        )
    Box(
        modifier = baseShape.then(modifier),
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(padding)
        ) {
            // Unlike DefaultLineButton, the text has no line limit, so a long label wraps and
            // makes the button taller than minHeight.
            Text(
                text = text,
                color = textColor,
                style = style,
            )
            if(icon != null) {
                Spacer(modifier = Modifier.width(4.dp))
                icon()
            }
        }
    }
}

/*
    SECONDARY BUTTON
*/
@Composable
private fun DefaultSecondaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean,
    containerColor: Color,
    pressedColor: Color,
    disabledColor: Color = Gray100,
    contentColor: Color,
    shape: Shape,
    values: PaddingValues = PaddingValues(0.dp),
    onClick: () -> Unit
){
    // Same pattern as the other builders: the pressed state comes from the source given to
    // clickable, and there is no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Disabled text here is Gray200, lighter than the Gray400 used by the other builders.
    val textColor = if (enabled) {
        contentColor
    } else {
        Gray200
    }
    // The text style is always Title2; callers cannot change it.
    val textStyle = MaterialTheme.typography.Title2
    // The 50.dp minimum height is fixed, not derived from padding.
    Box(
        modifier = Modifier
            .background(
            color = buttonColor(containerColor, disabledColor, pressedColor, isPressed, enabled),
            shape = shape
        )
            .defaultMinSize(minWidth = 1.dp, minHeight = 50.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = onClick,
            )
            .then(modifier),
        contentAlignment = Alignment.Center,
    ) {
        // The padding sits inside the Box, so the text is laid out within values. The font size is
        // passed explicitly from Title2 along with the style, and the text is limited to one line.
        AutoSizeText(
            modifier = Modifier.padding(values),
            text = text,
            color = textColor,
            fontSize = textStyle.fontSize,
            maxLines = 1,
            style = textStyle,
        )
    }
}
