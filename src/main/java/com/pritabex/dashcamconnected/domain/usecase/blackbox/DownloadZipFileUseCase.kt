/*
 * Callable wrapper that suspends on BlackboxRepository.downloadZipFile and hands back its Response
 * of an InputStream unchanged; nothing here reads or closes the stream.
 */
package com.pritabex.dashcamconnected.domain.usecase.blackbox

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.repository.BlackboxRepository
import java.io.InputStream

class DownloadZipFileUseCase(
    private val repository: BlackboxRepository
) {
    suspend operator fun invoke(fileName: String): Response<InputStream> {
        return repository.downloadZipFile(fileName)
    }
}
