/*
 * Holds a date string and four integer counts as one value.
 */
package com.pritabex.dashcamconnected.model

data class MyDriveInfo(
    val date: String,
    val brkAwayCnt: Int,
    val contRiskCnt: Int,
    val accCnt: Int,
    val decCnt: Int
)
