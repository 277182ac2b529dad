package com.pritabex.dashcamconnected.network.model.response

import com.pritabex.dashcamconnected.domain.enums.EventLinkType
import com.pritabex.dashcamconnected.domain.enums.PopupOptionType
import kotlinx.serialization.Serializable

@Serializable
class MainResponse(
    override val message: String
) : BaseResponse {

    companion object;

    @Serializable
    class Result {
        companion object;

        @Serializable
        data class EventPopupResponse(
            val optionType: PopupOptionType = PopupOptionType.NOTHING,
            val items: List<EventPopupItemResponse> = emptyList(),
        ) {
            companion object;

            @Serializable
            data class EventPopupItemResponse(
                val idx: Int = 0,
                val title: String = "",
                val imageUrl: String = "",
                val linkUrl: String = "",
                val linkType: EventLinkType = EventLinkType.UNKNOWN,
            ) {
                companion object;
            }
        }
    }
}
