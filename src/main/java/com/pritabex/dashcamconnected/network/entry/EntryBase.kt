/*
 * Stores an entry's values as strings in a private map keyed by name; subclasses supply key
 * constants, and callers read and write values through the index operators.
 */
package com.pritabex.dashcamconnected.network.entry

import com.talrevia.dashcam.core.utils.DebugMsg
import java.io.Serializable

open class EntryBase : Serializable {
    companion object {
        private const val TAG = "EntryBase"

        private val EMPTY_ARRAY = arrayOf<String>()
    }

    private val fields: HashMap<String, String>? = HashMap()

    /**
     * Returns an empty string both for a missing key and for a null map, so callers cannot tell an
     * absent value from an empty one.
     */
    operator fun get(key: String): String {
        if (fields == null) {
            DebugMsg.e(TAG, "fields is null, class : " + this.javaClass + ", key : " + key)
            return ""
        }
        val v = fields!![key]
        return v ?: ""
    }

    protected fun removeKey(key: String) {
        if (fields == null) {
            DebugMsg.e(TAG, "fields is null, class : " + this.javaClass + ", key : " + key)
            return
        }
        fields!!.remove(key)
    }

    /**
     * Logs every key and value at info level before storing; an existing value under the same key
     * is replaced.
     */
    operator fun set(key: String, value: String) {
        if (fields == null) {
            DebugMsg.e(TAG, "fields is null, class : " + this.javaClass + ", key : " + key)
            return
        }
        DebugMsg.i(TAG, "$key : $value")
        fields!![key] = value
    }
}
