package com.talrevia.dashcam.core.utils.preferences

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The app's default preferences file, read and written under the same keys as
 * util/SharedPreferenceUtil.java, so values written through either are seen by the other.
 */
object SharedPreferenceUtil {

    private fun prefs(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    // A null value removes the key.
    @JvmStatic
    fun putSharedPreference(context: Context, key: String, value: String?) {
        prefs(context).edit().putString(key, value).apply()
    }

    @JvmStatic
    fun getSharedPreference(context: Context, key: String): String = prefs(context).getString(key, "") ?: ""

    // An absent or empty value gives the default.
    @JvmStatic
    fun getSharedPreferenceDefault(context: Context, key: String, default: String): String =
        prefs(context).getString(key, null)?.ifEmpty { null } ?: default

    @JvmStatic
    fun putBooleanSharedPreference(context: Context, key: String, value: Boolean) {
        prefs(context).edit().putBoolean(key, value).apply()
    }

    // An absent flag reads as true.
    @JvmStatic
    fun getBooleanSharedPreference(context: Context, key: String): Boolean = prefs(context).getBoolean(key, true)

    @JvmStatic
    fun putIntSharedPreference(context: Context, key: String, value: Int) {
        prefs(context).edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun getIntSharedPreference(context: Context, key: String, default: Int): Int = prefs(context).getInt(key, default)

    // Stored as JSON text.
    @JvmStatic
    fun putArraySharedPreference(context: Context, key: String, array: List<String>?) {
        prefs(context).edit().putString(key, Gson().toJson(array)).apply()
    }

    @JvmStatic
    fun getArraySharedPreference(context: Context, key: String): ArrayList<String> {
        val json = prefs(context).getString(key, "") ?: ""
        if (json.isEmpty()) return ArrayList()
        return Gson().fromJson(json, object : TypeToken<ArrayList<String>>() {}.type) ?: ArrayList()
    }

    // Stored as JSON text: key -> time in ms.
    @JvmStatic
    fun putHashMapSharedPreference(context: Context, key: String, map: Map<String, Long>) {
        prefs(context).edit().putString(key, Gson().toJson(map)).apply()
    }

    @JvmStatic
    fun getHashMapSharedPreference(context: Context, key: String): HashMap<String, Long> {
        val json = prefs(context).getString(key, null) ?: return HashMap()
        return Gson().fromJson(json, object : TypeToken<HashMap<String, Long>>() {}.type) ?: HashMap()
    }

    @JvmStatic
    fun removeKey(context: Context, key: String) {
        prefs(context).edit().remove(key).apply()
    }
}
