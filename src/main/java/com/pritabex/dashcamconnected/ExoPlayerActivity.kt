/*
 * Plays one video with ExoPlayer, from a local file path when the play type is "file" and from a
 * remote URL otherwise, and lets the user save the remote video into the
 * ImpactAlertMapActivity.fullPath directory and share the saved copy. At start it reads the intent
 * extras and fetches the remote content length in the background. The video counts as downloaded
 * only when a local file of exactly that length exists, and this decides the download button's
 * state. A download first passes a storage permission check, then either starts at once or asks
 * the server to record a download, whose reply starts it. The fields isExiting, fileSize and
 * downloadTask's status are shared by the button updates, the dialogs and the network callbacks.
 */
package com.pritabex.dashcamconnected

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.core.content.FileProvider
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.exoplayer2.video.VideoSize
import com.pritabex.dashcamconnected.databinding.ActivityVideoPlayerBinding
import com.pritabex.dashcamconnected.dialog.CustomDialog
import com.pritabex.dashcamconnected.dialog.ICustomDialogBtnListener
import com.pritabex.dashcamconnected.exoplayer.getFileMediaSource
import com.pritabex.dashcamconnected.network.controller.RequestHelper
import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.DownloadCountLookUpEntryV3
import com.pritabex.dashcamconnected.network.listener.IContentListListener
import com.pritabex.dashcamconnected.network.worker.AbstractContentListWorker
import com.pritabex.dashcamconnected.network.worker.DownloadCountUpdateWorker
import com.pritabex.dashcamconnected.ui.helper.DownloadListener
import com.pritabex.dashcamconnected.ui.helper.ShareHelper
import com.pritabex.dashcamconnected.util.goAppSetting
import com.pritabex.dashcamconnected.util.DebugMsg
import com.pritabex.dashcamconnected.util.JsonUtil
import com.pritabex.dashcamconnected.util.OrientationManager
import com.pritabex.dashcamconnected.util.PermissionUtil
import com.pritabex.dashcamconnected.util.ProgressDialogUtility
import com.pritabex.dashcamconnected.util.RuntimePermissionUtil
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil
import com.pritabex.dashcamconnected.util.Utility
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class ExoPlayerActivity : BaseActivity(), OrientationManager.OrientationChangeListener, VideoRendererEventListener, Player.Listener,
    IContentListListener {
    companion object {
        private val TAG = ExoPlayerActivity::class.java.simpleName
    }

    private var player: ExoPlayer? = null
    /**
     * Both are copied from the player in releasePlayer before it is released.
     */
    private var playbackPosition: Long = 0
    private var playWhenReady = true
    /**
     * Set by toggleOrientation. While one is set, onOrientationChanged ignores sensor reports of
     * that same orientation.
     */
    private var isLandscapeLocked = false
    private var isPortraitLocked = false

    private var videoUrl = ""
    /**
     * The value "file" selects local playback. Any other value, including "null" from a missing
     * extra, means remote playback with download support.
     */
    private var playType = ""
    private var fileName = ""

    /**
     * Sent to the server as logId when a download is counted.
     */
    private var sequence = ""
    private var downloadCount = 0
    /**
     * A value of -1 skips the count check and downloads at once. Otherwise it is compared with
     * downloadCount in playOrDownload.
     */
    private var downloadMaxCount = 0
    /**
     * "01" selects the front title and the frontCnt field. Every other value maps to rear.
     */
    private var cameraType = ""

    /**
     * Only assigned for local playback, so it stays null for remote videos.
     */
    private var filePath: String? = null
    /**
     * Written by DownloadCheckTask on a background thread. It stays 0 until that task finishes, or
     * when the request fails.
     */
    private var fileSize: Long = 0L

    /**
     * An empty value stops playOrDownload from requesting a count update.
     */
    private lateinit var mUuid: String
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * While its status is RUNNING, the download button stays disabled and share clicks are
     * ignored.
     */
    private var downloadTask: DownloadTask? = null
    /**
     * Set in onBackPressed and cleared before each download attempt. It keeps a late server reply
     * from starting a download after the user leaves.
     */
    private var isExiting = false

    private lateinit var binding: ActivityVideoPlayerBinding

    // The controller's ffwd and prev buttons serve as the download and share buttons
    private lateinit var exo_ffwd: ImageView
    private lateinit var exo_prev: ImageView

    /**
     * From Android 13 (TIRAMISU) on, the granular media read permissions replace the external
     * storage pair.
     */
    private val storagePermissions: Array<out String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        } else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

    private fun shareCurrentVideo() {
        // getFileUri may return null, and that null is still added to the list handed to
        // ShareHelper.
        ShareHelper.shareVideo(this, ArrayList<Uri?>().apply { add(getFileUri(ImpactAlertMapActivity.fullPath + fileName)) })
    }

    /**
     * Does nothing for local playback. Traced cases: a downloaded file does nothing; max -1
     * downloads directly; 5 of 5 shows the monthly-limit dialog; 2 of 5 asks the server to count,
     * and onListCompleted then starts the download. A count above the max also falls into the last
     * branch.
     */
    private fun playOrDownload() {
        if (playType != "file") {
            when {
                isFileDownloaded(fileName) -> {
                }
                downloadMaxCount == -1 -> startDownload()
                downloadCount == downloadMaxCount -> showPopupDialog("app_cant_video_play_download")
                else -> {
                    // With an empty uuid this branch does nothing, and the button stays as it was.
                    if (!isFileDownloaded(fileName) && mUuid.isNotEmpty()) {
                        requestDownloadCountUpdate(sequence, cameraType)
                    }
                }
            }
        }
    }

    /**
     * Callers always pass the videoUrl field, so the task fetches that same URL. The argument only
     * decides whether the task runs.
     */
    private fun checkDownloadSize(videoUrl: String) {
        if (videoUrl.isNotEmpty()) {
            DownloadCheckTask(this.videoUrl).execute()
        }
    }

    /**
     * Length equality guards against partial files. Before DownloadCheckTask finishes, fileSize is
     * 0, so any non-empty saved file reads as not downloaded.
     */
    private fun isFileDownloaded(fileName: String): Boolean {
        if (fileName.isEmpty())
            return false
        val output = File(ImpactAlertMapActivity.fullPath)
        if (!output.exists()) {
            return false
        } else {
            val outputFile = File("$output/$fileName")
            // Example: a 3,000,000-byte file with fileSize 3,000,000 is downloaded, but a
            // 1,500,000-byte leftover is not.
            return outputFile.exists() && outputFile.length() == fileSize
        }
    }

    private fun readIntentExtras() {
        // Read before the extras, so mUuid is initialised even when the intent is null.
        mUuid = SharedPreferenceUtil.getSharedPreference(this, SharedPreferenceUtil.KEY_UUID_CATM1)
        val intent = intent
        if (intent != null) {
            // String.valueOf turns a missing extra into the text "null", not an empty string. The
            // emptiness check in checkDownloadSize therefore still passes.
            videoUrl = java.lang.String.valueOf(intent.getStringExtra(ShockImageActivity.INTENT_KEY_CALL_VIDEO_URL))
            playType = java.lang.String.valueOf(intent.getStringExtra(ShockImageActivity.INTENT_KEY_CALL_VIDEO_PLAY_TYPE))
            fileName = java.lang.String.valueOf(intent.getStringExtra(ShockImageActivity.INTENT_KEY_CALL_VIDEO_FILE_NAME))
            sequence = java.lang.String.valueOf(intent.getStringExtra("seq"))
            // With both counts left at 0, playOrDownload treats the limit as reached and shows the
            // limit dialog.
            downloadCount = intent.getIntExtra("downCount", 0)
            downloadMaxCount = intent.getIntExtra("downMaxCount", 0)
            cameraType = java.lang.String.valueOf(intent.getStringExtra("cameraType"))
            // Only local playback reads a file path. The remote size is fetched at start for
            // every play type.
            if (playType == "file") {
                filePath = intent.getStringExtra(ShockImageActivity.INTENT_KEY_CALL_VIDEO_FILE_PATH) ?: ""
            }
            // Runs for local playback too. The size it fetches is what isFileDownloaded compares
            // against.
            checkDownloadSize(videoUrl)
        }
    }

    /**
     * The authority, package name plus ".fileprovider", must match the FileProvider registered for
     * the app. getUriForFile throws for paths outside its configured roots, and that case returns
     * null here.
     */
    private fun getFileUri(filePath: String): Uri? {
        return try {
            FileProvider.getUriForFile(
                this,
                applicationContext.packageName + ".fileprovider", File(filePath)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun updateTitle() {
        val titleResId = when (cameraType) {
            "01" -> R.string.front_video
            else -> R.string.rear_video
        }
        binding.tvVideoTitle.text = getString(titleResId)
    }


    /**
     * The player and the click listener are created only once. Later calls reuse the same player
     * and only replace its media source before preparing again.
     */
    private fun initPlayer() {
        if (player == null) {
            player = ExoPlayer.Builder(applicationContext)
                .build()
            binding.pvVideoPlayerViewShock.player = player
            // Stops the download button from copying the pressed and enabled state of its parent,
            // so updateDownloadButton alone controls how it looks.
            exo_ffwd.isDuplicateParentStateEnabled = false

            binding.pvVideoPlayerViewShock.setOnClickListener {
                onPlayerViewClick()
            }
        }
        val uri = if (playType == "file") {
            Uri.parse(filePath)
        } else {
            Uri.parse(videoUrl)
        }
        // The same helper builds the source for both a parsed file path and a remote URL.
        val mediasource = getFileMediaSource(this, uri)

        player?.setMediaSource(mediasource)
        player?.addListener(this)
        player?.prepare()
        player?.playWhenReady = true
        // 999,999,999 ms is about 11.6 days, so the controller effectively stays visible until it
        // is hidden by hand.
        binding.pvVideoPlayerViewShock.controllerShowTimeoutMs = 999999999
        // fileSize is usually still 0 here, so DownloadCheckTask's onPostExecute updates the
        // button again once the size is known.
        updateDownloadButton(!isFileDownloaded(fileName))
    }


    private fun setButtonListeners() {
        binding.ivVideoCloseButton.setOnClickListener {
            onCloseClick()
        }
        binding.ivVideoRotationButton.setOnClickListener {
            onRotateClick()
        }
        exo_ffwd.setOnClickListener {
            onDownloadClick()
        }
        exo_prev.setOnClickListener {
            onShareClick()
        }
    }


    private fun onPlayerViewClick() {
        // Keeps the button disabled while a download runs, even though a tap would otherwise
        // re-enable it.
        updateDownloadButton(!isFileDownloaded(fileName) && downloadTask?.status != AsyncTask.Status.RUNNING)
        binding.clVideoTop.visibility = if (binding.clVideoTop.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
    }

    private fun onCloseClick() {
        // onBackPressed cancels any running download and sets isExiting before the activity
        // finishes.
        onBackPressed()
        finish()
    }

    private fun onRotateClick() {
        toggleOrientation()
    }

    private fun onDownloadClick() {
        val permissionUtil = PermissionUtil(this, storagePermissions)

        // "STORAGE" is the action name that onRequestPermissionsResult checks before it calls
        // playOrDownload, so a grant made later resumes the same path.
        if (permissionUtil.execute(
                ExoPlayerActivity::class.java.simpleName,
                "STORAGE",
                null,
                null
            )
        ) {
            // Cleared so that the server reply to a count update can start the download.
            isExiting = false
            playOrDownload()
        }
    }

    private fun onShareClick() {
        if (downloadTask?.status == AsyncTask.Status.RUNNING)
            return
        DebugMsg.d(TAG, "Shard Car Video")
        // Only a complete file can be shared. Otherwise a dialog offers to download it first.
        if (isFileDownloaded(fileName)) {
            shareCurrentVideo()
        } else {
            showPopupDialog("app_need_video_download")
        }
    }

    private fun releasePlayer() {
        if (player != null) {
            playbackPosition = player!!.currentPosition
            playWhenReady = player!!.playWhenReady

            // The view is detached before release so it no longer refers to a released player.
            binding.pvVideoPlayerViewShock.player = null

            player!!.release()
            player = null
        }
    }


    private fun requestDownloadCountUpdate(sequence: String, cameraType: String) {
        // Each listener callback below dismisses this dialog, whether the request succeeds or
        // fails.
        ProgressDialogUtility.showProgressDialog(this, null, "")

        DebugMsg.d(TAG, "requestDownloadCountUpdate  logid: $sequence cameraType: $cameraType")

        // The default server URL is inserted into the string resource's format.
        val url = String.format(getString(R.string.request_download_counting_server), RequestHelper.getDefaultServerUrl())

        val map = HashMap<String, String>()
        map["logId"] = sequence
        map["deviceType"] = cameraType

        val body = JsonUtil.mapToJsonString(map)

        // Replies come back on mainHandler through this activity's IContentListListener callbacks,
        // so UI updates there run on the main thread.
        RequestHelper.requestSgw(
            "download.update",
            url,
            body,
            "POST",
            this,
            null,
            mainHandler
        )
    }

    /**
     * The argument is only a request. A downloaded file, local playback or a running task forces
     * it to false. Example: true while downloadTask is RUNNING gives a disabled button with the
     * dim icon.
     */
    private fun updateDownloadButton(enable: Boolean) {
        var enable = enable
        if (isFileDownloaded(fileName) || playType == "file") {
            enable = false
        } else {
            if (downloadTask?.status == AsyncTask.Status.RUNNING) {
                enable = false
            }
        }

        exo_ffwd.isEnabled = enable
        if (enable) {
            exo_ffwd.setImageResource(R.drawable.selector_video_down_btn)
        } else {
            exo_ffwd.setImageResource(R.drawable.btn_down_icon_dim)
        }
    }


    @SuppressLint("SourceLockedOrientationActivity")
    private fun toggleOrientation() {
        // Decides by the current configuration, not by the lock flags. Portrait switches to sensor
        // landscape, and anything else switches to sensor portrait.
        val currentOrientation = resources.configuration.orientation

        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            isLandscapeLocked = true
            isPortraitLocked = false
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            isPortraitLocked = true
            isLandscapeLocked = false
        }
    }


    @SuppressLint("SourceLockedOrientationActivity")
    override fun onOrientationChanged(orientation: Int) {
        when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                if (isLandscapeLocked) return
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                isPortraitLocked = false
            }

            else -> {
                if (isPortraitLocked) return
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                isLandscapeLocked = false
            }

        }
    }

    /**
     * dialogType doubles as the fragment tag in show(), and the button listener reads it back to
     * tell the dialogs apart.
     */
    private fun showPopupDialog(dialogType: String) {
        val dialog = CustomDialog()
        var message: String? = null
        var title: String? = null
        var btn_first_text: String? = null
        var btn_second_text: String? = null

        when (dialogType) {
            "app_cant_video_play_download" -> {
                // The monthly-limit text is formatted with downloadMaxCount. Only a right button
                // is given, so the first button text stays null.
                message = getString(R.string.cant_video_play_and_download) + String.format(getString(R.string.count_per_month), downloadMaxCount)
                title = getString(R.string.notice)
                btn_second_text = getString(R.string.confirm)
                dialog.setTypeWithData(CustomDialog.DEFAULT_TEXTVIEW, title, message, null, btn_first_text, btn_second_text)
            }

            "app_need_video_download" -> {
                message = getString(R.string.need_video_download_will_you)
                title = getString(R.string.notice)
                btn_first_text = getString(R.string.cancel)
                btn_second_text = getString(R.string.confirm)
                dialog.setTypeWithData(CustomDialog.DEFAULT_TEXTVIEW, title, message, null, btn_first_text, btn_second_text)
            }

            "app_permission_reject" -> {
                message = resources.getString(R.string.permission_deny) + "\n" + resources.getString(R.string.permission_setting)
                btn_first_text = resources.getString(R.string.no)
                btn_second_text = resources.getString(R.string.access_accept)
                // This dialog has no title and offers to open the app settings.
                dialog.setTypeWithData(CustomDialog.DEFAULT_TEXTVIEW, "", message, null, btn_first_text, btn_second_text)
            }
        }

        dialog.setBtnListener(object : ICustomDialogBtnListener {
            override fun onDialogBtnClick(customDialog: CustomDialog, buttonType: Int, checked: Boolean, position: Int, items: ArrayList<String>?) {
                // The tag is the dialogType passed to show(), so this dispatches per dialog. Only
                // the right button acts, and every button dismisses the dialog.
                when (customDialog.tag) {
                    "app_need_video_download" -> {
                        // The right button repeats the permission check and download path of
                        // onDownloadClick.
                        if (buttonType == CustomDialog.BTN_TYPE_RIGHT) {
                            val permissionUtil = PermissionUtil(this@ExoPlayerActivity, storagePermissions)

                            if (permissionUtil.execute(
                                    javaClass.simpleName,
                                    "STORAGE",
                                    null,
                                    null
                                )
                            ) {
                                isExiting = false
                                playOrDownload()
                            }

                        }
                    }

                    "app_permission_reject" -> {
                        if (buttonType == CustomDialog.BTN_TYPE_RIGHT) goAppSetting()
                    }
                }
                customDialog.dismiss()
            }
        })

        dialog.show(supportFragmentManager, dialogType)
    }

    @SuppressLint("StaticFieldLeak")
    inner class DownloadCheckTask(val url: String) : AsyncTask<Boolean?, Void?, Boolean>() {
        override fun doInBackground(vararg params: Boolean?): Boolean {
            val client = OkHttpClient()
            val request: Request = Request.Builder().url(url).build()

            var response: Response? = null
            try {
                response = client.newCall(request).execute()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // A failed call leaves response null, so fileSize becomes 0.
            fileSize = response?.body?.contentLength() ?: 0
            response?.close()

            return true
        }

        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            // Runs on the main thread after the size is stored, so the download button reflects
            // the fresh size.
            updateDownloadButton(!isFileDownloaded(fileName))
        }
    }

    private fun startDownload() {

        DebugMsg.e(TAG, "videoFileDownload start : $fileName")
        // Disabled before the task exists. Once it runs, its RUNNING status keeps the button off.
        updateDownloadButton(false)

        downloadTask = DownloadTask(videoUrl, fileName, object : DownloadListener {
            @SuppressLint("SetTextI18n")
            override fun downloadProgress(progress: Int) {
                // Progress is reported from the background thread, so the view updates are posted
                // to the UI thread.
                runOnUiThread {
                    binding.layoutDownloadProgress.root.visibility = View.VISIBLE

                    // The bar shows progress through secondaryProgress, with values from 0 to 100.
                    binding.layoutDownloadProgress.pbProgress.secondaryProgress = progress
                    binding.layoutDownloadProgress.tvProgress.text = "$progress%"
                }
            }

            override fun onDownloadComplete(result: Boolean) {
                if (result) {
                    Utility.showToast(this@ExoPlayerActivity, getString(R.string.toast_video_save_complete))
                    // Refetches the remote size, and that task's onPostExecute re-evaluates the
                    // saved file against it to set the button.
                    checkDownloadSize(videoUrl)
                } else {
                    Utility.showToast(this@ExoPlayerActivity, getString(R.string.video_download_failed_try_again))

                    updateDownloadButton(!isFileDownloaded(fileName))
                }

                binding.layoutDownloadProgress.root.visibility = View.INVISIBLE
            }

            // This overload is part of DownloadListener and has no effect here.
            override fun onDownloadComplete(result: Boolean, pos: String, fileSize: Int) {
            }
        })
        // downloadTask is assigned before execute, so status checks elsewhere already see this
        // task.
        downloadTask!!.execute()
    }

    @SuppressLint("StaticFieldLeak")
    inner class DownloadTask(val url: String, private val filename: String, val listener: DownloadListener) :
        AsyncTask<Boolean?, Void?, Boolean>() {
        override fun doInBackground(vararg params: Boolean?): Boolean {
            val client = OkHttpClient()
            val request: Request = Request.Builder().url(url).build()

            var response: Response? = null
            try {
                response = client.newCall(request).execute()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val fileSize = response?.body?.contentLength() ?: 0
            var total = 0L
            var output: FileOutputStream? = null
            try {
                // With no response, the !! throws. The outer catch turns that into a false result.
                val inputStream = response?.body?.byteStream()!!
                val buffer = ByteArray(4096)
                var bytesRead: Int
                val outputDir = File(ImpactAlertMapActivity.fullPath)

                if (!outputDir.exists()) {
                    outputDir.mkdir()
                }

                val outputFile = File("$outputDir/$filename")
                // mkdir makes only one level, and mkdirs on the parent covers nested paths.
                outputFile.parentFile?.mkdirs()

                try {
                    outputFile.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                output = try {
                    // Opened with append false, so an earlier or partial file is overwritten from
                    // the start.
                    FileOutputStream(outputFile, false)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    return false
                }

                // Checking isCancelled ends the copy soon after cancel(true). onCancelled then
                // removes the partial file.
                while (inputStream.read(buffer).also { bytesRead = it } != -1 && !isCancelled) {
                    total += bytesRead.toLong()
                    // Example: 2,048,000 bytes read of 4,096,000 gives 50.
                    val progress: Int = (total * 100 / fileSize).toInt()
                    listener.downloadProgress(progress)
                    output?.write(buffer, 0, bytesRead)
                }

                output?.flush()
                output?.close()

                return true
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            } finally {
                output?.close()
                response?.close()
            }
        }

        /**
         * Per AsyncTask, this runs instead of onPostExecute, so the listener is never told about a
         * cancelled download.
         */
        override fun onCancelled(result: Boolean?) {
            super.onCancelled(result)
            val output = File(ImpactAlertMapActivity.fullPath)
            val outputFile = File("$output/$filename")
            outputFile.delete()
            DebugMsg.e(TAG, "videoFileDownload cancel : $filename")
        }

        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            // A null result counts as failure.
            listener.onDownloadComplete(result == true)
        }


    }

    /**
     * Reads the player's position. When the timeline is non-empty, it prefers the current period's
     * position in its window.
     */
    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        DebugMsg.d("exo", "onTimelineChanged Int $reason")
        val timePeriod = Timeline.Period()
        var time: Long = 0
        if (player != null) {
            time = player!!.currentPosition
        }
        val timeline = player?.currentTimeline
        if (timeline != null && !timeline.isEmpty) {
            time = timeline.getPeriod(player?.currentPeriodIndex ?: 0, timePeriod).getPositionInWindowMs()
        }
    }


    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // The spinner is shown only while buffering and hidden in every other state.
        if (playbackState == Player.STATE_BUFFERING) {
            binding.pbProgressVideoPlayer.visibility = View.VISIBLE
        } else {
            binding.pbProgressVideoPlayer.visibility = View.INVISIBLE
        }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
    }

    override fun onBackPressed() {
        // Cancelling deletes the partial file in onCancelled. isExiting stops a pending count
        // reply from starting a new download.
        downloadTask?.cancel(true)
        isExiting = true
        super.onBackPressed()
    }

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityVideoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both controller buttons must be found before setButtonListeners and initPlayer use them.
        exo_ffwd = findViewById(R.id.exo_ffwd)

        exo_prev = findViewById(R.id.exo_prev)

        window.statusBarColor = Color.BLACK

        // Must run before updateTitle and initPlayer, which read cameraType, playType and the URL
        // or path it fills in.
        readIntentExtras()

        setButtonListeners()

        updateTitle()

        initPlayer()
    }


    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The parameters stored under "PermissionUtil" carry the action name. Without them the
        // result is ignored.
        val params: HashMap<String, Any>? = RuntimePermissionUtil.getCallbackParam("PermissionUtil")
        if (params != null) {
            val action = params["actionName"].toString()
            // Only the first result is checked. An empty array, as from an interrupted request,
            // does nothing.
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (action == "STORAGE") {
                        isExiting = false
                        playOrDownload()
                    }
                } else {
                    showPopupDialog("app_permission_reject")
                }
            }
        }
    }


    override fun onListCompleted(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        if (worker is DownloadCountUpdateWorker) {
            // Only the first entry is read. Its maxDnCnt and the counter for this camera replace
            // the counts from the intent.
            val info: ArrayList<DownloadCountLookUpEntryV3>? = worker.bodyInfo

            if (!info.isNullOrEmpty()) {
                downloadMaxCount = info[0].get("maxDnCnt").toInt()
                val camValue = if (cameraType == "01") info[0].get("frontCnt") else info[0].get("backCnt")
                downloadCount = camValue.toInt()
            }
            // The download starts even when the list is empty, unless the user has already left.
            if (isExiting) return
            startDownload()
        }
    }

    override fun onSessionExpired(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()

        // Restores the button, which startDownload did not disable because the request failed.
        updateDownloadButton(!isFileDownloaded(fileName))
    }

    override fun onNetworkBlock(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()

        // Network failures also tell the user with a toast, unlike the session and parsing
        // failures.
        Utility.showToast(this, getString(R.string.network_error))
        updateDownloadButton(!isFileDownloaded(fileName))
    }

    override fun onNetworkFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()

        Utility.showToast(this, getString(R.string.network_error))
        updateDownloadButton(!isFileDownloaded(fileName))
    }

    /**
     * Like the other failure callbacks, this only dismisses the progress dialog and re-evaluates
     * the button.
     */
    override fun onListFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()

        updateDownloadButton(!isFileDownloaded(fileName))
    }

    override fun onParsingException(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()

        updateDownloadButton(!isFileDownloaded(fileName))
    }
}
