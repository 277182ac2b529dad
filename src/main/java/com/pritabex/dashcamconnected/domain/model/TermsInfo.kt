/*
 * Immutable value holding one terms entry's text, link, division, and its isNecessary and isAgree
 * flags.
 */
package com.pritabex.dashcamconnected.domain.model

data class TermsInfo(
    val id: String,
    val version: String,
    val title: String,
    val content: String,
    val url: String,
    val division: String,
    val isNecessary: Boolean,
    val isAgree: Boolean
)
