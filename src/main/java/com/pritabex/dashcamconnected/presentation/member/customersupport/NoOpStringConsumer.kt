package com.pritabex.dashcamconnected.presentation.member.customersupport

// 아무 동작도 하지 않는 문자열 콜백 단일 객체
internal object NoOpStringConsumer : (String) -> Unit {
    /**
     * Discards the value; passing this means nothing reacts to the input.
     */
    override fun invoke(value: String) {
    }
}
