/*
 * Holds one age check outcome; a null flag means the status was not determined.
 */
package com.pritabex.dashcamconnected.util

data class AgeVerifyResult(
    val phoneId: String,
    val isOver18: Boolean?,
    val isParentConsented: Boolean?,
)
