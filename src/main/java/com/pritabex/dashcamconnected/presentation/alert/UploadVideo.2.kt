package com.pritabex.dashcamconnected.presentation.alert

import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.network.model.request.UploadVideoRequest
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent

/**
 * 영상 업로드 API를 호출하고 응답 코드에 따라 처리하는 함수
 */
internal suspend fun ShockHistoryViewModel.uploadVideo(
    fileName: String,
    onExpired: () -> Unit,
    onSuccess: () -> Unit
) {
    val uploadVideoRequest = UploadVideoRequest(fileName = fileName)
    val codeOnExpired = Code4003Handler(onExpired)

    when (val response = blackboxClient.postUploadVideo(uploadVideoRequest)) {
        is ApiResponse.Success -> {
            when(response.data.code) {
                "0000" -> { // SUCCESS
                    setProgressState(false)
                    onSuccess()
                }

                "2401" -> { // DUPLICATED_LOGIN
                    setProgressState(false)
                    emitEvent(ViewModelEvent.DuplicatedLogin)
                }

                else -> {
                    // For code 4003, onExpired runs and no server error is emitted. Any other code
                    // emits the server message, or "error: <code>" when the message is empty.
                    if (!codeOnExpired(response.data)) {
                        val serverError = ServerErrorMessage.Text(
                            textData = response.data.message.ifEmpty { "error: ${response.data.code}" }
                        )
                        emitEvent(ViewModelEvent.ServerError(serverError))
                    }
                    // Progress is cleared on this path whether or not the handler consumed the
                    // code.
                    setProgressState(false)
                }
            }
        }

        is ApiResponse.Failure -> {
            // isFromCamera is set to true for transport failures.
            handleRequestFailure(isFromCamera = true)
        }
    }
}
