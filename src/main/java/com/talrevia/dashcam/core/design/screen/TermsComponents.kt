/*
 * Composable pieces for a terms-agreement screen: a header with an optional close button, a title
 * block with a checkbox and divider, single-term rows, and a grouped term with nested sub-term
 * rows. None of them keeps its own checked state. Checked values come in as parameters, and
 * toggles go out through callbacks, so the caller must pass the new value back for anything to
 * change. Tapping a row reports the opposite of its current value. Tapping the underlined detail
 * text reports a title and url pair instead.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.LabeledCheckbox
import com.talrevia.dashcam.core.design.components.button.DrawableImageButton
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.model.TermsAgreeUiData
import com.talrevia.dashcam.core.design.model.TermsUiData
import com.talrevia.dashcam.core.design.style.body2
import com.talrevia.dashcam.core.design.style.body2_2
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray400
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.title2_1
import com.talrevia.dashcam.core.design.style.title2_2
import com.talrevia.dashcam.core.design.style.title4_1

/**
 * Row for one term: a checkbox image (or a blank slot), the formatted title, and an underlined
 * detail link.
 */
@Composable
fun TermsItem(
    data: TermsUiData,
    showCheckbox: Boolean,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onClickTermsDetail: (String, String) -> Unit,
) {
    // The whole row toggles on tap, with no ripple because indication is null.
    val interaction = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .padding(bottom = 12.dp)
            .clickable(interactionSource = interaction, indication = null) {
                // Reports the inverse of the value passed in. For example, checked = true sends
                // false, but the image stays selected until the caller recomposes with false.
                onCheckedChange(!checked)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // Without a checkbox, a 24dp spacer takes the image's place.
        if (!showCheckbox) {
            Spacer(modifier = Modifier.size(24.dp))
        } else {
            DrawableImage(if (checked) R.drawable.conre_selection_checkbox_sel else R.drawable.conre_selection_checkbox_nor)
        }

        Spacer(modifier = Modifier.width(8.dp))

        // titleFormat is the format string and title its single argument. For example, "[%s]" with
        // "Privacy" gives "[Privacy]". A format whose specifiers don't fit one string argument
        // throws at composition.
        val title = String.format(data.titleFormat, data.title)
        // body2_2 is used only when the row is unchecked and no checkbox is shown; every other
        // case uses body2.
        val style =
            if (checked || showCheckbox) MaterialTheme.typography.body2 else MaterialTheme.typography.body2_2
        Text(
            text = data.prefixText + " " + title, modifier = Modifier.padding(end = 8.dp),
            color = gray900,
            style = style,
        )
        // The detail text has its own clickable inside the row's clickable. A tap on the text goes
        // to the detail callback and does not toggle the row.
        val interaction = remember { MutableInteractionSource() }
        Text(
            text = data.showText,
            modifier = Modifier
                .clickable(interactionSource = interaction, indication = null) {
                    // Sends the raw title, not the formatted one, along with the url.
                    onClickTermsDetail.invoke(data.title, data.url)
                },
            color = gray500,
            textDecoration = TextDecoration.Underline,
            style = MaterialTheme.typography.body2_2,
        )
    }
}

/**
 * Term with its own labeled checkbox and detail link, followed by a list of sub-term rows. The
 * parent and each sub-term report changes through separate callbacks.
 */
@Composable
fun TermsAgreeItem(
    uiData: TermsAgreeUiData,
    checked: Boolean,
    titleText: String,
    showText: String,
    selectedSubTerms: Map<String, Boolean>,
    onClickTermsDetail: (String, String) -> Unit,
    onCheckedChange: (Boolean) -> Unit,
    onCheckedChangeSubTerm: (String, Boolean) -> Unit,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            LabeledCheckbox(
                label = titleText,
                checked = checked,
                modifier = Modifier.padding(end = 8.dp),
                onCheckedChange = onCheckedChange
            )

            val interaction = remember { MutableInteractionSource() }
            Text(
                text = showText,
                modifier = Modifier
                    .clickable(interactionSource = interaction, indication = null) {
                        onClickTermsDetail.invoke(uiData.title, uiData.url)
                    },
                color = gray500,
                textDecoration = TextDecoration.Underline,
                style = MaterialTheme.typography.body2_2
            )
        }

        Spacer(modifier = Modifier.height(13.dp))

        for (subTerm in uiData.subTerms) {
            // Sub-term state is looked up by division. A division absent from the map shows as
            // unchecked, and sub-terms sharing a division show the same state.
            val checked = selectedSubTerms[subTerm.division] ?: false
            // Toggles report the sub-term's division, so the caller updates selectedSubTerms under
            // that key.
            SubTermsItem(
                title = subTerm.title,
                checked = checked,
                onCheckedChange = {
                    onCheckedChangeSubTerm.invoke(subTerm.division, it)
                }
            )
        }
    }
}

/**
 * Fixed 48dp full-width bar with content aligned to the end. It keeps its height even when the
 * close button is hidden.
 */
@Composable
fun TermsHeader(showClose: Boolean, onClose: () -> Unit = { }) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.CenterEnd
    ) {
        if (showClose) {
            val interaction = remember { MutableInteractionSource() }
            DrawableImageButton(
                resId = if (interaction.collectIsPressedAsState().value) R.drawable.conre_ic_close_black_sel else R.drawable.conre_ic_close_black_nor,
                interactionSource = interaction,
                onClick = onClose
            )
        }
    }
}

/**
 * Indented 12dp at the start. Tapping anywhere on the row reports !checked, just as TermsItem
 * does.
 */
@Composable
fun SubTermsItem(title: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    val interaction = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .padding(start = 12.dp, bottom = 12.dp)
            .clickable(interactionSource = interaction, indication = null) {
                onCheckedChange.invoke(!checked)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {

        DrawableImage(if (checked) R.drawable.conre_selection_check_sel else R.drawable.conre_selection_check_nor)

        Spacer(modifier = Modifier.width(8.dp))

        Text(
            text = title, modifier = Modifier, color = gray900,
            style = MaterialTheme.typography.body2_2
        )

    }
}

/**
 * Stacks the title, the description, a 40dp gap, a checkbox using the larger title2_2 style, and a
 * divider with 24dp above and below. All three texts are string resource ids resolved here.
 */
@Composable
fun TermsTitle(
    @StringRes titleRes: Int,
    @StringRes descRes: Int,
    @StringRes checkboxRes: Int, checked: Boolean, onCheckedChange: (Boolean) -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = stringResource(titleRes),
            color = gray400,
            style = MaterialTheme.typography.title2_1,
        )

        Text(
            text = stringResource(descRes),
            modifier = Modifier.padding(top = 16.dp),
            color = gray900,
            style = MaterialTheme.typography.title4_1,
        )

        Spacer(modifier = Modifier.height(40.dp))

        LabeledCheckbox(
            label = stringResource(checkboxRes),
            checked = checked,
            style = MaterialTheme.typography.title2_2,
            onCheckedChange = onCheckedChange
        )

        HorizontalDivider(
            modifier = Modifier.padding(top = 24.dp, bottom = 24.dp),
            thickness = 1.dp,
            color = gray100
        )
    }
}
