package com.pritabex.dashcamconnected.ui.data

/**
 * <pre>
 * 충격영상 zip 정보
 * </pre>
 */
data class ShockZipPathItem(
    var shockPath: String? = null,
    var shockUrl: String? = null
)
