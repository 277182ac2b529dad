/*
 * Returns null for any item, so no key is ever supplied.
 */
package com.talrevia.dashcam.core.design.screen

object ItemKeyNullLambda : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
