/*
 * Plays a live video stream from a URL passed in the launching intent, hides its overlay after a
 * delay, shows an elapsed-time counter and closes itself when playback stalls too long or the
 * counter reaches its cap. onStart creates the ExoPlayer on first use (later starts reuse it),
 * prepares the source and starts the hide and position timers; onStop stops the player and cancels
 * all three timers, so each return to the foreground restarts playback and the timers. Buffering
 * arms a quit timer that the READY state cancels, and player errors re-prepare the same source. A
 * receiver registered in onCreate and unregistered in onDestroy finishes the activity on the
 * logout broadcast.
 */
package com.pritabex.dashcamconnected

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.exoplayer2.video.VideoSize
import com.pritabex.dashcamconnected.databinding.ActivityLiveVideoPlayerBinding
import com.pritabex.dashcamconnected.exoplayer.getFileMediaSource
import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.listener.IContentListListener
import com.pritabex.dashcamconnected.network.worker.AbstractContentListWorker
import com.pritabex.dashcamconnected.util.DebugMsg
import com.pritabex.dashcamconnected.util.OrientationManager
import com.pritabex.dashcamconnected.util.ProgressDialogUtility
import com.pritabex.dashcamconnected.util.Utility
import java.util.Timer
import java.util.TimerTask

/**
 * Live Video Player Activity
 */
class ExoPlayerLiveActivity : BaseActivity(), OrientationManager.OrientationChangeListener,
    VideoRendererEventListener, Player.Listener, IContentListListener {
    /**
     * Created on the first startPlayback and reused on later starts; onStop only stops it, and
     * releasePlayer in onDestroy releases it.
     */
    private var player: ExoPlayer? = null
    private var playWhenReady: Boolean = true
    private var resumePosition: Long = 0
    /**
     * At most one of these two flags is true; toggleOrientation sets them for an explicit user
     * choice, and onOrientationChanged ignores reports matching that choice.
     */
    private var portraitRequested = false
    private var landscapeRequested = false

    private var videoUrl: String? = null
    /**
     * 전면: 01, 그 외: 후면
     */
    private var playType: String? = null

    /**
     * Internal so PositionTextUpdater can read it; incremented on the position Timer thread and
     * read on the UI thread, clamped at MAX_ELAPSED_SECONDS and never reset when onStart restarts
     * the timer.
     */
    internal var elapsedSeconds: Int = 0
    private var positionTimer: Timer? = null
    private var hideTimer: Timer? = null
    private var quitTimer: Timer? = null
    private var logoutReceiver: ExoPlayerLogoutReceiver? = null

    /**
     * Internal so PositionTextUpdater can write the position label.
     */
    internal lateinit var binding: ActivityLiveVideoPlayerBinding

    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Delay before the quit timer closes the screen; the intent extra overrides this default,
     * which applies again if the extra is missing.
     */
    private var retryDelayMs: Long = 15000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLiveVideoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        logoutReceiver = ExoPlayerLogoutReceiver()
        val filter = IntentFilter().apply {
            addAction("com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT")
            addAction("com.pritabex.dashcamconnected.ACTION_LOGOUT")
        }
        // Registered not exported, so only broadcasts sent within the app reach it; both actions
        // are registered, but the receiver reacts only to logout.
        ContextCompat.registerReceiver(this, logoutReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.black))

        // Must follow inflation, because readIntentExtras writes the title into binding.
        readIntentExtras()
        setupListeners()
    }

    override fun onStart() {
        super.onStart()

        startPlayback()
    }

    override fun onStop() {
        // Stop rather than release, so the next onStart can prepare the same player again.
        player?.stop()
        cancelPositionTimer()
        cancelHideTimer()
        cancelQuitTimer()
        super.onStop()
    }

    override fun onDestroy() {
        unregisterReceiver(logoutReceiver)
        releasePlayer()
        cancelPositionTimer()
        cancelHideTimer()
        cancelQuitTimer()
        // The quit runnable posted at the time cap could otherwise still run after the activity is
        // destroyed.
        mainHandler.removeCallbacks(quitRunnable)

        super.onDestroy()
    }

    override fun onBackPressed() {
        finish()
    }

    private fun readIntentExtras() {
        intent?.let {
            videoUrl = intent.getStringExtra(ShockImageActivity.INTENT_KEY_CALL_VIDEO_URL)
            // A missing extra becomes "", so the title falls back to the rear text unless the
            // value is exactly "01".
            playType = intent.getStringExtra(ShockImageActivity.INTENT_KEY_CALL_VIDEO_PLAY_TYPE) ?: ""
            retryDelayMs = intent.getLongExtra(ShockImageActivity.INTENT_KEY_RETRY_SEC, 15000L)
        }
        // set title
        binding.tvTitle.text =
            getString(if (playType == "01") R.string.live_monitoring_title_front else R.string.live_monitoring_title_rear)
    }

    private fun setupListeners() {
        binding.ivVideoCloseButton.setOnClickListener { onCloseClick(this, it) }
        binding.ivVideoRotationButton.setOnClickListener { onRotateClick(this, it) }
        // onPlayerTouch returns false, so the touch event is not consumed.
        binding.pvVideoPlayerViewLive.setOnTouchListener { v, event ->
            onPlayerTouch(binding, this, v, event)
        }
    }

    private fun startPlayback() {

        if (player == null) {
            // 1. ExoPlayer 인스턴스 생성
            player = ExoPlayer.Builder(applicationContext).build()

            // 2. PlayerView에 ExoPlayer 할당
            binding.pvVideoPlayerViewLive.player = player

            binding.pvVideoPlayerViewLive.useController = false
        }

        val uri = Uri.parse(videoUrl)
        val mediaSource = getFileMediaSource(this, uri)
        player?.setMediaSource(mediaSource)
        // Listener registration is repeated on every start, including after onStop.
        player?.addListener(this)
        player?.prepare()
        player?.playWhenReady = true

        // After each start the overlay stays visible for HIDE_DELAY_MS (5000 ms) before it is
        // hidden.
        scheduleHide(HIDE_DELAY_MS)

        startPositionTimer()
    }

    private fun releasePlayer() {
        player?.let { player ->
            resumePosition = player.currentPosition
            playWhenReady = player.playWhenReady
            // Detach the view before release so it holds no reference to a released player.
            binding.pvVideoPlayerViewLive.player = null
            player.release()
        }
    }

    private fun cancelHideTimer() {
        // cancel stops future runs and purge drops the cancelled tasks; nulling the field lets
        // callers treat null as "not running", which the quitTimer == null checks rely on.
        hideTimer?.cancel()
        hideTimer?.purge()
        hideTimer = null
    }

    private fun cancelPositionTimer() {
        positionTimer?.cancel()
        positionTimer?.purge()
        positionTimer = null
    }

    private fun cancelQuitTimer() {
        quitTimer?.cancel()
        quitTimer?.purge()
        quitTimer = null
    }

    /**
     * Each call replaces the previous timer, so the delay restarts; the TimerTask runs on the
     * Timer's own thread, so the views change only inside runOnUiThread.
     */
    private fun scheduleHide(delayMs: Int) {
        cancelHideTimer()
        hideTimer = Timer(false)
        hideTimer?.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    binding.clVideoTop.visibility = View.GONE
                    binding.ivLive.visibility = View.GONE
                    binding.ivLiveBottom.root.visibility = View.GONE
                }
            }
        }, delayMs.toLong())
    }

    private fun startPositionTimer() {
        cancelPositionTimer()
        positionTimer = Timer(false)
        // First tick at delay 0, then every 1000 ms; the increment happens before display, so a
        // counter starting at 0 first shows 00:01.
        positionTimer?.schedule(object : TimerTask() {
            override fun run() {
                elapsedSeconds++
                if (elapsedSeconds > MAX_ELAPSED_SECONDS) {
                    elapsedSeconds = MAX_ELAPSED_SECONDS
                    cancelPositionTimer()
                    mainHandler.postDelayed(quitRunnable, 10000)
                }
                runOnUiThread(PositionTextUpdater(this@ExoPlayerLiveActivity))
            }
        }, 0, 1000)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun toggleOrientation() {
        // Chooses from the current configuration, not from the flags; the sensor variants allow
        // either landscape or either portrait rotation.
        val cfg = resources.configuration
        if (cfg.orientation == Configuration.ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            landscapeRequested = true
            portraitRequested = false
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            portraitRequested = true
            landscapeRequested = false
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onOrientationChanged(orientation: Int) {
        // Example: after a toggle to landscape, a landscape report returns early, while a portrait
        // report requests fixed portrait and clears both flags.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (landscapeRequested) {
                return
            }
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            if (portraitRequested) {
                return
            }
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Reached only without an early return; this drops an earlier portrait or landscape pick.
        portraitRequested = false
        landscapeRequested = false
    }

    private fun startQuitTimer() {
        cancelQuitTimer()
        quitTimer = Timer(false)
        // After retryDelayMs with no cancel (READY state, onStop or destroy), shows the quit toast
        // and finishes on the UI thread.
        quitTimer?.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    Utility.showToast(
                        this@ExoPlayerLiveActivity,
                        getString(R.string.quit_live_play)
                    )
                    finish()
                }
            }
        }, retryDelayMs)
    }

    override fun onPlayerError(error: PlaybackException) {
        DebugMsg.d("exo", "onPlayerError Int time $elapsedSeconds")
        // Past 170 counted seconds the screen closes at once without a retry.
        if (elapsedSeconds > 170) {
            cancelPositionTimer()
            Utility.showToast(this@ExoPlayerLiveActivity, getString(R.string.quit_live_play))
            finish()
            return
        } else if (quitTimer == null) {
            startQuitTimer()
        }
        DebugMsg.d("exo", "onPlayerError retry")
        // Retries by re-preparing the same URL on the existing player.
        val uri = Uri.parse(videoUrl)
        val mediaSource = getFileMediaSource(this, uri)
        player?.setMediaSource(mediaSource)
        player?.addListener(this)
        player?.prepare()
        player?.playWhenReady = true
    }

    /**
     * A single instance, so removeCallbacks in onDestroy matches the one posted by the position
     * timer.
     */
    private val quitRunnable: Runnable = Runnable { showQuitAndFinish(this@ExoPlayerLiveActivity) }

    private fun showQuitAndFinish(act: ExoPlayerLiveActivity) {
        Utility.showToast(act, act.getString(R.string.quit_live_play))
        act.finish()
    }

    private inner class ExoPlayerLogoutReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // SEND_BROADCAST_RESULT is also delivered here but ignored.
            if (action != null && action == "com.pritabex.dashcamconnected.ACTION_LOGOUT") {
                finish()
            }
        }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
//        Player.STATE_IDLE: 플레이어가 생성된 직후 최초 상태입니다. 아직 아무 작업도 수행되지 않은 상태입니다.
//        Player.STATE_BUFFERING: 플레이어가 데이터를 버퍼링하고 있는 상태입니다.
//        Player.STATE_READY: 플레이어가 재생 가능한 상태입니다. 플레이어가 완전히 준비되면 이 상태가 됩니다.
//        Player.STATE_ENDED: 재생이 완전히 종료된 상태입니다.
        if (playbackState == Player.STATE_BUFFERING) {
            if (quitTimer == null) {
                startQuitTimer()
            }
            binding.progressSplash.visibility = View.VISIBLE
        } else {
            // Only READY cancels the quit timer; IDLE and ENDED hide the spinner but leave a
            // pending quit timer running.
            if (playbackState == Player.STATE_READY) {
                cancelQuitTimer()
            }
            binding.progressSplash.visibility = View.INVISIBLE
        }
    }

    override fun onListCompleted(worker: AbstractContentListWorker, request: ContentListRequest) {
    }

    /**
     * Network callbacks only dismiss any progress dialog; failed and blocked requests also show a
     * network error toast.
     */
    override fun onNetworkFailed(
        worker: AbstractContentListWorker,
        request: ContentListRequest
    ) {
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this, getString(R.string.network_error))
    }

    override fun onNetworkBlock(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
        Utility.showToast(this, getString(R.string.network_error))
    }

    override fun onListFailed(worker: AbstractContentListWorker, request: ContentListRequest) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    override fun onParsingException(
        worker: AbstractContentListWorker,
        request: ContentListRequest
    ) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    override fun onSessionExpired(
        worker: AbstractContentListWorker,
        request: ContentListRequest
    ) {
        ProgressDialogUtility.dismissProgressDialog()
    }

    companion object {
        private val TAG: String = ExoPlayerLiveActivity::class.java.simpleName
        /**
         * Milliseconds the overlay stays visible after playback starts or a touch reveals it.
         */
        private const val HIDE_DELAY_MS = 5000
        /**
         * Cap of the elapsed counter in seconds (03:00); reaching it schedules the screen to
         * close.
         */
        private const val MAX_ELAPSED_SECONDS = 180

        private fun onCloseClick(act: ExoPlayerLiveActivity, v: View) {
            act.finish()
        }

        /**
         * 동영상 회전 클릭 핸들러
         */
        private fun onRotateClick(act: ExoPlayerLiveActivity, v: View) {
            act.toggleOrientation()
        }

        /**
         * Uses the bottom bar's visibility as the overlay state: a visible overlay is hidden and
         * its pending hide cancelled, otherwise it is shown and a fresh 5000 ms hide is scheduled.
         */
        private fun onPlayerTouch(
            binding: ActivityLiveVideoPlayerBinding, act: ExoPlayerLiveActivity,
            v: View, event: MotionEvent
        ): Boolean {
            if (binding.ivLiveBottom.root.visibility == View.VISIBLE) {
                binding.clVideoTop.visibility = View.GONE
                binding.ivLive.visibility = View.GONE
                binding.ivLiveBottom.root.visibility = View.GONE
                act.cancelHideTimer()
            } else {
                binding.clVideoTop.visibility = View.VISIBLE
                binding.ivLive.visibility = View.VISIBLE
                binding.ivLiveBottom.root.visibility = View.VISIBLE
                act.scheduleHide(HIDE_DELAY_MS)
            }
            return false
        }
    }
}
