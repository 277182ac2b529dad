package com.pritabex.dashcamconnected.presentation.blackbox

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.pritabex.dashcamconnected.R

/**
 * Shows the legal-responsibility title and content. The only callback the caller supplies is
 * onClickConfirm.
 */
@Composable
fun LegalResponsibilityPopup(
    onClickConfirm: () -> Unit
) {
    DefaultTitlePopup(
        content = stringResource(R.string.popup_legal_content),
        title = stringResource(R.string.popup_legal_title),
        textGravity = 2,
        cancelButtonText = stringResource(R.string.popup_legal_confirm),
        isCancelableOutside = true,
        onClickConfirm = onClickConfirm
    )
}
