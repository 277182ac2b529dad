// Stand-in for media3-exoplayer-hls, which is not served in any version here. HLS (playlists, variant selection,
// segment loading) is a whole streaming stack that would outgrow its one caller (the live player), so this plain
// stand-in hands the stream's address to a progressive source over the same data source: the player loads it, and
// a playlist it can't read ends in the player's own error path.
package androidx.media3.exoplayer.hls

import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource

object HlsMediaSource {
    class Factory(private val dataSourceFactory: DataSource.Factory) {
        fun createMediaSource(mediaItem: MediaItem): MediaSource =
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
    }
}
