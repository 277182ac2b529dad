/*
 * Turns player-screen intents into state reductions and one-shot effects, downloads a remote video
 * to local storage with OkHttp, and manages retries and shutdown of live streams. Init branches on
 * playType: for "file" the remote size is fetched before InitReducer runs, and other types set
 * their fields directly. A granted RequestDownload clears the cancelled flag and goes through
 * requestDownloadIfAllowed. That may first check a server download count, then startDownload runs
 * downloadFile inside a job and hands its result to SaveResultDelay on the main dispatcher. The
 * cancelled flag and downloadJob are shared between cancelDownload, the count callback and the
 * read loop.
 */
package com.pritabex.dashcamconnected.presentation.player

import androidx.lifecycle.viewModelScope

import com.talrevia.dashcam.core.utils.DebugMsg
import com.pritabex.dashcamconnected.domain.model.VideoDownloadCountInfo
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.BaseStateViewModel
import com.pritabex.dashcamconnected.presentation.base.UIEffect
import com.pritabex.dashcamconnected.presentation.base.UIIntent
import com.pritabex.dashcamconnected.presentation.base.UIState

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

class PlayerViewModel : BaseStateViewModel<PlayerViewModel.Intent, PlayerViewModel.Effect, PlayerViewModel.State>() {

    /**
     * Immutable screen snapshot; fileSize is the expected byte length, and a local copy counts as
     * present only when its length matches it exactly.
     */
    data class State(
        val popupUiState: PopupUiState,
        val uuid: String,
        val url: String,
        val playType: String,
        val fileName: String,
        val logId: String,
        val downCount: Int,
        val downMaxCount: Int,
        val cameraType: String,
        val filePath: String,
        val fileSize: Long,
        val isStreaming: Boolean,
        val isDownloaded: Boolean,
        val isVisibleMenu: Boolean,
        val isVisibleProgress: Boolean,
        val progressDownload: Int,
        val orientationLandscapeLocked: Boolean,
        val orientationPortraitLocked: Boolean,
        val isOnErrorWhenStreaming: Boolean,
        val retryTimeMillis: Long,
        val isFinishInit: Boolean,
        val isLive: Boolean,
    ) : UIState

    sealed interface Intent : UIIntent {
        data class Init(
            val uuid: String,
            val url: String,
            val playType: String,
            val fileName: String,
            val logId: String,
            val cameraType: String,
            val isStreaming: Boolean,
            val filePath: String,
            val retryTimeMillis: Long,
            val isLive: Boolean,
        ) : Intent
        data class OnErrorWhenStreaming(val isError: Boolean) : Intent
        data object ExitLiveDurationOver : Intent
        data object OnClickShare : Intent
        data object OnClickRotate : Intent
        data object CancelDownload : Intent
        data object DismissPopup : Intent
        data object GoAppSettings : Intent
        data class ChangeOrientationLandscapeLock(val isLocked: Boolean) : Intent
        data class ChangeOrientationPortraitLock(val isLocked: Boolean) : Intent
        data class RequestDownload(val isPermissionGranted: Boolean) : Intent
        data class ChangeMenuVisibility(val isVisible: Boolean) : Intent
        data class ChangeProgressVisibility(val isVisible: Boolean) : Intent
        data class UpdateSuccessState(val isSuccess: Boolean) : Intent
        data class RetryStreaming(val position: Long) : Intent
    }

    sealed interface Effect : UIEffect {
        data class ScanMedia(val filePath: String) : Effect
        data object GoAppSettings : Effect
        data object FinishLive : Effect
        data object ShareVideo : Effect
        data object ScreenRotate : Effect
        data object ExitLiveDurationOver : Effect
    }

    /**
     * Empty names and a zero fileSize make isFileComplete return false until Init fills them in.
     */
    override fun initialState() = State(
        popupUiState = PopupUiState.None,
        uuid = "",
        url = "",
        playType = "",
        fileName = "",
        logId = "",
        downCount = 0,
        downMaxCount = 0,
        cameraType = "",
        filePath = "",
        fileSize = 0,
        isStreaming = false,
        isDownloaded = true,
        isVisibleMenu = true,
        isVisibleProgress = false,
        progressDownload = -1,
        orientationLandscapeLocked = false,
        orientationPortraitLocked = false,
        isOnErrorWhenStreaming = false,
        retryTimeMillis = 0,
        isFinishInit = false,
        isLive = false,
    )

    /**
     * Computed once on first use, so downloadFile, isFileComplete and getSaveDirectory all resolve
     * the same folder.
     */
    private val saveDirectory: String by lazy { StoragePathProvider() }

    /**
     * Read-only view of playSuccess, which only UpdateSuccessState changes.
     */
    val isSuccessPlay: Boolean
        get() = playSuccess

    /**
     * Holds the Job from startDownload so cancelDownload can cancel it; downloadFile also reads
     * its isActive to decide its return value.
     */
    private var downloadJob: Job? = null
    private var cancelled = false   // 다운로드 취소 flag
    /**
     * Pending delayed FinishLive; every OnErrorWhenStreaming cancels or replaces it, so only the
     * latest error runs a countdown.
     */
    private var streamingJob: Job? = null
    /**
     * Counts URL reloads in handleRetryStreaming and is reset when streaming reports no error.
     */
    private var retryCount = 0
    private var playSuccess = false // 스트리밍 및 파일 재생 성공 플랙

    override fun handleIntent(intent: Intent) {
        when(intent) {
            is Intent.Init -> handleInit(intent)
            is Intent.ChangeMenuVisibility -> handleMenuVisibility(intent)
            is Intent.ChangeProgressVisibility -> handleProgressVisibility(intent)
            is Intent.RequestDownload -> handleRequestDownload(intent)
            is Intent.ChangeOrientationPortraitLock -> handlePortraitLock(intent)
            is Intent.ChangeOrientationLandscapeLock -> handleLandscapeLock(intent)
            Intent.OnClickShare -> shareVideo()
            Intent.OnClickRotate -> rotateScreen()
            Intent.CancelDownload -> cancelDownload()
            Intent.DismissPopup -> dismissPopup()
            Intent.GoAppSettings -> openAppSettings()
            is Intent.OnErrorWhenStreaming -> handleStreamingError(intent)
            // Forwarded as the effect of the same name, with no state change.
            Intent.ExitLiveDurationOver -> postSideEffect(Effect.ExitLiveDurationOver)
            is Intent.RetryStreaming -> handleRetryStreaming(intent)
            is Intent.UpdateSuccessState -> playSuccess = intent.isSuccess
        }
    }

    /**
     * 단말기에 파일 다운로드
     *
     * @param url: 다운로드 경로
     * @param fileName: 다운로드 파일명
     *
     * @return Boolean: 다운로드 완료 true, else false
     */
    private fun downloadFile(url: String, fileName: String): Boolean {
        var progress = 0
        var progressDownloadCalc: Long = 0
        // The return value; it is set from the job state once the response arrives, and after that
        // only failures lower it to false.
        var downloadFinished = false

        // execute() blocks on the network, so the calling coroutine must not be on the main
        // thread.
        val client = OkHttpClient()
        val request: Request = Request.Builder().url(url).build()
        val response =
            try {
                client.newCall(request).execute()
            } catch (e: IOException) {
                e.printStackTrace()
                return false
            }

        // A non-2xx response is closed and reported as failure before any file is touched.
        if (!response.isSuccessful) {
            response.close()
            return false
        }

        val body = response.body
        // contentLength() is -1 when the server sends no length; with -1 or 0 the bytes are still
        // written but no progress is reported.
        val fileSize = body?.contentLength() ?: 0
        // The result is true only if the download job is active here and no later step sets it to
        // false.
        downloadFinished = (downloadJob?.isActive == true)

        var outputStream: FileOutputStream? = null
        try {
            val inputStream = response.body!!.byteStream()

            val buffer = ByteArray(4 * 1024)

            // The save folder is created if missing, and parentFile?.mkdirs() below covers file
            // names that contain sub-folders.
            val path = File(saveDirectory)
            if (!path.exists()) {
                path.mkdir()
            }
            val outputFile = File("$path/$fileName")
            with(outputFile) {
                parentFile?.mkdirs()
                // A failed createNewFile marks failure but does not stop the method; the stream
                // below opens with append false, so an existing file is truncated.
                try {
                    createNewFile()
                } catch (e: IOException) {
                    downloadFinished = false
                    e.printStackTrace()
                }
            }
            try {
                outputStream = FileOutputStream(outputFile, false)
            } catch (e: FileNotFoundException) {
                downloadFinished = false
                e.printStackTrace()
            }

            // Reads 4 KB chunks until end of stream or until cancelDownload sets cancelled, which
            // is checked before each read.
            while (true) {
                if (cancelled) {
                    break
                }
                val read = inputStream.read(buffer)
                if (read == -1) {
                    break
                }
                progressDownloadCalc += read
                if (fileSize > 0) {
                    // Example: with fileSize 1,000,000 and 250,000 bytes read, progress is 25; the
                    // multiplication is done in Long, so large files do not overflow before the
                    // division.
                    progress = (progressDownloadCalc * 100 / fileSize).toInt()
                    reduce(UpdateIntState(progress))
                }
                outputStream?.write(buffer, 0, read)
            }

            // The stream is closed before the delete below so the file handle is released; the
            // second close in finally has no effect on an already closed stream.
            outputStream?.flush()
            outputStream?.close()
            if (cancelled) {
                // 다운로드 완료 전 취소되었을 경우
                outputFile.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            downloadFinished = false
        } finally {
            outputStream?.close()
            response.close()
        }

        return downloadFinished
    }

    /**
     * 파일을 다운로드할 지 결정하는 함수
     */
    private fun requestDownloadIfAllowed() = with(currentState) {
        // 파일 재생이거나 이미 파일이 있으면 다운로드하지 않는다
        val playFile = isFileComplete(fileName, fileSize)
        // File playback, or a local copy whose length already equals fileSize, needs no download.
        if ((playType == "file") ||
            (isFileComplete(fileName, fileSize) || (playFile))) {
            return@with
        }

        // uuid가 없다면 스킵
        if (uuid.isBlank()) {
            // Without a uuid no download is attempted.
            return@with
        }

        // For sources that are neither live nor streaming, the server's per-camera download count
        // is checked first; live or streaming sources download directly.
        if (!isLive && !isStreaming) {
            requestVideoDownloadCount(logId,
                cameraType, { downloadCount ->
                    val count = if (currentState.cameraType == "01") {
                        downloadCount.frontCnt
                    } else
                        downloadCount.backCnt

                    // A cancel that arrives while the count request is in flight stops here,
                    // before any download starts.
                    if (cancelled) {
                        return@requestVideoDownloadCount
                    }

                    // Example: count 3 with maxDnCnt 3 shows the can't-play message, while count 2
                    // starts the download.
                    if (count >= downloadCount.maxDnCnt) {
                        reduce(ShowCantPlayMessageReducer)
                    } else {
                        startDownload(currentState.url, currentState.fileName)
                    }
                }, {
                    // When the count request fails, progress is hidden and the state is reset.
                    setProgressState(false)
                    reduce(ResetStateReducer)
                })
        } else {
            if (cancelled) {
                return@with
            }

            startDownload(url, fileName)
        }
    }

    /**
     * 다운로드 파일 사이즈 구하기
     *
     * @param url: 다운로드 경로
     * @param result: 결과
     */
    internal fun fetchFileSize(
        url: String,
        result: (fileSize: Long) -> Unit = {}
    ): Job = request { FetchContentLength(url, result)() }

    /**
     * 파일 다운로드 완료 여부를 리턴해 줌
     *
     * @param fileName: 파일명
     * @param fileSize: 파일 사이즈
     *
     * @return true: isFileComplete, else false
     */
    internal fun isFileComplete(fileName: String, fileSize: Long): Boolean {
        // An empty name would resolve to the directory itself, so it counts as not complete.
        if (fileName.isEmpty()) return false

        val dir = File(saveDirectory)
        DebugMsg.d("video", dir.toString())
        if (!dir.exists()) {
            return false
        }

        val isComplete = with(File("$dir/${fileName}")) {
            DebugMsg.d("video", "$path, ${length()}, $fileSize")
            // Complete means existing, non-empty and exactly fileSize bytes, so a partially
            // written file fails, and so does any file while fileSize is still 0.
            length() != 0L && exists() && (length() == fileSize)
        }

        return isComplete
    }

    /**
     * 비디오 다운로드 카운트
     *
     * @param logId: 로그 아이디(파일명)
     * @param type: 카메라 방향(전, 후)
     * @param onSuccess: 성공
     * @param onFailure: 실패
     */
    fun requestVideoDownloadCount(
        logId: String,
        type: String,
        onSuccess: (downloadCount: VideoDownloadCountInfo) -> Unit,
        onFailure: () -> Unit
    ): Job = loadingRequest {
        // Runs under loadingRequest; requestDownloadIfAllowed decides from the count info passed
        // to onSuccess, or resets state through onFailure.
        SubmitDownloadCount(
            channel = type,
            recPath = logId,
            model = this@PlayerViewModel,
            onFailure = onFailure,
            onSuccess = onSuccess,
        )
    }

    /**
     * The flag is set before cancelling so the read loop and a pending count callback both see it
     * even if the job does not stop at once; it stays set until a granted RequestDownload clears
     * it.
     */
    private fun cancelDownload() {
        cancelled = true
        downloadJob?.cancel()
        downloadJob = null
    }

    private fun handleLandscapeLock(intent: Intent.ChangeOrientationLandscapeLock) = reduce(
        OrientationLandscapeReducer(intent)
    )

    private fun handleMenuVisibility(intent: Intent.ChangeMenuVisibility) = reduce(
        MenuVisibilityReducer(intent)
    )

    private fun handlePortraitLock(intent: Intent.ChangeOrientationPortraitLock) = reduce(
        OrientationPortraitReducer(intent)
    )

    private fun handleProgressVisibility(intent: Intent.ChangeProgressVisibility) = reduce(
        ProgressVisibilityReducer(intent)
    )

    private fun rotateScreen() = postSideEffect(Effect.ScreenRotate)

    private fun dismissPopup() = reduce(ClearPopupReducer)

    /**
     * 앱 설정으로 이동
     */
    private fun openAppSettings() = postSideEffect(Effect.GoAppSettings)

    /**
     * File playback first fetches the remote size and passes it to InitReducer as position; other
     * play types initialise their fields without a size.
     */
    private fun handleInit(intent: Intent.Init) = if (intent.playType == "file") {
        fetchFileSize(
            intent.url,
        ) { reduce(InitReducer(intent = intent, model = this@PlayerViewModel, position = it)) }
    } else {
        reduce(InitFieldsReducer(intent))
    }

    private fun handleStreamingError(intent: Intent.OnErrorWhenStreaming) {
        // Any earlier countdown is cancelled first, so errors never stack.
        streamingJob?.cancel()
        streamingJob = if (intent.isError) {
            // 재시도 대기 시간 후 라이브 종료
            viewModelScope.launch {
                // Example: with retryTimeMillis 5000, FinishLive is posted 5 seconds after the
                // error unless a later OnErrorWhenStreaming(false) cancels it.
                delay(currentState.retryTimeMillis)
                postSideEffect(Effect.FinishLive)
            }
        } else {
            // A recovered stream restarts the retry budget.
            retryCount = 0
            null
        }
    }

    private fun handleRequestDownload(intent: Intent.RequestDownload) {
        if (intent.isPermissionGranted) {
            cancelled = false
            requestDownloadIfAllowed()
        } else {
            reduce(PermissionDeniedReducer)
        }
    }

    private fun handleRetryStreaming(intent: Intent.RetryStreaming) {
        viewModelScope.launch {
            // Allows at most 100 reloads until a non-error streaming report resets the count.
            if (retryCount >= 100) {
                return@launch
            }

            val url = currentState.url

            // Clearing and then restoring the same URL after 100 ms gives observers two distinct
            // url values; setting the identical URL alone would yield an equal State.
            reduce(ClearUrlReducer)
            delay(100)
            reduce(SetUrlReducer(url))

            retryCount += 1
        }
    }

    private fun shareVideo() {
        // Sharing needs a complete local copy; otherwise the need-download state is applied.
        if (isFileComplete(currentState.fileName, currentState.fileSize)) {
            postSideEffect(Effect.ShareVideo)
        } else {
            reduce(NeedDownloadReducer)
        }
    }

    private fun startDownload(url: String, fileName: String) {
        // downloadFile runs inside the Job returned by request, and its result, url and file name
        // go to SaveResultDelay on the main dispatcher.
        downloadJob = request {
            val isDownloaded = downloadFile(url, fileName)
            withContext(Dispatchers.Main) {
                SaveResultDelay(
                    result = isDownloaded,
                    model = this@PlayerViewModel,
                    dest = url,
                    videoName = fileName,
                )
            }
        }
    }

    internal fun getSaveDirectory() = saveDirectory

    /**
     * Checks only existence, not size, unlike isFileComplete.
     */
    internal fun checkFileExists(path: String) = File(path).exists()
}
