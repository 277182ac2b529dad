/*
 * Waits the given delay, then fetches a shock image by file name and routes the response by its
 * result code. On success it converts the image using the date string, then acts on it according
 * to imageType: a camera-specific action, or state, callback and loaded-image handling. Code 2401
 * emits DuplicatedLogin, 4003 only clears progress, other codes emit a server error, and transport
 * failures go to handleRequestFailure.
 */
package com.pritabex.dashcamconnected.presentation.alert

import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.domain.model.ShockImageInfo
import com.pritabex.dashcamconnected.domain.enums.CameraType
import com.pritabex.dashcamconnected.network.model.response.BaseResponse
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import kotlinx.coroutines.delay

suspend fun LoadShockImage(
    delaying: Long,
    model: ShockHistoryDetailViewModel,
    shockImageFileName: String,
    dateStr: String,
    imageType: String,
    callback: (ShockImageInfo) -> Unit,
) {
    // The delay runs before progress is switched on, so a zero delay requests at once.
    delay(delaying)
    model.setProgressState(true)
    when (val response = model.blackboxHistoryClient.getShockImage(shockImageFileName)) {
        is ApiResponse.Success -> {
            val data = response.data
            when (data.code) {
                "0000" -> {
                    model.setProgressState(false)
                    // Set before imageType is checked, so an unrecognised type still counts as
                    // loaded but takes no further action.
                    model.isLoaded = true
                    val image = data.result.asDomain(dateStr)
                    when (imageType) {
                        "01", "02"  -> {
                            // Type 01 selects the front camera and 02 the rear.
                            val selectedCamera =
                                if (imageType == "01") CameraType.FRONT else CameraType.REAR
                            model.handleShockImageAction(image, selectedCamera)
                        }
                        "03", "04" -> {
                            // Types 03 and 04 keep the type string as videoActionType, and the
                            // callback runs before handleLoadedImage.
                            model.reduce { copy(shockImage = image, videoActionType = imageType) }
                            callback(image)
                            model.handleLoadedImage(image)
                        }
                    }
                }
                "2401" -> {
                    model.setProgressState(false)
                    model.emitEvent(ViewModelEvent.DuplicatedLogin)
                }
                else -> if (!com.pritabex.dashcamconnected.presentation.alert.IsSendingWaitCode(data)) {
                    // Only an empty message falls back to the code, so code 1234 with an empty
                    // message shows "error: 1234".
                    val errorMessage = data.message.ifEmpty {
                        "error: ${data.code}"
                    }
                    model.emitEvent(
                        ViewModelEvent.ServerError(
                            ServerErrorMessage.Text(errorMessage)
                        )
                    )
                    model.setProgressState(false)
                } else model.setProgressState(false)
            }
        }
        is ApiResponse.Failure -> {
            // This branch does not clear progress itself.
            model.handleRequestFailure(showErrorMessage = true)
        }
    }
}

/**
 * True for result code 4003, which the server sends while the dashcam is still sending the file.
 */
internal fun IsSendingWaitCode(response: BaseResponse): Boolean = response.code == "4003"
