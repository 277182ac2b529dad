/*
 * Shows a consent screen that lists terms from EntryViewModel state, with an agree-all checkbox, a
 * toggle row per term, links to a web screen and a confirm button. TermsScreen reads the state,
 * works out allChecked, mandatoryChecked and enableConfirm, and passes every user action to the
 * view model as an Intent. TermsItem draws one row from the same selectedTerms set, so the rows
 * and the agree-all box always reflect one shared selection. termAgreeMessage builds dated toast
 * text, shown whenever the advertising term changes through either control.
 */
package com.pritabex.dashcamconnected.presentation.terms

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talrevia.dashcam.core.design.R as DesignR
import com.talrevia.dashcam.core.design.components.button.PrimaryButton
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.model.TermsUiData
import com.talrevia.dashcam.core.design.screen.TermsHeader
import com.talrevia.dashcam.core.design.screen.TermsTitle
import com.talrevia.dashcam.core.design.style.body2
import com.talrevia.dashcam.core.design.style.body2_2
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.design.utils.mirror
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.model.TermsNewInfo
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.presentation.entry.EntryViewModel
import com.pritabex.dashcamconnected.ui.consts.MetaCodeConsts
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@Composable
fun TermsScreen(
    viewModel: EntryViewModel,
    isJoin: Boolean = false,
    onClose: () -> Unit = {},
    onConfirm: () -> Unit = {},
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Keyed on termsList, so this runs on first composition and again whenever the list changes,
    // and a selection made against an older list is discarded.
    LaunchedEffect(state.termsList) {
        viewModel.intent(EntryViewModel.Intent.ClearSelectedTerms)
    }

    // Terms of division "500" are always shown as agreed and take no part in the mandatory check
    val entryTerms = state.termsList.filter { it.division != MetaCodeConsts.TermsType.TERMS_POLICY }

    // Compares counts against the whole termsList, including policy entries: with 4 terms and 4
    // selected it is true. An empty selection is never "all checked", even for an empty list.
    val allChecked = state.selectedTerms.isNotEmpty() && state.termsList.size == state.selectedTerms.size

    // all() on an empty list is true, so if no entry term is mandatory this holds at once. With A
    // necessary and B optional, selecting only A gives true.
    val mandatoryChecked = entryTerms.filter { it.isNecessary }.all { it in state.selectedTerms }

    // In join mode the button is always enabled and the mandatory check happens in onClick
    // instead; otherwise the list must be non-empty and every mandatory entry term selected.
    val enableConfirm = isJoin || (state.termsList.isNotEmpty() && mandatoryChecked)

    val title = if (isJoin) R.string.pritabex_join else R.string.service_terms_title
    val subText = if (isJoin) R.string.join_title_text_new else R.string.service_terms_message

    Column(
        modifier = Modifier
            .background(white)
            .statusBarsPadding()
            .navigationBarsPadding()
            .fillMaxSize(),
    ) {
        Column(
            modifier = Modifier.weight(1f)
        ) {
            // The selection is cleared before onClose runs, so the screen does not keep stale
            // choices when it is closed.
            TermsHeader(isJoin, onClose = {
                viewModel.intent(EntryViewModel.Intent.ClearSelectedTerms)
                onClose()
            })

            Column(
                modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 16.dp)
            ) {

                TermsTitle(
                    titleRes = title,
                    descRes = subText,
                    checkboxRes = R.string.all_agree,
                    checked = allChecked,
                    onCheckedChange = { checked ->

                        val hasAdTerm = state.termsList.any { it.division == MetaCodeConsts.TermsType.TERMS_AD }
                        val isAdChecked = state.selectedTerms.any { it.division == MetaCodeConsts.TermsType.TERMS_AD }

                        if (checked) {
                            // Checking all toasts only when an advertising term exists and is not
                            // already selected, so re-checking with the ad term already on stays
                            // silent.
                            if (hasAdTerm && !isAdChecked) {
                                viewModel.showToast(termAgreeMessage(context, true))
                            }
                            viewModel.intent(EntryViewModel.Intent.SelectAllTerms)
                        } else {
                            // Unchecking all toasts whenever an advertising term exists, even if
                            // it was not selected before.
                            if (hasAdTerm) {
                                viewModel.showToast(termAgreeMessage(context, false))
                            }
                            viewModel.intent(EntryViewModel.Intent.ClearSelectedTerms)
                        }
                    }
                )

                LazyColumn(modifier = Modifier.weight(1f)) {
                    items(state.termsList) { item ->
                        TermsItem(item, state,
                            onToggle = {
                                if (item.division == MetaCodeConsts.TermsType.TERMS_AD) {
                                    // Only the advertising term announces its change; it is passed
                                    // the new checked value that is also sent to the view model.
                                    viewModel.showToast(termAgreeMessage(context, it))
                                }
                                viewModel.intent(EntryViewModel.Intent.UpdateSelectedTerms(item, it))
                            },
                            onLinkClick = { title, url ->
                                viewModel.intent(
                                    EntryViewModel.Intent.Navigate(
                                        NavScreen.WebScreen(title, url)
                                    )
                                )
                            }
                        )
                    }
                }

                PrimaryButton(
                    text = stringResource(R.string.confirm),
                    modifier = Modifier.fillMaxWidth(),
                    enabled = enableConfirm,
                    onClick = {
                        if (isJoin && !mandatoryChecked) {
                            // In join mode the button stays enabled, so a missing mandatory
                            // agreement is reported here with a toast and onConfirm is not called.
                            viewModel.showToast(context.getString(R.string.agree_terms))
                        } else {
                            onConfirm()
                        }
                    }
                )
            }

        }
    }
}

/**
 * Draws one term row: a checkbox (or blank space for policy terms), the labelled title, and an
 * arrow that opens the term's page. Tapping the row reports the inverted checked value through
 * onToggle.
 */
@Composable
private fun TermsItem(
    item: TermsNewInfo,
    state: EntryViewModel.State,
    onToggle: (Boolean) -> Unit,
    onLinkClick: (String, String) -> Unit
) {

    val interactionSource = remember { MutableInteractionSource() }

    val isPolicyTerm = item.division == MetaCodeConsts.TermsType.TERMS_POLICY
    // Policy terms count as checked whatever selectedTerms holds, so tapping such a row always
    // calls onToggle(false).
    val isChecked = isPolicyTerm || state.selectedTerms.contains(item)

    val shouldDark = !isPolicyTerm
    // Non-policy terms get a necessary/optional label plus a space and have their title passed
    // through the agree_to format; policy terms show the bare title through "%s" with no label.
    val termsUi = TermsUiData(
        prefixText = if (isPolicyTerm) "" else stringResource(
            if (item.isNecessary) R.string.necessary else R.string.optional
        ) + " ",
        titleFormat = if (isPolicyTerm) "%s" else stringResource(R.string.agree_to),
        title = item.title,
        url = item.url,
        showText = stringResource(R.string.show)
    )

    Row(
        modifier = Modifier
            .padding(bottom = 12.dp)
            .clickable(interactionSource = interactionSource, indication = null) {
                onToggle(!isChecked)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        if (isPolicyTerm) {
            Spacer(modifier = Modifier.size(24.dp))
        } else {
            DrawableImage(
                resId = if (isChecked) {
                    DesignR.drawable.conre_selection_checkbox_sel
                } else {
                    DesignR.drawable.conre_selection_checkbox_nor
                },
            )
        }

        Spacer(Modifier.width(8.dp))

        // Prefix and title are joined with one more space, so labelled rows show two spaces after
        // the label and policy rows begin with a single space.
        Text(
            text = "${termsUi.prefixText} ${String.format(termsUi.titleFormat, termsUi.title)}",
            modifier = Modifier
                .weight(1f)
                .padding(end = 8.dp),
            color = gray900,
            minLines = 2,
            style = if (isChecked || shouldDark) MaterialTheme.typography.body2 else MaterialTheme.typography.body2_2
        )

        // The arrow has its own click handler, which opens the term's title and url via
        // onLinkClick rather than toggling the row.
        DrawableImage(
            resId = DesignR.drawable.conre_ic_arrow_small_right_nor,
            modifier = Modifier
                .mirror()
                .clickable(interactionSource = null, indication = null) {
                    onLinkClick(termsUi.title, termsUi.url)
                }
        )
    }

}

/**
 * Builds a two-line toast message saying whether the advertising term was agreed or withdrawn,
 * followed by the current date in a localised format.
 */
fun termAgreeMessage(
    context: Context,
    isChecked: Boolean
): String {
    val current = Calendar.getInstance().time
    // The date pattern comes from a resource with "yyyy", "MM" and "dd" substituted in, so each
    // locale can order the fields; a resource of "%1$s.%2$s.%3$s" would yield the pattern
    // "yyyy.MM.dd".
    val date  = context.getString(
        R.string.date_year_month_day_format,
        "yyyy",
        "MM",
        "dd"
    )
    val localDate = SimpleDateFormat(date, Locale.getDefault()).format(current)
    // Both branches share the second line: the change-date label, a colon and the formatted date;
    // only the first line differs between check and uncheck.
    return if (isChecked) context.getString(R.string.check_ad_term) + "\n" + context.getString(R.string.terms_agree_change_date) + ": " + localDate
    else context.getString(R.string.uncheck_ad_term) + "\n" + context.getString(R.string.terms_agree_change_date) + ": " + localDate
}
