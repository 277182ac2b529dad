/*
 * Immutable terms entry that holds a title, a url and a nested list of sub-terms, each with a
 * title and a division.
 */
package com.talrevia.dashcam.core.design.model

data class TermsAgreeUiData(
    val title: String,
    val url: String,
    val subTerms: List<SubTermsUiData>,
) {
    data class SubTermsUiData(
        val title: String,
        val division: String,
    )
}
