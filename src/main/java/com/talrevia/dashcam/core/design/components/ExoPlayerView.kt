/*
 * Shows a Media3 ExoPlayer inside Compose with a custom control overlay, for both live HLS streams
 * and progressive on-demand files. ExoPlayerView owns the player. It builds a media source keyed
 * on the URI and prepares it in an effect. It keeps playing state, duration and position in
 * Compose state, which PlayerControls reads through lambdas. For live streams the shown time is a
 * counter that rises each second up to the live window length; for on-demand media it comes from
 * currentPositionFlow polling the player. A listener passes buffering, state changes and errors to
 * the caller, and it is removed, and the player released, when the composable leaves composition.
 */
package com.talrevia.dashcam.core.design.components

import android.net.Uri
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.BehindLiveWindowException
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.button.DrawableImageButton
import com.talrevia.dashcam.core.design.style.Black30
import com.talrevia.dashcam.core.design.style.White
import com.talrevia.dashcam.core.design.style.body2
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/**
 * Hosts the player and its controls. onHttpError and onProgress are optional and are skipped when
 * null. liveWindowMillis is used as the total duration only when isLive is true.
 */
@Composable
@UnstableApi
fun ExoPlayerView(
    videoUri: String,
    monitoringText: String,
    isLive: Boolean,
    liveWindowMillis: Long = 180000L,
    modifier: Modifier = Modifier,
    onVisibleProgress: (Boolean) -> Unit,
    controlsVisible: Boolean = true,
    downloadEnabled: Boolean,
    onPlaybackStateChanged: (Int) -> Unit,
    onPlayerError: (Long, PlaybackException) -> Unit,
    onHttpError: ((startPosition: Long, statusCode: Int) -> Unit)? = null,
    onClickShare: () -> Unit,
    onClickDownload: () -> Unit,
    onProgress: ((Long) -> Unit)? = null
) {
    val context = LocalContext.current
    // Remembered without keys, so one player lives for as long as this composable stays in
    // composition; a new videoUri swaps its media source instead of building a new player.
    val exoPlayer = remember { ExoPlayer.Builder(context).build() }
    // Starts true to match playWhenReady being set in the effect below; the listener sets the real
    // value once the player reports it.
    var isPlaying by remember { mutableStateOf(true) }
    var totalDuration by remember { mutableLongStateOf(0L) }
    var currentTime by remember { mutableLongStateOf(0L) }
    // Not remembered, so a new factory is built on each recomposition, but only the remembered
    // block below reads it.
    val dataSourceFactory = DefaultDataSource.Factory(context)
    // Keyed only on videoUri, so changing isLive with the same URI keeps the source type built
    // before.
    val mediaSource = remember(videoUri) {
        if (isLive) {
            HlsMediaSource.Factory(DefaultHttpDataSource.Factory())
                .createMediaSource(MediaItem.fromUri(videoUri))
        } else {
            ProgressiveMediaSource
                .Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(videoUri)))
        }
    }

    // Runs again for each newly remembered source, replacing the current item and preparing it
    // with autoplay on.
    LaunchedEffect(mediaSource) {
        exoPlayer.setMediaSource(mediaSource)
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
    }

    if (isLive) {
        // 라이브: 전체 시간에 도달할 때까지 1초마다 재생 시간을 늘려 onProgress로 전달
        LaunchedEffect(isPlaying, totalDuration) {
            // Stops while totalDuration is still 0 (before STATE_READY) or once the counter
            // reaches it; with the default 180000 ms window the counter goes 1000, 2000, … and
            // ends after 180 ticks. A restart on a key change does not reset currentTime, so
            // counting resumes from its last value.
            while (totalDuration > 0 && currentTime < totalDuration) {
                delay(1.seconds)
                currentTime += 1000
                onProgress?.invoke(currentTime)
            }
        }
    } else {
        // VOD: 실제 재생 위치를 전달
        LaunchedEffect(isPlaying, controlsVisible) {
            // Collection restarts when isPlaying or controlsVisible change; the flow emits every
            // 200 ms, and only while the player is playing.
            exoPlayer
                .currentPositionFlow()
                .collect { pos ->
                    currentTime = pos
                    onProgress?.invoke(currentTime)
                }
        }
    }

    // Keyed on Unit, so the listener is built once and keeps the isLive, liveWindowMillis and
    // callback values from the first composition.
    DisposableEffect(Unit) {
        val listener = object : Player.Listener {

            // 재생/일시정지 상태 갱신
            override fun onIsPlayingChanged(playing: Boolean) {
                super.onIsPlayingChanged(playing)
                isPlaying = playing
            }

            // 버퍼링 여부를 부모로 전달
            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                // True only for STATE_BUFFERING; idle, ready and ended all report false.
                onVisibleProgress(state == Player.STATE_BUFFERING)
                // Duration 업데이트
                if (state == Player.STATE_READY) {
                    // On-demand duration is clamped because the player reports a negative value
                    // (C.TIME_UNSET) while the length is unknown.
                    totalDuration = if (isLive) liveWindowMillis else exoPlayer.duration.coerceAtLeast(0L)
                }
                // 끝까지 재생되면 position을 duration으로
                if (state == Player.STATE_ENDED) {
                    // The position flow stops emitting once playback is no longer playing, so this
                    // snaps the label and slider to the full length.
                    currentTime = totalDuration
                }
                // 같은 이름의 멤버 함수가 아닌 파라미터 콜백 호출
                onPlaybackStateChanged.invoke(state)
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                // On-demand errors go straight to the caller with the last known position.
                if (!isLive) {
                    onPlayerError.invoke(currentTime, error)
                    return
                }
                val cause = error.cause
                when {
                    // On a live stream, HTTP status failures go only to onHttpError; if that is
                    // null, nothing is reported.
                    cause is HttpDataSource.InvalidResponseCodeException -> {
                        val code = cause.responseCode
                        onHttpError?.invoke(currentTime, code)
                    }
                    cause is BehindLiveWindowException -> {
                        // Falling behind the live window is handled by jumping to the live default
                        // position and preparing again, and the error is still passed on.
                        exoPlayer.seekToDefaultPosition()
                        exoPlayer.prepare()
                        onPlayerError.invoke(currentTime, error)
                    }
                    else -> onPlayerError.invoke(currentTime, error)
                }
            }

            // Seek 완료 시 재생 위치 업데이트
            override fun onPositionDiscontinuity(
                oldPosition: Player.PositionInfo,
                newPosition: Player.PositionInfo,
                reason: Int
            ) {
                super.onPositionDiscontinuity(oldPosition, newPosition, reason)
                // Updates the shown position after a seek or other jump, including while paused,
                // when the position flow emits nothing.
                currentTime = newPosition.positionMs
            }
        }
        exoPlayer.addListener(listener)
        onDispose {
            exoPlayer.removeListener(listener)
            // After release the remembered player cannot be used again, which matches this effect
            // ending only when the composable leaves composition.
            exoPlayer.release()
        }
    }

    Box(modifier = modifier) {
        AndroidView(
            factory = {
                PlayerView(it).apply {
                    player = exoPlayer
                    // The built-in controller is off because PlayerControls draws its own.
                    useController = false
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                }
            },
            modifier = Modifier.fillMaxSize()
        )
        // Passed as lambdas so the state reads happen inside PlayerControls.
        PlayerControls(
            modifier = Modifier.align(Alignment.BottomCenter),
            monitoringText = monitoringText,
            controlsVisible = controlsVisible,
            isLive = isLive,
            isPlaying = { isPlaying },
            totalDuration = { totalDuration },
            currentTime = { currentTime },
            onTogglePause = {
                // 상태 토글
                if (exoPlayer.isPlaying) {
                    exoPlayer.pause()
                } else {
                    // 재생이 끝난 상태면 처음부터 다시 재생
                    if (exoPlayer.playbackState == Player.STATE_ENDED) {
                        // A finished clip sits at STATE_ENDED, so it seeks to 0 ms first and
                        // playing again starts from the beginning.
                        exoPlayer.seekTo(0L)
                    }
                    exoPlayer.play()
                }
                isPlaying = exoPlayer.isPlaying
            },
            onSeekChanged = { newPosition -> exoPlayer.seekTo(newPosition.toLong()) },
            downloadEnabled = downloadEnabled,
            onClickShare = onClickShare,
            onClickDownload = onClickDownload
        )
    }
}

/**
 * Draws the controls with fixed sample times of 20000 out of 60000 ms, shown as 00:20 and 01:00,
 * for each isLive value the provider gives.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun BottomControlsPreview(
    @PreviewParameter(provider = BooleanPreviewProvider::class) isLive: Boolean
) {
    PlayerControls(
        monitoringText = "모니터링 중(%s)",
        controlsVisible = true,
        isLive = isLive,
        isPlaying = { false },
        totalDuration = { 60000L },
        currentTime = { 20000L },
        onTogglePause = { },
        onSeekChanged = { },
        downloadEnabled = false,
        onClickShare = { },
        onClickDownload = { }
    )
}

/**
 * Draws the fading, sliding bottom panel with a time row, a seek slider and, for on-demand media
 * only, share, play/pause and download buttons. It reports actions back through the callbacks.
 */
@Composable
fun PlayerControls(
    modifier: Modifier = Modifier,
    monitoringText: String,
    controlsVisible: Boolean,
    isLive: Boolean,
    isPlaying: () -> Boolean,
    totalDuration: () -> Long,
    currentTime: () -> Long,
    onTogglePause: () -> Unit,
    onSeekChanged: (Float) -> Unit,
    downloadEnabled: Boolean,
    onClickShare: () -> Unit,
    onClickDownload: () -> Unit,
) {
    // Each remember is keyed on the lambda's current result, so it returns that result and is
    // recomputed whenever the value changes.
    val isPlayingValue = remember(isPlaying()) { isPlaying() }
    val total = remember(totalDuration()) { totalDuration() }
    val current = remember(currentTime()) { currentTime() }

    ConnectedAnimatedVisibility(
        controlsVisible,
        Modifier.then(modifier),
        fadeIn(tween(300)) +
                slideInVertically(initialOffsetY = { it / 2 }),
        fadeOut(tween(300)) +
                slideOutVertically(targetOffsetY = { it / 2 })
    ) {
        // The empty clickable with no indication takes taps on the panel without a ripple.
        Column(
            modifier = Modifier
                .background(Black30)
                .padding(bottom = 16.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {}
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(Modifier.height(6.dp))
                //상단 타임라인 영역
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    if (isLive) {
                        // 실시간 관제 전용 문구
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = monitoringText.format(formatTime(current)),
                            style = MaterialTheme.typography.body2,
                            color = White,
                            textAlign = TextAlign.Center
                        )
                    } else {
                        // 현재 시간
                        Text(
                            text = formatTime(current),
                            style = MaterialTheme.typography.body2,
                            color = White,
                        )
                        // 가운데 남은 공간 채우기
                        Spacer(modifier = Modifier.weight(1f))
                        // 총 시간
                        Text(
                            text = formatTime(total),
                            style = MaterialTheme.typography.body2,
                            color = White,
                        )
                    }
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp)
                ) {
                    // Value and range are in milliseconds; before the player is ready, total is 0
                    // and the range is 0f..0f.
                    ConnectedSlider(
                        value = current.toFloat(),
                        onValueChange = onSeekChanged,
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !isLive, // 실시간관제는 seek 비활성
                        valueRange = 0f..total.toFloat()
                    )
                }
            }
            Spacer(modifier = Modifier.height(4.dp))
            // 2) SNS / Play / Download
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(64.dp)
                    .padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // In live mode this row stays empty, so there are no share, pause or download
                // buttons.
                if (!isLive) {
                    // 왼쪽: SNS
                    DrawableImageButton(
                        resId = R.drawable.conre_ic_share,
                        onClick = onClickShare,
                        colorFilter = ColorFilter.tint(White)
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    // 가운데: 재생/일시정지
                    DrawableImageButton(
                        resId = if (isPlayingValue) R.drawable.conre_btn_pause else R.drawable.conre_btn_play,
                        values = PaddingValues(),
                        onClick = onTogglePause
                    )
                    // Pushes the download button to the right edge. That button is enabled while
                    // downloadEnabled is false, and tinted white then; when downloadEnabled is
                    // true, it is disabled and drawn without a tint.
                    Spacer(modifier = Modifier.weight(1f))
                    // 오른쪽: 다운로드
                    DrawableImageButton(
                        resId = R.drawable.conre_ic_download,
                        enabled = !downloadEnabled,
                        onClick = onClickDownload,
                        colorFilter = if (downloadEnabled) null else ColorFilter.tint(White)
                    )
                }
            }
        }
    }
}

/**
 * Negative input shows as 00:00, and minutes do not roll over into hours: 3725000 ms is 62 minutes
 * 5 seconds and gives 62:05.
 */
private fun formatTime(millis: Long): String {
    val safe = millis.coerceAtLeast(0L)
    val m = TimeUnit.MILLISECONDS.toMinutes(safe)
    // Removes the whole minutes to leave seconds from 0 to 59.
    val s = TimeUnit.MILLISECONDS.toSeconds(safe) - TimeUnit.MINUTES.toSeconds(m)
    return String.format(Locale.getDefault(), "%02d:%02d", m, s)
}

/**
 * An endless cold flow that checks the player every interval and ends only when its collector is
 * cancelled. It runs on the main thread, the thread this player is built and used on, because it
 * reads isPlaying and currentPosition each tick.
 */
fun Player.currentPositionFlow(interval: Duration = 200.milliseconds): Flow<Long> = flow {
    while (true) {
        if (isPlaying) {     // ◀️ 재생 중일 때만 방출
            emit(currentPosition)
        }
        // Waits the same interval whether or not anything was emitted, so a paused player is still
        // checked every 200 ms by default.
        delay(interval)      // pause면 그냥 조용히 기다렸다가
        // play로 돌아오면 다시 재개
    }
}.flowOn(Dispatchers.Main)
