/*
 * Downloads zip entries for a non-blank file name; a blank or whitespace-only name gives an empty
 * list without a request.
 */
package com.pritabex.dashcamconnected.presentation.alert

suspend fun LoadIfNotBlank(
    bgVideoFileName: String,
    model: ShockHistoryDetailViewModel
): List<String> =
    if (bgVideoFileName.isBlank()) listOf()
    else model.downloadZipEntries(bgVideoFileName)
