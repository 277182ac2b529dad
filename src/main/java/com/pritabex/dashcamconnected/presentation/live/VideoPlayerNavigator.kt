/*
 * Starts live playback by building a NavScreen.VideoPlayer from the dongle's iccid and the
 * callback's url, time and device type, then navigating there with safeNavigate. The url is
 * encoded before it goes into the destination. playType is fixed to "web", isStreaming is always
 * true, and the time argument becomes retrySec.
 */
package com.pritabex.dashcamconnected.presentation.live

import androidx.navigation.NavHostController

import com.pritabex.dashcamconnected.domain.enums.VideoDeviceType
import com.pritabex.dashcamconnected.domain.enums.CameraType
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.model.DongleInfo
import com.pritabex.dashcamconnected.util.encode
import com.pritabex.dashcamconnected.util.safeNavigate

internal class VideoPlayerNavigator(
    private val dongle: DongleInfo,
    private val controller: NavHostController
) : (String, Long, VideoDeviceType) -> Unit {
    override operator fun invoke(url: String, time: Long, type: VideoDeviceType) =
        controller.safeNavigate(
            NavScreen.VideoPlayer(
                uuid = dongle.iccid,
                url = url.encode(),
                playType = "web",
                cameraType = when (type) {
                    // Only FRONT maps to the front camera code; every other VideoDeviceType value
                    // maps to the rear code.
                    VideoDeviceType.FRONT -> CameraType.FRONT.code
                    else -> CameraType.REAR.code
                },
                isStreaming = true,
                retrySec = time
            )
        )
}
