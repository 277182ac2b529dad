package com.pritabex.dashcamconnected.presentation.map

// Maps a list index to the key produced for the item at that index
class ItemsIndexedKeyLambda(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * index must lie within items, or items[index] throws.
     */
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
