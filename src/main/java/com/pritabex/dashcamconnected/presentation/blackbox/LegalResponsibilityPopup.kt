/*
 * Shows a cancelable titled popup whose legal text, title and confirm label all come from string
 * resources.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.pritabex.dashcamconnected.R

@Composable
fun LegalResponsibilityPopup(
    onClickConfirm: () -> Unit
) {
    // Only the positive button reports back to the caller, because no cancel callback is passed.
    DefaultTitlePopup(
        contentText = stringResource(R.string.popup_legal_content),
        title = stringResource(R.string.popup_legal_title),
        positiveText = stringResource(R.string.popup_legal_confirm),
        cancelable = true,
        onPositiveClick = onClickConfirm
    )
}
