/*
 * Keeps lists of front and rear URIs plus the list of selected ones, changed only through intents.
 * handleIntent routes each intent to a handler that calls reduce with a copied State; Init
 * replaces the lists and selection, while SelectUri and UnSelectUri edit only selectedUris.
 */
package com.pritabex.dashcamconnected.presentation.share

import com.pritabex.dashcamconnected.presentation.base.BaseStateViewModel
import com.pritabex.dashcamconnected.presentation.base.UIEffect
import com.pritabex.dashcamconnected.presentation.base.UIIntent
import com.pritabex.dashcamconnected.presentation.base.UIState

class ShareImageViewModel : BaseStateViewModel<ShareImageViewModel.Intent, ShareImageViewModel.Effect, ShareImageViewModel.State>() {
    data class State(
        val frontUris: List<String>,
        val rearUris: List<String>,
        val selectedUris: List<String>
    ) : UIState

    interface Effect : UIEffect

    sealed interface Intent : UIIntent {
        data class UnSelectUri(val uri: String) : Intent
        data class SelectUri(val uri: String) : Intent
        data class Init(val frontUris: List<String>, val rearUris: List<String>) : Intent
    }

    override fun initialState(): State {
        return State(emptyList(), emptyList(), emptyList())
    }

    private fun handleInit(init: Intent.Init) {
        // Drops any URI containing the substring empty_; for example, [a.jpg, empty_1] keeps only
        // a.jpg.
        val filteredFrontUris = init.frontUris.filter { uri -> !uri.contains("empty_") }
        val filteredRearUris = init.rearUris.filter { uri -> !uri.contains("empty_") }
        reduce {
            // Preselects the first remaining front URI; if none remains, listOfNotNull yields an
            // empty selection instead of a null entry.
            copy(
                frontUris = filteredFrontUris,
                rearUris = filteredRearUris,
                selectedUris = listOfNotNull(filteredFrontUris.firstOrNull())
            )
        }
    }

    private fun handleSelectUri(uri: Intent.SelectUri) {
        reduce {
            // Appends without checking for duplicates, so selecting the same URI twice lists it
            // twice.
            copy(
                selectedUris = selectedUris + listOf(uri.uri)
            )
        }
    }

    private fun handleUnSelectUri(uri: Intent.UnSelectUri) {
        reduce {
            copy(
                selectedUris = selectedUris.filter { it != uri.uri }
            )
        }
    }

    override fun handleIntent(intent: Intent) {
        when (intent) {
            is Intent.Init -> handleInit(intent)
            is Intent.SelectUri -> {
                handleSelectUri(intent)
            }

            is Intent.UnSelectUri -> {
                handleUnSelectUri(intent)
            }
        }
    }
}
