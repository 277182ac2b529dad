/*
 * Shows the terms during entry, requests the terms lookup when the screen first composes, sends
 * the agree intent on confirm, and gives back presses no action.
 */
package com.pritabex.dashcamconnected.presentation.entry

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.talrevia.dashcam.core.design.components.ConnectedBackHandler
import com.pritabex.dashcamconnected.presentation.terms.TermsScreen

@Composable
fun TermsAgreeScreen(
    viewModel: EntryViewModel
) {
    // With the Unit key, the lookup runs once each time this enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.intent(EntryViewModel.Intent.RequestTermsLookUp)
    }

    ConnectedBackHandler(
        onBack = {}
    )

    // Here onConfirm sends the agree intent.
    TermsScreen(
        viewModel = viewModel,
        isJoin = false,
        onConfirm = {
            viewModel.intent(EntryViewModel.Intent.RequestTermsAgree)
        }
    )
}
