package com.pritabex.dashcamconnected.presentation.map

// Default content type: the item is looked up, but no type is given
class ItemsIndexedContentTypeLambda(
    val items: List<Any?>
) : (Int) -> Any? {
    /**
     * The lookup still throws for an out-of-range index; the type is always null.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
