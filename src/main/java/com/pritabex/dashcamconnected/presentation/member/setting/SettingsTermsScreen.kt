/*
 * Renders the settings list of terms and lets the user open a term's detail or toggle agreement on
 * optional terms, with all actions sent as intents to the member view model. SettingsTermsScreen
 * takes the term list from the state and builds one SettingsTermsItem per entry. Each row derives
 * its prefix, title text, style and checkbox icon from the term's division, isNecessary and
 * isAgree flags. A checkbox tap sends a change intent with a callback. That callback may raise a
 * dated toast through buildTermsChangeMessage and then sends InitTerms.
 */
package com.pritabex.dashcamconnected.presentation.member.setting

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.button.DrawableImageButton
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.title2_1
import com.talrevia.dashcam.core.design.style.title2_2
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.design.utils.mirror
import com.pritabex.dashcamconnected.domain.model.TermsInfo
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.presentation.member.MemberInfoViewModel
import com.pritabex.dashcamconnected.ui.consts.MetaCodeConsts
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@Composable
fun SettingsTermsScreen(
    state: MemberInfoViewModel.State,
    intent: (MemberInfoViewModel.Intent) -> Unit,
    onBack: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(
            title = stringResource(NavScreen.SettingsTerms.titleResId),
            onBackClick = onBack
        )

        LazyColumn {
            // isChecked is true only for an optional term the user has agreed to, so necessary
            // terms always arrive unchecked here and rely on their own disabled icon instead.
            items(state.termsList) { termInfo ->
                SettingsTermsItem(
                    terms = termInfo,
                    isChecked = !termInfo.isNecessary && termInfo.isAgree,
                    onIntent = intent
                )
            }
        }
    }
}

@Composable
private fun SettingsTermsItem(
    terms: TermsInfo,
    isChecked: Boolean,
    onIntent: (MemberInfoViewModel.Intent) -> Unit
) {
    val context = LocalContext.current
    // Division "500" entries show no checkbox and no necessary/optional prefix
    val isPolicyTerm = terms.division == MetaCodeConsts.TermsType.TERMS_POLICY
    // Necessary terms cannot be toggled, so the checkbox is enabled only for optional entries.
    val isEnabled = !terms.isNecessary

    // Non-policy rows get the necessary or optional label followed by a space, while policy rows
    // get an empty prefix.
    val termsRequireText =
        if (terms.division == MetaCodeConsts.TermsType.TERMS_POLICY) {
            ""
        } else {
            "${
                stringResource(
                    if (terms.isNecessary) com.pritabex.dashcamconnected.R.string.necessary
                    else com.pritabex.dashcamconnected.R.string.optional
                )
            } "
        }

    val termsTitleText = if (terms.division == MetaCodeConsts.TermsType.TERMS_POLICY) {
        terms.title
    } else {
        // The agree_to resource is a format string that receives the term title as its argument.
        // Policy rows use the raw title instead.
        String.format(stringResource(com.pritabex.dashcamconnected.R.string.agree_to), terms.title)
    }

    // The prefix and title are joined with one more space. A policy row therefore starts with that
    // space, because its prefix is empty.
    val fullTermsTitle = "$termsRequireText $termsTitleText"

    // Only an optional term that is not agreed to uses title2_2. Agreed optional terms and all
    // necessary terms use title2_1.
    val textStyle = if (!isChecked && !terms.isNecessary) {
        MaterialTheme.typography.title2_2
    } else {
        MaterialTheme.typography.title2_1
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(color = white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Tapping anywhere in the row outside the checkbox asks for the term's detail, passing its
        // title and url.
        Row(
            modifier = Modifier
                .weight(1f)
                .clickable {
                    onIntent(
                        MemberInfoViewModel.Intent.OnClickTermsDetail(
                            terms.title,
                            terms.url
                        )
                    )
                }
                .padding(
                    PaddingValues(
                        start = 4.dp,
                        end = 16.dp
                    )
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.Top) {
                    if (isPolicyTerm) {
                        // Policy rows have no checkbox, so this fixed gap takes its place before
                        // the title.
                        Spacer(modifier = Modifier.width(48.dp))
                    } else {
                        DrawableImageButton(
                            resId = when {
                                terms.isNecessary -> R.drawable.conre_selection_checkbox_dis
                                isChecked -> R.drawable.conre_selection_checkbox_sel
                                else -> R.drawable.conre_selection_checkbox_nor
                            },
                            enabled = isEnabled,
                            onClick = {
                                val newAgreeStatus = !isChecked
                                onIntent(
                                    MemberInfoViewModel.Intent.OnChangeTermsAgree(
                                        terms,
                                        newAgreeStatus,
                                        {
                                            // This lambda travels with the change intent, and the
                                            // shown code never calls it itself. When it runs, only
                                            // ad-division terms produce a toast, built from the
                                            // new agree value captured at tap time.
                                            if (terms.division == MetaCodeConsts.TermsType.TERMS_AD) {
                                                onIntent(
                                                    MemberInfoViewModel.Intent.ShowToast(
                                                        buildTermsChangeMessage(
                                                            context,
                                                            newAgreeStatus
                                                        )
                                                    )
                                                )
                                            }
                                            // InitTerms is sent after the optional toast for every
                                            // division.
                                            onIntent(MemberInfoViewModel.Intent.InitTerms)
                                        }
                                    )
                                )
                            }
                        )
                    }
                    Spacer(modifier = Modifier.width(6.dp))
                }
                // With fill set to false, the title can shrink to fit beside the checkbox and the
                // arrow but does not stretch to fill the row.
                Text(
                    modifier = Modifier.weight(1f, fill = false),
                    text = fullTermsTitle,
                    color = gray900,
                    style = textStyle
                )
                // This zero-width spacer adds no width and gives the inner row a minimum height of
                // 24dp.
                Spacer(modifier = Modifier.height(24.dp))
            }
            DrawableImage(
                resId = R.drawable.conre_ic_arrow_big_right_nor,
                modifier = Modifier.mirror()
            )
        }

        HorizontalDivider(
            thickness = 1.dp,
            color = gray100,
        )
    }
}

/**
 * Builds the toast text in two lines. The first line is the check or uncheck ad message, and the
 * second is the change-date label followed by today's date.
 */
private fun buildTermsChangeMessage(context: Context, isChecked: Boolean): String {
    val message = context.getString(
        if (isChecked) com.pritabex.dashcamconnected.R.string.check_ad_term
        else com.pritabex.dashcamconnected.R.string.uncheck_ad_term
    )

    // The date pattern comes from a resource filled with the literal tokens yyyy, MM and dd. For
    // example, a resource of %1$s-%2$s-%3$s yields yyyy-MM-dd, which is then used as a
    // SimpleDateFormat pattern.
    val pattern = context.getString(
        com.pritabex.dashcamconnected.R.string.date_year_month_day_format,
        "yyyy", "MM", "dd"
    )
    val currentDate = Calendar.getInstance().time
    // The current time is formatted with the device's default locale, so month and day digits
    // follow that locale's formatting.
    val formattedDate = SimpleDateFormat(pattern, Locale.getDefault()).format(currentDate)

    return "$message\n${context.getString(com.pritabex.dashcamconnected.R.string.terms_agree_change_date)}: $formattedDate"
}
