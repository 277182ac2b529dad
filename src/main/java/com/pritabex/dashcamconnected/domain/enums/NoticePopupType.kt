package com.pritabex.dashcamconnected.domain.enums

import kotlinx.serialization.Serializable

/**
 * Kind of admin notice popup sent in the main response's popupList; the server sends the constant's
 * name, and anything else decodes as UNKNOWN.
 */
@Serializable
enum class NoticePopupType {
    TYPE01,
    TYPE02,
    TYPE03,
    TYPE04,
    TYPE05,
    TYPE06,
    TYPE07,
    TYPE08,
    TYPE_EXTENSION,
    UNKNOWN
}
