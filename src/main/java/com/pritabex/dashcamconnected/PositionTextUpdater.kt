/*
 * Writes the activity's elapsed seconds as zero-padded MM:SS to its position label, e.g. 125
 * becomes 02:05.
 */
package com.pritabex.dashcamconnected

internal class PositionTextUpdater(private val activity: ExoPlayerLiveActivity) : Runnable {
    override fun run() {
        val s = activity.elapsedSeconds % 60
        val m = activity.elapsedSeconds / 60 % 60
        val sb = "%02d:%02d".format(m, s)
        activity.binding.ivLiveBottom.tvLivePosition.text = sb
    }
}
