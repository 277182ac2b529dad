/*
 * Immutable text pieces and a url for one terms link, all kept as plain strings.
 */
package com.talrevia.dashcam.core.design.model

data class TermsUiData(
    val prefixText: String,
    val titleFormat: String,
    val title: String,
    val url: String,
    val showText: String,
)
