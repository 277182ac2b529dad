/*
 * Wraps a single map from string keys to lists of strings.
 */
package com.pritabex.dashcamconnected.domain.model

data class MyDriveFullDateInfo(
    val fullDateList: Map<String, List<String>>
)
