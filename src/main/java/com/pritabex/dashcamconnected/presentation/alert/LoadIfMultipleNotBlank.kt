/*
 * Downloads zip entries only when imageCount is above one and the file name is not blank;
 * otherwise returns an empty list.
 */
package com.pritabex.dashcamconnected.presentation.alert

suspend fun LoadIfMultipleNotBlank(
    imageCount: Int,
    bgVideoFileName: String,
    model: ShockHistoryDetailViewModel
): List<String> =
    if (imageCount <= 1 || bgVideoFileName.isBlank()) listOf()
    else model.downloadZipEntries(bgVideoFileName)
