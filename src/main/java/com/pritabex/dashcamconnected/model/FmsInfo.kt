/*
 * Immutable value grouping an icon, a count, a connection flag and a URL.
 */
package com.pritabex.dashcamconnected.model

data class FmsInfo(
    val icon: String,
    val cnt: Int,
    val isConnected: Boolean,
    val url: String
)
