package com.pritabex.dashcamconnected.presentation.blackbox

/** How a dashcam was registered; picks the text of the finish toast. */
enum class RegisterModel {
    WIFI_BARCODE,
    WIFI_CONNECTED,
    WIFI_MAC,
    LTE_MOBILE,
    LTE_BARCODE,
    LTE_CTN
}
