/*
 * Calls onPlayClick only while not playing; a null handler does nothing.
 */
package com.talrevia.dashcam.core.design.screen

internal class RemotePlayClickAction(
    private val isPlaying: Boolean,
    private val onPlayClick: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        if (!isPlaying) onPlayClick?.invoke()
    }
}
