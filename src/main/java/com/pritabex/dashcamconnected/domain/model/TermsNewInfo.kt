/*
 * Carries the same fields as TermsInfo except isAgree, so it has no agreement state.
 */
package com.pritabex.dashcamconnected.domain.model

data class TermsNewInfo(
    val id: String,
    val version: String,
    val title: String,
    val content: String,
    val url: String,
    val division: String,
    val isNecessary: Boolean
)
