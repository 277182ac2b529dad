/*
 * Returns null as content type for every index, but still reads items[index], so an out-of-range
 * index throws.
 */
package com.pritabex.dashcamconnected.presentation.sos

/**
 * SoS 항목의 콘텐츠 타입을 제공하는 Provider
 * 콘텐츠 타입으로 항상 null을 반환
 */
public class SosItemContentTypeProvider(
    private val items: List<Any>,
) {
    public operator fun invoke(index: Int): Any? {
        when (items[index]) {
            else -> null
        }
        return null
    }
}
