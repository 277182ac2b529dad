/*
 * Renders one design-tool preview that stacks each button style of the design system in its own
 * row, on a white padded column, so the styles can be compared side by side. A single remembered
 * Boolean feeds the enabled flag of most of the buttons, and the full-width button at the top
 * flips it, so one click moves all of those rows between their enabled and disabled looks
 * together. Every other click handler is an empty lambda, so pressing those buttons changes only
 * their own pressed styling. Most rows are paired with a neighbour: plain against icon-bearing,
 * square against round corners, or explicit colour overrides against defaults.
 */
package com.talrevia.dashcam.core.design.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.button.ButtonDirection
import com.talrevia.dashcam.core.design.components.button.ChipButton
import com.talrevia.dashcam.core.design.components.button.DefaultOnlyBlueButton
import com.talrevia.dashcam.core.design.components.button.DefaultOnlyRedButton
import com.talrevia.dashcam.core.design.components.button.DrawableImageButton
import com.talrevia.dashcam.core.design.components.button.LineBlueButton
import com.talrevia.dashcam.core.design.components.button.LineBlueRoundButton
import com.talrevia.dashcam.core.design.components.button.LineButton
import com.talrevia.dashcam.core.design.components.button.LineRoundButton
import com.talrevia.dashcam.core.design.components.button.PopupButton
import com.talrevia.dashcam.core.design.components.button.PopupLargeButton
import com.talrevia.dashcam.core.design.components.button.PrimaryButton
import com.talrevia.dashcam.core.design.components.button.PrimaryRoundButton
import com.talrevia.dashcam.core.design.components.button.SecondaryButton
import com.talrevia.dashcam.core.design.style.black
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray200
import com.talrevia.dashcam.core.design.style.mainBlue
import com.talrevia.dashcam.core.design.style.orange200
import com.talrevia.dashcam.core.design.style.red200
import com.talrevia.dashcam.core.design.style.subOrange
import com.talrevia.dashcam.core.design.style.subRed
import com.talrevia.dashcam.core.design.style.white

@Composable
@Preview
private fun ButtonPreviews() {
    // Starts as true, so a static render shows every toggle-bound button enabled, and the disabled
    // look appears only after the top button is clicked in an interactive preview. remember keeps
    // the value across recompositions. Because each bound button reads toggled while it composes,
    // flipping the value recomposes those buttons with the new enabled flag.
    var toggled by remember { mutableStateOf(true) }
    // background comes before padding in the chain, so the white fill covers the whole column,
    // including its 10 dp inset on every side. With the two swapped, that 10 dp border would stay
    // unpainted and show whatever lies behind the preview.
    Column(
        modifier = Modifier
            .background(color = white)
            .padding(
                10.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Switches the toggle state of every button below
        PrimaryButton(
            text = "enable toggle",
            enabled = true,
            onClick = { toggled = !toggled },
            modifier = Modifier.fillMaxWidth()
        )
        // Each row holds three instances of one variant to show how the component sizes itself
        // next to siblings. Arrangement.Start packs them from the left with no added spacing, so
        // any gap between them comes from the buttons themselves.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only text, enabled and onClick are passed, so every other look comes from the
            // component's defaults. The row further down that reuses the labels PB1 to PB3 passes
            // the same three arguments plus an icon.
            PrimaryButton(
                text = "PB1",
                enabled = toggled,
                onClick = {},
            )
            PrimaryButton(
                text = "PB2",
                enabled = toggled,
                onClick = {},
            )
            PrimaryButton(
                text = "PB3",
                enabled = toggled,
                onClick = {},
            )
        }
        // The round variant with the labels PB4 to PB6, placed under the square row so the corner
        // shapes can be compared line by line.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            PrimaryRoundButton(
                text = "PB4",
                enabled = toggled,
                onClick = {},
            )
            PrimaryRoundButton(
                text = "PB5",
                enabled = toggled,
                onClick = {},
            )
            PrimaryRoundButton(
                text = "PB6",
                enabled = toggled,
                onClick = {},
            )
        }

        // The labels PB1 to PB6 repeat across this row and the next, pairing each icon-bearing
        // button with its plain twin above.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon slot gets a 16 dp Icon. Its contentDescription gives accessibility services
            // a label, and the same string is used for every icon in this preview.
            PrimaryButton(
                text = "PB1",
                enabled = toggled,
                onClick = {},
                icon = {
                    Icon(
                        imageVector = Icons.Default.ArrowDropDown,
                        contentDescription = "Outline button icon",
                        modifier = Modifier.size(16.dp)
                    )
                }
            )
            PrimaryButton(
                text = "PB2",
                enabled = toggled,
                onClick = {},
                icon = {
                    Icon(
                        imageVector = Icons.Default.ArrowDropDown,
                        contentDescription = "Outline button icon",
                        modifier = Modifier.size(16.dp)
                    )
                }
            )
            PrimaryButton(
                text = "PB3",
                enabled = toggled,
                onClick = {},
                icon = {
                    Icon(
                        imageVector = Icons.Default.ArrowDropDown,
                        contentDescription = "Outline button icon",
                        modifier = Modifier.size(16.dp)
                    )
                }
            )
        }
        // The round variant with the same 16 dp icon, matching the plain round row further up.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            PrimaryRoundButton(
                text = "PB4",
                enabled = toggled,
                onClick = {},
                icon = {
                    Icon(
                        imageVector = Icons.Default.ArrowDropDown,
                        contentDescription = "Outline button icon",
                        modifier = Modifier.size(16.dp)
                    )
                }
            )
            PrimaryRoundButton(
                text = "PB5",
                enabled = toggled,
                onClick = {},
                icon = {
                    Icon(
                        imageVector = Icons.Default.ArrowDropDown,
                        contentDescription = "Outline button icon",
                        modifier = Modifier.size(16.dp)
                    )
                }
            )
            PrimaryRoundButton(
                text = "PB6",
                enabled = toggled,
                onClick = {},
                icon = {
                    Icon(
                        imageVector = Icons.Default.ArrowDropDown,
                        contentDescription = "Outline button icon",
                        modifier = Modifier.size(16.dp)
                    )
                }
            )
        }

        // The line variants follow the same three-per-row layout as the primary rows, and every
        // button in them reads toggled.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            LineButton(
                text = "Line1",
                enabled = toggled,
                onClick = {},
            )
            LineButton(
                text = "Line2",
                enabled = toggled,
                onClick = {},
            )
            LineButton(
                text = "Line3",
                enabled = toggled,
                onClick = {},
            )
        }
        // The round line variant, set under the square one with the labels Line4 to Line6.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            LineRoundButton(
                text = "Line4",
                enabled = toggled,
                onClick = {},
            )
            LineRoundButton(
                text = "Line5",
                enabled = toggled,
                onClick = {},
            )
            LineRoundButton(
                text = "Line6",
                enabled = toggled,
                onClick = {},
            )
        }
        // The blue line variants use the labels LB1 to LB6 across this row and the next. No icon
        // rows exist for them.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            LineBlueButton(
                text = "LB1",
                enabled = toggled,
                onClick = {},
            )
            LineBlueButton(
                text = "LB2",
                enabled = toggled,
                onClick = {},
            )
            LineBlueButton(
                text = "LB3",
                enabled = toggled,
                onClick = {},
            )
        }
        // The round blue line variant, matching the square blue row above it.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            LineBlueRoundButton(
                text = "LB4",
                enabled = toggled,
                onClick = {},
            )
            LineBlueRoundButton(
                text = "LB5",
                enabled = toggled,
                onClick = {},
            )
            LineBlueRoundButton(
                text = "LB6",
                enabled = toggled,
                onClick = {},
            )
        }

        // Line buttons with icons reuse the labels Line1 to Line3, pairing with the plain line row
        // higher up.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The lambda carries an explicit @Composable marker so it can call Icon. The primary
            // icon rows pass the same content without writing the marker.
            LineButton(
                text = "Line1",
                enabled = toggled,
                onClick = {},
                icon = @Composable {
                    Icon(
                        imageVector = Icons.Default.ArrowDropDown,
                        contentDescription = "Outline button icon",
                        modifier = Modifier.size(16.dp)
                    )
                }
            )
            LineButton(
                text = "Line2",
                enabled = toggled,
                onClick = {},
                icon = @Composable {
                    Icon(
                        imageVector = Icons.Default.ArrowDropDown,
                        contentDescription = "Outline button icon",
                        modifier = Modifier.size(16.dp)
                    )
                }
            )
            LineButton(
                text = "Line3",
                enabled = toggled,
                onClick = {},
                icon = @Composable {
                    Icon(
                        imageVector = Icons.Default.ArrowDropDown,
                        contentDescription = "Outline button icon",
                        modifier = Modifier.size(16.dp)
                    )
                }
            )
        }
        // Round line buttons with icons, pairing with the plain Line4 to Line6 row.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            LineRoundButton(
                text = "Line4",
                enabled = toggled,
                onClick = {},
                icon = @Composable {
                    Icon(
                        imageVector = Icons.Default.ArrowDropDown,
                        contentDescription = "Outline button icon",
                        modifier = Modifier.size(16.dp)
                    )
                }
            )
            LineRoundButton(
                text = "Line5",
                enabled = toggled,
                onClick = {},
                icon = @Composable {
                    Icon(
                        imageVector = Icons.Default.ArrowDropDown,
                        contentDescription = "Outline button icon",
                        modifier = Modifier.size(16.dp)
                    )
                }
            )
            LineRoundButton(
                text = "Line6",
                enabled = toggled,
                onClick = {},
                icon = @Composable {
                    Icon(
                        imageVector = Icons.Default.ArrowDropDown,
                        contentDescription = "Outline button icon",
                        modifier = Modifier.size(16.dp)
                    )
                }
            )
        }
        // Neither button here receives enabled or onClick, so this row ignores the toggle and
        // looks the same before and after the top button is clicked.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            DefaultOnlyBlueButton(
                text = "TEXT",
            )
            DefaultOnlyRedButton(
                text = "TEXT",
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // SB1 overrides background, pressed and text colour, while SB2 sets only the
            // background. Comparing them shows which colours SecondaryButton fills in by default.
            // START is placed on the left and END on the right, matching their order in the row.
            SecondaryButton(
                text = "SB1",
                enabled = toggled,
                containerColor = gray100,
                pressedColor = gray200,
                contentColor = black,
                direction = ButtonDirection.START,
                onClick = {},
            )
            SecondaryButton(
                text = "SB2",
                enabled = toggled,
                containerColor = mainBlue,
                direction = ButtonDirection.END,
                onClick = {},
            )
        }
        // SB3 and SB4 keep the START and END order of the row above, so each direction is shown
        // with two colour sets.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The orange and red pair supplies a pressed colour but leaves the text colour at its
            // default.
            SecondaryButton(
                text = "SB3",
                enabled = toggled,
                containerColor = subOrange,
                pressedColor = orange200,
                direction = ButtonDirection.START,
                onClick = {},
            )
            SecondaryButton(
                text = "SB4",
                enabled = toggled,
                containerColor = subRed,
                pressedColor = red200,
                direction = ButtonDirection.END,
                onClick = {},
            )
        }
        // Both popup buttons take Modifier.weight(1f) from the Row scope, so they split the row's
        // remaining width in proportion to their weights. With 1 and 1, each gets half; with 2f on
        // one of them, that one would get two thirds.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Pop1 receives the same colour overrides and direction as SB1, so the popup and
            // secondary components can be compared under identical arguments.
            PopupButton(
                text = "Pop1",
                enabled = toggled,
                containerColor = gray100,
                pressedColor = gray200,
                contentColor = black,
                direction = ButtonDirection.START,
                modifier = Modifier.weight(1f),
                onClick = {},
            )
            // Pop2 mirrors SB2: a mainBlue container, END direction and default pressed and text
            // colours.
            PopupButton(
                text = "Pop2",
                enabled = toggled,
                containerColor = mainBlue,
                direction = ButtonDirection.END,
                modifier = Modifier.weight(1f),
                onClick = {},
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // PopupLargeButton is given neither a direction nor a weight, so its width comes from
            // its own defaults rather than from a share of the row.
            PopupLargeButton(
                text = "PLB",
                enabled = toggled,
                containerColor = mainBlue,
                onClick = {},
            )
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // resId points into the design module's own R class, so the drawable has to exist in
            // that module's resources or the preview will not compile. No enabled argument is
            // passed, so this button does not follow the toggle.
            DrawableImageButton(
                resId = R.drawable.conre_ic_close_black_nor,
                onClick = {}
            )
        }

        // Neither chip takes an enabled argument, so this row does not follow the top toggle
        // either.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // selected is set only on the first chip. The second uses the parameter's default, so
            // the pair shows both values next to each other.
            ChipButton(
                text = "Chip Button",
                onClick = {},
                selected = true
            )
            ChipButton(
                text = "Chip Button",
                onClick = {},
            )
        }
    }
}
